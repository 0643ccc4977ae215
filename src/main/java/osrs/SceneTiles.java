package osrs;

// The check that decides whether a player gets right-click entries.
public final class SceneTiles {
	static boolean accepts(ActorModel player, boolean flag) {
		throw new UnsupportedOperationException("game protocol: player menu filter");
	}
}
