/*
 * Carries five values read from a packet and copies them onto an IndexedArrays. readPayload must
 * run before applyTo: it reads one unsigned byte as the active flag and then four signed bytes in
 * a fixed order, and applyTo writes them to the same-named fields. The static persistBytes copies
 * 24 bytes of a packet into a shared client array and writes the same bytes to the start of a
 * storage file.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gn")
public final class FlagsSync extends BaseHandler {
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = -1210171667)
	public static int sharedIndex;
	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "Lvi;")
	static SceneObject bufferOwner;
	@ObfuscatedName("fq")
	@ObfuscatedSignature(signature = "Lok;")
	static IndexStore clientCache;
	@ObfuscatedSignature(signature = "Lfv;")
	private ScriptInstructions source;
	@ObfuscatedName("ad")
	private byte priority;
	@ObfuscatedName("ah")
	private byte mode;
	@ObfuscatedName("az")
	private byte kind;
	@ObfuscatedName("ao")
	private byte level;
	@ObfuscatedName("ay")
	private boolean active;

	@ObfuscatedSignature(signature = "(Lfv;)V")
	FlagsSync(ScriptInstructions source) {
		this.source = source;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lgq;B)V", garbageValue = "0")
	final void applyTo(IndexedArrays arrays) {
		arrays.active = this.active;
		arrays.mode = this.mode;
		arrays.kind = this.kind;
		arrays.level = this.level;
		arrays.priority = this.priority;
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1355269794")
	final void readPayload(Buffer packet) {
		// Only a byte equal to 1 counts as active, and the read order must match the order the
		// sender wrote the five values.
		this.active = Buffer.readUnsignedByte(packet) == 1;
		this.mode = packet.readByte();
		this.kind = packet.readByte();
		this.level = packet.readByte();
		this.priority = packet.readByte();
	}

	@ObfuscatedName("of")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "-1387703008")
	static void persistBytes(Buffer packet, int offset) {
		// The 24-byte array is created on first use and reused by every later call.
		if (client.field866 == null) {
			client.field866 = new byte[24];
		}

		int dest = 0;
		int pos = offset;
		int bound = 24;
		// Copies 24 bytes from the packet, unrolled eight at a time
		l1: {
			// When both arrays are the same, offset 0 needs no copy, and an overlapping negative
			// offset copies from the high end down so no byte is overwritten before it is read.
			if (client.field866 == packet.data) {
				if (pos == 0) {
					break l1;
				}

				if (pos < 0 && pos + bound > 0) {
					pos += bound - 1;
					int back = bound - 1;
					int limit = pos - (bound - 1);
					limit += 7;

					while (pos >= limit) {
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
						client.field866[back--] = packet.data[pos--];
					}

					limit -= 7;

					while (pos >= limit) {
						client.field866[back--] = packet.data[pos--];
					}
					break l1;
				}
			}

			// Bound becomes offset + 24 minus 7 so the eight-byte loop can't overrun, and adding 7
			// back lets the single-byte loop finish. Example: offset 10 gives 27; three passes
			// move pos to 34, which equals the restored bound, so no single bytes remain.
			bound = pos + bound;
			bound -= 7;

			while (true) {
				if (pos < bound) {
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					client.field866[dest++] = packet.data[pos++];
					continue;
				}

				bound += 7;

				while (pos < bound) {
					client.field866[dest++] = packet.data[pos++];
				}
				break;
			}
		}

		// The file write is skipped when no storage buffer is open, and write failures are
		// ignored, so the in-memory copy stands either way.
		if (StorageFiles.buffer != null) {
			try {
				FileAccess.seek(StorageFiles.buffer, 0L);
				StorageFiles.buffer.write(packet.data, offset, 24);
			} catch (Exception e) {
				;
			}

		}
	}
}
