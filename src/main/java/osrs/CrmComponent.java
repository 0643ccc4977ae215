package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;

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

	static boolean parseComponent(CrmComponent component, JSONObject json, int version, RequestWorker context) {
		throw new UnsupportedOperationException("content components: parse component json");
	}
}
