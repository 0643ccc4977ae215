// Stand-in for the host API type net.runelite.api.events.MenuOptionClicked: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	private boolean consumed;

	public MenuOptionClicked(MenuEntry menuEntry)
	{
		this.menuEntry = menuEntry;
	}

	/**
	 * Always false here, as nothing sets it; RuneLite's consume() does.
	 */
	public boolean isConsumed()
	{
		return consumed;
	}
}
