// Stand-in for the host API type net.runelite.api.dbtable.DBRowConfig: only the members that the client's files use.
package net.runelite.api.dbtable;

public interface DBRowConfig
{
	int getTableID();
}
