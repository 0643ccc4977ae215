// Stand-in for the host API type net.runelite.api.worldmap.WorldMapRegion: only the members that the client's files use.
package net.runelite.api.worldmap;

import java.util.Collection;

public interface WorldMapRegion
{
	Collection getMapIcons();
}
