// Stand-in for the host API type net.runelite.api.events.FriendsChatMemberJoined: only the members that the client's files use.
package net.runelite.api.events;

public class FriendsChatMemberJoined
{
}
