// Stand-in for the host API type net.runelite.api.worldmap.WorldMapRenderer: only the members that the client's files use.
package net.runelite.api.worldmap;

public interface WorldMapRenderer
{
	WorldMapRegion[][] getMapRegions();

	boolean isLoaded();
}
