// Stand-in for the host API type net.runelite.api.AmbientSoundEffect: only the members that the client's files use.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface AmbientSoundEffect
{
	int getSoundEffectId();

	int getPlane();

	LocalPoint getMinPosition();

	LocalPoint getMaxPosition();

	int[] getBackgroundSoundEffectIds();
}
