/*
 * Holds a single static flag shared across the client, false until set.
 */
package osrs;

public final class EngineFlags {
	static boolean membersEnabled;
}
