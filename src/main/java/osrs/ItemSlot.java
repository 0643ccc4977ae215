package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// A non-player character in a world view.
public final class ItemSlot extends Npc {
	static long modelOverrideCounter;
	static long headModelOverrideCounter;
	WidgetDef definition;
	int stateValue;
	int sequenceDelay;
	@ObfuscatedGetter(intValue = -365925281)
	int sequencePathLength;
	int packedOverride;
	int levelOverride = -1;
	String nameOverride;
	int walkBackSequence = -1;
	int walkLeftSequence = -1;
	int walkRightSequence = -1;
	int runSequence = -1;
	int runBackSequence = -1;
	int runLeftSequence = -1;
	int runRightSequence = -1;
	int crawlSequence = -1;
	int crawlBackSequence = -1;
	int crawlLeftSequence = -1;
	int crawlRightSequence = -1;
	ModelOverride modelOverride;
	ModelOverride headModelOverride;
	HeadIcons headIcons;

	ItemSlot() {
	}

	// The id of the definition in effect, after variant resolution; -1 without one.
	public int getId() {
		WidgetDef def = this.definition;
		if (def != null && def.variants != null) {
			def = def.resolve();
		}
		return def == null ? -1 : def.id;
	}

	final void setDefinition(WidgetDef definition) {
		throw new UnsupportedOperationException("game protocol: npc definition hook");
	}

	final void onDefinitionChanged(WidgetDef definition) {
		throw new UnsupportedOperationException("game protocol: npc definition hook");
	}

	final void onPackedOverrideChanged() {
		throw new UnsupportedOperationException("game protocol: npc update hook");
	}

	final void onOverheadTextChanged() {
		throw new UnsupportedOperationException("game protocol: npc update hook");
	}

	// Adds one step in the given direction to the path.
	final void addStep(int direction, MovementType type) {
		throw new UnsupportedOperationException("game protocol: npc movement");
	}

	// Places the npc on a tile, either walking there or jumping.
	static void moveTo(ItemSlot npc, int x, int y, boolean teleport) {
		throw new UnsupportedOperationException("game protocol: npc movement");
	}

	static void applyNameOverride(ItemSlot npc, String name) {
		npc.nameOverride = name;
	}

	// Every head icon slot becomes empty.
	static void clearHeadIcons(ItemSlot npc) {
		if (npc.headIcons == null) {
			npc.headIcons = new HeadIcons(npc.definition);
		}
		int[] groups = new int[8];
		short[] indices = new short[8];
		for (int i = 0; i < 8; ++i) {
			groups[i] = -1;
			indices[i] = -1;
		}
		npc.headIcons.groups = groups;
		npc.headIcons.indices = indices;
	}

	static int[] iconArchiveIds(ItemSlot npc) {
		if (npc.headIcons == null) {
			throw new UnsupportedOperationException("config: npc definition head icons");
		}
		return npc.headIcons.groups;
	}

	static short[] iconIndices(ItemSlot npc) {
		if (npc.headIcons == null) {
			throw new UnsupportedOperationException("config: npc definition head icons");
		}
		return npc.headIcons.indices;
	}
}
