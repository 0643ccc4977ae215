// Stand-in for the host API type net.runelite.api.Perspective: only the members that the client's files use,
// projecting positions of the top-level view with the scene's own camera and viewport (osrs.SceneGraph).
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;
import osrs.SceneGraph;

public class Perspective
{
	private static Point point(int[] at)
	{
		return at == null ? null : new Point(at[0], at[1]);
	}

	public static final double UNIT = Math.PI / 1024.0;

	public static final int[] SINE = new int[2048];

	public static final int[] COSINE = new int[2048];

	static
	{
		for (int i = 0; i < 2048; ++i)
		{
			SINE[i] = (int) (65536.0 * Math.sin(i * UNIT));
			COSINE[i] = (int) (65536.0 * Math.cos(i * UNIT));
		}
	}

	/**
	 * Every method here ignores its client argument, unlike the host API, which reads the camera,
	 * plane and viewport from the client; positions come from SceneGraph's static state instead,
	 * and a null from it gives a null Point.
	 */
	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset)
	{
		return point(SceneGraph.canvasPoint(point.getX(), point.getY(), plane, zOffset));
	}

	public static Point localToMinimap(Client client, LocalPoint point)
	{
		return point(SceneGraph.minimapPoint(point.getX(), point.getY()));
	}

	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		int[] at = SceneGraph.canvasPoint(point.getX(), point.getY(), -1, zOffset);
		return at == null ? null : new Point(at[0] - graphics.getFontMetrics().stringWidth(text) / 2, at[1]);
	}

	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset)
	{
		Polygon polygon = new Polygon();
		for (int corner = 0; corner < 4; ++corner)
		{
			int x = point.getX() + (corner == 1 || corner == 2 ? sizeX : -sizeX) * 64;
			int y = point.getY() + (corner < 2 ? -sizeY : sizeY) * 64;
			int[] at = SceneGraph.canvasPoint(x, y, plane, zOffset);
			if (at == null)
			{
				return null;
			}
			polygon.addPoint(at[0], at[1]);
		}
		return polygon;
	}

	public static Shape getClickbox(Client client, Renderable model, int orientation, int x, int y, int z)
	{
		return SceneGraph.clickbox(model, orientation, x, y, z);
	}

	public static int getTileHeight(Client client, LocalPoint point, int plane)
	{
		return SceneGraph.groundHeight(point.getX(), point.getY(), plane);
	}
}
