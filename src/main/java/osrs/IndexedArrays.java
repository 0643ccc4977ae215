package osrs;

import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// A group's member list and settings, kept in step with the server by versioned update lists
// (ScriptInstructions). Ranks 125 and 126 mark the deputy and the owner.
@ObfuscatedName("gq")
public class IndexedArrays {
	long hash;
	String name;
	int version;
	// Banned names: count of them, their hashes and names.
	int bannedCount;
	long[] bannedKeys;
	String[] bannedNames;
	// Member hashes.
	long[] memberHashes;
	// Member ranks.
	byte[] memberRanks;
	// Index of the owner, whose rank is 126.
	int ownerIndex = -1;
	// The member next in line for owner (the highest rank of the others), or -1.
	@ObfuscatedGetter(intValue = 505072089)
	int heirIndex = 397072791;
	// Members: count of them, and per-member columns: packed extra info, the value given when
	// added, and the optional names and extra ints.
	int count;
	int[] flags;
	int[] memberValues;
	String[] optionalNames;
	int[] optionalValues;
	// Member positions by name; dropped when positions change.
	java.util.HashMap lookup;
	HashTable params;
	boolean active;
	byte mode;
	byte kind;
	byte level;
	byte priority;

	// The full settings packet: its optional member columns (bit 1 names, bit 2 extra ints), hash,
	// version, name and flags, then the members (hash, [name], rank, packed info, value, [extra
	// int]) and the banned names (hash, name).
	IndexedArrays(Buffer packet) {
		// Bit 1 adds the name column and bit 2 adds the extra-int column. Each column is read per
		// member only when its bit is set.
		int columns = Buffer.readUnsignedByte(packet);
		this.hash = packet.readLong();
		this.version = packet.readInt();
		this.name = packet.readCString();
		this.active = Buffer.readUnsignedByte(packet) == 1;
		this.mode = packet.readByte();
		this.kind = packet.readByte();
		this.level = packet.readByte();
		this.priority = packet.readByte();
		this.count = packet.readUnsignedShort();
		this.memberHashes = new long[this.count];
		this.memberRanks = new byte[this.count];
		this.flags = new int[this.count];
		this.memberValues = new int[this.count];
		// An absent column stays null, so every reader of these arrays must check for null first.
		this.optionalNames = (columns & 1) != 0 ? new String[this.count] : null;
		this.optionalValues = (columns & 2) != 0 ? new int[this.count] : null;
		for (int i = 0; i < this.count; ++i) {
			this.memberHashes[i] = packet.readLong();
			if (this.optionalNames != null) {
				this.optionalNames[i] = packet.readNullableString();
			}
			this.memberRanks[i] = packet.readByte();
			this.flags[i] = packet.readInt();
			// Read as unsigned, so the value is always between 0 and 65535.
			this.memberValues[i] = packet.readUnsignedShort();
			if (this.optionalValues != null) {
				this.optionalValues[i] = packet.readInt();
			}
		}

		this.bannedCount = packet.readUnsignedShort();
		this.bannedKeys = new long[this.bannedCount];
		this.bannedNames = new String[this.bannedCount];
		for (int i = 0; i < this.bannedCount; ++i) {
			this.bannedKeys[i] = packet.readLong();
			this.bannedNames[i] = packet.readNullableString();
		}

		this.findOwner();
	}

	// Adds a member with the given hash, name and value, at rank 0.
	final void addMember(long key, String name, int value) {
		// Every column grows by exactly one. Arrays.copyOf keeps the old entries and zero-fills
		// the new slot, which is why a new member starts at rank 0 and packed info 0.
		int length = this.count + 1;
		this.memberHashes = this.memberHashes == null ? new long[length] : Arrays.copyOf(this.memberHashes, length);
		this.memberRanks = this.memberRanks == null ? new byte[length] : Arrays.copyOf(this.memberRanks, length);
		this.flags = this.flags == null ? new int[length] : Arrays.copyOf(this.flags, length);
		this.memberValues = this.memberValues == null ? new int[length] : Arrays.copyOf(this.memberValues, length);
		// The name column is created only once some member has a name. Members added before that
		// have a null name.
		if (this.optionalNames != null || name != null) {
			this.optionalNames = this.optionalNames == null ? new String[length] : Arrays.copyOf(this.optionalNames, length);
			this.optionalNames[this.count] = name;
		}
		if (this.optionalValues != null) {
			// The new member's extra int is 0, because the extra-int column is never created here.
			this.optionalValues = Arrays.copyOf(this.optionalValues, length);
		}

		this.memberHashes[this.count] = key;
		this.memberValues[this.count] = value;
		++this.count;
		// The name index is rebuilt on its next use.
		this.lookup = null;
		this.findOwner();
	}

	// Recomputes the owner after a rank change: the member at 126, and the one next in line; with
	// no owner left, a next in line at 125 or more becomes the owner.
	final void findOwner() {
		this.ownerIndex = -1;
		int next = -1;
		for (int i = 0; i < this.count; ++i) {
			// Only the first member at rank 126 becomes the owner. A later member at 126 is
			// treated as a candidate for next in line.
			if (this.memberRanks[i] == 126 && this.ownerIndex == -1) {
				this.ownerIndex = i;
			} else if (next == -1 || this.memberRanks[i] > this.memberRanks[next]) {
				next = i;
			}
		}

		// heirIndex is kept as next times -397072791, so "none" (-1) is kept as 397072791, which
		// is the field's starting value.
		this.heirIndex = next * -397072791;
		// A member at 125 or above is promoted when there is no owner. The recursive call then
		// finds that member at 126 as the owner, so it recurses at most once.
		if (this.ownerIndex == -1 && next != -1 && this.memberRanks[next] >= 125) {
			this.memberRanks[next] = 126;
			this.findOwner();
		}
	}

	// Writes bits startBit to endBit of a member's packed extra info.
	static void setMemberBits(IndexedArrays arrays, int member, int value, int startBit, int endBit) {
		int bits = endBit - startBit + 1;
		// Java shifts an int by the count mod 32, so 1 << 32 would be 1 and the mask would be 0.
		// That is why 32 bits gives -1 instead.
		int mask = bits >= 32 ? -1 : (1 << bits) - 1;
		// For example, bits 4 to 7 give a mask of 15: the old 0xF0 bits are cleared and (value &
		// 15) << 4 is put in their place.
		arrays.flags[member] = arrays.flags[member] & ~(mask << startBit) | (value & mask) << startBit;
	}

	// After a member is removed the positions have moved: the owner is found again.
	final void afterMemberRemoved() {
		this.findOwner();
	}

	// ContentType.flushAll's step: nothing registers settings in SinkRegistry.sinks and nothing pins
	// what a flush writes, so it does nothing.
	static void flush(IndexedArrays arrays) {
	}

	// Script ops 3700 to 3799, the op being the one the interpreter runs (ScriptRunner.opcode). Each
	// pops a clan channel slot (below 0: GlobalList.channel, but for 3700 and 3702) or a clan
	// settings slot and its other ints; a missing channel or settings, or a member index out of
	// range, pushes "" or 0, and -1 for a member index.
	//   3700 slot index flag    CLAN_MEMBER_TOGGLE (MouseHandler.sendClanMemberToggle, flag 1 true)
	//   3701 slot index         CLAN_MEMBER_NAME (SpawnGroup.sendNameRequest)
	//   3702 slot index         CLAN_KICK_USER (TrigUtil.sendAction)
	//   3703 / 3704 slot        the channel's name / member count
	//   3705 / 3706 / 3707 slot index  a channel member's name / rank / world
	//   3708 slot position      the index of the member at that position in name order, -1 for none
	//   3709 slot, name         the index of the member of that name, -1 for none
	//   3710 / 3711 slot        the settings' name / member count
	//   3712 / 3713 slot index  a settings member's name / rank
	// The rest of the range ends the running script through the interpreter's unknown-opcode path.
	static int runClanOps() {
		// Returns 1 when the op was handled and 2 when the op is unknown.
		int opcode = ScriptRunner.opcode;
		int[] ints = ChatManager.intStack;
		String[] strings = ChatManager.stringStack;
		if (opcode == 3700) {
			// Arguments are popped as a block and read in the order they were pushed.
			IntStackSize.size -= 3;
			MouseHandler.sendClanMemberToggle(ints[IntStackSize.size], ints[IntStackSize.size + 1], ints[IntStackSize.size + 2] == 1);
		} else if (opcode == 3701 || opcode == 3702) {
			IntStackSize.size -= 2;
			if (opcode == 3701) {
				SpawnGroup.sendNameRequest(ints[IntStackSize.size], ints[IntStackSize.size + 1]);
			} else {
				TrigUtil.kickClanMember(ints[IntStackSize.size], ints[IntStackSize.size + 1]);
			}
		} else if (opcode == 3703 || opcode == 3704) {
			ClanChannelImpl channel = channel(ints[--IntStackSize.size]);
			if (opcode == 3703) {
				strings[StringStackSize.size++] = channel != null ? channel.getName() : "";
			} else {
				ints[IntStackSize.size++] = channel != null ? channel.memberCount() : 0;
			}
		} else if (opcode <= 3708) {
			IntStackSize.size -= 2;
			ClanChannelImpl channel = channel(ints[IntStackSize.size]);
			int index = ints[IntStackSize.size + 1];
			boolean found = channel != null && index >= 0 && index < channel.memberCount();
			if (found && opcode == 3708) {
				// For 3708, the given position is turned into a member index before the member is
				// looked up.
				index = channel.getSortedMemberIndices()[index];
			}
			ClanMember member = found ? (ClanMember) channel.members.get(index) : null;
			if (opcode == 3705) {
				strings[StringStackSize.size++] = found ? member.getName() : "";
			} else {
				// 3708 pushes the index itself, 3706 the rank and 3707 the world. An out-of-range
				// index pushes -1 for 3708 and 0 for the others.
				ints[IntStackSize.size++] = opcode == 3708 ? (found ? index : -1) : !found ? 0 : opcode == 3706 ? member.rank : member.getWorld();
			}
		} else if (opcode == 3709) {
			ClanChannelImpl channel = channel(ints[--IntStackSize.size]);
			String name = strings[--StringStackSize.size];
			ints[IntStackSize.size++] = channel != null ? channel.getMembers().indexOf(channel.findMember(name)) : -1;
		} else if (opcode == 3710 || opcode == 3711) {
			IndexedArrays settings = ClanChat.settings[ints[--IntStackSize.size]];
			if (opcode == 3710) {
				strings[StringStackSize.size++] = settings != null ? settings.name : "";
			} else {
				ints[IntStackSize.size++] = settings != null ? settings.count : 0;
			}
		} else if (opcode == 3712 || opcode == 3713) {
			IntStackSize.size -= 2;
			IndexedArrays settings = ClanChat.settings[ints[IntStackSize.size]];
			int index = ints[IntStackSize.size + 1];
			boolean found = settings != null && index >= 0 && index < settings.count;
			if (opcode == 3712) {
				// Settings sent without the name column hold no names.
				strings[StringStackSize.size++] = found && settings.optionalNames != null ? settings.optionalNames[index] : "";
			} else {
				ints[IntStackSize.size++] = found ? settings.memberRanks[index] : 0;
			}
		} else {
			return 2;
		}
		return 1;
	}

	// A clan channel slot's channel, GlobalList.channel for a slot below 0, as
	// SpawnGroup.sendNameRequest picks it.
	static ClanChannelImpl channel(int slot) {
		return slot >= 0 ? client.clanChannels[slot] : GlobalList.channel;
	}
}
