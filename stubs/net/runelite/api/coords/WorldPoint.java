// Stand-in for the host API type net.runelite.api.coords.WorldPoint: only the members that the client's files use.
package net.runelite.api.coords;

public class WorldPoint
{
}
