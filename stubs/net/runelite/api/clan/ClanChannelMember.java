// Stand-in for the host API type net.runelite.api.clan.ClanChannelMember: only the members that the client's files use.
package net.runelite.api.clan;

public interface ClanChannelMember
{
}
