package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;

// The tallies of a content holder's components: how often each has been clicked.
@ObfuscatedName("im")
public class DataStore {
	static int baseY;
	// component id -> clicks
	final Map clicks = new HashMap();

	// Adds count clicks to the component's tally.
	final void update(int count, int componentId) {
		// An absent id starts at count: updates of 1 then 2 give 3.
		this.clicks.merge(componentId, count, (a, b) -> (Integer)a + (Integer)b);
	}
}
