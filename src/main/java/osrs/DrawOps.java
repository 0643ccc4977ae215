package osrs;

// Script op 3200.
public final class DrawOps {
	static void apply(int first, int second, int third) {
		throw new UnsupportedOperationException("script interpreter: op 3200");
	}
}
