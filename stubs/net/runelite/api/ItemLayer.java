// Stand-in for the host API type net.runelite.api.ItemLayer: only the members that the client's files use.
package net.runelite.api;

public interface ItemLayer extends TileObject
{
	int getHeight();

	Renderable getBottom();

	Renderable getMiddle();

	Renderable getTop();
}
