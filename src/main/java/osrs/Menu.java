package osrs;

// The right-click menu: one column array per entry field, count entries in use. The last entry is
// the top one, which a left click runs.
public final class Menu
{
	/**
	 * Rows at and past count hold stale values that add overwrites.
	 */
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
	/**
	 * Unlike the other columns, entries is neither reset by add nor moved by swap.
	 */
	MenuEntry[] entries = new MenuEntry[500];
	// The sub-menu of each entry, or null.
	Menu[] subMenus = new Menu[500];

	// The open menu's box, and its entry row under the mouse (-1 for none).
	static int x;
	static int y;
	static int width;
	static int height;
	static int hoverRow = -1;

	// Empties the menu and the sub-menus of its entries.
	final void clear()
	{
		// Only the sub-menus of the rows in use are dropped; the other columns stay until add
		// overwrites them.
		for (int i = 0; i < this.count; ++i)
		{
			this.subMenus[i] = null;
		}

		this.count = 0;
	}

	// Swaps two entries' columns.
	final void swap(int a, int b)
	{
		int action = this.actions[a], id = this.identifiers[a], param0 = this.params0[a], param1 = this.params1[a], extra = this.extras[a], child = this.childIndices[a];
		String option = this.options[a], target = this.targets[a];
		boolean flag = this.flags[a];
		Object attachment = this.attachments[a];
		Menu sub = this.subMenus[a];
		// Every column but entries is swapped, so a row's option, action and sub-menu stay
		// together.
		this.actions[a] = this.actions[b];
		this.identifiers[a] = this.identifiers[b];
		this.params0[a] = this.params0[b];
		this.params1[a] = this.params1[b];
		this.extras[a] = this.extras[b];
		this.childIndices[a] = this.childIndices[b];
		this.options[a] = this.options[b];
		this.targets[a] = this.targets[b];
		this.flags[a] = this.flags[b];
		this.attachments[a] = this.attachments[b];
		this.subMenus[a] = this.subMenus[b];
		this.actions[b] = action;
		this.identifiers[b] = id;
		this.params0[b] = param0;
		this.params1[b] = param1;
		this.extras[b] = extra;
		this.childIndices[b] = child;
		this.options[b] = option;
		this.targets[b] = target;
		this.flags[b] = flag;
		this.attachments[b] = attachment;
		this.subMenus[b] = sub;
	}

	// The clicks of one cycle: with the menu closed a left click runs the top entry and a right
	// click opens the menu there; with it open a click on an entry (or on the sub-menu shown
	// beside it) runs that entry and any click closes it, as does moving the mouse away from it.
	static void processInput()
	{
		Menu menu = client.rightClickMenu;
		int button = MouseHandler.currentPressedButton;
		int pressedX = MouseHandler.currentPressedX;
		int pressedY = MouseHandler.currentPressedY;
		// Button 1 is the left click and 2 the right; with no entries nothing happens.
		if (!client.menuOpen)
		{
			if (button == 1 && menu.count > 0)
			{
				run(menu, menu.count - 1, pressedX, pressedY);
			}
			else if (button == 2 && menu.count > 0)
			{
				open(menu, pressedX, pressedY);
			}

			return;
		}

		int mouseX = MouseHandler.currentX;
		int mouseY = MouseHandler.currentY;
		// This is taken from last cycle's hoverRow, which is the entry whose sub-menu is on
		// screen.
		Menu sub = hoverRow != -1 ? menu.subMenus[hoverRow] : null;
		if (button != 0)
		{
			// Any press closes the menu, whether or not it lands on an entry.
			client.menuOpen = false;
			int row = rowAt(menu, x, y, width, pressedX, pressedY);
			// The sub-menu is tested first; its box starts at the main box's right edge, so the
			// two never both match.
			int subRow = sub == null ? -1 : rowAt(sub, x + width, rowTop(hoverRow) - 19, width(sub), pressedX, pressedY);
			if (subRow != -1)
			{
				run(sub, subRow, pressedX, pressedY);
			}
			else if (row != -1)
			{
				run(menu, row, pressedX, pressedY);
			}
		}
		else
		{
			int row = rowAt(menu, x, y, width, mouseX, mouseY);
			// While the mouse is over the sub-menu, hoverRow is kept so that sub-menu stays shown.
			boolean overSub = sub != null && rowAt(sub, x + width, rowTop(hoverRow) - 19, width(sub), mouseX, mouseY) != -1;
			if (!overSub)
			{
				hoverRow = row;
			}

			// There is a 10 pixel margin before moving away closes the menu.
			if (!overSub && (mouseX < x - 10 || mouseX > x + width + 10 || mouseY < y - 10 || mouseY > y + height + 10))
			{
				client.menuOpen = false;
			}
		}
	}

	// Opens the menu centred on the click, kept inside the window.
	static void open(Menu menu, int atX, int atY)
	{
		width = width(menu);
		// A 19 pixel title, 15 pixels a row and 3 below: 3 entries give 67.
		height = menu.count * 15 + 22;
		// Centred horizontally only; min then max gives 0 when the menu is wider than the window.
		x = Math.max(0, Math.min(Interfaces.WIDTH - width, atX - width / 2));
		// The title's top is at the click unless that would run past the bottom.
		y = Math.max(0, Math.min(Interfaces.HEIGHT - height, atY));
		hoverRow = -1;
		client.menuOpen = true;
	}

	// Records the entry as the last click and acts on it.
	static void run(Menu menu, int index, int mouseX, int mouseY)
	{
		// Only entries of the main menu are recorded; sub-menu entries are dispatched without it.
		if (menu == client.rightClickMenu)
		{
			SoundStep.captureMenuEntry(index);
		}

		ColorPalette.dispatchMenuClick(menu.params0[index], menu.params1[index], menu.actions[index], menu.identifiers[index], menu.extras[index], menu.childIndices[index], menu.options[index], menu.targets[index], mouseX, mouseY);
	}

	// The width of a box that holds the title and every entry.
	static int width(Menu menu)
	{
		int widest = LoadingScreen.font.stringWidth("Choose Option");
		for (int i = 0; i < menu.count; ++i)
		{
			widest = Math.max(widest, LoadingScreen.font.stringWidth(text(menu, i)));
		}

		// 8 pixels of padding around the widest text.
		return widest + 8;
	}

	static String text(Menu menu, int index)
	{
		// An empty target shows the option alone, with no trailing space.
		return menu.targets[index].isEmpty() ? menu.options[index] : menu.options[index] + " " + menu.targets[index];
	}

	// The top of an entry's row in the open menu; rows are 15 pixels under a 19 pixel title, the
	// last entry first.
	static int rowTop(int index)
	{
		// Counts from client.rightClickMenu, so the index must be a row of the main menu.
		return y + 19 + (client.rightClickMenu.count - 1 - index) * 15;
	}

	// The entry of a box at (boxX, boxY) under the point, or -1.
	static int rowAt(Menu menu, int boxX, int boxY, int boxWidth, int pointX, int pointY)
	{
		// Points on the title, or left or right of the box, match no entry.
		if (pointX < boxX || pointX >= boxX + boxWidth || pointY < boxY + 19)
		{
			return -1;
		}

		int row = (pointY - boxY - 19) / 15;
		// Rows count down from the top: with 4 entries, row 1 is index 2.
		return row < menu.count ? menu.count - 1 - row : -1;
	}

	// Draws the open menu, and the sub-menu of the entry under the mouse beside it.
	static void draw()
	{
		if (client.menuOpen)
		{
			Menu menu = client.rightClickMenu;
			drawBox(menu, x, y, width, hoverRow);
			if (hoverRow != -1 && menu.subMenus[hoverRow] != null)
			{
				Menu sub = menu.subMenus[hoverRow];
				// Placed 19 pixels above the hovered row, so the sub-menu's first row lines up
				// with it.
				drawBox(sub, x + width, rowTop(hoverRow) - 19, width(sub), -1);
			}
		}
	}

	// A box: the title on a dark border, then the entries, the one under the mouse in yellow.
	static void drawBox(Menu menu, int boxX, int boxY, int boxWidth, int hover)
	{
		int boxHeight = menu.count * 15 + 22;
		int mouseX = MouseHandler.currentX;
		int mouseY = MouseHandler.currentY;
		Painter2D.fillRect(boxX, boxY, boxWidth, boxHeight, 6116423);
		Painter2D.fillRect(boxX + 1, boxY + 1, boxWidth - 2, 16, 0);
		LoadingScreen.drawRectangle(boxX + 1, boxY + 18, boxWidth - 2, boxHeight - 19, 0);
		BitmapFont font = LoadingScreen.font;
		font.draw("Choose Option", boxX + 3, boxY + 14, 6116423, -1);
		// A fixed hover, as the main box passes it, wins over the mouse position.
		int under = hover != -1 ? hover : rowAt(menu, boxX, boxY, boxWidth, mouseX, mouseY);
		for (int i = 0; i < menu.count; ++i)
		{
			int row = menu.count - 1 - i;
			// The baseline is 12 pixels into the row (19 + 12 = 31); entries with a sub-menu get "
			// >".
			font.draw(text(menu, i) + (menu.subMenus[i] != null ? " >" : ""), boxX + 3, boxY + 31 + row * 15, i == under ? 16776960 : 16777215, 0);
		}
	}

	// Appends an entry unless the menu is full; returns its row, or -1.
	final int add(String option, String target, int action, int id, int param0, int param1, int itemId) {
		// A full menu of 500 entries drops new ones silently, with -1.
		if (this.count >= 500) {
			return -1;
		}
		int index = this.count;
		this.options[index] = option;
		this.targets[index] = target;
		this.actions[index] = action;
		this.identifiers[index] = id;
		this.params0[index] = param0;
		this.params1[index] = param1;
		this.extras[index] = itemId;
		// The arrays are reused, so these columns are reset rather than left from an older entry.
		this.flags[index] = false;
		this.childIndices[index] = -1;
		this.attachments[index] = null;
		++this.count;
		return index;
	}
}
