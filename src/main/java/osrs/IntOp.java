package osrs;

// Update type 7.
public final class IntOp extends BaseHandler {
	private ScriptInstructions parent;

	IntOp(ScriptInstructions parent) {
		this.parent = parent;
	}

	@Override
	final void removeEntry(IndexedArrays arrays) {
		throw new UnsupportedOperationException("game protocol: group settings update type 7");
	}

	@Override
	final void readIndex(Buffer packet) {
		throw new UnsupportedOperationException("game protocol: group settings update type 7");
	}
}
