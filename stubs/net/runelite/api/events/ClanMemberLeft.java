// Stand-in for the host API type net.runelite.api.events.ClanMemberLeft: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;

public class ClanMemberLeft
{
	private final ClanChannel clanChannel;
	private final ClanChannelMember clanMember;

	public ClanMemberLeft(ClanChannel clanChannel, ClanChannelMember clanMember)
	{
		this.clanChannel = clanChannel;
		this.clanMember = clanMember;
	}
}
