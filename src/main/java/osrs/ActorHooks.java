package osrs;

// Host hooks for actor updates.
public final class ActorHooks {
	// The host takes no facing events; nothing is posted.
	static void onFacingUpdated(Npc actor) {
	}
}
