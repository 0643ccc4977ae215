package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// The bone groups of a set of animation frames: a transform type and vertex labels per group.
@ObfuscatedName("hu")
public final class Skeleton extends Node {
	// Stored encoded.
	@ObfuscatedGetter(intValue = -986149625)
	int id;
	int boneCount;
	// Transform type of each bone group, and the vertex labels it moves.
	int[] types;
	int[][] labels;
	// The maya rig, for skeletons that have one.
	SkeletonRig rig;

	Skeleton(int id, byte[] data) {
		this.id = id * -1808314185;
		Buffer buffer = new Buffer(data);
		// Layout: bone count, all types, all label counts, then all labels. The three loops must
		// keep this order.
		this.boneCount = Buffer.readUnsignedByte(buffer);
		this.types = new int[this.boneCount];
		this.labels = new int[this.boneCount][];

		for (int i = 0; i < this.boneCount; ++i) {
			this.types[i] = Buffer.readUnsignedByte(buffer);
		}

		for (int i = 0; i < this.boneCount; ++i) {
			// Label count per bone, 0 to 255.
			this.labels[i] = new int[Buffer.readUnsignedByte(buffer)];
		}

		for (int i = 0; i < this.boneCount; ++i) {
			for (int j = 0; j < this.labels[i].length; ++j) {
				this.labels[i][j] = Buffer.readUnsignedByte(buffer);
			}
		}

		// A rig follows only in skeletons that have one.
		if (buffer.offset < buffer.data.length) {
			int jointCount = buffer.readUnsignedShort();
			// A joint count of 0 leaves rig null, the same as when nothing follows the labels.
			if (jointCount > 0) {
				this.rig = new SkeletonRig(buffer, jointCount);
			}
		}
	}
}
