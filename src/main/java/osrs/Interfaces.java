package osrs;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * The open interfaces: the top-level group (client.rootInterface, -1 for none) and the groups opened
 * inside its layers (client.subInterfaces, by the layer's id), laid out in the game frame, given the
 * mouse and keys, and drawn each cycle.
 *
 * Events fire the component listeners that script ops 1400-1435 set: 1400 a press on the
 * component, 1403 the mouse moving onto it, 1404 off it, 1407 a change of a player variable
 * (of one in its trigger list, when it has one), 1408 every cycle (timer), 1420 a key typed
 * while its interface is open; the load listener runs when its interface opens, the option
 * listener (actionArgs) with its menu option. Queued events run at the end of the cycle.
 */
final class Interfaces {
	/**
	 * The root interface is laid out and clipped to 765 by 503.
	 */
	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	// Set when a component changed: the next cycle lays the interfaces out again.
	static boolean dirty;
	// The component under the mouse that takes input, and where it lies.
	static Widget hovered;
	static int hoveredX;
	static int hoveredY;
	// Whether the mouse is over the open interfaces (a component that shows other than a layer, or
	// one that takes input): they then take the mouse, and the world under them gets none of it.
	static boolean covering;
	// The text input being dragged over, and where it lies.
	static Widget dragged;
	static int draggedX;
	static int draggedY;
	// The flags the server set, by component id << 32 | slot (WidgetFlags.getFlags).
	static final NodeHashTable serverFlags = new NodeHashTable(256);

	// Opens the top-level interface group.
	static void open(int group) {
		client.rootInterface = group;
		opened(group);
	}

	// Opens a group inside the layer with the given id.
	static void openSub(int parentId, int group) {
		// Closing first drops the old group's node and clears the text focus if it was inside that
		// group.
		closeSub(parentId);
		PendingEvent node = new PendingEvent();
		node.groupId = group;
		NodeHashTable.put(client.subInterfaces, node, parentId);
		opened(group);
	}

	static void closeSub(int parentId) {
		PendingEvent node = (PendingEvent) client.subInterfaces.get(parentId);
		if (node != null) {
			Node.unlink(node);
			// A component id keeps its group above bit 16, the same way components() looks up
			// group << 16.
			if (client.textInputFocus.selected != null && client.textInputFocus.selected.id >> 16 == node.groupId) {
				client.textInputFocus.select(null);
			}
			dirty = true;
		}
	}

	// The game server's interface packets, opcodes 30 to 38 (LocationType.TYPE_30 to TYPE_38).
	static void readPacket(int opcode, Packet packet) {
		// The server's answer to a Continue (client.pendingContinueWidget, the component waiting on it) comes as
		// an interface packet, which ends the wait.
		client.pendingContinueWidget = null;
		if (opcode == 30) {
			open(packet.readUnsignedShort());
		} else if (opcode == 31) {
			int parentId = packet.readInt();
			openSub(parentId, packet.readUnsignedShort());
		} else if (opcode == 32) {
			closeSub(packet.readInt());
		} else if (opcode == 36) {
			int varpId = packet.readUnsignedShort();
			VarpState.temp[varpId] = packet.readInt();
			ScriptRunner.setVarp(varpId, VarpState.temp[varpId]);
		} else if (opcode == 37) {
			int scriptId = packet.readInt();
			String types = packet.readCString();
			// Element 0 is the script id, followed by one argument per type character. 's' reads a
			// string and any other character reads an int, so "is" gives 3 elements.
			Object[] args = new Object[types.length() + 1];
			args[0] = scriptId;
			for (int i = 1; i < args.length; ++i) {
				args[i] = types.charAt(i - 1) == 's' ? packet.readCString() : packet.readInt();
			}
			queue(null, args);
		} else {
			// The remaining opcodes start with a component id. An unknown id returns before
			// anything else is read.
			Widget widget = ClanChannelImpl.widgetDefinitions.getEntry(packet.readInt());
			if (widget == null) {
				return;
			} else if (opcode == 38) {
				int from = packet.readUnsignedShort();
				int to = packet.readUnsignedShort();
				int flags = packet.readInt();
				for (int slot = from; slot <= to; ++slot) {
					// The id is cast to long before shifting. For example, component 5, slot 2
					// gives 5 * 2^32 + 2. The old node is removed first so that each key holds
					// exactly one node.
					Node.unlink(serverFlags.get(((long) widget.id << 32) + slot));
					NodeHashTable.put(serverFlags, new IntNode(flags), ((long) widget.id << 32) + slot);
				}
			} else if (opcode == 33) {
				widget.text = packet.readCString();
			} else if (opcode == 34) {
				widget.hidden = Buffer.readUnsignedByte(packet) == 1;
			} else {
				widget.rawX = packet.readShort();
				widget.rawY = packet.readShort();
			}
			MenuCallback.invalidate(widget);
		}
	}

	// Queues the load listeners of a group that has just opened.
	static void opened(int group) {
		if (components(group) != null) {
			for (Widget widget : components(group)) {
				queue(widget, widget == null ? null : widget.onLoad);
			}
		}
		dirty = true;
	}

	// The components of an interface group, through the store's lookup of its first one: null while
	// the group loads and for a group that does not exist.
	static Widget[] components(int group) {
		return ClanChannelImpl.widgetDefinitions.getEntry(group << 16) != null ? ClanChannelImpl.widgetDefinitions.entries[group] : null;
	}

	static void queue(Widget source, Object[] args) {
		// A null listener queues nothing, so callers can pass listeners as they are.
		if (args != null) {
			ClientScriptEvent event = new ClientScriptEvent();
			event.source = source;
			event.args = args;
			ScriptQueue.enqueue(event);
		}
	}

	// One cycle of the interfaces: layout, mouse, keys, timers and variable changes, then the
	// queued scripts.
	static void cycle() {
		Widget[] widgets = components(client.rootInterface);
		covering = false;
		if (widgets != null) {
			if (dirty) {
				dirty = false;
				GameLoader.updateWidgets(widgets, -1, WIDTH, HEIGHT, false);
			}

			// When the hover changes, the old component's leave listener is queued before the new
			// component's enter listener.
			Widget last = hovered;
			hovered = null;
			visit(widgets, -1, 0, 0, 0, 0, WIDTH, HEIGHT, false);
			if (last != hovered) {
				queue(last, last == null ? null : last.listener1404);
				queue(hovered, hovered == null ? null : hovered.listener1403);
			}
			mouse();
			keys();
			// The count is reset every cycle, so only changes made since the last cycle fire
			// listeners.
			int changed = ScriptRunner.changedVarpCount;
			ScriptRunner.changedVarpCount = 0;
			visitListeners(widgets, -1, changed);
		}

		// The loop takes the queue head again each time, so events queued while this runs also run
		// this cycle.
		for (ClientScriptEvent event; (event = (ClientScriptEvent) LinkedNodeList.first(ScriptQueue.get(), null)) != null; ) {
			Node.unlink(event);
			FriendEntry.runScriptEvent(event);
		}
	}

	// A press over the interfaces is theirs: a left press runs the press listener of the component
	// under the mouse (a press or drag on a text input or content component goes to
	// InteractionHandler), then the top entry of its menu; a right press opens the menu.
	static void mouse() {
		int mouseX = MouseHandler.currentX;
		int mouseY = MouseHandler.currentY;
		int button = MouseHandler.currentPressedButton;
		// Clearing the button keeps the same press from reaching the world under the interfaces.
		if (button != 0 && covering && !client.menuOpen) {
			MouseHandler.currentPressedButton = 0;
			Widget widget = hovered;
			if (button == 1 && widget != null) {
				queue(widget, widget.listener1400);
				ClickEvent click = new ClickEvent();
				click.component = widget;
				click.mouseX = mouseX - hoveredX;
				click.mouseY = mouseY - hoveredY;
				InteractionHandler.handleInteraction(click);
				if (widget.type == 12) {
					dragged = widget;
					draggedX = hoveredX;
					draggedY = hoveredY;
				}
			}

			Menu menu = client.rightClickMenu;
			MenuBuilder.build();
			if (button == 1) {
				Menu.run(menu, menu.count - 1, mouseX, mouseY);
			} else {
				Menu.open(menu, mouseX, mouseY);
			}
		} else if (MouseHandler.currentButton == 1 && dragged != null) {
			ClickEvent drag = new ClickEvent();
			drag.component = dragged;
			drag.eventType = 1;
			drag.mouseX = mouseX - draggedX;
			drag.mouseY = mouseY - draggedY;
			InteractionHandler.handleInteraction(drag);
		} else if (MouseHandler.currentButton == 0) {
			dragged = null;
		}
	}

	// Typed keys go to the focused text input; without one, to the key listeners.
	static void keys() {
		Widget focus = client.textInputFocus.selected;
		TextEditor editor = focus == null ? null : focus.getTextEditor();
		for (int i = 0; i < KeyHandler.count; ++i) {
			if (editor != null && editor.locked) {
				edit(editor, KeyHandler.keys[i], KeyHandler.chars[i]);
				MenuCallback.invalidate(focus);
			} else if (KeyHandler.chars[i] != 0) {
				visitKeys(components(client.rootInterface), -1);
			}
		}
		if (editor != null) {
			// the value that TextEditor.tick asks for to run its double-click timer down
			editor.tick(Integer.MIN_VALUE);
		}
	}

	// One key on a text input: a character is typed over the selection; Backspace and Delete
	// delete the selection or the character before or after the caret; the arrows, Home and End
	// move the caret (with Shift held, the selection's end); Ctrl+C copies the selection to the
	// clipboard; Escape ends the input.
	static void edit(TextEditor editor, int key, char typed) {
		int caret = editor.caret;
		int length = TextBuffer.getLength(editor.buffer, 0);
		boolean shift = FlagTable.isSet(client.keyboardState, 81);
		if (typed != 0) {
			editor.typeChar(typed);
		} else if ((key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_DELETE) && editor.hasSelection()) {
			editor.deleteSelection();
		} else if (key == KeyEvent.VK_BACK_SPACE && caret > 0 || key == KeyEvent.VK_DELETE && caret < length) {
			int position = editor.buffer.delete(caret, key == KeyEvent.VK_BACK_SPACE ? caret - 1 : caret + 1);
			editor.fireChange();
			editor.setSelection(position, position);
		} else if (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT) {
			// The caret is clamped to the range 0 to length.
			editor.setCaretOrSelection(Math.max(0, Math.min(length, caret + (key == KeyEvent.VK_LEFT ? -1 : 1))), shift);
		} else if (key == KeyEvent.VK_HOME || key == KeyEvent.VK_END) {
			// Pair keeps its first value in second
			Pair line = editor.getLineBounds(caret);
			editor.setCaretOrSelection((Integer) (key == KeyEvent.VK_HOME ? line.second : line.first), shift);
		} else if (key == KeyEvent.VK_C && FlagTable.isSet(client.keyboardState, 82)) {
			editor.copyToClipboard(Toolkit.getDefaultToolkit().getSystemClipboard());
		} else if (key == KeyEvent.VK_ESCAPE) {
			TextEditor.setFocus(editor, false);
			client.textInputFocus.select(null);
		}
	}

	// The menu over the interfaces: the entries of the component under the mouse, or where it hosts
	// the world map, the options of the map elements under the mouse.
	static void addMenuEntries() {
		WorldMap map = GameCanvas.getWorldMap();
		if (hovered != null && hovered.specialType == 1 && map != null) {
			map.addMenuEntries(hoveredX, hoveredY, hovered.getHeight(), MouseHandler.currentX, MouseHandler.currentY);
		} else if (hovered != null) {
			MenuHelper.buildWidgetMenu(hovered);
		}
	}

	/**
	 * Walks the components of a group that show (parentId's children), with the layer's origin at
	 * (x, y) and the clip given, finding the one under the mouse that takes input: text inputs,
	 * content components, the world map's host, buttons and components with options or listeners.
	 * Later components lie on top.
	 */
	static void visit(Widget[] widgets, int parentId, int x, int y, int left, int top, int right, int bottom, boolean draw) {
		if (widgets == null) {
			return;
		}
		int mouseX = MouseHandler.currentX;
		int mouseY = MouseHandler.currentY;
		for (Widget widget : widgets) {
			if (widget == null || widget.parentId != parentId || widget.isHidden()) {
				continue;
			}
			int wx = x + widget.x * -448464889;
			int wy = y + widget.y;
			// An item container's size is in slots of 32 pixels.
			int width = widget.type == 2 ? widget.rawWidth * 32 : widget.width;
			int height = widget.type == 2 ? widget.rawHeight * 32 : widget.getHeight();
			// This is the component's rectangle intersected with its parent's clip. When it is
			// empty, no mouse test can pass.
			int l = Math.max(left, wx);
			int t = Math.max(top, wy);
			int r = Math.min(right, wx + width);
			int b = Math.min(bottom, wy + height);
			if (draw) {
				Painter2D.setClip(l, t, r, b);
				drawWidget(widget, wx, wy);
			} else if (mouseX >= l && mouseX < r && mouseY >= t && mouseY < b) {
				boolean input = widget.type == 11 || widget.type == 12 || widget.specialType == 1 || widget.buttonType != 0 || widget.hasMenu || widget.hasListeners;
				// Any component that is not a layer covers the world, even if it takes no input.
				covering |= input || widget.type != 0;
				if (input) {
					// Later components, and children visited after their layer, replace earlier
					// hits, so the topmost component wins.
					hovered = widget;
					hoveredX = wx;
					hoveredY = wy;
				}
			}
			if (widget.type == 0) {
				// Children are offset by the layer's scroll and clipped to the layer's visible
				// part.
				int sx = wx - widget.scrollX;
				int sy = wy - widget.scrollY;
				visit(widgets, widget.id, sx, sy, l, t, r, b, draw);
				visit(widget.children, widget.id, sx, sy, l, t, r, b, draw);
				PendingEvent sub = (PendingEvent) client.subInterfaces.get(widget.id);
				if (sub != null) {
					visit(components(sub.groupId), -1, sx, sy, l, t, r, b, draw);
				}
				if (draw && widget.scrollHeight > height) {
					// The scrollbar is drawn with the outer clip, inside the 16 pixels at the
					// layer's right edge.
					Painter2D.setClip(left, top, right, bottom);
					MovingEntity.drawScrollbar(wx + widget.width - 16, wy, widget.scrollY, height, widget.scrollHeight);
				}
			}
		}
	}

	// Queues the timer and variable-change listeners of the components that show.
	static void visitListeners(Widget[] widgets, int parentId, int changed) {
		for (int i = 0; widgets != null && i < widgets.length; ++i) {
			Widget widget = widgets[i];
			if (widget == null || widget.parentId != parentId) {
				continue;
			}
			queue(widget, widget.listener1408);
			if (widget.listener1407 != null) {
				// At most 32 changes are checked per cycle. Without a trigger list, any change
				// fires the listener.
				for (int c = 0; c < changed && c < 32; ++c) {
					if (widget.triggers1407 == null || contains(widget.triggers1407, ScriptRunner.changedVarps[c])) {
						queue(widget, widget.listener1407);
						// Each component's listener is queued at most once per cycle.
						break;
					}
				}
			}
			if (widget.type == 0) {
				visitListeners(widgets, widget.id, changed);
				visitListeners(widget.children, widget.id, changed);
				PendingEvent sub = (PendingEvent) client.subInterfaces.get(widget.id);
				if (sub != null) {
					visitListeners(components(sub.groupId), -1, changed);
				}
			}
		}
	}

	static void visitKeys(Widget[] widgets, int parentId) {
		for (int i = 0; widgets != null && i < widgets.length; ++i) {
			Widget widget = widgets[i];
			if (widget != null && widget.parentId == parentId) {
				queue(widget, widget.listener1420);
				if (widget.type == 0) {
					visitKeys(widgets, widget.id);
					PendingEvent sub = (PendingEvent) client.subInterfaces.get(widget.id);
					if (sub != null) {
						visitKeys(components(sub.groupId), -1);
					}
				}
			}
		}
	}

	static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws one component at (x, y) inside the current clip: a rectangle (filled unless its fill
	 * mode is 0), a text (%1 to %5 replaced by the values of its cs1 scripts, lines split at
	 * <br>), a sprite, a model through the 3D renderer, a line, an item container's item icons
	 * (32 by 32 slots) or a text input with its selection and caret.
	 */
	static void drawWidget(Widget widget, int x, int y) {
		int width = widget.width;
		int height = widget.getHeight();
		if (widget.type == 3) {
			// A null fill mode draws just the outline.
			if (widget.fillMode != null && widget.fillMode.id != 0) {
				Painter2D.fillRect(x, y, width, height, widget.color);
			} else {
				Painter2D.drawHorizontalLine(x, y, width, widget.color);
				// Drawing at height - 1 keeps the bottom and right edges within the component's
				// size.
				Painter2D.drawHorizontalLine(x, y + height - 1, width, widget.color);
				Painter2D.drawVerticalLine(x, y, height, widget.color);
				Painter2D.drawVerticalLine(x + width - 1, y, height, widget.color);
			}
		} else if (widget.type == 4) {
			BitmapFont font = font(widget.fontId);
			String text = widget.text;
			for (int i = 0; i < 5; ++i) {
				if (text.contains("%" + (i + 1))) {
					text = text.replace("%" + (i + 1), Integer.toString(AnimSequence.evaluateScript(widget, i)));
				}
			}
			String[] lines = text.split("<br>");
			int lineHeight = font.maxAscent + font.maxDescent;
			// Alignment 0 is top, 1 is centered and any other value is bottom. For example, height
			// 100 with 3 lines of 12 centers with an offset of 32.
			int top = y + (widget.textYAlign == 0 ? 0 : (height - lines.length * lineHeight) / (widget.textYAlign == 1 ? 2 : 1)) + font.ascent;
			for (String line : lines) {
				int left = x + (widget.textXAlign == 0 ? 0 : (width - font.stringWidth(line)) / (widget.textXAlign == 1 ? 2 : 1));
				font.draw(line, left, top, widget.color, widget.shadow ? 0 : -1);
				top += lineHeight;
			}
		} else if (widget.type == 5) {
			MapIcons sprite = sprite(widget.spriteId);
			if (sprite != null) {
				MapIcons.draw(sprite, x, y);
			}
		} else if (widget.type == 6 && widget.modelId != -1) {
			Model model = Model.load(ModelsHolder.archive, widget.modelId, 0);
			if (model != null) {
				Rasterizer3D.resetClip();
				Rasterizer3D.setCenter(x + width / 2 - Painter2D.clipLeft, y + height / 2 - Painter2D.clipTop);
				// Masking the angle wraps it into the 2048-entry tables.
				int sine = widget.modelZoom * Rasterizer3D.SINE[widget.modelAngleX & 2047] >> 16;
				int cosine = widget.modelZoom * Rasterizer3D.COSINE[widget.modelAngleX & 2047] >> 16;
				model.light(64, 768).draw(0, widget.modelAngleY, 0, widget.modelAngleX, 0, sine, cosine);
			}
		} else if (widget.type == 11) {
			// A content component starts loading the content at its url when it first shows, with its
			// own key (the location of the entry that it shows), then takes the response once it has
			// come; the active entry gives its hit area and its images, drawn over the component.
			CrmComponentState state = Widget.getState(widget);
			if (widget.text != null) {
				state.load(widget.text, widget.key != null ? (String) widget.key : "", client.webWorker);
				// Clearing the text makes the load start only once.
				widget.text = null;
			}
			state.parseResponse(client.webWorker);
			if (state.activeEntry != null) {
				widget.hitArea = new Widget.HitArea();
				System.arraycopy(state.activeEntry.hitArea, 0, widget.hitArea.rect.fractions, 0, 4);
				for (Object entry : state.activeEntry.assets) {
					CrmAsset asset = (CrmAsset) entry;
					// Each image is decoded once and then kept on its asset.
					if (asset.image == null && asset.loader != null && asset.loader.data != null) {
						asset.image = IconLoader.decode(asset.loader.data);
					}
					if (asset.image != null) {
						MapIcons.drawScaled(asset.image, x, y, width, height);
					}
				}
			}
		} else if (widget.specialType == 1 && GameCanvas.getWorldMap() != null) {
			GameCanvas.getWorldMap().draw(x, y, width, height);
		} else if (widget.type == 9) {
			Painter2D.drawLine(x, y, x + width, y + height, widget.color);
		} else if (widget.type == 2 && widget.itemIds != null) {
			for (int slot = 0; slot < widget.itemIds.length; ++slot) {
				// An item id is stored one above the real id; 0 marks an empty slot.
				if (widget.itemIds[slot] > 0) {
					MapIcons icon = ItemSprites.makeItemImage(widget.itemIds[slot] - 1, widget.itemCounts[slot], 1, 3153952, 2, false);
					if (icon != null) {
						// The max with 1 avoids division by zero. For example, with rawWidth 4,
						// slot 5 lands at (32, 32).
						MapIcons.draw(icon, x + slot % Math.max(1, widget.rawWidth) * 32, y + slot / Math.max(1, widget.rawWidth) * 32);
					}
				}
			}
		} else if (widget.type == 12 && widget.textEditor != null) {
			TextEditor editor = widget.textEditor;
			// The first draw sets the editor up from the component, and later draws skip this.
			if (editor.buffer.font == null) {
				editor.buffer.font = font(widget.fontId);
				editor.buffer.horizontalAlign = widget.textXAlign;
				editor.buffer.verticalAlign = widget.textYAlign;
				editor.visibleWidth = width;
				editor.viewHeight = height;
				editor.focused = true;
				editor.setText(widget.text);
			}
			WidgetRenderer renderer = new WidgetRenderer();
			renderer.x = x;
			renderer.y = y;
			renderer.extent = width;
			renderer.height = height;
			renderer.anchorX = editor.offsetX * -170108995;
			renderer.anchorY = editor.offsetY;
			renderer.startIndex = editor.cursor;
			renderer.endIndex = editor.caret;
			renderer.cursorVisible = editor.locked && editor.timer * -741942325 < 30;
			renderer.setColors(widget.color, widget.shadow ? 0 : -1, 0, widget.color);
			renderer.draw(editor.buffer, editor.buffer.font);
		}
	}

	// A font by its index in FontType; the default font for others.
	static BitmapFont font(int id) {
		// Ids beyond FontType's values, and fonts not yet loaded, fall back to the default font.
		BitmapFont font = id < FontType.values().length ? (BitmapFont) client.loadedFonts.get(FontType.values()[id]) : null;
		return font != null ? font : FontType.defaultFont;
	}

	// A sprite of the sprites archive, kept in the interfaces' sprite cache.
	static MapIcons sprite(int id) {
		MapIcons sprite = (MapIcons) ClanChannelImpl.widgetDefinitions.interfaceSpriteCache.get(id);
		// Only sprites that load are cached, so a sprite that failed is tried again on the next
		// call.
		if (sprite == null && (sprite = SpriteLoader.loadSprite(MediaConfig.sprites, id)) != null) {
			ClanChannelImpl.widgetDefinitions.interfaceSpriteCache.put(sprite, id);
		}
		return sprite;
	}

	// Draws the open interfaces over the game frame.
	static void draw() {
		Widget[] widgets = components(client.rootInterface);
		if (widgets != null) {
			visit(widgets, -1, 0, 0, 0, 0, WIDTH, HEIGHT, true);
			// Resets the clip so that later drawing is not cut to the last component's clip.
			Painter2D.resetClip();
		}
	}
}
