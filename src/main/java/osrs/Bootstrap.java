package osrs;

// Runs once the movement types exist.
public final class Bootstrap {
	// Nothing else depends on the movement types being set up.
	static void init() {
	}
}
