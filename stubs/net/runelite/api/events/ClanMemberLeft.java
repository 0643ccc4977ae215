// Stand-in for the host API type net.runelite.api.events.ClanMemberLeft: only the members that the client's files use.
package net.runelite.api.events;

public class ClanMemberLeft
{
}
