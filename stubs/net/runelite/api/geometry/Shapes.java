// Stand-in for the host API type net.runelite.api.geometry.Shapes: only the members that the client's files use.
package net.runelite.api.geometry;

import java.awt.Shape;
import java.awt.geom.Area;

public class Shapes extends Area
{
	public Shapes(Shape... shapes)
	{
		for (Shape shape : shapes)
		{
			add(new Area(shape));
		}
	}
}
