// Stand-in for the host API type net.runelite.api.FriendsChatRank: only the members that the client's files use.
package net.runelite.api;

public final class FriendsChatRank
{
	private final int value;

	private FriendsChatRank(int value)
	{
		this.value = value;
	}

	/**
	 * Builds a new object on each call, unlike RuneLite's enum constants.
	 */
	public static FriendsChatRank valueOf(int rank)
	{
		return new FriendsChatRank(rank);
	}
}
