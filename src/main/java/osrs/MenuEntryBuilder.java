package osrs;

public final class MenuEntryBuilder {
	// Appends an entry that carries the component's extra argument (held as the entry's
	// attachment) and its child index; returns its row, or -1.
	static int insertMenuItem(String option, String target, int action, int id, int param0, int param1, int itemId, int extraArg, int childIndex) {
		int index = MenuEntryInserter.insertMenuItem(option, target, action, id, param0, param1, itemId);
		if (index != -1) {
			client.field685.childIndices[index] = childIndex;
			client.field685.attachments[index] = extraArg;
		}
		return index;
	}
}
