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
		WidgetDef def = npc.definition;
		npc.size = def.size;
		npc.turnSpeed = def.turnSpeed;
		npc.idleSequence = def.idleSequence;
		// Some fields are copied through a multiplier and others as is. A multiplier changes the
		// stored value, so keep each one with the pair of fields it joins.
		npc.turnLeftSequence = def.turnLeftSequence * 1787010155;
		npc.turnRightSequence = def.turnRightSequence;
		npc.walkSequence = def.walkSequence * 826218875;
		npc.walkBackSequence = def.walkBackSequence;
		npc.walkLeftSequence = def.walkLeftSequence;
		npc.walkRightSequence = def.walkRightSequence;
		npc.runSequence = def.runSequence * -1047450869;
		npc.runBackSequence = def.runBackSequence * -721608155;
		npc.runLeftSequence = def.runLeftSequence;
		npc.runRightSequence = def.runRightSequence;
		npc.crawlSequence = def.crawlSequence * -1731932631;
		npc.crawlBackSequence = def.crawlBackSequence * -2101240889;
		npc.crawlLeftSequence = def.crawlLeftSequence;
		npc.crawlRightSequence = def.crawlRightSequence;
	}

	// The tag that starts text in the given 0xRRGGBB colour.
	static String colorTag(int color) {
		// There is no padding: 0x00FF00 gives <col=ff00>, and a negative colour gives eight hex
		// digits.
		return "<col=" + Integer.toHexString(color) + ">";
	}
}
