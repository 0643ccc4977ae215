package osrs;

// Script ops 100-999 and 1500-1599.
public final class CoreOps {
	/**
	 * Neither the opcode nor the flag is read here.
	 */
	static int dispatch(int opcode, boolean active) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}

	// Ops 1500-1505: the position, size, visibility and parent of the active or default component,
	// as ops 2500-2505 read them for a component id.
	static int dispatchAlt(int opcode, boolean active) {
		// The active flag chooses which component the op reads.
		Widget widget = active ? ActiveWidgets.widget : DefaultWidgets.widget;
		int value;
		if (opcode == 1500) {
			value = widget.x * -448464889;
		} else if (opcode == 1501) {
			value = widget.y;
		} else if (opcode == 1502) {
			value = widget.width;
		} else if (opcode == 1503) {
			value = widget.height * -1528330031;
		} else if (opcode == 1504) {
			value = widget.isHidden() ? 1 : 0;
		} else if (opcode == 1505) {
			value = widget.parentId;
		} else {
			// Any other opcode pushes nothing and returns the unknown-opcode result 2.
			return 2;
		}
		// Pushes exactly one int, then returns 1 for a handled op.
		ChatManager.intStack[++IntStackSize.size - 1] = value;
		return 1;
	}
}
