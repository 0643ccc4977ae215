package osrs;

import net.runelite.mapping.ObfuscatedName;

// One joint of a skeleton rig: its default rotation, scale (poseScales) and translation
// (poseTranslations) per pose set, the matrix built for the current frame, and that matrix composed with
// its parents' (model space).
@ObfuscatedName("fc")
public final class DistanceCalc {
	float[][] rotations;
	float[][] poseScales;
	float[][] poseTranslations;
	final SceneProjector transform = new SceneProjector();
	final SceneProjector world = new SceneProjector();
	// Index of the parent joint, -1 for a root.
	int parent = -1;
	// Set when transform has been rebuilt and the joint's model-space matrix must be redone.
	boolean dirty;
	// Set while the model-space matrix changed in the last composition (children redo theirs).
	boolean changed;

	// Compares two worlds on one column of the world list: 1 population, 2 location, 3
	// activity, anything else the world id.
	static int compare(GameWorld first, GameWorld second, int field, boolean descending) {
		if (field == 1) {
			int firstCount = first.playerCount;
			int secondCount = second.playerCount;
			// A full world (-1) sorts after every other when ascending.
			if (!descending) {
				if (firstCount == -1) {
					// 2001 is above counts of up to 2000, so a full world sorts last.
					firstCount = 2001;
				}

				if (secondCount == -1) {
					secondCount = 2001;
				}
			}

			return firstCount - secondCount;
		} else if (field == 2) {
			return first.location - second.location;
		} else if (field == 3) {
			if (first.activity.equals("-")) {
				if (second.activity.equals("-")) {
					return 0;
				} else {
					// A "-" activity returns 1 ascending and -1 descending. Named activities
					// compare as strings either way, unaffected by descending.
					return descending ? -1 : 1;
				}
			} else if (second.activity.equals("-")) {
				return descending ? 1 : -1;
			} else {
				return first.activity.compareTo(second.activity);
			}
		} else {
			// Any other field, 0 included, compares by world id.
			return first.id - second.id;
		}
	}
}
