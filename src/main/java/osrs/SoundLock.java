package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// The audio player: it owns the stream that is mixed for output, and music streams lock on it.
@ObfuscatedName("bq")
public class SoundLock {
	// Output rate in Hz, set by the sound engine stage.
	static int sampleRate;
	static boolean stereo;
	@ObfuscatedSignature(
		signature = "Lbn;"
	)
	PcmStream stream;

	public SoundLock() {
	}

	@ObfuscatedSignature(
		signature = "(Lbn;)V"
	)
	public final synchronized void setStream(PcmStream stream) {
		this.stream = stream;
	}

	// Shows the items on a tile (plane, x, y) of a view in its scene: the model of the top one,
	// tagged with its x (bits 0-6), y (bits 7-13), the kind 3 (bits 14-15) and the item id from
	// bit 17; no items remove it. A customised item (OBJ_CUSTOMISE) shows its override's model,
	// colours and textures (the model is held in the override).
	static void dispatch(NpcDefinition npc, int first, int second, int third) {
		NodeList items = npc.groundItems[first][second][third];
		GroundItem top = items == null ? null : (GroundItem)items.last();
		if (top == null) {
			npc.scene.setGroundItem(first, second, third, null, 0L);
		} else {
			long tag = (long)top.itemId << 17 | 3L << 14 | (long)(third << 7 | second);
			ItemDefinition definition = ItemDefinitions.get(top.itemId);
			TextureOverride custom = GroundItem.getCustomisation(top);
			if (custom != null) {
				custom.animator = definition.getModel(custom.mode, custom.colorReplacements, custom.textureReplacements);
			}

			npc.scene.setGroundItem(first, second, third, custom != null ? custom.animator : definition.getModel(top.quantity), tag);
		}
	}
}
