/*
 * Builds the set of animation frames for one group of the frames index. Each frame file names its
 * skeleton in its first two bytes. Skeletons are loaded from the skeletons index once per
 * constructor and reused for later frames that name the same id. isLoaded reports a frame's loaded
 * flag. The two static helpers, a 0..1 clamp and a viewport zoom scale, are independent of the
 * frames.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hb")
public class FileArchive extends CacheableNode {
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "[Lgf;"
	)
	SkinFrame[] entries;

	@ObfuscatedSignature(
		signature = "(Lpq;Lpq;IZ)V",
		garbageValue = "0"
	)
	public FileArchive(IndexChecker frames, IndexChecker skeletons, int group) {
		NodeList loadedSkeletons = new NodeList();
		// The array is sized by file count but indexed by file id, so every file id must be below
		// that count.
		this.entries = new SkinFrame[IndexChecker.getFileCount(frames, group)];
		int[] fileIds = IndexChecker.getFileIds(frames, group);

		for (int i = 0; i < fileIds.length; ++i) {
			byte[] data = frames.getFile(group, fileIds[i]);
			Skeleton skeleton = null;
			// the first two bytes hold the skeleton id
			int skeletonId = (data[0] & 255) << 8 | data[1] & 255;

			// The search only covers skeletons loaded by this constructor, because the list is
			// local and other archives do not share it.
			for (Skeleton candidate = (Skeleton)NodeList.first(loadedSkeletons); candidate != null; candidate = (Skeleton)loadedSkeletons.next()) {
				if (skeletonId == candidate.id * -986149625) {
					skeleton = candidate;
					break;
				}
			}

			if (skeleton == null) {
				// A skeleton is file 0 of the group whose id equals the skeleton id.
				byte[] skeletonData = skeletons.getFile(skeletonId, 0);
				skeleton = new Skeleton(skeletonId, skeletonData);
				loadedSkeletons.add(skeleton);
			}

			this.entries[fileIds[i]] = new SkinFrame(data, skeleton);
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(IB)Z",
		garbageValue = "-36"
	)
	public final boolean isLoaded(int index) {
		// index is a file id, the same index used when filling the array.
		return this.entries[index].loaded;
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "(FFFB)F",
		garbageValue = "118"
	)
	public static float clamp01(float value) {
		// For example, 1.5 gives 1.0 and -0.2 gives 0.0. NaN is returned unchanged, because both
		// Math calls pass NaN through.
		return Math.max(0.0F, Math.min(value, 1.0F));
	}

	@ObfuscatedName("jw")
	@ObfuscatedSignature(
		signature = "(III)I",
		garbageValue = "-1182838659"
	)
	static int scaleByZoom(int value, int size) {
		// (size - 334) is clamped to 0..100 to blend smallViewportZoom toward largeViewportZoom. For example, size
		// 384 gives 50, so 256 and 512 blend to 384, and value 100 returns 150 after truncating
		// division.
		int percent = size - 334;
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}

		int zoom = (client.largeViewportZoom - client.smallViewportZoom) * percent / 100 + client.smallViewportZoom;
		// A blended zoom of 256 returns value unchanged.
		return value * zoom / 256;
	}
}
