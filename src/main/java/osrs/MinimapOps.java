package osrs;

// Script op 3202.
public final class MinimapOps {
	static void apply(int value) {
		throw new UnsupportedOperationException("script interpreter: op 3202");
	}
}
