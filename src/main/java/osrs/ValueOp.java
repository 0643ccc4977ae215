package osrs;

// Update type 3: adds a banned name, with an optional account hash.
public final class ValueOp extends BaseHandler {
	private long hash = -1L;
	private String name;
	private ScriptInstructions parent;

	ValueOp(ScriptInstructions parent) {
		this.parent = parent;
	}

	@Override
	final void removeEntry(IndexedArrays arrays) {
		throw new UnsupportedOperationException("game protocol: group settings add banned name");
	}

	@Override
	final void readIndex(Buffer packet) {
		// A leading 255 means no hash; otherwise that byte starts the eight-byte hash.
		if (Buffer.readUnsignedByte(packet) != 255) {
			--packet.offset;
			this.hash = packet.readLong();
		}
		this.name = packet.readNullableString();
	}
}
