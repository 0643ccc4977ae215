// Stand-in for the host API type net.runelite.api.events.FriendsChatMemberLeft: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

public class FriendsChatMemberLeft
{
	private final FriendsChatMember member;

	public FriendsChatMemberLeft(FriendsChatMember member)
	{
		this.member = member;
	}
}
