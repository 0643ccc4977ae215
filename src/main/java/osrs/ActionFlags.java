package osrs;

// Tests the per-option enable bits of a widget's flags.
public final class ActionFlags {
	// Option n is enabled by bit n + 1 of the flags.
	static boolean isActionEnabled(int flags, int option) {
		// Shift binds looser than +, so option 0 tests bit 1 and option 2 tests bit 3. Flags 6
		// enable options 0 and 1.
		return (flags >> option + 1 & 1) != 0;
	}
}
