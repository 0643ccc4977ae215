/*
 * Holds the state of an editable text field: buffer holds the text, cursor and caret hold the two
 * selection ends, and offsetX and offsetY hold the scroll. Edits go through buffer and then
 * setSelection, which clamps both ends to the text length, scrolls the caret into view and may
 * notify listener; trimToBounds cuts the text to its length and line limits, and fireChange
 * notifies callback. Clamping, scrolling and trimming happen only while focused, and otherwise
 * values are stored as given. Several int fields are written through one multiplier and read
 * through another, and new accesses must keep the same pairs.
 */
package osrs;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nn")
public final class TextEditor {

	/**
	 * The fixed end of the selection; it equals caret when nothing is selected.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 1797435683)
	int cursor;

	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "Lqi;")
	TextBuffer lines;

	@ObfuscatedName("ai")
	boolean active;

	@ObfuscatedName("aj")
	@ObfuscatedGetter(intValue = -2091447531)
	int visibleWidth;

	@ObfuscatedName("am")
	boolean focused;

	@ObfuscatedName("ap")
	int maxLength;

	/**
	 * The moving end of the selection; changing it resets timer and scrolls it into view.
	 */
	@ObfuscatedName("ar")
	@ObfuscatedGetter(intValue = -455222829)
	int caret;

	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "Lqi;")
	TextBuffer buffer;

	@ObfuscatedName("aw")
	boolean locked;

	@ObfuscatedName("bb")
	@ObfuscatedGetter(intValue = 425299993)
	int anchor;

	@ObfuscatedName("bd")
	@ObfuscatedGetter(intValue = 2005463583)
	int offsetY;

	@ObfuscatedName("bf")
	int offsetX;

	@ObfuscatedName("bh")
	@ObfuscatedGetter(intValue = -682041293)
	int viewHeight;

	@ObfuscatedName("bi")
	int blinkTimer;

	/**
	 * Notified by setSelection when either end changes; callback is notified on text changes
	 * instead.
	 */
	@ObfuscatedName("bm")
	@ObfuscatedSignature(signature = "Lnd;")
	SelectionListener listener;

	@ObfuscatedName("bt")
	@ObfuscatedGetter(intValue = 1357046699)
	int padding;

	@ObfuscatedName("bu")
	@ObfuscatedGetter(intValue = -1889856721)
	int wrapWidth;

	/**
	 * A value of 0 or any unlisted value accepts every character; 1 to 4 pick the tests in
	 * isAllowedChar.
	 */
	@ObfuscatedName("bw")
	@ObfuscatedGetter(intValue = -1649693963)
	int filterType;

	@ObfuscatedName("bx")
	@ObfuscatedGetter(intValue = 2059293545)
	int spacing;

	@ObfuscatedName("by")
	@ObfuscatedSignature(signature = "Lnd;")
	SelectionListener callback;

	@ObfuscatedName("bz")
	int timer;

	TextEditor() {
		this.cursor = 0;
		this.lines = new TextBuffer();
		this.active = true;
		this.visibleWidth = 0;
		this.focused = false;
		this.maxLength = 1658867963;
		this.caret = 0;
		this.buffer = new TextBuffer();
		this.locked = false;
		this.anchor = 0;
		this.offsetY = 0;
		this.offsetX = 0;
		this.viewHeight = 0;
		this.blinkTimer = 0;
		this.padding = 0;
		// There is no wrap limit until this is set; it is passed to each insert.
		this.wrapWidth = Integer.MAX_VALUE;
		this.filterType = 0;
		this.spacing = 0;
		this.timer = 0;
		this.buffer.setLineMode(1);
		this.lines.setLineMode(1);
	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "801820776")
	public final boolean typeChar(int character) {
		// Any selection is deleted first so typing replaces it, then the caret moves to the insert
		// position; true is returned even for a rejected character, and a keystroke that replaces
		// a selection fires the callback twice.
		if(this.isAllowedChar(character)) {
			this.deleteSelection();
			InsertResult result = this.buffer.insert((char)character, this.caret, this.wrapWidth);
			this.setSelection(result.position, result.position);
			trimToBounds(this);
			this.fireChange();
		}

		return true;
	}

	@ObfuscatedName("ah")
	private boolean applyFocus(boolean focus) {
		// focused follows the request only while locked is set.
		focus = focus && this.locked;
		boolean changed = this.locked != focus;
		this.focused = focus;
		if(!this.focused) {
			this.setSelection(this.offsetX * -455222829, this.visibleWidth * 1673030471);
		}

		return changed;
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature = "(IIS)Z", garbageValue = "-14268")
	public final boolean setSelection(int start, int end) {
		// While unfocused, the ends are stored unclamped, with no scroll and no notice, and false
		// is returned.
		if(!this.focused) {
			this.cursor = start;
			this.caret = end;
			return false;
		} else {
			// Each end is clamped to the text length: with 5 characters, (8, 3) becomes cursor 5
			// and caret 3.
			if(start > TextBuffer.getLength(this.buffer, -1601671820)) {
				start = TextBuffer.getLength(this.buffer, 1871836063);
			}

			if(end > TextBuffer.getLength(this.buffer, -1449400490)) {
				end = TextBuffer.getLength(this.buffer, 1249084838);
			}

			boolean changed = this.cursor != start || end != this.caret;
			this.cursor = start;
			// Only a caret change restarts the blink timer and scrolls, so moving just the cursor
			// leaves the view alone.
			if(end != this.caret) {
				this.caret = end;
				this.timer = 0;
				this.scrollToCaret();
			}

			if(changed && this.listener != null) {
				this.listener.execute();
			}

			return changed;
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)Z", garbageValue = "1055017386")
	public final boolean setText(String text) {
		// The raw text is compared before filtering, so input that filters down to the current
		// text is still written and reported as a change.
		if(!this.buffer.getText().equals(text)) {
			text = this.filterText(text);
			TextBuffer.setText(this.buffer, text, -1801082095);
			// Reapplying the current selection and scroll clamps them to the new text.
			this.setSelection(this.cursor, this.caret);
			this.setScroll(this.offsetX * -170108995, this.offsetY);
			trimToBounds(this);
			this.fireChange();
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("ap")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1917012645")
	final boolean deleteSelection() {
		if(!this.hasSelection()) {
			return false;
		} else {
			// delete returns where the caret lands; the callback runs before the selection is
			// collapsed there.
			int position = this.buffer.delete(this.cursor, this.caret);
			this.fireChange();
			this.setSelection(position, position);
			return true;
		}
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "(IIB)Z", garbageValue = "99")
	public final boolean setScroll(int x, int y) {
		if(!this.focused) {
			this.offsetX = x * 662707093;
			this.offsetY = y;
			return false;
		} else {
			int previousX = this.offsetX * -170108995;
			int previousY = this.offsetY;
			// The right limit adds 2 and the bottom limit adds 1: content 300 wide in a 200-wide
			// view gives maxX 102, so a request of 150 stops at 102.
			int maxX = Math.max(0, this.buffer.getContentWidth() - this.visibleWidth + 2);
			int maxY = Math.max(0, this.buffer.getContentHeight() - this.viewHeight + 1);
			this.offsetX = Math.max(0, Math.min(maxX, x)) * 662707093;
			this.offsetY = Math.max(0, Math.min(maxY, y));
			// Returns whether either offset actually moved.
			return previousX != this.offsetX * -170108995 || previousY != this.offsetY;
		}
	}

	@ObfuscatedName("ay")
	final void tick(int value) {
		// advances the timer, wrapping at 60 ticks
		this.timer = (this.timer * -741942325 + 1) % 60 * 1059320291;
		// blinkTimer counts down only while positive and when value is below the fixed threshold;
		// otherwise only timer advances.
		if(this.blinkTimer * -699182233 > 0) {
			if(value >= -1555664169) {
				return;
			}

			this.blinkTimer -= 1109071959;
		}

	}

	@ObfuscatedName("bk")
	@ObfuscatedSignature(signature = "(Ljava/awt/datatransfer/Clipboard;I)V", garbageValue = "-579443652")
	public final void copyToClipboard(Clipboard clipboard) {
		TextRange span = this.buffer.getSpan(this.cursor, this.caret);
		// An empty range or empty text leaves the clipboard untouched.
		if(!TextRange.isEmpty(span, 1594088517)) {
			String text = span.getText();
			if(!text.isEmpty()) {
				clipboard.setContents(new StringSelection(text), null);
			}
		}

	}

	@ObfuscatedName("bl")
	@ObfuscatedSignature(signature = "(I)Lqk;", garbageValue = "688799447")
	public final TextRange getSelectedRange() {
		return this.buffer.getSpan(this.cursor, this.caret);
	}

	@ObfuscatedName("cd")
	@ObfuscatedSignature(signature = "(Lug;Lug;B)V", garbageValue = "-6")
	final void setSelectionRange(Pair from, Pair to) {
		// Picks ends from two (first, second) pairs: with from (4, 9) and to (0, 3), 3 < 9, so the
		// selection runs from 4 to 3, with the caret before the cursor.
		if(((Integer)to.second).intValue() < ((Integer)from.second).intValue()) {
			this.setSelection(((Integer)from.first).intValue(), ((Integer)to.second).intValue());
		} else {
			this.setSelection(((Integer)from.second).intValue(), ((Integer)to.first).intValue());
		}

	}

	@ObfuscatedName("ch")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "-1592153882")
	private static boolean isWhitespace(int character) {
		// Only space, newline and tab count.
		return character == 32 || character == 10 || character == 9;
	}

	@ObfuscatedName("cj")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1394085711")
	final boolean hasSelection() {
		return this.caret != this.cursor;
	}

	@ObfuscatedName("ck")
	@ObfuscatedSignature(signature = "(IB)Lug;", garbageValue = "-109")
	final Pair getLineBounds(int position) {
		int length = TextBuffer.getLength(this.buffer, 1579616308);
		int start = 0;
		int end = length;

		int index;
		// Scans back to just after the previous newline and forward to the next one, end
		// exclusive: for ab, newline, cd, position 4 gives (3, 5); with no newline the bounds are
		// 0 and the length.
		for(index = position; index > 0; --index) {
			if(TextBuffer.glyphAt(this.buffer, index - 1).character == 10) {
				start = index;
				break;
			}
		}

		for(index = position; index < length; ++index) {
			if(TextBuffer.glyphAt(this.buffer, index).character == 10) {
				end = index;
				break;
			}
		}

		return new Pair(start, end);
	}

	@ObfuscatedName("cl")
	private int getLineIndex() {
		return this.caret * -411728863 / this.lines.maxLines;
	}

	@ObfuscatedName("cm")
	@ObfuscatedSignature(signature = "(IZI)V", garbageValue = "-1767877734")
	final void setCaretOrSelection(int position, boolean extend) {
		// extend keeps the cursor and moves only the caret, growing the selection; otherwise both
		// ends collapse to position.
		if(extend) {
			this.setSelection(this.cursor, position);
		} else {
			this.setSelection(position, position);
		}

	}

	@ObfuscatedName("cr")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1584174140")
	private void scrollToCaret() {
		// The span's position pair holds y first and x second.
		Pair position = this.buffer.getSpan(0, this.caret).getPosition();
		int lineHeight = this.buffer.lineHeight * -2498695;
		int x = ((Integer)position.second).intValue();
		// Keeps a margin of 10 beside the caret and 3 above and below its line, scrolling only as
		// far as needed: caret x 250 in a 200-wide view at 0 gives right 260, so scroll x becomes
		// 60, and setScroll then clamps it.
		int left = x - 10;
		int right = x + 10;
		int y = ((Integer)position.first).intValue();
		int top = y - 3;
		int bottom = y + lineHeight + 3;
		int scrollX = this.offsetX * -170108995;
		int viewRight = scrollX + this.visibleWidth;
		int scrollY = this.offsetY;
		int viewBottom = scrollY + this.viewHeight;
		int newScrollX = this.offsetX * -170108995;
		int newScrollY = this.offsetY;
		if(left < scrollX) {
			newScrollX = left;
		} else if(right > viewRight) {
			newScrollX = right - this.visibleWidth;
		}

		if(top < scrollY) {
			newScrollY = top;
		} else if(bottom > viewBottom) {
			newScrollY = bottom - this.viewHeight;
		}

		this.setScroll(newScrollX, newScrollY);
	}

	@ObfuscatedName("cv")
	@ObfuscatedSignature(signature = "(IB)Lug;", garbageValue = "16")
	final Pair getWordBounds(int position) {
		int length = TextBuffer.getLength(this.buffer, 2031152779);
		int start = 0;
		int end = length;

		int index;
		for(index = position; index > 0; --index) {
			if(isWhitespace(TextBuffer.glyphAt(this.buffer, index - 1).character)) {
				start = index;
				break;
			}
		}

		for(index = position; index < length; ++index) {
			if(isWhitespace(TextBuffer.glyphAt(this.buffer, index).character)) {
				end = index;
				break;
			}
		}

		return new Pair(start, end);
	}

	@ObfuscatedName("cx")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)Ljava/lang/String;", garbageValue = "2112494512")
	final String filterText(String text) {
		// Keeps allowed characters in their original order and drops the rest.
		StringBuilder builder = new StringBuilder(text.length());

		for(int index = 0; index < text.length(); ++index) {
			char character = text.charAt(index);
			if(this.isAllowedChar(character)) {
				builder.append(character);
			}
		}

		return builder.toString();
	}

	@ObfuscatedName("dc")
	@ObfuscatedSignature(signature = "(I)Lug;", garbageValue = "2041424888")
	final Pair getTextOrigin() {
		int column = this.buffer.getVisibleColumn(this.visibleWidth);
		int row = TextBuffer.getVisibleRow(this.buffer, this.viewHeight);
		return new Pair(column, row);
	}

	@ObfuscatedName("dh")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "47537739")
	final void fireChange() {
		// With no callback set, edits go unreported.
		if(this.callback != null) {
			this.callback.execute();
		}

	}

	@ObfuscatedName("dn")
	@ObfuscatedSignature(signature = "(IB)Z", garbageValue = "-93")
	private boolean isAllowedChar(int character) {
		switch(this.filterType) {
		case 1:
			return PositionState.isAlphanumeric((char)character);
		case 2:
			return ChangeSet.isAsciiLetter((char)character);
		case 3:
			return NumericChars.isNumeric((char)character);
		case 4:
			// digits plus the k/m/b amount suffixes
			char value = (char)character;
			if(NumericChars.isNumeric(value)) {
				return true;
			}

			if(value == 107 || value == 75 || value == 109 || value == 77 || value == 98 || value == 66) {
				return true;
			}

			return false;
		default:
			return true;
		}
	}

	@ObfuscatedName("yb")
	@ObfuscatedSignature(signature = "(Lnn;I)Z")
	public static boolean isActive(TextEditor editor) {
		if(editor == null) {
			return editor.focused;
		} else {
			// For an editor, reports active, which setFocus requires before locked can be set.
			return editor.active;
		}
	}

	@ObfuscatedName("zv")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getMaxLength(TextEditor editor) {
		if(editor == null) {
			return editor.getLineIndex();
		} else {
			return editor.maxLength * 181061069;
		}
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getTextWidth(TextEditor editor) {
		if(editor == null) {
			TextEditor alias = editor;
			int margin = editor.lines.width;
		}

		return editor.buffer.width;
	}

	@ObfuscatedName("fj")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getTextHeight(TextEditor editor) {
		if(editor == null) {
			int ticks = editor.timer;
		}

		return editor.buffer.height;
	}

	@ObfuscatedName("pn")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getVisibleLines(TextEditor editor) {
		// Integer division counts only whole lines; a computed line height of zero throws
		// ArithmeticException.
		return editor.viewHeight / (editor.buffer.lineHeight * -2498695);
	}

	@ObfuscatedName("vk")
	@ObfuscatedSignature(signature = "(Lnn;ZB)Z")
	public static boolean setFocus(TextEditor editor, boolean focus) {
		if(editor == null) {
			return editor.applyFocus(focus);
		} else {
			// locked follows the request only while active; losing it collapses the selection onto
			// the caret. Returns whether locked changed.
			focus = focus && editor.active;
			boolean changed = editor.locked != focus;
			editor.locked = focus;
			if(!editor.locked) {
				editor.setSelection(editor.caret, editor.caret);
			}

			return changed;
		}
	}

	@ObfuscatedName("wg")
	@ObfuscatedSignature(signature = "(Lnn;I)Z")
	public static boolean trimToBounds(TextEditor editor) {
		// Text set while unfocused is not trimmed.
		if(!editor.focused) {
			return false;
		} else {
			// cuts the text down to the maximum length and line count
			boolean trimmed = false;
			if(TextBuffer.getLength(editor.buffer, -1496686146) > editor.maxLength * 181061069) {
				editor.buffer.delete(editor.maxLength * 181061069, TextBuffer.getLength(editor.buffer, -493768421));
				trimmed = true;
			}

			int maxLines = editor.buffer.maxLines;
			if(editor.buffer.getLineCount() > maxLines) {
				// Deletion starts one before the offset of line maxLines, so everything from there
				// to the end is removed.
				int lineStart = editor.buffer.getLineOffset(0, maxLines) - 1;
				TextBuffer target = editor.buffer;
				TextBuffer source = editor.buffer;
				target.delete(lineStart, TextBuffer.getLength(source, 1728432468));
				trimmed = true;
			}

			if(trimmed) {
				// Both ends are clamped to the shortened length before the selection is reapplied,
				// so the listener sees in-range values.
				int end = editor.caret;
				int start = editor.cursor;
				int length = TextBuffer.getLength(editor.buffer, -699508135);
				if(editor.caret > length) {
					end = length;
				}

				if(editor.cursor > length) {
					start = length;
				}

				editor.setSelection(start, end);
			}

			return trimmed;
		}
	}
}
