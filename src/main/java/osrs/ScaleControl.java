package osrs;

// The area sound volume (game option 4), 0 to 127; a change is saved.
public final class ScaleControl {
	static void setLevel(int level) {
		ValueType.lookup.areaSoundVolume = level;
		// Every call is written out at once, even when the level is unchanged.
		SettingsWriter.write();
	}
}
