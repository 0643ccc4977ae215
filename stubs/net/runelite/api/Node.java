// Stand-in for the host API type net.runelite.api.Node: only the members that the client's files use.
package net.runelite.api;

public interface Node
{
	long getHash();

	Node getPrevious();

	Node getNext();
}
