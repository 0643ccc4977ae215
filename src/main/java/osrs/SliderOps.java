package osrs;

// Script op 3220.
public final class SliderOps {
	static void apply(int first, int second) {
		throw new UnsupportedOperationException("script interpreter: op 3220");
	}
}
