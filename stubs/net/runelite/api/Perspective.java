// Stand-in for the host API type net.runelite.api.Perspective: only the members that the client's files use.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;

public class Perspective
{
	public static final double UNIT = Math.PI / 1024.0;

	public static final int[] SINE = new int[2048];

	public static final int[] COSINE = new int[2048];

	static
	{
		for (int i = 0; i < 2048; ++i)
		{
			SINE[i] = (int) (65536.0 * Math.sin((double) i * UNIT));
			COSINE[i] = (int) (65536.0 * Math.cos((double) i * UNIT));
		}
	}

	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset)
	{
		throw new UnsupportedOperationException("host API: Perspective.localToCanvas");
	}

	public static Point localToMinimap(Client client, LocalPoint point)
	{
		throw new UnsupportedOperationException("host API: Perspective.localToMinimap");
	}

	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		throw new UnsupportedOperationException("host API: Perspective.getCanvasTextLocation");
	}

	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset)
	{
		throw new UnsupportedOperationException("host API: Perspective.getCanvasTileAreaPoly");
	}

	public static Shape getClickbox(Client client, Renderable model, int orientation, int x, int y, int z)
	{
		throw new UnsupportedOperationException("host API: Perspective.getClickbox");
	}

	public static int getTileHeight(Client client, LocalPoint point, int plane)
	{
		throw new UnsupportedOperationException("host API: Perspective.getTileHeight");
	}
}
