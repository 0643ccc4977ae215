// Stand-in for the host API type net.runelite.api.events.AnimationChanged: only the members that the client's files use.
package net.runelite.api.events;

import net.runelite.api.Renderable;

public class AnimationChanged
{
	private Renderable actor;

	public Renderable getActor()
	{
		return actor;
	}

	public void setActor(Renderable actor)
	{
		this.actor = actor;
	}
}
