package osrs;

final class LandFileIds {
	// Script ops 8000 to 8099.
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: ops 8000-8099");
	}
}
