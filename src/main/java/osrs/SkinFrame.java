package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One animation frame: transforms applied to the groups of a skeleton.
 */
@ObfuscatedName("gf")
public class SkinFrame {
	boolean loaded;
	Skeleton skeleton;
	// the number of transforms, and for each its skeleton group and x, y, z amounts
	int count;
	int[] indices;
	int[] deltaX;
	int[] deltaY;
	int[] deltaZ;

	SkinFrame(byte[] data, Skeleton skeleton) {
		throw new UnsupportedOperationException("model rendering: decoding an animation frame");
	}
}
