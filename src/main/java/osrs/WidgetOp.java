package osrs;

// Update type 8: sets an int setting under a key.
public final class WidgetOp extends BaseHandler {
	private int key;
	private int value;
	private ScriptInstructions parent;

	WidgetOp(ScriptInstructions parent) {
		this.parent = parent;
	}

	@Override
	final void applyTo(IndexedArrays arrays) {
		Node existing;
		if (arrays.params != null) {
			// An int entry already under the key is updated in place; another type is replaced.
			if ((existing = HashTable.get(arrays.params, this.key)) != null) {
				if (existing instanceof IntNode) {
					((IntNode) existing).value = this.value;
					return;
				}
				// The entry is removed first so the key never holds two entries after the put
				// below.
				Node.unlink(existing);
			}
		} else {
			// The table is made on the first setting.
			arrays.params = new HashTable(4);
		}
		arrays.params.put(new IntNode(this.value), this.key);
	}

	@Override
	final void readPayload(Buffer packet) {
		// The payload is the key int and then the value int, 8 bytes, read in this order.
		this.key = packet.readInt();
		this.value = packet.readInt();
	}
}
