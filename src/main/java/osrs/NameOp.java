/*
 * readPayload reads a string from the packet, and applyTo stores it as the arrays' name, so
 * applyTo must run after readPayload.
 */
package osrs;

// Update type 12: renames the group.
public final class NameOp extends BaseHandler {
	private String name;
	private ScriptInstructions parent;

	NameOp(ScriptInstructions parent) {
		this.parent = parent;
	}

	@Override
	final void applyTo(IndexedArrays arrays) {
		arrays.name = this.name;
	}

	@Override
	final void readPayload(Buffer packet) {
		this.name = packet.readCString();
	}
}
