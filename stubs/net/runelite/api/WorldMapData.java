// Stand-in for the host API type net.runelite.api.WorldMapData: only the members that the client's files use.
package net.runelite.api;

public interface WorldMapData
{
	boolean surfaceContainsPosition(int x, int y);
}
