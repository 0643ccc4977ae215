package osrs;

// Reads varbit values.
public final class VarbitReader {
	static int get(int id) {
		throw new UnsupportedOperationException("script interpreter: varbits");
	}
}
