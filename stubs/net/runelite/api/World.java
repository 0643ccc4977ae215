// Stand-in for the host API type net.runelite.api.World: only the members that the client's files use.
package net.runelite.api;

import java.util.EnumSet;

public interface World
{
	EnumSet<WorldType> getTypes();

	void setTypes(EnumSet<WorldType> types);

	int getPlayerCount();

	void setPlayerCount(int playerCount);

	int getLocation();

	void setLocation(int location);

	int getIndex();

	void setIndex(int index);

	int getId();

	void setId(int id);

	String getActivity();

	void setActivity(String activity);

	String getAddress();

	void setAddress(String address);
}
