package osrs;

/**
 * Writes the preferences to the cache directory.
 */
public final class SettingsWriter {
	public static void write() {
		throw new UnsupportedOperationException("preferences: writing the preferences file");
	}
}
