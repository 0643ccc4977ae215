// Stand-in for the host API type net.runelite.api.FriendsChatRank: only the members that the client's files use.
package net.runelite.api;

public enum FriendsChatRank
{
	UNRANKED(-1),
	FRIEND(0),
	RECRUIT(1),
	CORPORAL(2),
	SERGEANT(3),
	LIEUTENANT(4),
	CAPTAIN(5),
	GENERAL(6),
	OWNER(7),
	JMOD(127);

	private final int value;

	FriendsChatRank(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static FriendsChatRank valueOf(int rank)
	{
		for (FriendsChatRank r : values())
		{
			if (r.value == rank)
			{
				return r;
			}
		}
		return null;
	}
}
