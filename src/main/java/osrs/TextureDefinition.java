package osrs;

import net.runelite.api.Texture;
import net.runelite.mapping.ObfuscatedName;

// One texture of the textures archive: the sprites it is built from and how they combine.
@ObfuscatedName("gh")
public class TextureDefinition extends Node implements Texture {
	// Average colour, used where the texture is not drawn.
	int color;
	boolean available;
	// Sprite file ids in the sprites archive, one to four of them.
	int[] fileIds;
	// How each sprite after the first combines with the ones before it.
	int[] combineModes;
	int[] secondaryModes;
	int[] tints;
	int direction;
	int speed;
	// The decoded pixels; null until loaded, dropped when evicted.
	int[] pixels;
	// Set when the pixels are loaded or used.
	boolean used;

	/**
	 * Fields are read in a fixed order: colour, availability, sprite count, file ids, modes,
	 * tints, direction, speed. Moving any read shifts every later one.
	 */
	TextureDefinition(Buffer buffer) {
		this.color = buffer.readUnsignedShort();
		this.available = Buffer.readUnsignedByte(buffer) == 1;
		int count = Buffer.readUnsignedByte(buffer);
		if (count >= 1 && count <= 4) {
			this.fileIds = new int[count];

			for (int i = 0; i < count; ++i) {
				this.fileIds[i] = buffer.readUnsignedShort();
			}

			// With a single sprite nothing is combined, so combineModes and secondaryModes stay
			// null.
			if (count > 1) {
				this.combineModes = new int[count - 1];

				for (int i = 0; i < count - 1; ++i) {
					this.combineModes[i] = Buffer.readUnsignedByte(buffer);
				}

				this.secondaryModes = new int[count - 1];

				for (int i = 0; i < count - 1; ++i) {
					this.secondaryModes[i] = Buffer.readUnsignedByte(buffer);
				}
			}

			// Every sprite has a tint, the first one included, so count ints are read here.
			this.tints = new int[count];

			for (int i = 0; i < count; ++i) {
				this.tints[i] = buffer.readInt();
			}

			this.direction = Buffer.readUnsignedByte(buffer);
			this.speed = Buffer.readUnsignedByte(buffer);
			this.pixels = null;
		} else {
			// A sprite count of 0 or above 4 throws here, before any file id is read.
			throw new RuntimeException();
		}
	}
}
