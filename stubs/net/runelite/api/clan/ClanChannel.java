// Stand-in for the host API type net.runelite.api.clan.ClanChannel: only the members that the client's files use.
package net.runelite.api.clan;

import java.util.List;

public interface ClanChannel
{
	String getName();

	List<ClanChannelMember> getMembers();

	ClanChannelMember findMember(String name);
}
