// Stand-in for the host API type net.runelite.api.Client: only the members that the client's files use.
package net.runelite.api;

import net.runelite.api.hooks.Callbacks;

public interface Client
{
	Callbacks getCallbacks();

	boolean isMenuOpen();

	int getCameraYawTarget();
}
