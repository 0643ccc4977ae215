package osrs;

// Script ops 7000-7099.
public final class ClientOps {
	static int dispatch() {
		throw new UnsupportedOperationException("script interpreter: opcodes 7000-7099");
	}
}
