package osrs;

import net.runelite.api.WorldView;
import net.runelite.mapping.ObfuscatedName;

// A world view: one scene with its tile flags and heights, players, npcs and the world entities
// that carry nested views. The top-level view has entityIndex -1.
@ObfuscatedName("dz")
public final class NpcDefinition implements WorldView {
	int entityIndex = -1;
	int plane;
	int baseX;
	int baseY;
	int sizeX;
	int sizeY;
	int areaId = -1;
	byte[][][] tileFlags;
	int[][][] heights;
	SceneGraph scene;
	RegionMap[] regionMaps;
	// The locs placed in the scene by [plane][x][y][layer].
	SceneLoc[][][][] locs;
	/**
	 * Indexed by player slot, 0 to 2047; null where that player has no model in this view.
	 */
	final ActorModel[] models = new ActorModel[2048];
	/**
	 * Indexed by npc slot, 0 to 65535.
	 */
	final ItemSlot[] slots = new ItemSlot[65536];
	// Indices of the npcs in slots that are in view.
	final int[] indices = new int[65536];
	int count;
	// The world entities by index (the index in bits 49-59 of a scene tag, 2047 for none), and the
	// indices in use, in the order they came.
	MovingEntity[] entities = new MovingEntity[2047];
	int[] entityIndices = new int[2047];
	int entityCount;
	// Ground items by [plane][x][y], graphics objects and projectiles.
	NodeList[][][] groundItems;
	final NodeDeque graphicsObjects = new NodeDeque();
	final LinkedNodeList projectiles = new LinkedNodeList();

	int getId() {
		return this.entityIndex;
	}

	// Brings the view's lists up to date after player slot index changed: client.playersInView lists
	// the players that have a model in some view, in the order they came.
	final void updatePlayerSlot(int index) {
		// A player counts as shown while any view in client.worldViews holds a model for it.
		boolean shown = false;
		for (NpcDefinition view : (Iterable<NpcDefinition>) client.worldViews) {
			shown |= view.models[index] != null;
		}

		ActorList list = client.playersInView;
		int at = 0;
		// A linear search, so at equals count when the slot is absent.
		while (at < list.count && list.indices[at] != index) {
			++at;
		}

		// A slot is added only when missing, so the list never holds it twice.
		if (shown && at == list.count) {
			list.indices[list.count++] = index;
		} else if (!shown && at < list.count) {
			// Count drops before the length is taken. For example, count 5 and at 1 gives count 4
			// and moves entries 2 to 4 down to 1 to 3, keeping the order of the rest.
			System.arraycopy(list.indices, at + 1, list.indices, at, --list.count - at);
		}
	}

	// Brings the view's lists up to date after npc slot index changed. The npc list (indices,
	// count) is kept by the npc update itself, and no other list of npc slots exists here.
	final void updateNpcSlot(int index) {
	}

	// Adds an item on a tile of the current view, on top of those already there.
	static void spawnItem(int plane, int x, int y, int itemId, int quantity) {
		GroundItem item = new GroundItem();
		item.itemId = itemId;
		item.quantity = quantity;
		NodeList[][][] groundItems = CacheLoader.currentWorldView.groundItems;
		if (groundItems[plane][x][y] == null) {
			groundItems[plane][x][y] = new NodeList();
		}

		groundItems[plane][x][y].add(item);
		ByteArrayPool.updateGroundItemPile(plane, x, y);
	}

	// Adds the world entity at index, in place of one there, with a view of sizeX by sizeY tiles
	// whose scene stays empty until its map rebuild.
	final MovingEntity addEntity(int index, int sizeX, int sizeY) {
		// Removing first means entityIndices never gets a second entry for the same index.
		this.removeEntity(index);
		NpcDefinition view = new NpcDefinition();
		view.entityIndex = index;
		view.sizeX = sizeX;
		view.sizeY = sizeY;
		view.tileFlags = new byte[4][sizeX][sizeY];
		// Heights lie on tile corners, so there is one more than the tile count each way.
		view.heights = new int[4][sizeX + 1][sizeY + 1];
		view.scene = new SceneGraph(4, sizeX, sizeY);
		client.worldViews.values.add(view);
		this.entityIndices[this.entityCount++] = index;
		return this.entities[index] = new MovingEntity(view);
	}

	// Removes the world entity at index and its view; an index not in use is left as it is.
	final void removeEntity(int index) {
		MovingEntity entity = this.entities[index];
		if (entity != null) {
			this.entities[index] = null;
			client.worldViews.values.remove(entity.worldView);
			int at = 0;
			// There is no bound here, so every non-null entity must have its index in
			// entityIndices; addEntity and this method keep that.
			while (this.entityIndices[at] != index) {
				++at;
			}

			System.arraycopy(this.entityIndices, at + 1, this.entityIndices, at, --this.entityCount - at);
		}
	}

	// The view with the given entity index; -1 is the top-level view.
	static NpcDefinition getWorldView(int entityIndex) {
		if (entityIndex == -1) {
			return GameShell.topLevelWorldView;
		} else {
			// Only the top-level view's entities are searched, not those of nested views.
			MovingEntity entity = GameShell.topLevelWorldView.entities[entityIndex];
			return entity == null ? null : entity.worldView;
		}
	}
}
