package osrs;

// Holder of script op 5020, which takes one string from the script.
public final class Sprite {
	static void setName(String name) {
		throw new UnsupportedOperationException("script interpreter: op 5020");
	}
}
