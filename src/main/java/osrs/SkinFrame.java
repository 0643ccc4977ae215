package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One animation frame: transforms applied to the groups of a skeleton.
 */
@ObfuscatedName("gf")
public class SkinFrame {
	// Whether the frame changes face alphas (a transform of an alpha bone), so that posed copies
	// need alphas of their own.
	boolean loaded;
	Skeleton skeleton;
	// the number of transforms, and for each its skeleton group and x, y, z amounts
	int count;
	int[] indices;
	int[] deltaX;
	int[] deltaY;
	int[] deltaZ;

	/**
	 * Decodes a frame file (animations archive: group = frame set, file = frame). The format is
	 * this client's own plain one (big-endian):
	 * <pre>
	 *   u16 skeleton id (skeletons archive group), u8 count
	 *   count x (u8 bone, s16 dx, s16 dy, s16 dz)   bones in ascending order
	 * </pre>
	 * The amounts are those of FrameState.transform for the bone's type.
	 */
	SkinFrame(byte[] data, Skeleton skeleton) {
		this.skeleton = skeleton;
		Buffer buffer = new Buffer(data);
		// Skips the u16 skeleton id, which the caller has already resolved into the skeleton
		// passed in.
		buffer.offset = 2;
		this.count = Buffer.readUnsignedByte(buffer);
		this.indices = new int[this.count];
		this.deltaX = new int[this.count];
		this.deltaY = new int[this.count];
		this.deltaZ = new int[this.count];
		for (int i = 0; i < this.count; ++i) {
			// An index into the skeleton's groups, so it must be below the length of
			// skeleton.types.
			this.indices[i] = Buffer.readUnsignedByte(buffer);
			this.deltaX[i] = buffer.readShort();
			this.deltaY[i] = buffer.readShort();
			this.deltaZ[i] = buffer.readShort();
			// Once any transform hits a type 5 group, the flag stays set.
			this.loaded |= skeleton.types[this.indices[i]] == 5;
		}
	}
}
