package osrs;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;

// The world views in play besides the top-level one.
@ObfuscatedName("db")
public final class WidgetList implements Iterable {
	NpcDefinition defaultLayer;
	final ArrayList layers = new ArrayList();

	@Override
	public Iterator iterator() {
		return this.layers.iterator();
	}

	// Applies the npc's definition to its size, turn speed and movement sequences.
	static void update(ItemSlot npc) {
		throw new UnsupportedOperationException("game protocol: npc definition update");
	}

	// The tag that starts text in the given 0xRRGGBB colour.
	static String colorTag(int color) {
		return "<col=" + Integer.toHexString(color) + ">";
	}
}
