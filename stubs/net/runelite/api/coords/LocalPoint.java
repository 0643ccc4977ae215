// Stand-in for the host API type net.runelite.api.coords.LocalPoint: only the members that the client's files use.
package net.runelite.api.coords;

public class LocalPoint
{
	private final int x;
	private final int y;
	private final int worldView;

	public LocalPoint(int x, int y, int worldView)
	{
		this.x = x;
		this.y = y;
		this.worldView = worldView;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWorldView()
	{
		return worldView;
	}
}
