// Stand-in for the host API type net.runelite.api.events.VarbitChanged: only the members that the client's files use.
package net.runelite.api.events;

public class VarbitChanged
{
	private int varpId = -1;
	private int value;

	public void setVarpId(int varpId)
	{
		this.varpId = varpId;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
