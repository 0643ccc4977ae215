package osrs;

import net.runelite.mapping.ObfuscatedName;

// A compiled client script: its instructions, operands, switch tables and local/argument counts.
@ObfuscatedName("dm")
public class Script extends CacheableNode {
	// Decoded scripts, keyed by id << 16.
	static LruCache cache = new LruCache(128);
	String name;
	/**
	 * opcodes, intOperands and stringOperands are parallel arrays indexed by the same pc.
	 */
	int[] opcodes;
	int[] intOperands;
	String[] stringOperands;
	/**
	 * The argument counts must not exceed these, as arguments are copied into the first locals.
	 */
	int localIntCount;
	int localStringCount;
	int intArgCount;
	int stringArgCount;
	/**
	 * One table per op 60 operand, mapping a key to a jump offset.
	 */
	HashTable[] switches;

	Script() {
	}

	static HashTable[] newSwitchArray(int count) {
		return new HashTable[count];
	}
}
