package osrs;

public final class ContinueOption {
	// Bit 0 of the flags enables the "Continue" option.
	static boolean isEnabled(int flags) {
		// Other bits are ignored: flags 3 and 1 both enable it.
		return (flags & 1) != 0;
	}
}
