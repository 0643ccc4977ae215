package osrs;

// Script ops 1300-1399 and 2300-2399.
public final class NpcOps {
	static int dispatch(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 1300-1399 and 2300-2399");
	}
}
