package osrs;

// The level of game option 4, 0 to 127.
public final class ScaleControl {
	static void setLevel(int level) {
		ValueType.lookup.scale = level;
	}
}
