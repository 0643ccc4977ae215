package osrs;

/**
 * The full height of the sprites decoded last.
 */
public final class Renderer extends BaseHandler {
	public static int height;
	// Group settings update type 9: sets a long setting under a key.
	private int key;
	private long value;
	private ScriptInstructions parent;

	Renderer(ScriptInstructions parent) {
		this.parent = parent;
	}

	@Override
	final void applyTo(IndexedArrays arrays) {
		Node existing;
		if (arrays.params != null) {
			// A long entry already under the key is replaced only when the value differs; another
			// type is replaced.
			if ((existing = HashTable.get(arrays.params, this.key)) != null) {
				if (existing instanceof ValueNode && ((ValueNode) existing).value instanceof Long) {
					// Compares the unboxed values, not references.
					if ((Long) ((ValueNode) existing).value != this.value) {
						Node.unlink(existing);
						// The replacement reuses the old entry's hash, the key it was stored
						// under.
						arrays.params.put(new ValueNode(this.value), existing.hash);
					}
					return;
				}
				Node.unlink(existing);
			}
		} else {
			// The table is created on the first setting for these arrays.
			arrays.params = new HashTable(4);
		}
		arrays.params.put(new ValueNode(this.value), this.key);
	}

	@Override
	final void readPayload(Buffer packet) {
		// The key int comes before the long value.
		this.key = packet.readInt();
		this.value = packet.readLong();
	}
}
