// Stand-in for the host API type net.runelite.api.clan.ClanChannelMember: only the members that the client's files use.
package net.runelite.api.clan;

import net.runelite.api.ChatPlayer;

public interface ClanChannelMember extends ChatPlayer
{
	ClanRank getRank();
}
