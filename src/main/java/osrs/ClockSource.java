package osrs;

// Frame offset added when sampling animation channels.
public final class ClockSource {
	/**
	 * A shared static, zero until set, so sampling starts with no offset.
	 */
	static int frameOffset;
}
