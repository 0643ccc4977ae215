package osrs;

/**
 * Outer index is the region being loaded, inner the raw bytes.
 */
final class Maps {
	// Per map region being loaded, its map ("m") file data once fetched.
	static byte[][] mapData;
}
