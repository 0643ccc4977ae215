package osrs;

import java.util.ArrayList;

/**
 * Tables that ContentType.flushAll flushes.
 */
public final class SinkRegistry {
	public static final ArrayList sinks = new ArrayList();
}
