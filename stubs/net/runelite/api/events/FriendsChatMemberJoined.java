// Stand-in for the host API type net.runelite.api.events.FriendsChatMemberJoined: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

public class FriendsChatMemberJoined
{
	private final FriendsChatMember member;

	public FriendsChatMemberJoined(FriendsChatMember member)
	{
		this.member = member;
	}
}
