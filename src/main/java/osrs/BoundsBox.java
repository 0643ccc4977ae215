/*
 * Looks up a cached definition by id, or decodes and caches a new one. The four int coordinate
 * fields are only touched by the copy constructor shown here. Decoding reads opcodes from a byte
 * buffer and hands each one to the definition's decoder until opcode 0.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hd")
public final class BoundsBox {
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = -396954475
	)
	int x;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = 507587089
	)
	int y;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = -1397898627
	)
	int z;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -411226141
	)
	int width;

	BoundsBox() {
	}

	@ObfuscatedSignature(
		signature = "(Lhd;)V"
	)
	BoundsBox(BoundsBox other) {
		this.z = other.z;
		this.x = other.x;
		this.width = other.width;
		this.y = other.y;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(II)Ljr;",
		garbageValue = "-678648084"
	)
	public static CachedDefinition loadDefinition(int id) {
		CachedDefinition cached = (CachedDefinition)CachedDefinition.cache.get(id);
		if (cached != null) {
			return cached;
		} else {
			// Reads file id from group 8; null means no such file, and the loop is skipped.
			byte[] data = ConfigHolder.archive.getFile(8, id);
			CachedDefinition definition = new CachedDefinition();
			if (data != null) {
				Buffer reader = new Buffer(data);

				// opcode 0 ends the definition
				for (int opcode = Buffer.readUnsignedByte(reader); opcode != 0; opcode = Buffer.readUnsignedByte(reader)) {
					CachedDefinition.decode(definition, reader, opcode);
				}
			}

			// The definition is cached even when no data was found, so a missing file gives a
			// default definition that later calls return straight from the cache.
			CachedDefinition.cache.put(definition, id);
			return definition;
		}
	}
}
