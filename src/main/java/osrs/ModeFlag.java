/*
 * Creates two flag values, 1 and 0, keeping only the 0 one as DEFAULT, and maps a numeric id to a
 * LoadPriority constant.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rq")
public final class ModeFlag {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lrq;")
	public static final ModeFlag DEFAULT;

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = -2066207141)
	final int value;

	static {
		new ModeFlag(1);
		DEFAULT = new ModeFlag(0);
	}

	private ModeFlag(int value) {
		this.value = value;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(II)Lwk;", garbageValue = "1773166265")
	public static LoadPriority forId(int id) {
		LoadPriority[] types = new LoadPriority[] {LoadPriority.IDLE, LoadPriority.URGENT, LoadPriority.NORMAL};

		// A linear search over IDLE, URGENT and NORMAL in that order; the first whose value equals
		// id wins, and an id matching none returns null, which callers must handle.
		for (int i = 0; i < types.length; ++i) {
			LoadPriority type = types[i];
			if (id == type.value) {
				return type;
			}
		}

		return null;
	}
}
