// Stand-in for the host API type net.runelite.api.WorldEntity: only the members that the client's files use.
package net.runelite.api;

public interface WorldEntity
{
	WorldView getWorldView();

	int getLocalX();

	int getLocalY();

	int getOffsetZ();

	float getPreciseX();

	float getPreciseY();
}
