/*
 * Updates a clan channel's name and, when a name is present, its join and talk ranks. read and
 * apply follow the same rule: a null name means no rank bytes are read and no ranks are applied.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gz")
public final class NameUpdateEntry extends ChangeEntry {
	@ObfuscatedName("gc")
	@ObfuscatedGetter(
		intValue = -188441259
	)
	static int counter;
	@ObfuscatedName("ah")
	private byte newTalkRank;
	@ObfuscatedName("ay")
	private String text;
	@ObfuscatedName("az")
	private byte newJoinRank;
	@ObfuscatedSignature(
		signature = "Lgv;"
	)
	private ChangeSet owner;

	@ObfuscatedSignature(
		signature = "(Lgv;)V"
	)
	NameUpdateEntry(ChangeSet owner) {
		this.owner = owner;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lgk;I)V",
		garbageValue = "-1263140647"
	)
	final void apply(ClanChannelImpl channel) {
		// The name is assigned even when null, and in that case the channel keeps its previous
		// ranks.
		channel.name = this.text;
		if (this.text != null) {
			channel.joinRank = this.newJoinRank;
			channel.talkRank = this.newTalkRank;
		}

	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvy;I)V",
		garbageValue = "1969161379"
	)
	final void read(Buffer packet) {
		// A null string means no rank bytes follow, so the reads below must be skipped to stay
		// aligned with the packet.
		this.text = packet.readNullableString();
		if (this.text != null) {
			// This byte is read and discarded.
			Buffer.readUnsignedByte(packet);
			this.newJoinRank = packet.readByte();
			this.newTalkRank = packet.readByte();
		}

	}
}
