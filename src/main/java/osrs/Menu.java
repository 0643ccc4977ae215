package osrs;

// The right-click menu: one column array per entry field, count entries in use.
public final class Menu
{
	int count;
	int[] actions = new int[500];
	int[] identifiers = new int[500];
	String[] options = new String[500];
	String[] targets = new String[500];
	int[] params0 = new int[500];
	int[] params1 = new int[500];
	int[] extras = new int[500];
	int[] childIndices = new int[500];
	boolean[] flags = new boolean[500];
	Object[] attachments = new Object[500];
	MenuEntry[] entries = new MenuEntry[500];
}
