package osrs;

/**
 * Scenery object definitions by id.
 */
public final class ObjectDefs {
	public static ObjectDef get(int id) {
		throw new UnsupportedOperationException("3D scene: decoding scenery object definitions");
	}
}
