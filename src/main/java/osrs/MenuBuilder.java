package osrs;

// Adds right-click menu entries.
public final class MenuBuilder {
	// Appends an entry of the world view childIndex (-1 for the top-level one); forceLeftClick is kept
	// in the entry's flag.
	static void addEntry(String option, String target, int type, int id, int param0, int param1, int itemId, boolean forceLeftClick, int childIndex) {
		int index = MenuEntryInserter.insertMenuItem(option, target, type, id, param0, param1, itemId);
		if (index != -1) {
			// Skipped when the menu was full and no row was added.
			client.rightClickMenu.flags[index] = forceLeftClick;
			client.rightClickMenu.childIndices[index] = childIndex;
		}
	}

	/**
	 * Builds the menu of what was under the mouse in the last scene draw: Cancel, then over the
	 * interfaces their entries (Interfaces.addMenuEntries), else while the mouse is over the viewport
	 * the walk, and the options of each player, npc, object and ground item drawn under it with their
	 * definitions' names and an Examine for each, the nearest on top. Picking covers the top-level
	 * view only (nested views are drawn without it).
	 */
	static void build() {
		Menu menu = client.rightClickMenu;
		// Cancel is added first, so it is always the bottom row, index 0.
		menu.clear();
		// no handler acts on 1006: Cancel only closes the menu
		addEntry("Cancel", "", 1006, 0, 0, 0, -1, false, -1);
		if (Interfaces.covering) {
			Interfaces.addMenuEntries();
			return;
		}

		NpcDefinition view = GameShell.topLevelWorldView;
		SceneGraph scene = view.scene;
		// A negative hoverX means the mouse is outside the viewport (MenuHoverReset), so only
		// Cancel is offered.
		if (scene.hoverX < 0) {
			return;
		}

		addEntry("Walk here", "", 23, 0, scene.hoverX, scene.hoverY, -1, false, -1);
		tags:
		for (int i = 0; i < scene.hoverTagCount; ++i) {
			long tag = scene.hoverTags[i];
			// The same tag can be picked more than once; its options are added only the first
			// time.
			for (int j = 0; j < i; ++j) {
				if (scene.hoverTags[j] == tag) {
					continue tags;
				}
			}

			// The tag is x in bits 0-6, y in bits 7-13 and the kind in bits 14-15.
			int x = (int)tag & 127;
			int y = (int)(tag >> 7) & 127;
			int type = (int)(tag >> 14) & 3;
			int id = KeyCodec.idFromTag(tag);
			if (type == 0 && view.models[id] != null) {
				SoundStep.addMenuOptions(view.models[id], id, x, y, -1);
			} else if (type == 1 && view.slots[id] != null && view.slots[id].definition != null) {
				WidgetDef def = view.slots[id].definition;
				// An npc with variants shows its resolved form; a null result adds nothing.
				def = def.variants != null ? def.resolve() : def;
				if (def != null) {
					// A combat level of 0 shows the name alone.
					String label = WidgetList.colorTag(16776960) + def.name + (def.combatLevel == 0 ? "" : GameLoader.getDeltaColorTag(def.combatLevel, ClientHolder.localPlayer.level) + "  (level-" + def.combatLevel + ")");
					addOptions(def.actions, label, new int[] {9, 10, 11, 12, 13, 1003}, id, x, y);
				}
			} else if (type == 2 && (tag & 65536L) == 0L) {
				ObjectDef def = ObjectDefs.get(id).resolve();
				if (def != null) {
					addOptions(def.actions, WidgetList.colorTag(65535) + def.name, new int[] {3, 4, 5, 6, 1001, 1002}, id, x, y);
				}
			} else if (type == 3 && view.groundItems[view.plane][x][y] != null) {
				NodeList pile = view.groundItems[view.plane][x][y];
				// Each item in the pile gets its own set of entries.
				for (GroundItem item = (GroundItem)NodeList.first(pile); item != null; item = (GroundItem)pile.next()) {
					ItemDefinition def = ItemDefinitions.get(item.itemId);
					addOptions(def.groundActions, WidgetList.colorTag(16748608) + def.name, new int[] {18, 19, 20, 21, 22, 1004}, item.itemId, x, y);
				}
			}
		}

		// entries whose action carries 2000 (ColorPalette.dispatchMenuClick takes it off) go below
		// the others, above Cancel
		for (boolean moved = true; moved;) {
			moved = false;
			// The loop starts at 1, so Cancel at index 0 never moves. Adjacent swaps keep each
			// group's order.
			for (int i = 1; i + 1 < menu.count; ++i) {
				if (menu.actions[i] < 2000 && menu.actions[i + 1] >= 2000) {
					menu.swap(i, i + 1);
					moved = true;
				}
			}
		}
	}

	// Examine (the last action), then the options 5 to 1 that are set, so option 1 is on top.
	private static void addOptions(String[] options, String label, int[] actions, int id, int x, int y) {
		// The arrays need at least 5 options and 6 actions; action 5 is Examine.
		addEntry("Examine", label, actions[5], id, x, y, -1, false, -1);
		for (int i = 4; i >= 0; --i) {
			if (options[i] != null) {
				addEntry(options[i], label, actions[i], id, x, y, -1, false, -1);
			}
		}
	}
}
