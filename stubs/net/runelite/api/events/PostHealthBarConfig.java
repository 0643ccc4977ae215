// Stand-in for the host API type net.runelite.api.events.PostHealthBarConfig: only the members that the client's files use.
package net.runelite.api.events;

public class PostHealthBarConfig
{
	private net.runelite.api.HealthBarConfig healthBarConfig;

	public void setHealthBarConfig(net.runelite.api.HealthBarConfig healthBarConfig)
	{
		this.healthBarConfig = healthBarConfig;
	}
}
