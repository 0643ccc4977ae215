// Stand-in for the host API type net.runelite.api.NameableContainer: only the members that the client's files use.
package net.runelite.api;

public interface NameableContainer<T extends Nameable>
{
	int getCount();

	int getSize();

	T[] getMembers();

	T findByName(String name);
}
