package osrs;

// The head icons an update has set on an npc: sprite group and index per slot, -1 for none.
public final class HeadIcons {
	int[] groups;
	short[] indices;

	HeadIcons(WidgetDef definition) {
	}
}
