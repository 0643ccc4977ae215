// Stand-in for the host API type net.runelite.api.Nameable: only the members that the client's files use.
package net.runelite.api;

public interface Nameable extends Comparable
{
	String getName();

	String getPrevName();
}
