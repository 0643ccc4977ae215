package osrs;

import net.runelite.mapping.ObfuscatedName;

// Wraps an exception with the context (method names and values) it passed through.
@ObfuscatedName("wg")
public final class TracedException extends RuntimeException {
	String context;
	/**
	 * The cause is kept as given; context is not final, so it can be replaced after construction.
	 */
	final Throwable cause;

	TracedException(Throwable cause, String context) {
		this.context = context;
		this.cause = cause;
	}
}
