// Stand-in for the host API type net.runelite.api.PendingLogin: only the members that the client's files use.
package net.runelite.api;

public interface PendingLogin
{
	String getName();

	short getWorld();
}
