// Stand-in for the host API type net.runelite.api.FriendContainer: only the members that the client's files use.
package net.runelite.api;

public interface FriendContainer extends NameableContainer<Friend>
{
	Deque getPendingLogins();
}
