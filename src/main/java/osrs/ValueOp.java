package osrs;

// Update type 3: adds a banned name, with an optional account hash.
public final class ValueOp extends BaseHandler {
	/**
	 * Stays -1 when the payload carries no hash.
	 */
	private long hash = -1L;
	private String name;
	private ScriptInstructions parent;

	ValueOp(ScriptInstructions parent) {
		this.parent = parent;
	}

	@Override
	final void applyTo(IndexedArrays arrays) {
		// The arrays grow by exactly one slot per call, and copyOf keeps the earlier entries. They
		// are created on the first add.
		int length = arrays.bannedCount + 1;
		arrays.bannedKeys = arrays.bannedKeys == null ? new long[length] : java.util.Arrays.copyOf(arrays.bannedKeys, length);
		arrays.bannedNames = arrays.bannedNames == null ? new String[length] : java.util.Arrays.copyOf(arrays.bannedNames, length);
		arrays.bannedKeys[arrays.bannedCount] = this.hash;
		arrays.bannedNames[arrays.bannedCount] = this.name;
		++arrays.bannedCount;
	}

	@Override
	final void readPayload(Buffer packet) {
		// A leading 255 means no hash; otherwise that byte starts the eight-byte hash.
		if (Buffer.readUnsignedByte(packet) != 255) {
			// Steps back one byte so that readLong takes all eight hash bytes, starting with the
			// one just peeked.
			--packet.offset;
			this.hash = packet.readLong();
		}
		this.name = packet.readNullableString();
	}
}
