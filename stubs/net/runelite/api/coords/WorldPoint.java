// Stand-in for the host API type net.runelite.api.coords.WorldPoint: only the members that the client's files use;
// a local position's tile in the world from the top-level view's base (osrs.SceneGraph).
package net.runelite.api.coords;

import net.runelite.api.Client;

public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public static WorldPoint fromLocal(Client client, int x, int y, int plane)
	{
		// The client argument is unused here; RuneLite reads its scene base.
		int[] tile = osrs.SceneGraph.worldTile(x, y);
		return new WorldPoint(tile[0], tile[1], plane);
	}
}
