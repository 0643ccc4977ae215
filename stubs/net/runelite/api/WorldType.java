// Stand-in for the host API type net.runelite.api.WorldType: one constant for each bit of a world's
// type mask, in bit order, with only the members that the client's files use.
package net.runelite.api;

import java.util.EnumSet;

public enum WorldType
{
	BIT_0, BIT_1, BIT_2, BIT_3, BIT_4, BIT_5, BIT_6, BIT_7, BIT_8, BIT_9, BIT_10, BIT_11, BIT_12, BIT_13, BIT_14, BIT_15,
	BIT_16, BIT_17, BIT_18, BIT_19, BIT_20, BIT_21, BIT_22, BIT_23, BIT_24, BIT_25, BIT_26, BIT_27, BIT_28, BIT_29, BIT_30, BIT_31;

	public static EnumSet<WorldType> fromMask(int mask)
	{
		EnumSet<WorldType> types = EnumSet.noneOf(WorldType.class);
		for (WorldType type : values())
		{
			if ((mask & 1 << type.ordinal()) != 0)
			{
				types.add(type);
			}
		}
		return types;
	}

	public static int toMask(EnumSet<WorldType> types)
	{
		int mask = 0;
		for (WorldType type : types)
		{
			mask |= 1 << type.ordinal();
		}
		return mask;
	}
}
