// Stand-in for the host API type net.runelite.api.events.RemovedFriend: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.Nameable;

public class RemovedFriend
{
	private final Nameable nameable;

	public RemovedFriend(Nameable nameable)
	{
		this.nameable = nameable;
	}
}
