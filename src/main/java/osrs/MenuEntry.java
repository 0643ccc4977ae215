package osrs;

import java.util.function.Consumer;

// One row of the right-click menu, as the host sees it.
public class MenuEntry implements net.runelite.api.MenuEntry {
	// The menu this entry belongs to and its row there.
	final Menu menu;
	final int index;
	// Run when the entry is clicked, before the client acts on it.
	Consumer<MenuEntry> callback;

	MenuEntry(Menu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	/**
	 * It reads the menu's columns live, so the values are whatever this row holds now.
	 */
	public int getParam0() {
		return this.menu.params0[this.index];
	}

	public int getParam1() {
		return this.menu.params1[this.index];
	}
}
