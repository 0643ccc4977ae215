/*
 * Enumerates the client's update-check modes, each carrying a fixed configuration URL that getURL
 * returns.
 */
package net.runelite.client.rs;

public enum ClientUpdateCheckMode
{
	AUTO("http://oldschool.runescape.com/jav_config.ws"),
	NONE("http://oldschool.runescape.com/jav_config.ws"),
	VANILLA("http://oldschool.runescape.com/jav_config.ws"),
	RUNELITE("http://oldschool.runescape.com/jav_config.ws"),
	RSPS_LOCAL("http://server.example/javconf/sat/dev-jav_config.ws"),
	RSPS_BETA("http://server.example/javconf/sat/beta-jav_config.ws"),
	RSPS_HOSTED("http://server.example/javconf/sat/jav_config.ws");

	/**
	 * Final and set only by the constructor, so a constant's URL never changes.
	 */
	final String url;

	ClientUpdateCheckMode(String url)
	{
		this.url = url;
	}

	public String getURL()
	{
		return url;
	}
}
