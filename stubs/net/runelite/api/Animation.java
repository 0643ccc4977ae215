// Stand-in for the host API type net.runelite.api.Animation: only the members that the client's files use.
package net.runelite.api;

public interface Animation
{
	int getId();

	boolean isMayaAnim();

	int getDuration();

	int getNumFrames();

	int[] getFrameLengths();

	int getFrameStep();

	void setRestartMode(int restartMode);

	int getRestartMode();
}
