package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;

// Update state of one player slot: its tile, movement type and the models it drives in each
// world view.
@ObfuscatedName("cs")
public final class Actor {
	final int index;
	// Bit 1: read in the second pass of its group; bit 2: skipped this update.
	int flags;
	// plane << 28 | regionX << 14 | regionY, kept while the slot is outside every view.
	int packedPos;
	// Absolute position; plane -1 while the slot is not placed.
	final Tile tile = new Tile(-1);
	MovementType moveType = MovementType.ONE;
	final ArrayList models = new ArrayList();
	Buffer appearanceBuffer;
	String[] nameParts = new String[3];
	int graphicId = -1;
	int targetIndex = -1;

	Actor(int index) {
		this.index = index;
	}

	final boolean isActive() {
		return this.tile.plane != -1;
	}

	// Marks the slot as not placed and keeps its region position.
	final void setRegionPosition(int packedPos) {
		this.packedPos = packedPos;
		this.tile.setPacked(-1);
	}

	// Changes the plane of the region position.
	final void setRegionPlane(int plane) {
		// The mask keeps the low 28 bits (region X and Y) and replaces only the plane.
		this.packedPos = this.packedPos & 268435455 | plane << 28;
	}

	// Places the slot at a 13-bit offset inside the region held in packedPos.
	static void setTileOffset(Actor actor, int offsetX, int offsetY) {
		int packed = actor.packedPos;
		actor.tile.plane = packed >> 28;
		actor.tile.x = (((packed >> 14 & 255) << 13) + offsetX) * -135553525;
		// Region Y 2 with offset 5 gives (2 << 13) + 5 = 16389.
		actor.tile.y = ((packed & 255) << 13) + offsetY;
	}

	// Creates the model that shows this slot in one world view.
	final ActorModel createModel(int index, NpcDefinition region) {
		ActorModel model = new ActorModel();
		model.index = index;
		model.region = region;
		model.plane = this.tile.plane;
		// The array itself is shared, so later changes to this slot's name parts show in every
		// model made from it.
		model.nameParts = this.nameParts;
		model.graphicId = this.graphicId;
		model.targetIndex = this.targetIndex;
		if (this.appearanceBuffer != null) {
			// readAppearance rewinds the buffer first, so the same buffer can be read again for
			// each view's model.
			model.readAppearance(this.appearanceBuffer);
		}

		// The position inside a view is the absolute tile less that view's base.
		model.placeAt(this.tile.x * -556958301 - region.baseX, this.tile.y - region.baseY);
		return model;
	}

	static void attach(Actor actor, ActorModel model) {
		actor.models.add(model);
	}

	final void release(ActorModel model) {
		this.models.remove(model);
	}
}
