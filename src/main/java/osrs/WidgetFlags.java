package osrs;

public final class WidgetFlags {
	// The server-set flags of a component.
	static int getFlags(Widget widget) {
		throw new UnsupportedOperationException("interfaces: component flags lookup");
	}

	// Option n is enabled by bit n + 1 of the flags.
	static boolean isOptionEnabled(int flags, int option) {
		return (flags >> option + 1 & 1) != 0;
	}
}
