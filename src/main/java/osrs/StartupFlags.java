package osrs;

// Start-up flags.
public final class StartupFlags {
	// With showTitleEarly, the title screen is shown before the game archives load.
	static boolean showTitleEarly;
}
