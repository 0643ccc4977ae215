// Stand-in for the host API type net.runelite.api.events.NameableNameChanged: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.Nameable;

public class NameableNameChanged
{
	private final Nameable nameable;

	public NameableNameChanged(Nameable nameable)
	{
		this.nameable = nameable;
	}
}
