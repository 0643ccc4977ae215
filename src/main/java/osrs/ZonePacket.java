package osrs;

import net.runelite.mapping.ObfuscatedName;

// The zone update packets: locs, ground items, spot animations, area sounds and projectiles.
@ObfuscatedName("mr")
public final class ZonePacket {
	/**
	 * The packets carry no value; identity tells them apart. client.zonePackets gives their opcode
	 * order.
	 */
	static final ZonePacket SPOT_ANIM = new ZonePacket();
	static final ZonePacket LOC_ANIM = new ZonePacket();
	static final ZonePacket OBJ_CUSTOMISE = new ZonePacket();
	static final ZonePacket OBJ_UPDATE = new ZonePacket();
	static final ZonePacket OBJ_DEL = new ZonePacket();
	static final ZonePacket LOC_DEL = new ZonePacket();
	static final ZonePacket OBJ_COUNT = new ZonePacket();
	static final ZonePacket LOC_ADD_WITH_OPS = new ZonePacket();
	static final ZonePacket OBJ_ADD = new ZonePacket();
	static final ZonePacket AREA_SOUND = new ZonePacket();
	static final ZonePacket LOC_ADD = new ZonePacket();
	static final ZonePacket OBJ_ADD_DETAILED = new ZonePacket();
	static final ZonePacket LOC_MERGE = new ZonePacket();
	static final ZonePacket PROJECTILE = new ZonePacket();

	// Starts an animation on the loc of that layer; false when there is no such loc.
	static boolean applyLocAnimation(int plane, int x, int y, int type, int rotation, int layer, int animationId) {
		SceneLoc loc = ObjectDefinitions.findLoc(CacheLoader.currentWorldView, plane, x, y, layer);
		// The loc's type and rotation must both match; otherwise the animation is left as it was.
		if (loc == null || loc.type != type || loc.rotation != rotation) {
			return false;
		}

		loc.animationId = animationId;
		return true;
	}

	// Removes the ground item with that id and quantity.
	static void updateGroundItem(int plane, int x, int y, int itemId, int quantity) {
		NodeList items = CacheLoader.currentWorldView.groundItems[plane][x][y];
		if (items != null) {
			for (GroundItem item = (GroundItem)NodeList.first(items); item != null; item = (GroundItem)items.next()) {
				// The id is compared as its low 16 bits, so 65537 matches item 1. Only the first
				// match is removed.
				if ((itemId & 65535) == item.itemId && quantity == item.quantity) {
					Node.unlink(item);
					break;
				}
			}

			// An emptied pile is replaced by null rather than kept as an empty list.
			if (items.last() == null) {
				CacheLoader.currentWorldView.groundItems[plane][x][y] = null;
			}

			// The pile is refreshed even when no item matched.
			ByteArrayPool.updateGroundItemPile(plane, x, y);
		}
	}
}
