package osrs;

// Update type 7.
public final class IntOp extends BaseHandler {
	private ScriptInstructions parent;

	IntOp(ScriptInstructions parent) {
		this.parent = parent;
	}

	// No writer or reader pins what a change of type 7 carries or does: it reads no bytes and
	// leaves the settings as they are.
	@Override
	final void applyTo(IndexedArrays arrays) {
	}

	/**
	 * Reads nothing, so the next change's bytes start straight after this change's type.
	 */
	@Override
	final void readPayload(Buffer packet) {
	}
}
