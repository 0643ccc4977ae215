package osrs;

// The check that decides whether a player gets right-click entries.
public final class SceneTiles {
	// A player that is shown (named, with an appearance) and not hidden by its appearance.
	static boolean accepts(ActorModel player, boolean flag) {
		return player.isActive() && !player.hidden;
	}
}
