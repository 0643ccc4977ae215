// Stand-in for the host API type net.runelite.api.widgets.JavaScriptCallback: only the members that the client's files use.
package net.runelite.api.widgets;

import net.runelite.api.ScriptEvent;

public interface JavaScriptCallback
{
	void run(ScriptEvent event);
}
