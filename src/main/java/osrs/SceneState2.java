/*
 * Holds static state with no methods. The static block gives offset, state and index 0, clears
 * both flags, creates one ScreenPoint and allocates a 1000-entry long buffer. length and limit
 * keep Java's default of 0.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hc")
public final class SceneState2 {
	@ObfuscatedName("aa")
	@ObfuscatedGetter(
		intValue = -1009263401
	)
	static int offset;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = -1882311153
	)
	static int length;
	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "Lqh;"
	)
	public static ScreenPoint pool;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = 817069503
	)
	static int state;
	@ObfuscatedName("ak")
	public static long[] buffer;
	@ObfuscatedName("ao")
	static boolean ready;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = 1552819489
	)
	static int limit;
	@ObfuscatedName("ay")
	static boolean active;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 1688319745
	)
	static int index;

	static {
		offset = 0;
		state = 0;
		pool = new ScreenPoint();
		// The buffer has a fixed 1000 entries, and nothing here replaces or grows it.
		buffer = new long[1000];
		ready = false;
		active = false;
		index = 0;
	}
}
