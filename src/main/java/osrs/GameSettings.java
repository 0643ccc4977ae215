package osrs;

/**
 * The player's saved client preferences.
 */
public final class GameSettings {
	// set when a preference changes and not yet written
	static boolean changed;
	public String rememberedUsername;
	public int volume = 255;
	public boolean roofsHidden;

	public static int getVolume(GameSettings settings) {
		return settings.volume;
	}

	public static boolean hidesRoofs(GameSettings settings) {
		return settings.roofsHidden;
	}

	public static void markChanged() {
		changed = true;
	}
}
