package osrs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;

import org.json.JSONArray;
import org.json.JSONObject;

// A content component described by the server's JSON: its element type, order and assets.
@ObfuscatedName("ic")
public class CrmComponent {
	int id;
	String elementType = "";
	int order;
	ArrayList assets = new ArrayList();
	ArrayList items = new ArrayList();
	ArrayList extraItems = new ArrayList();
	// What a click does: 0 runs the target here, 1 sends the three args to the game server.
	int actionType = -1;
	String actionTarget = "";
	int[] actionArgs;
	// Where a click counts, as fractions (x, y, width, height) of the component's size.
	float[] hitArea = {0, 0, 1, 1};

	// Reads one component: {"id": N, "elementtype": "...", "order": N, "assets": ["URL", ...],
	// "actiontype": 0 or 1, "actiontarget": "...", "actionargs": [A, B, C], "hitarea": [X, Y, W, H]}
	// (the hit area as fractions of the component, the whole of it when none is given); only id and
	// elementtype are needed. Each asset (an image) is requested on the worker. False when there is
	// no component to fill.
	static boolean parseComponent(CrmComponent component, JSONObject json, int version, RequestWorker context) {
		// Nothing is read when there is no component.
		if (component == null) {
			return false;
		}

		// getInt and getString throw JSONException when id or elementtype is absent. If only
		// elementtype is missing, id is already set.
		component.id = json.getInt("id");
		component.elementType = json.getString("elementtype");
		component.order = json.optInt("order");
		// -1 when absent, matching the field's default.
		component.actionType = json.optInt("actiontype", -1);
		component.actionTarget = json.optString("actiontarget");
		JSONArray args = json.optJSONArray("actionargs");
		if (args != null) {
			// Only the first three entries are read, and fewer than three throws.
			component.actionArgs = new int[] {args.getInt(0), args.getInt(1), args.getInt(2)};
		}

		JSONArray area = json.optJSONArray("hitarea");
		// A given hitarea needs four numbers. A shorter one throws partway and leaves the earlier
		// entries written.
		for (int i = 0; area != null && i < 4; ++i) {
			component.hitArea[i] = (float) area.getDouble(i);
		}

		JSONArray urls = json.optJSONArray("assets");
		// Assets keep the order of the URLs, one per entry, loaded or not.
		for (int i = 0; urls != null && i < urls.length(); ++i) {
			CrmAsset asset = new CrmAsset();
			try {
				asset.loader = context.request(new URL(urls.getString(i)));
			} catch (MalformedURLException e) {
				// an asset without a loader counts as loaded with no data
			}
			component.assets.add(asset);
		}

		return true;
	}
}
