package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// A group's member list and settings, kept in step with the server by versioned update lists
// (ScriptInstructions). Ranks 125 and 126 mark the deputy and the owner.
@ObfuscatedName("gq")
public class IndexedArrays {
	long hash;
	String name;
	int version;
	int size;
	long[] keys;
	// Member ranks.
	byte[] values;
	// Index of the owner, whose rank is 126.
	int slot = -1;
	// The previous owner, or -1.
	@ObfuscatedGetter(intValue = -397072791)
	int writtenBytes;
	// Members: count of them, and per-member columns.
	int count;
	int[] flags;
	int[] ranks;
	String[] optionalNames;
	int[] optionalValues;
	// Member positions by name, rebuilt after removals.
	java.util.HashMap lookup;
	HashTable params;
	boolean active;
	byte mode;
	byte kind;
	byte level;
	byte priority;

	// Adds a member with the given hash, name and rank.
	final void store(long key, String name, int rank) {
		throw new UnsupportedOperationException("game protocol: group settings add member");
	}

	// Recomputes the owner after a rank change.
	final void markChanged() {
		throw new UnsupportedOperationException("game protocol: group settings owner update");
	}

	// Writes a bit range of a member's packed extra info.
	static void update(IndexedArrays arrays, int member, int value, int startBit, int endBit) {
		throw new UnsupportedOperationException("game protocol: group settings member info");
	}

	final void rebuildLookup() {
		throw new UnsupportedOperationException("game protocol: group settings member lookup");
	}

	static void flush(IndexedArrays arrays) {
		throw new UnsupportedOperationException("game protocol: group settings flush");
	}

	// Script ops 3700 to 3799.
	static int clearAll() {
		throw new UnsupportedOperationException("script interpreter loop: ops 3700-3799");
	}
}
