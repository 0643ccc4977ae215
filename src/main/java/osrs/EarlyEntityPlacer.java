package osrs;

// Places the entities drawn before the players: the projectiles in flight. Their models come from
// the spot animation definitions, which this build does not hold, so a projectile only lives out
// its flight and is dropped after its end cycle.
public final class EarlyEntityPlacer {
	static void place(NpcDefinition view) {
		for (Node node = LinkedNodeList.first(view.projectiles, null); node != null; node = view.projectiles.next()) {
			if (client.field500 > ((SceneProjectile)node).endCycle) {
				Node.unlink(node);
			}
		}
	}
}
