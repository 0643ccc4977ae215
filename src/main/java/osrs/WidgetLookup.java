package osrs;

public final class WidgetLookup {
	// Sets the sound effect volume, 0 to 127.
	static void setVolume(int volume) {
		// The volume is passed on unchecked, so callers keep it within 0 to 127.
		Lookup.setSoundEffectVolume(ValueType.lookup, volume);
	}
}
