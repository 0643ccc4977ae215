// Stand-in for the host API type net.runelite.api.clan.ClanRank: only the members that the client's files use.
package net.runelite.api.clan;

/**
 * There is no equals here, unlike RuneLite, where two ranks of one value are equal.
 */
public final class ClanRank
{
	private final int rank;

	public ClanRank(int rank)
	{
		this.rank = rank;
	}
}
