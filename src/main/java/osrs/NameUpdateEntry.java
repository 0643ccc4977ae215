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
	private byte level;
	@ObfuscatedName("ay")
	private String text;
	@ObfuscatedName("az")
	private byte mode;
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
		// The name is always overwritten, even with null. The ranks change only when a name is
		// present.
		channel.name = this.text;
		if (this.text != null) {
			channel.joinRank = this.mode;
			channel.talkRank = this.level;
		}

	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvy;I)V",
		garbageValue = "1969161379"
	)
	final void read(Buffer packet) {
		this.text = packet.readNullableString();
		// A null name ends the entry. Otherwise one byte is skipped, then mode and level are read
		// in that order as signed bytes.
		if (this.text != null) {
			Buffer.readUnsignedByte(packet);
			this.mode = packet.readByte();
			this.level = packet.readByte();
		}

	}
}
