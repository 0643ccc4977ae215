package osrs;

import net.runelite.api.events.VarbitChanged;

public final class WidgetRefresh {
	// Tells the host that a player variable changed.
	static void onVarpChanged(int varpId) {
		VarbitChanged changed = new VarbitChanged();
		changed.setVarpId(varpId);
		// This reads the current stored value, so call it only after the new value has been
		// stored.
		changed.setValue(VarpState.values[varpId]);
		client.clientInstance.getCallbacks().post(changed);
	}
}
