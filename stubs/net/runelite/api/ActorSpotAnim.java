// Stand-in for the host API type net.runelite.api.ActorSpotAnim: only the members that the client's files use.
package net.runelite.api;

public interface ActorSpotAnim
{
	int getId();

	void setId(int id);

	int getHeight();

	void setHeight(int height);

	int getFrame();

	void setFrame(int frame);

	int getCycle();

	void setCycle(int cycle);
}
