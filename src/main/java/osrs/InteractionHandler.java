/*
 * Routes a pointer event on an interface component to the component's action or to its text
 * editor. It first drops events for a dynamic child that its parent no longer holds at that index.
 * For a type 11 component on event type 0, it tests the mouse against a fractional hit rectangle
 * and then either dispatches an action locally or queues a component-action packet on the server
 * connection. For a type 12 component with an active editor, event type 0 focuses the editor and
 * places the caret or selection, and event type 1 widens the selection by character, word or line
 * according to the editor's anchor mode.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Instances hold only a mode and two tiles, and the static handler below never reads them.
 */
@ObfuscatedName("lo")
public final class InteractionHandler {

	@ObfuscatedName("at")
	static boolean clickPending;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lnz;"
	)
	public Tile primaryTarget;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = 1192052067
	)
	public int mode;

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lnz;"
	)
	public Tile secondaryTarget;

	@ObfuscatedSignature(
		signature = "(ILnz;Lnz;)V"
	)
	public InteractionHandler(int mode, Tile primaryTarget, Tile secondaryTarget) {
		this.mode = mode;
		this.primaryTarget = primaryTarget;
		this.secondaryTarget = secondaryTarget;
	}

	@ObfuscatedName("iv")
	@ObfuscatedSignature(
		signature = "(Lka;S)V",
		garbageValue = "17104"
	)
	static void handleInteraction(ClickEvent event) {
		if (event != null && event.component != null) {
			Widget parent;
			// A component with a child index of zero or more is only handled while its parent
			// exists and still holds this exact object at that index, so an event for a child that
			// has since been removed or replaced is ignored.
			if (event.component.childIndex >= 0 && ((parent = ClanChannelImpl.widgetDefinitions.getEntry(event.component.parentId)) == null || parent.children == null || parent.children.length == 0 || event.component.childIndex >= parent.children.length || event.component != parent.children[event.component.childIndex])) {
				return;
			}

			// Any other event on a type 11 component falls into the else branch, which acts on
			// type 12 components only, so it is ignored.
			if (event.component.type == 11 && event.eventType == 0) {
				Widget component = event.component;
				int mouseX = event.mouseX;
				int mouseY = event.mouseY;
				boolean inside = false;
				if (component.type == 11 && component.hitArea != null && component.acceptsClicks()) {
					// The hit area is stored as fractions of the component's size: left and top
					// offsets, then width and height. For example, with a width of 100, a left
					// fraction of 0.25 and a width fraction of 0.5, the area spans 25 to 75. Right
					// and bottom are exclusive, so a mouse x of 75 misses.
					int left = (int) (component.hitArea.rect.fractions[0] * component.width);
					int top = (int) (component.hitArea.rect.fractions[1] * (component.height * -1528330031));
					int right = left + (int) (component.hitArea.rect.fractions[2] * component.width);
					int bottom = top + (int) (component.hitArea.rect.fractions[3] * (component.height * -1528330031));
					inside = mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom;
				}

				if (inside) {
					// The component's state store is updated before either action type runs, even
					// when the action then does nothing.
					CrmComponentState.getStore(Widget.getState(event.component)).update(1, Widget.getState(event.component).activeEntry.id);
					// Action type 0 is handled locally. Type 1 sends a packet only when flag bit
					// 22 is set and packet arguments exist. Any other type stops after the store
					// update.
					switch (Widget.getActionType(event.component)) {
					case 0:
						RegionBounds.dispatchAction(Widget.getActionTarget(event.component));
						return;
					case 1:
						// Bit 22 is tested alone: flags of 0x400000 give 1 after the shift and
						// mask, so the packet is built.
						boolean flagged = (WidgetFlags.getFlags(event.component) >> 22 & 1) != 0;
						if (flagged) {
							int[] args = Widget.getPacketArgs(event.component);
							if (args != null) {
								// These writes, in this order, are the packet's wire layout:
								// args[2], the packed component id, args[1], args[0], the child
								// index and the extra data. Reordering them or changing a field
								// width changes what is sent.
								OutgoingPacket packet = PacketBuilder.create(ClientPacket.COMPONENT_ACTION, client.serverConnection.outgoingCipher);
								Buffer.writeIntIME(packet.buffer, args[2]);
								packet.buffer.writeInt(Widget.getPackedId(event.component));
								packet.buffer.writeShort(args[1]);
								Buffer.writeIntIME(packet.buffer, args[0]);
								packet.buffer.writeByte(event.component.childIndex);
								packet.buffer.writeShort(event.component.extraData);
								client.serverConnection.enqueue(packet);
							}
						}

						return;
					default:
						return;
					}
				}
			} else {
				TextEditor editor;
				if (event.component.type == 12 && (editor = event.component.getTextEditor()) != null && TextEditor.isActive(editor)) {
					switch (event.eventType) {
					case 0: {
						// A press moves text input focus to this component before the caret is
						// placed, so the selection below applies to the focused editor.
						client.textInputFocus.select(event.component);
						TextEditor.setFocus(editor, true);
						int mouseX = event.mouseX;
						int mouseY = event.mouseY;
						// The keyboard state flags at 82 and 81 choose word selection and extended
						// selection for the branches below.
						boolean wordSelect = FlagTable.isSet(client.keyboardState, 82);
						boolean extendSelect = FlagTable.isSet(client.keyboardState, 81);
						if (editor == null) {
							int index;
							if (!editor.focused) {
								index = 0;
							} else {
								int localX = mouseX + editor.offsetX * -170108995;
								int localY = mouseX + editor.caret * -127538427;
								Pair caret = editor.getTextOrigin();
								index = TextBuffer.indexAt(editor.buffer, localX - (Integer) caret.first, localY - (Integer) caret.second);
							}

							if (wordSelect && wordSelect) {
								editor.anchor = -1098871765;
								Pair bounds = editor.getWordBounds(index);
								editor.setSelectionRange(editor.getWordBounds(editor.cursor * -2146263079), bounds);
							} else if (wordSelect) {
								editor.anchor = 1739294343;
								Pair bounds = editor.getLineBounds(index);
								editor.setSelection((Integer) bounds.second, (Integer) bounds.second);
								editor.offsetX = -1783562493 * (Integer) bounds.first;
							} else if (wordSelect) {
								editor.setSelection(editor.cursor * -2146263079, index);
							} else {
								if (editor.offsetY * 363218361 > 0 && index == 1357046699 * editor.offsetX) {
									if (editor.offsetX * 1797435683 == editor.offsetX * -455222829) {
										editor.offsetX = 1257557033;
										Pair bounds = editor.getLineBounds(index);
										editor.setSelection((Integer) bounds.first, (Integer) bounds.first);
									} else {
										editor.anchor = 2;
										Pair bounds = editor.getLineBounds(index);
										editor.setSelection((Integer) bounds.second, (Integer) bounds.first);
									}
								} else {
									editor.offsetX = 0;
									editor.setSelection(index, index);
									editor.padding = index * -105051169;
								}

								editor.blinkTimer = 1960796011;
							}
						}

						int index;
						// An unfocused editor always resolves the press to index 0. Otherwise the
						// mouse is shifted by the editor's scroll offsets, the text origin is
						// subtracted, and TextBuffer.indexAt maps the point to a character index.
						if (!editor.focused) {
							index = 0;
						} else {
							int localX = mouseX + editor.offsetX * -170108995;
							int localY = mouseY + editor.offsetY;
							Pair caret = editor.getTextOrigin();
							index = TextBuffer.indexAt(editor.buffer, localX - (Integer) caret.second, localY - (Integer) caret.first);
						}

						// With both modifiers, the selection runs from the word around the stored
						// anchor position to the word under the mouse, and anchor mode 1 makes
						// later drags extend by whole words.
						if (wordSelect && extendSelect) {
							editor.anchor = 1;
							Pair bounds = editor.getWordBounds(index);
							editor.setSelectionRange(editor.getWordBounds(editor.padding), bounds);
						} else if (wordSelect) {
							editor.anchor = 1;
							Pair bounds = editor.getWordBounds(index);
							editor.setSelection((Integer) bounds.second, (Integer) bounds.first);
							editor.padding = (Integer) bounds.second;
						} else if (extendSelect) {
							editor.setSelection(editor.padding, index);
						} else {
							// A plain press counts as a repeat only while the timer is still
							// positive and the index equals the last press position. If cursor and
							// caret coincide, the repeat selects the word; otherwise it selects
							// the line.
							if (editor.blinkTimer * -699182233 > 0 && index == editor.padding) {
								if (editor.cursor == editor.caret) {
									editor.anchor = 1;
									Pair bounds = editor.getWordBounds(index);
									editor.setSelection((Integer) bounds.second, (Integer) bounds.first);
								} else {
									editor.anchor = 2;
									Pair bounds = editor.getLineBounds(index);
									editor.setSelection((Integer) bounds.second, (Integer) bounds.first);
								}
							} else {
								editor.anchor = 0;
								editor.setSelection(index, index);
								editor.padding = index;
							}

							// Every plain press restarts the timer that the repeat test reads, so
							// only a quick second press at the same index counts as a repeat.
							editor.blinkTimer = 1956995199;
						}
						break;
					}
					// Dragging changes the selection only for a focused editor. Anchor mode 0
					// extends from the cursor by character, mode 1 by whole words from the stored
					// position, and mode 2 by whole lines. Any other mode leaves the selection
					// unchanged.
					case 1: {
						int mouseX = event.mouseX;
						int mouseY = event.mouseY;
						if (editor.focused && editor.focused) {
							int localX = mouseX + editor.offsetX * -170108995;
							int localY = mouseY + editor.offsetY;
							Pair caret = editor.getTextOrigin();
							int index = TextBuffer.indexAt(editor.buffer, localX - (Integer) caret.second, localY - (Integer) caret.first);
							switch (editor.anchor) {
							case 0:
								editor.setSelection(editor.cursor, index);
								break;
							case 1:
								editor.setSelectionRange(editor.getWordBounds(editor.padding), editor.getWordBounds(index));
								break;
							case 2:
								editor.setSelectionRange(editor.getLineBounds(editor.padding), editor.getLineBounds(index));
							}
						}
					}
					}
				}
			}

		}
	}
}
