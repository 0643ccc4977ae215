package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// A non-player character in a world view.
public final class ItemSlot extends Npc {
	static long modelOverrideCounter;
	static long headModelOverrideCounter;
	WidgetDef definition;
	int stateValue;
	int packedOverride;
	int levelOverride = -1;
	String nameOverride;
	int walkBackSequence = -1;
	int walkLeftSequence = -1;
	int walkRightSequence = -1;
	int runSequence = -1;
	@ObfuscatedGetter(intValue = 387459501)
	int runBackSequence = 721608155;
	int runLeftSequence = -1;
	int runRightSequence = -1;
	int crawlSequence = -1;
	int crawlBackSequence = -1;
	int crawlLeftSequence = -1;
	int crawlRightSequence = -1;
	ModelOverride modelOverride;
	ModelOverride headModelOverride;
	HeadIcons headIcons;
	// Size in tiles, from the definition.
	int size = 1;

	ItemSlot() {
	}

	// The id of the definition in effect, after variant resolution; -1 without one.
	public int getId() {
		WidgetDef def = this.definition;
		if (def != null && def.variants != null) {
			// Variants resolve to another definition, which may be null.
			def = def.resolve();
		}
		return def == null ? -1 : def.id;
	}

	// Host hooks for npc spawns, despawns and changes; the host takes no npc events, so nothing
	// is posted.
	final void beforeDefinitionSet(WidgetDef definition) {
	}

	final void onDefinitionChanged(WidgetDef definition) {
	}

	final void onPackedOverrideChanged() {
	}

	final void onOverheadTextChanged() {
	}

	// Adds one step in the given direction to the path. Directions 0 to 2 lower y by one, 3 and 4
	// leave it, 5 to 7 raise it; 0, 3 and 5 lower x, 2, 4 and 7 raise it.
	final void addStep(int direction, MovementType type) {
		int x = this.pathX[0];
		int y = this.pathY[0];
		// Directions 1 and 6 change only y; 3 and 4 change only x.
		if (direction == 0 || direction == 3 || direction == 5) {
			--x;
		} else if (direction == 2 || direction == 4 || direction == 7) {
			++x;
		}

		if (direction <= 2) {
			--y;
		} else if (direction >= 5) {
			++y;
		}

		ActorModel.queuePathStep(this, x, y, type);
	}

	// Places the npc on a tile of its view, either walking there or jumping. A walk of more than
	// two tiles is a jump too.
	static void moveTo(ItemSlot npc, int x, int y, boolean teleport) {
		// Within two tiles on both axes it walks: from tile 10, tile 12 walks and tile 13 jumps.
		if (!teleport && Math.abs(x - npc.pathX[0]) <= 2 && Math.abs(y - npc.pathY[0]) <= 2) {
			ActorModel.queuePathStep(npc, x, y, MovementType.ONE);
		} else {
			// A jump drops the queued path and sets the fine position directly.
			npc.pathLength = 0;
			npc.pathX[0] = x;
			npc.pathY[0] = y;
			// 128 fine units per tile, centred on the footprint: tile 10 gives 1344 at size 1 and
			// 1408 at size 2.
			npc.x = x * 128 + npc.size * 64;
			npc.y = y * 128 + npc.size * 64;
		}
	}

	static void applyNameOverride(ItemSlot npc, String name) {
		npc.nameOverride = name;
	}

	// Every head icon slot becomes empty.
	static void clearHeadIcons(ItemSlot npc) {
		if (npc.headIcons == null) {
			npc.headIcons = new HeadIcons(npc.definition);
		}
		// Fresh arrays of 8 slots, -1 meaning empty, replace the old ones rather than filling them
		// in place.
		int[] groups = new int[8];
		short[] indices = new short[8];
		for (int i = 0; i < 8; ++i) {
			groups[i] = -1;
			indices[i] = -1;
		}
		npc.headIcons.groups = groups;
		npc.headIcons.indices = indices;
	}

	// The head icons an update set, else those of the definition; null for none.
	static int[] iconArchiveIds(ItemSlot npc) {
		// Without an update, the definition's icons are used.
		if (npc.headIcons == null) {
			return npc.definition == null ? null : npc.definition.headIconGroups;
		}
		return npc.headIcons.groups;
	}

	static short[] iconIndices(ItemSlot npc) {
		if (npc.headIcons == null) {
			return npc.definition == null ? null : npc.definition.headIconIndices;
		}
		return npc.headIcons.indices;
	}

	// An NPC is shown once it has a definition.
	@Override
	boolean isActive() {
		return this.definition != null;
	}

	// The definition's models merged, recoloured, lit and posed; null while it has none.
	@Override
	FrameState toModel() {
		WidgetDef definition = this.definition;
		if (definition == null || definition.models == null || definition.models.length == 0) {
			return null;
		}

		Model[] parts = new Model[definition.models.length];
		for (int i = 0; i < parts.length; ++i) {
			// One part that is not loaded yet gives null for the whole model.
			if ((parts[i] = Model.load(ModelsHolder.archive, definition.models[i], 0)) == null) {
				return null;
			}
		}

		// A single part is used as it is; several are merged into a new model.
		Model model = parts.length == 1 ? parts[0] : new Model(parts, parts.length);
		if (definition.recolorFrom != null) {
			for (int i = 0; i < definition.recolorFrom.length; ++i) {
				model.recolor(definition.recolorFrom[i], definition.recolorTargets[i]);
			}
		}

		if (definition.retextureFrom != null) {
			for (int i = 0; i < definition.retextureFrom.length; ++i) {
				Model.setTexture(model, definition.retextureFrom[i], definition.retextureTargets[i]);
			}
		}

		return this.animate(model.light(64, 768));
	}
}
