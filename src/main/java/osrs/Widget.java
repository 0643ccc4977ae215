package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// An interface component: layout, content, menu options and script listeners.
@ObfuscatedName("na")
public class Widget extends Node {
	// Packed as group << 16 | file.
	int id;
	// Id of the parent component, or -1.
	int parentId;
	// Index inside the parent's dynamic children, or -1 for a static component.
	int childIndex = -1;
	Widget[] children;
	int type;
	// Set for components decoded from the extended (if3) format.
	boolean silent;
	boolean ready;
	boolean hidden;
	Object key;
	int extraData;

	int rawX;
	int rawY;
	int xAlignment;
	int yAlignment;
	@ObfuscatedGetter(intValue = 906818999)
	int x;
	int y;
	int width;
	@ObfuscatedGetter(intValue = 2037764145)
	int height;

	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	int modelZoom;
	int modelAngleX;
	int modelAngleY;
	int modelAngleZ;
	int transparencyTop;
	int transparencyBottom;
	int color;
	int color2;
	int fillColor;
	FillMode fillMode;
	boolean modelTransparent;
	boolean transparent;
	String text = "";
	String name = "";
	boolean hasColoredName;
	String coloredName = "";

	boolean hasMenu;
	String targetName = "";
	int slot = -1;
	int menuIndex = -1;
	@ObfuscatedGetter(intValue = 79889599)
	int menuOption;
	String[] actions;
	String[] fallbackActions;
	String selectAction;
	String[][] subActions;
	int extraArg = -1;
	int specialType;
	int[][] cs1Instructions;
	int[] cs1Comparands;
	int configId = -1;
	int configValue;
	// Item ids (plus one) and stack sizes of an inventory component.
	int[] itemIds;
	int[] itemCounts;

	StatInfo statInfo;
	TextEditor textEditor;
	DefaultWidgets keyModes;
	ExtraListeners extraListeners;
	boolean hasListeners;
	Object[] actionArgs;
	Object[] targetListener;
	Object[] listener1400;
	Object[] listener1401;
	Object[] listener1402;
	Object[] listener1403;
	Object[] listener1404;
	Object[] listener1405;
	Object[] listener1406;
	Object[] listener1407;
	int[] triggers1407;
	Object[] listener1408;
	Object[] listener1409;
	Object[] listener1410;
	Object[] listener1411;
	Object[] listener1412;
	Object[] listener1414;
	int[] triggers1414;
	Object[] listener1415;
	int[] triggers1415;
	Object[] listener1416;
	Object[] listener1417;
	Object[] listener1418;
	Object[] listener1419;
	Object[] listener1420;
	Object[] listener1421;
	Object[] listener1422;
	Object[] listener1423;
	Object[] listener1424;
	Object[] listener1425;
	Object[] listener1426;
	Object[] listener1427;
	Object[] listener1428;
	Object[] listener1429;
	Object[] listener1430;
	Object[] listener1431;
	Object[] listener1434;
	Object[] listener1435;

	// Clickable area of a content component (type 11).
	HitArea hitArea;
	CrmComponentState crmState;

	public Widget() {
	}

	// Decodes the original (if1) component format.
	final void decode(Buffer buffer) {
		throw new UnsupportedOperationException("interfaces: decode if1 component");
	}

	// Decodes the extended (if3) component format, which starts with a -1 byte.
	final void decodeExtended(Buffer buffer) {
		throw new UnsupportedOperationException("interfaces: decode if3 component");
	}

	// Decodes the component's entry in the auxiliary archive.
	final void decodeExtra(Buffer buffer) {
		throw new UnsupportedOperationException("interfaces: decode component extras");
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height * -1528330031;
	}

	final boolean isHidden() {
		return this.hidden;
	}

	final StatInfo getStatInfo() {
		return this.statInfo;
	}

	final TextEditor getTextEditor() {
		return this.textEditor;
	}

	final DefaultWidgets getKeyModes() {
		return this.keyModes;
	}

	// Layout hooks run after x or y is recomputed; nothing in the client listens to them.
	final void xChanged() {
	}

	final void yChanged() {
	}

	// Whether a content component reacts to clicks now: its content has loaded into a component.
	final boolean acceptsClicks() {
		return getState(this).activeEntry != null && CrmComponentState.getStatus(getState(this)) < 3;
	}

	// The opaque shape of the component's sprite (its active one when active is set), cached in the store.
	static SpriteMask getMask(Widget widget, DefinitionStore store, boolean active) {
		// the minimap, drawn here without an interface, gives the circle it is drawn in
		if (widget == MinimapRenderer.widget) {
			return MinimapRenderer.mask;
		}

		throw new UnsupportedOperationException("interfaces: sprite mask");
	}

	// The content that a content component (type 11) loads and shows, made on first use.
	static CrmComponentState getState(Widget widget) {
		if (widget.crmState == null) {
			widget.crmState = new CrmComponentState();
			widget.crmState.store = new DataStore();
		}
		return widget.crmState;
	}

	// The click action of the component's loaded content.
	static int getActionType(Widget widget) {
		return getState(widget).activeEntry.actionType;
	}

	static String getActionTarget(Widget widget) {
		return getState(widget).activeEntry.actionTarget;
	}

	static int[] getPacketArgs(Widget widget) {
		return getState(widget).activeEntry.actionArgs;
	}

	static int getPackedId(Widget widget) {
		return widget.id;
	}

	// How a rectangle component is filled.
	static final class FillMode {
		final int id;

		FillMode(int id) {
			this.id = id;
		}
	}

	// A content component's clickable area, as fractions (x, y, width, height) of its size.
	static final class HitArea {
		final Rect rect = new Rect();
	}

	static final class Rect {
		final float[] fractions = new float[4];
	}
}
