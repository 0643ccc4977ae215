/*
 * Parses a clan channel change set from a packet and replays it onto a channel. The constructor
 * reads a stamp, a sequence and then typed entries, and each entry reads its own fields. The loop
 * stops at type 0. applyChanges refuses any channel whose hash and change sequence do not match
 * what the set was built against. It applies entries in packet order, then advances the channel's
 * sequence. isAsciiLetter is an unrelated character test.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gv")
public final class ChangeSet {
	@ObfuscatedName("fm")
	@ObfuscatedSignature(
		signature = "Lok;"
	)
	static IndexStore clientDataArchive;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		longValue = 1230870611193710827L
	)
	public long sequence;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		longValue = 5893049423313328319L
	)
	private long stamp;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lps;"
	)
	private LinkedNodeList entries;

	@ObfuscatedSignature(
		signature = "(Lvy;)V"
	)
	public ChangeSet(Buffer packet) {
		this.sequence = -1L;
		this.entries = new LinkedNodeList();
		this.stamp = packet.readLong();
		this.sequence = packet.readLong();

		// entry type 0 ends the list
		for (int type = Buffer.readUnsignedByte(packet); type != 0; type = Buffer.readUnsignedByte(packet)) {
			Object entry = null;
			if (type == 1) {
				entry = new ClanJoinEntry(this);
			} else if (type == 4) {
				entry = new NameUpdateEntry(this);
			} else if (type == 3) {
				entry = new ClanLeaveEntry(this);
			} else if (type == 2) {
				entry = new ClanMemberChange(this);
			} else {
				// Types 1 to 5 each map to one entry class. Any other type throws, which abandons
				// the rest of the packet.
				if (type != 5) {
					throw new RuntimeException("");
				}

				entry = new ClanMemberUpdate(this);
			}

			((ChangeEntry)entry).read(packet);
			this.entries.add((Node)entry);
		}

	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lgk;B)V",
		garbageValue = "-15"
	)
	public final void applyChanges(ClanChannelImpl channel) {
		// only applies on top of the channel state it was built against
		if (this.stamp == channel.hash && channel.changeSequence == this.sequence) {
			for (ChangeEntry entry = (ChangeEntry)LinkedNodeList.first(this.entries, null); entry != null; entry = (ChangeEntry)this.entries.next()) {
				entry.apply(channel);
			}

			// Advancing the sequence means this set cannot be applied twice. The next set must
			// carry the incremented value.
			++channel.changeSequence;
		} else {
			throw new RuntimeException("");
		}
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(CI)Z",
		garbageValue = "1127457793"
	)
	public static boolean isAsciiLetter(char c) {
		// Only A-Z and a-z count. Digits, '_' and non-ASCII letters such as 'é' return false.
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

}
