// Stand-in for the host API type net.runelite.api.geometry.Shapes: only the members that the client's files use.
package net.runelite.api.geometry;

public class Shapes
{
}
