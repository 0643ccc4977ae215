package osrs;

/**
 * Hitsplat definitions by id.
 */
public final class TextLookup {
	static TextStyle get(int id) {
		throw new UnsupportedOperationException("scene overlays: hitsplat definitions");
	}
}
