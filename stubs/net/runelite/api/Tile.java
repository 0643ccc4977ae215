// Stand-in for the host API type net.runelite.api.Tile: only the members that the client's files use.
package net.runelite.api;

import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface Tile
{
	SceneTilePaint getSceneTilePaint();

	SceneTileModel getSceneTileModel();

	GameObject[] getGameObjects();

	DecorativeObject getDecorativeObject();

	GroundObject getGroundObject();

	WallObject getWallObject();

	ItemLayer getItemLayer();

	Tile getBridge();

	List getGroundItems();

	WorldPoint getWorldLocation();

	LocalPoint getLocalLocation();

	Point getSceneLocation();

	int getPlane();

	int getRenderLevel();

	void setGroundObject(GroundObject groundObject);
}
