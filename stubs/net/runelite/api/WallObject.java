// Stand-in for the host API type net.runelite.api.WallObject: only the members that the client's files use.
package net.runelite.api;

import java.awt.Shape;

public interface WallObject extends TileObject
{
	int getOrientationA();

	int getOrientationB();

	int getConfig();

	Renderable getRenderable1();

	Renderable getRenderable2();

	Shape getConvexHull();

	Shape getConvexHull2();
}
