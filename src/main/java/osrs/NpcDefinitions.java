package osrs;

// Lookups of world views by npc index.
public final class NpcDefinitions {
	// The world view whose npc slot index is in use; the top-level view when none is.
	static NpcDefinition forIndex(int index, WorldViewList views) {
		// The first match in iteration order wins, and an index that no view holds also gets the
		// fallback.
		for (NpcDefinition view : (Iterable<NpcDefinition>) views) {
			if (view.slots[index] != null) {
				return view;
			}
		}

		return GameShell.topLevelWorldView;
	}

	// Script ops 1600-1699: the component getters of ColorPalette.executeWidgetOp.
	static int dispatch(int opcode, boolean active) {
		return ColorPalette.executeWidgetOp(opcode, active);
	}
}
