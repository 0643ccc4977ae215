// Stand-in for the host API type net.runelite.api.TextureProvider: only the members that the client's files use.
package net.runelite.api;

public interface TextureProvider
{
	Texture[] getTextures();

	int[] load(int textureId);

	double getBrightness();

	void setBrightness(double brightness);

	int getDefaultColor(int textureId);
}
