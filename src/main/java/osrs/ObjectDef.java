package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// A scenery object definition.
public class ObjectDef {
	@ObfuscatedGetter(intValue = 1068190831)
	int id;
	int sizeX = 1;
	int sizeY = 1;
	int mapSceneId = -1;
	int mapIconId = -1;
	// Ids of the variants this object switches between, or null.
	int[] transforms;
	// 0 when the object does not block or offer interaction.
	int interactType = 2;
	boolean animated;
	// Ambient sound: its id, reach in tiles, variant, volume and alternative background sounds.
	int soundEffectId = -1;
	int distanceX;
	int distanceY;
	int variant;
	int volume;
	int[] backgroundSoundEffectIds;

	ObjectDef() {
	}

	// The variant selected by the definition's varbit or varp, or null.
	final ObjectDef resolve() {
		throw new UnsupportedOperationException("config: object definition variants");
	}

	// The object's model of the given type and rotation, fitted to the ground heights.
	final FrameState getModel(int type, int rotation, int[][] heights, int x, int y, int z) {
		throw new UnsupportedOperationException("3D scene: object models");
	}
}
