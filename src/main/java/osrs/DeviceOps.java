package osrs;

// Script op 3222.
public final class DeviceOps {
	static void apply(int first, int second, int third, int fourth) {
		throw new UnsupportedOperationException("script interpreter: op 3222");
	}
}
