package osrs;

// Places the entities drawn last. Players, npcs, projectiles and graphics objects are placed by
// the placers before it, and a loc model a player takes on is merged into the player's own model,
// so this build has nothing left to place here.
public final class FinalEntityPlacer {
	/**
	 * Changes no state, so it may be called any number of times.
	 */
	static void place(NpcDefinition view) {
	}
}
