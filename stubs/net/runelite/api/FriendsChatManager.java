// Stand-in for the host API type net.runelite.api.FriendsChatManager: only the members that the client's files use.
package net.runelite.api;

public interface FriendsChatManager extends NameableContainer<FriendsChatMember>
{
	String getOwner();

	String getName();

	FriendsChatRank getMyRank();

	FriendsChatRank getKickRank();
}
