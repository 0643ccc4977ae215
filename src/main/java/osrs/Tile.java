/*
 * Holds a plane and tile coordinate pair and converts it to and from one int, which also serves as
 * its hash, so equal tiles always hash alike.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// A plane and tile coordinate pair; packs as plane << 28 | x << 14 | y.
@ObfuscatedName("nz")
public class Tile {
	public int plane;
	@ObfuscatedGetter(intValue = -556958301)
	public int x;
	public int y;

	public Tile(int plane, int x, int y) {
		this.plane = plane;
		// x is kept in an encoded form: constructors and setPacked multiply by this constant, and
		// packed() multiplies by the other before packing, while equals compares the encoded
		// values directly.
		this.x = x * -135553525;
		this.y = y;
	}

	public Tile(Tile other) {
		this.plane = other.plane;
		this.x = other.x;
		this.y = other.y;
	}

	public Tile(int packed) {
		this.setPacked(packed);
	}

	final void setPacked(int packed) {
		// -1 marks no tile: only plane becomes -1, and x and y keep their earlier values.
		if (packed == -1) {
			this.plane = -1;
		} else {
			this.plane = packed >> 28 & 3;
			this.x = unpackX(packed) * -135553525;
			this.y = packed & 16383;
		}
	}

	public int packed() {
		return pack(this.plane, this.x * -556958301, this.y);
	}

	public static int pack(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	public static int unpackX(int packed) {
		return packed >> 14 & 16383;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Tile)) {
			return false;
		} else {
			Tile tile = (Tile) other;
			return this.plane == tile.plane && this.x == tile.x && this.y == tile.y;
		}
	}

	@Override
	public int hashCode() {
		return this.packed();
	}
}
