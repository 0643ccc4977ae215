/*
 * Holds a string hash and the routine that adds a widget's right-click menu entries.
 * buildWidgetMenu reads the widget's button type, the spell selection state, its flags and its
 * action lists. It hands each entry to one of several inserters with an opcode: 24 to 30 for
 * button types and Continue, 58 for casting the selected spell on the widget, and 57 or 1007 for
 * numbered actions, with nested sub-entries under an action.
 */
package osrs;

import java.util.regex.Pattern;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qg")
public final class MenuHelper {

	static {
		Pattern.compile("^\\D*(\\d+)\\D*$");
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(Ljava/lang/CharSequence;I)I", garbageValue = "1866255552")
	public static int hashString(CharSequence sequence) {
		int length = sequence.length();
		int hash = 0;
		for (int index = 0; index < length; ++index) {
			// Multiplies by 31 through a shift and a subtraction, wrapping on overflow; "ab" gives
			// 97, then 97*31+98 = 3105.
			hash = (hash << 5) - hash + sequence.charAt(index);
		}
		return hash;
	}

	@ObfuscatedName("mv")
	@ObfuscatedSignature(signature = "(Lna;I)V", garbageValue = "-1747181726")
	static final void buildWidgetMenu(Widget widget) {
		// Each test matches a different buttonType value, so at most one of these button entries
		// is added.
		if (widget.buttonType == 1) {
			MenuEntryInserter.insertMenuItem(widget.text, "", 24, 0, 0, widget.id, widget.menuIndex);
		}
		// The select entry is offered only while no spell is selected.
		if (widget.buttonType == 2 && !client.spellSelected) {
			String selectAction = WidgetActionNames.getSelectActionName(widget);
			if (selectAction != null) {
				MenuEntryInserter.insertMenuItem(selectAction, ClientUtil.colorTag(65280) + widget.name, 25, 0, -1, widget.id,
						widget.menuIndex);
			}
		}
		if (widget.buttonType == 3) {
			SimpleMenuInserter.addMenuItem("Close", "", 26, 0, 0, widget.id);
		}
		if (widget.buttonType == 4) {
			SimpleMenuInserter.addMenuItem(widget.text, "", 28, 0, 0, widget.id);
		}
		if (widget.buttonType == 5) {
			SimpleMenuInserter.addMenuItem(widget.text, "", 29, 0, 0, widget.id);
		}
		// The continue button is offered only when no continue widget is already pending.
		if (widget.buttonType == 6 && client.pendingContinueWidget == null) {
			SimpleMenuInserter.addMenuItem(widget.text, "", 30, 0, -1, widget.id);
		}
		if (widget.hasMenu) {
			// With a spell selected, the only entry is the cast entry, and only when the widget
			// flags mark a spell target and the spell's target mask has the 32 bit set.
			if (client.spellSelected) {
				if (AnimLoadThreadFactory.isSpellTarget(WidgetFlags.getFlags(widget)) && (SelectedSpell.targetMask & 32) == 32) {
					MenuEntryInserter.insertMenuItem(client.selectedSpellAction, client.selectedSpellName + " -> " + widget.targetName, 58, 0,
							widget.slot, widget.id, widget.menuIndex);
				}
			} else {
				int optionIndex;
				// Visits the ten option slots from 9 down to 0; when it reaches the widget's
				// select slot, the select entry is inserted before that slot's own action.
				for (optionIndex = 9; optionIndex >= 0; --optionIndex) {
					if (optionIndex == widget.menuOption * 1920625471) {
						String selectAction = WidgetActionNames.getSelectActionName(widget);
						if (selectAction != null) {
							MenuEntryInserter.insertMenuItem(selectAction, widget.targetName, 25, 0, widget.slot, widget.id,
									widget.menuIndex);
						}
					}
					String action;
					// An action counts only when the flags enable its slot or fallbackActions is
					// set, and its text exists and is not blank.
					if (ActionFlags.isActionEnabled(WidgetFlags.getFlags(widget), optionIndex) || widget.fallbackActions != null) {
						action = widget.actions != null && widget.actions.length > optionIndex
								&& widget.actions[optionIndex] != null && widget.actions[optionIndex].trim().length() != 0 ? widget.actions[optionIndex] : null;
					} else {
						action = null;
					}
					if (action != null) {
						int entryIndex;
						int opcode;
						// Options above the select slot use opcode 1007; the rest use 57 and also
						// pass extraArg. The returned entry index is where sub-entries attach.
						if (optionIndex > widget.menuOption * 1920625471) {
							opcode = 1007;
							entryIndex = MenuEntryInserter.insertMenuItem(action, widget.targetName, 1007, optionIndex + 1, widget.slot, widget.id, widget.menuIndex);
						} else {
							opcode = 57;
							entryIndex = MenuEntryBuilder.insertMenuItem(action, widget.targetName, 57, optionIndex + 1, widget.slot, widget.id, widget.menuIndex,
									widget.extraArg, -1);
						}
						if (widget.subActions != null && optionIndex < widget.subActions.length && widget.subActions[optionIndex] != null) {
							String[] subActions = widget.subActions[optionIndex];
							// Sub-actions go in last to first, skipping null or empty ones; option
							// index 1 with sub index 2 gives (3 << 16) | 2 = 196610.
							for (int subIndex = subActions.length - 1; subIndex >= 0; --subIndex) {
								// sub-option number in the high half, option number in the low half
								int identifier = subIndex + 1 << 16 | optionIndex + 1;
								if (subActions[subIndex] != null && !subActions[subIndex].isEmpty()) {
									SubMenuInserter.insertSubMenuItem(entryIndex, subActions[subIndex], "", opcode, identifier, widget.slot, widget.id, widget.menuIndex);
								}
							}
						}
					}
				}
				// Checked after all options, so Continue is added after the action entries.
				if (ContinueOption.isEnabled(WidgetFlags.getFlags(widget))) {
					SimpleMenuInserter.addMenuItem("Continue", "", 30, 0, widget.slot, widget.id);
				}
			}
		}
	}

}
