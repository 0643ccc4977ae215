// Stand-in for the host API type net.runelite.api.BufferProvider: only the members that the client's files use.
package net.runelite.api;

public interface BufferProvider
{
	int[] getPixels();

	int getWidth();

	int getHeight();
}
