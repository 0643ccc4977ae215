/*
 * Reads a member id, name and slot from a packet and passes them to arrays.addMember. The id is
 * optional: a leading 255 byte means none, and the id stays -1. flushAll clears the shared cache
 * instance.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gy")
public final class NamedEntry extends BaseHandler {
	@ObfuscatedName("gt")
	static String defaultName;
	@ObfuscatedName("ah")
	private String name;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		longValue = -2094426101884963605L
	)
	private long id;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -1010564325
	)
	private int slot;
	@ObfuscatedSignature(
		signature = "Lfv;"
	)
	private ScriptInstructions owner;

	@ObfuscatedSignature(
		signature = "(Lfv;)V"
	)
	NamedEntry(ScriptInstructions owner) {
		this.owner = owner;
		// These defaults remain whenever readPayload does not replace them. The id stays -1 when
		// the packet's marker says it is absent.
		this.id = -1L;
		this.name = null;
		this.slot = 0;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lgq;B)V",
		garbageValue = "0"
	)
	final void applyTo(IndexedArrays arrays) {
		arrays.addMember(this.id, this.name, this.slot);
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvy;I)V",
		garbageValue = "-1355269794"
	)
	final void readPayload(Buffer packet) {
		int marker = Buffer.readUnsignedByte(packet);
		// A byte other than 255 is the first byte of the long, so the offset steps back one before
		// reading the full eight bytes.
		if (marker != 255) {
			--packet.offset;
			this.id = packet.readLong();
		}

		this.name = packet.readNullableString();
		// Read as an unsigned short, so slot falls in 0 to 65535.
		this.slot = packet.readUnsignedShort();
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-1951312105"
	)
	public static void flushAll() {
		SharedCaches.instance.clear();
	}
}
