package osrs;

public final class ScriptRunner {
	// Runs a script for an event: the interpreter loop.
	static void run(ClientScriptEvent event, Script script, int limit, int x) {
		throw new UnsupportedOperationException("script interpreter loop: run script");
	}

	// World map menu ops 1008 to 1012.
	static void run(int op, int id, Tile first, Tile second) {
		throw new UnsupportedOperationException("world map: menu action");
	}
}
