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
	boolean extendedFormat;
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
	int fillColor;
	FillMode fillMode;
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

	// Decoded layout: the menu button type (if1: 1 ok, 2 target, 3 close, 4 toggle, 5 select,
	// 6 continue), the raw size and how it follows the container (0 absolute, 1 container minus
	// raw, 2 raw/16384 of the container).
	int buttonType;
	int rawWidth;
	int rawHeight;
	int widthMode;
	int heightMode;
	// Content: font (index of FontType), sprite, model, text alignment (0 left/top, 1 centre,
	// 2 right/bottom), shadow, line width.
	int fontId;
	int spriteId = -1;
	int modelId = -1;
	int textXAlign;
	int textYAlign;
	boolean shadow;
	int lineWidth = 1;
	// The flags given in the definition, until the server sets others (WidgetFlags).
	int flags;
	// The script run when the component's interface opens.
	Object[] onLoad;

	/**
	 * Fields keep their initial values until decode or decodeExtended runs.
	 */
	public Widget() {
	}

	/**
	 * Decodes the original (if1) component format: byte type (0 layer, 2 item container,
	 * 3 rectangle, 4 text, 5 sprite, 6 model, 9 line), byte button type, shorts x, y, width,
	 * height (signed), byte transparency, short parent file (65535 none), short content type (what
 * the client itself does with it: 205 logs out, 300-313 the character designer, 1 hosts the
 * world map); byte count of
	 * comparands, each an int; byte count of cs1 scripts, each a short length and that many
	 * shorts (AnimSequence.evaluateScript). Then by type: layer short scroll height, byte hidden;
	 * item container nothing (its slots are width * height); rectangle byte filled, int colour;
	 * text byte font, string text, int colour, byte centred, byte shadow; sprite int sprite id;
	 * model short model id, shorts zoom, angle x, angle y; line int colour. Then a button's
	 * option string (a text's own text is its option), and for a target button the select
	 * action, the target name and an int of flags.
	 */
	final void decode(Buffer buffer) {
		// Reads from the buffer's current offset, unlike decodeExtended, which always restarts at
		// 1.
		this.extendedFormat = false;
		this.type = Buffer.readUnsignedByte(buffer);
		this.buttonType = Buffer.readUnsignedByte(buffer);
		this.rawX = buffer.readShort();
		this.rawY = buffer.readShort();
		this.rawWidth = buffer.readUnsignedShort();
		this.rawHeight = buffer.readUnsignedShort();
		// In this format the transparency byte is present for every type.
		this.transparencyTop = Buffer.readUnsignedByte(buffer);
		int parent = buffer.readUnsignedShort();
		// The parent keeps this component's group. Example: id 5 << 16 | 7 = 327687 with parent
		// file 3 gives 327683, while 65535 gives -1.
		this.parentId = parent == 65535 ? -1 : parent + (this.id & -65536);
		this.specialType = buffer.readUnsignedShort();
		// A count of 0 leaves the array null, not empty; the same holds for the scripts below.
		int count = Buffer.readUnsignedByte(buffer);
		if (count > 0) {
			this.cs1Comparands = new int[count];
			for (int i = 0; i < count; ++i) {
				this.cs1Comparands[i] = buffer.readInt();
			}
		}
		count = Buffer.readUnsignedByte(buffer);
		if (count > 0) {
			this.cs1Instructions = new int[count][];
			for (int i = 0; i < count; ++i) {
				// Each script has its own length, and a length of 0 gives an empty script.
				this.cs1Instructions[i] = new int[buffer.readUnsignedShort()];
				for (int j = 0; j < this.cs1Instructions[i].length; ++j) {
					this.cs1Instructions[i][j] = buffer.readUnsignedShort();
				}
			}
		}
		if (this.type == 0) {
			this.scrollHeight = buffer.readUnsignedShort();
			this.hidden = Buffer.readUnsignedByte(buffer) == 1;
		} else if (this.type == 2) {
			// One slot per cell. Example: 4 x 7 gives 28 slots, with every id and count starting
			// at 0.
			this.itemIds = new int[this.rawWidth * this.rawHeight];
			this.itemCounts = new int[this.rawWidth * this.rawHeight];
		} else if (this.type == 3) {
			this.fillMode = new FillMode(Buffer.readUnsignedByte(buffer));
			this.color = buffer.readInt();
		} else if (this.type == 4) {
			this.fontId = Buffer.readUnsignedByte(buffer);
			this.text = buffer.readCString();
			this.color = buffer.readInt();
			// Only a byte of 1 centres the text; any other value keeps it left.
			this.textXAlign = Buffer.readUnsignedByte(buffer) == 1 ? 1 : 0;
			this.shadow = Buffer.readUnsignedByte(buffer) == 1;
		} else if (this.type == 5) {
			this.spriteId = buffer.readInt();
		} else if (this.type == 6) {
			this.modelId = buffer.readUnsignedShort();
			this.modelZoom = buffer.readUnsignedShort();
			this.modelAngleX = buffer.readUnsignedShort();
			this.modelAngleY = buffer.readUnsignedShort();
		} else if (this.type == 9) {
			this.color = buffer.readInt();
		}
		// The option string is read for every button type, but a text component keeps its own
		// text.
		if (this.buttonType != 0) {
			String option = buffer.readCString();
			if (this.type != 4) {
				this.text = option;
			}
		}
		// Only a target button carries these three fields here; other components keep flags at 0.
		if (this.buttonType == 2) {
			this.selectAction = buffer.readCString();
			this.targetName = buffer.readCString();
			this.flags = buffer.readInt();
		}
		// This format has no size modes, so the raw size is used as the size.
		this.width = this.rawWidth;
		this.height = this.rawHeight * 2037764145;
	}

	/**
	 * Decodes the extended (if3) component format: byte -1, byte type (as decode, plus 12 text
	 * input), shorts x, y (signed), width, height, bytes width mode, height mode, x alignment,
	 * y alignment, int parent id (-1 none), byte hidden, short content type (as decode). Then by
 * type: layer shorts scroll
	 * width, scroll height; rectangle byte fill mode, int colour, byte transparency; text and
	 * text input byte font, string text, int colour, bytes x and y alignment, byte shadow;
	 * sprite int sprite id; model short model id, shorts zoom, angle x, angle y; content component
 * (11) string url of its content; line int colour,
	 * byte width. Then int flags, string target name, byte count of options and each option
	 * string; then listeners until a 0 byte: byte event (1 load, 2 option, 3 target, or op - 1400
	 * + 10 for ops 1400-1435), byte count of arguments, each byte 0 and an int or byte 1 and a
	 * string, the first being the script id; for ops 1407, 1414 and 1415 a byte count of trigger
	 * ids and each an int.
	 */
	final void decodeExtended(Buffer buffer) {
		// Starts at 1 whatever the buffer's offset was, skipping the -1 byte that marks this
		// format.
		buffer.offset = 1;
		this.extendedFormat = true;
		this.type = Buffer.readUnsignedByte(buffer);
		this.rawX = buffer.readShort();
		this.rawY = buffer.readShort();
		this.rawWidth = buffer.readUnsignedShort();
		this.rawHeight = buffer.readUnsignedShort();
		this.widthMode = Buffer.readUnsignedByte(buffer);
		this.heightMode = Buffer.readUnsignedByte(buffer);
		this.xAlignment = Buffer.readUnsignedByte(buffer);
		this.yAlignment = Buffer.readUnsignedByte(buffer);
		// The parent is a full packed id, not a file within this group.
		this.parentId = buffer.readInt();
		this.hidden = Buffer.readUnsignedByte(buffer) == 1;
		this.specialType = buffer.readUnsignedShort();
		if (this.type == 0) {
			this.scrollWidth = buffer.readUnsignedShort();
			this.scrollHeight = buffer.readUnsignedShort();
		} else if (this.type == 3) {
			this.fillMode = new FillMode(Buffer.readUnsignedByte(buffer));
			this.color = buffer.readInt();
			this.transparencyTop = Buffer.readUnsignedByte(buffer);
		} else if (this.type == 4 || this.type == 12) {
			this.fontId = Buffer.readUnsignedByte(buffer);
			this.text = buffer.readCString();
			this.color = buffer.readInt();
			// The full alignment byte is kept, unlike decode's centred flag.
			this.textXAlign = Buffer.readUnsignedByte(buffer);
			this.textYAlign = Buffer.readUnsignedByte(buffer);
			this.shadow = Buffer.readUnsignedByte(buffer) == 1;
			if (this.type == 12) {
				this.textEditor = new TextEditor();
				this.keyModes = new DefaultWidgets();
			}
		} else if (this.type == 5) {
			this.spriteId = buffer.readInt();
		} else if (this.type == 6) {
			this.modelId = buffer.readUnsignedShort();
			this.modelZoom = buffer.readUnsignedShort();
			this.modelAngleX = buffer.readUnsignedShort();
			this.modelAngleY = buffer.readUnsignedShort();
		} else if (this.type == 11) {
			this.text = buffer.readCString();
		} else if (this.type == 9) {
			this.color = buffer.readInt();
			this.lineWidth = Buffer.readUnsignedByte(buffer);
		}
		this.flags = buffer.readInt();
		this.targetName = buffer.readCString();
		// A count of 0 leaves actions null, so hasMenu is false.
		int count = Buffer.readUnsignedByte(buffer);
		if (count > 0) {
			this.actions = new String[count];
			for (int i = 0; i < count; ++i) {
				this.actions[i] = buffer.readCString();
			}
		}
		this.hasMenu = this.actions != null;
		// A 0 byte ends the list, so a component may have no listeners at all.
		for (int event = Buffer.readUnsignedByte(buffer); event != 0; event = Buffer.readUnsignedByte(buffer)) {
			Object[] args = new Object[Buffer.readUnsignedByte(buffer)];
			for (int i = 0; i < args.length; ++i) {
				// A tag of 0 reads an int; any other tag reads a string.
				args[i] = Buffer.readUnsignedByte(buffer) == 0 ? (Object) buffer.readInt() : buffer.readCString();
			}
			int[] triggers = null;
			// Events 17, 24 and 25 are ops 1407, 1414 and 1415. Their trigger list follows the
			// arguments.
			if (event == 17 || event == 24 || event == 25) {
				triggers = new int[Buffer.readUnsignedByte(buffer)];
				for (int i = 0; i < triggers.length; ++i) {
					triggers[i] = buffer.readInt();
				}
			}
			if (event == 1) {
				this.onLoad = args;
			} else if (event == 2) {
				this.actionArgs = args;
			} else if (event == 3) {
				this.targetListener = args;
			} else {
				// Example: event 10 maps to op 1400 and event 45 to 1435. Events with no matching
				// op are read and dropped.
				this.setListener(event + 1390, args, triggers);
			}
		}
		this.width = this.rawWidth;
		this.height = this.rawHeight * 2037764145;
	}

	// Sets the listener that script op 1400-1435 sets, as WorldIndexComparator does.
	private void setListener(int op, Object[] args, int[] triggers) {
		// An op with no case (such as 1413, 1432 or 1433) stores nothing, yet hasListeners is
		// still set.
		switch (op) {
		case 1400: this.listener1400 = args; break;
		case 1401: this.listener1401 = args; break;
		case 1402: this.listener1402 = args; break;
		case 1403: this.listener1403 = args; break;
		case 1404: this.listener1404 = args; break;
		case 1405: this.listener1405 = args; break;
		case 1406: this.listener1406 = args; break;
		case 1407: this.listener1407 = args; this.triggers1407 = triggers; break;
		case 1408: this.listener1408 = args; break;
		case 1409: this.listener1409 = args; break;
		case 1410: this.listener1410 = args; break;
		case 1411: this.listener1411 = args; break;
		case 1412: this.listener1412 = args; break;
		case 1414: this.listener1414 = args; this.triggers1414 = triggers; break;
		case 1415: this.listener1415 = args; this.triggers1415 = triggers; break;
		case 1416: this.listener1416 = args; break;
		case 1417: this.listener1417 = args; break;
		case 1418: this.listener1418 = args; break;
		case 1419: this.listener1419 = args; break;
		case 1420: this.listener1420 = args; break;
		case 1421: this.listener1421 = args; break;
		case 1422: this.listener1422 = args; break;
		case 1423: this.listener1423 = args; break;
		case 1424: this.listener1424 = args; break;
		case 1425: this.listener1425 = args; break;
		case 1426: this.listener1426 = args; break;
		case 1427: this.listener1427 = args; break;
		case 1428: this.listener1428 = args; break;
		case 1429: this.listener1429 = args; break;
		case 1430: this.listener1430 = args; break;
		case 1431: this.listener1431 = args; break;
		case 1434: this.listener1434 = args; break;
		case 1435: this.listener1435 = args; break;
		}
		this.hasListeners = true;
	}

	// Decodes the component's entry in the auxiliary archive: its key string.
	final void decodeExtra(Buffer buffer) {
		// Each call replaces the key with the string read.
		this.key = buffer.readCString();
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
		// getState creates the content state on first call, so even this check allocates it.
		return getState(this).activeEntry != null && CrmComponentState.getStatus(getState(this)) < 3;
	}

	// The opaque shape of the component's sprite, cached in the store; null while it has none. A
	// component has one sprite here, so active picks the same one.
	static SpriteMask getMask(Widget widget, DefinitionStore store, boolean active) {
		// the minimap, drawn here without an interface, gives the circle it is drawn in
		if (widget == MinimapRenderer.widget) {
			// Compared by identity, so only that one widget object gets the minimap mask.
			return MinimapRenderer.mask;
		}

		// Masks are cached by sprite id, so components sharing a sprite share one mask.
		SpriteMask mask = (SpriteMask)store.spriteMaskCache.get(widget.spriteId);
		MapIcons sprite;
		// When the sprite is not yet available, null is returned and nothing is cached, so a later
		// call tries again.
		if (mask == null && widget.spriteId != -1 && (sprite = Interfaces.sprite(widget.spriteId)) != null) {
			// per row, the span from its first to its last opaque pixel
			int[] rowWidths = new int[sprite.height];
			int[] rowStarts = new int[sprite.height];
			for (int y = 0; y < sprite.height; ++y) {
				// A row with no opaque pixel keeps start = width and end = -1.
				int start = sprite.width;
				int end = -1;
				for (int x = 0; x < sprite.width; ++x) {
					// A pixel value of 0 counts as transparent. Example: opaque x 2 to 5 gives
					// start 2 and width 3.
					if (sprite.pixels[x + y * sprite.width] != 0) {
						start = Math.min(start, x);
						end = x;
					}
				}
				rowStarts[y] = start;
				rowWidths[y] = end - start;
			}
			mask = new SpriteMask(sprite.width, sprite.height, rowWidths, rowStarts);
			store.spriteMaskCache.put(mask, widget.spriteId);
		}
		return mask;
	}

	// The content that a content component (type 11) loads and shows, made on first use.
	static CrmComponentState getState(Widget widget) {
		// Created on first use and kept for the widget's lifetime.
		if (widget.crmState == null) {
			widget.crmState = new CrmComponentState();
			widget.crmState.store = new DataStore();
		}
		return widget.crmState;
	}

	// The click action of the component's loaded content.
	static int getActionType(Widget widget) {
		// These three getters throw NullPointerException with no loaded entry, so callers must
		// check acceptsClicks first.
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
			// The id is kept exactly as read from the definition.
			this.id = id;
		}
	}

	// A content component's clickable area, as fractions (x, y, width, height) of its size.
	static final class HitArea {
		final Rect rect = new Rect();
	}

	static final class Rect {
		/**
		 * Four fractions (x, y, width, height), all 0 until set.
		 */
		final float[] fractions = new float[4];
	}
}
