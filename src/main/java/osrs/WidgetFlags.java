package osrs;

public final class WidgetFlags {
	// The server-set flags of a component (for a dynamic child, of its index; for the component
	// itself, of slot 65535), else the flags of its definition.
	static int getFlags(Widget widget) {
		// The key puts the widget id in the high 32 bits and the child index's low 16 bits below
		// it; a child index of -1 gives slot 65535.
		IntNode flags = (IntNode) Interfaces.serverFlags.get(((long) widget.id << 32) + (widget.childIndex & 65535));
		return flags != null ? flags.value : widget.flags;
	}

	// Option n is enabled by bit n + 1 of the flags.
	static boolean isOptionEnabled(int flags, int option) {
		// The shift runs before the mask. Flags 4 (bit 2 only) enable option 1, but not option 0.
		return (flags >> option + 1 & 1) != 0;
	}
}
