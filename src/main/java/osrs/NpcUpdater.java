package osrs;

// Script ops 7100-7199.
public final class NpcUpdater {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 7100-7199");
	}
}
