/*
 * Converts colours between a 15-bit RGB form and a 16-bit packed hue, saturation and lightness
 * form using two lookup tables that are filled once when the class loads. It also answers script
 * ops that read widget properties onto the shared ChatManager int and string stacks. Its largest
 * job turns a clicked menu option into client state changes and outgoing packets. That click path
 * first resolves or rebuilds a MenuEntry, posts a MenuOptionClicked event and runs the entry
 * callback, so a consumed event stops the op before any game action. Two small helpers pick the
 * first list layer holding a given slot and invert the low byte of an int.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.events.MenuOptionClicked;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Every member is static: the two colour tables, the table-building initializer and four unrelated
 * helper methods.
 */
@ObfuscatedName("tu")
public final class ColorPalette {

    /**
     * Maps a 16-bit packed HSL value to a 24-bit RGB int, with red in bits 16 to 23, green in 8 to
     * 15 and blue in 0 to 7. Packed HSL keeps hue in bits 10 to 15, saturation in bits 7 to 9 and
     * lightness in bits 0 to 6, and the static block fills all 65536 indices.
     */
    @ObfuscatedName("ae")
    public static int[] rgbTable;

    /**
     * Maps a 15-bit RGB value, with red in bits 10 to 14, green in 5 to 9 and blue in 0 to 4, to
     * the same packed HSL layout that indexes rgbTable. The static block writes each of the 32768
     * entries exactly once.
     */
    @ObfuscatedName("an")
    private static int[] hslTable;

    // Builds the 15-bit RGB to packed HSL table and the packed HSL to 24-bit RGB table.
    static {
        // One entry for every possible 15-bit colour, and the loop converts each index once, so
        // the table is complete before any other static member of the class can be used.
        hslTable = new int[32768];
        for (int rgb = 0; rgb < hslTable.length; ++rgb) {
            // Each 5-bit channel is scaled into 0..1 by dividing by 31, so a channel value of 31
            // becomes exactly 1.0 and 0 becomes 0.0.
            double red = (double) (rgb >> 10 & 31) / 31.0D;
            double green = (double) (rgb >> 5 & 31) / 31.0D;
            double blue = (double) (rgb & 31) / 31.0D;
            double min = red;
            if (green < red) {
                min = green;
            }
            if (blue < min) {
                min = blue;
            }
            double max = red;
            if (green > red) {
                max = green;
            }
            if (blue > max) {
                max = blue;
            }
            // Greys, where max equals min, keep hue and saturation at 0 and only lightness carries
            // information.
            double hue = 0.0D;
            double saturation = 0.0D;
            // Lightness is the midpoint of the largest and smallest channel, so pure red, pure
            // green and pure blue all come out at 0.5.
            double lightness = (max + min) / 2.0D;
            if (max != min) {
                // The two saturation formulas are the usual HSL split at lightness 0.5. The second
                // test is a separate if rather than an else, but the two conditions are
                // complementary, so exactly one of them assigns.
                if (lightness < 0.5D) {
                    saturation = (max - min) / (max + min);
                }
                if (lightness >= 0.5D) {
                    saturation = (max - min) / (2.0D - max - min);
                }
                // Hue comes out in sextants, roughly -1 to 5. On ties red is tested first, then
                // green. The red branch goes negative when blue exceeds green: red 1, green 0,
                // blue 0.5 gives (0 - 0.5) / 1 = -0.5.
                if (max == red) {
                    hue = (green - blue) / (max - min);
                } else if (green == max) {
                    hue = (blue - red) / (max - min) + 2.0D;
                } else if (blue == max) {
                    hue = 4.0D + (red - green) / (max - min);
                }
            }
            // Scales the sextant hue to 0..255, and the mask wraps negatives back into range. Hue
            // -1 gives (int)(-42.67) = -42, and -42 & 255 = 214.
            int hueByte = (int) (hue * 256.0D / 6.0D) & 255;
            // Full saturation 1.0 scales to 256, one past the byte range, which is why the clamp
            // below caps it at 255.
            double scaledSaturation = saturation * 256.0D;
            if (scaledSaturation < 0.0D) {
                scaledSaturation = 0.0D;
            } else if (scaledSaturation > 255.0D) {
                scaledSaturation = 255.0D;
            }
            // Very light colours lose saturation in steps
            if (lightness > 0.7D) {
                // The halvings stack. Lightness 0.9 passes the 0.7, 0.75 and 0.85 tests, so a
                // saturation of 255 is floored to 127, then 63, then 31.
                scaledSaturation = Math.floor(scaledSaturation / 2.0D);
            }
            if (lightness > 0.75D) {
                scaledSaturation = Math.floor(scaledSaturation / 2.0D);
            }
            if (lightness > 0.85D) {
                scaledSaturation = Math.floor(scaledSaturation / 2.0D);
            }
            if (lightness > 0.95D) {
                scaledSaturation = Math.floor(scaledSaturation / 2.0D);
            }
            // Caps lightness just below 1 so lightness * 128 is at most 127 and fits the 7
            // lightness bits. A value of 1.0 would give 128 and carry into the saturation field.
            if (lightness > 0.995D) {
                lightness = 0.995D;
            }
            // Packs hue / 4 (0..63) above saturation / 32 (0..7), then shifts both over the 7-bit
            // lightness. Worked example: pure red, index 31 << 10, gives lightness 0.5, saturation
            // clamped to 255 and hue 0. That makes (0 << 3) + 7.97 truncate to 7, shifted to 896,
            // plus 64 for lightness, storing 960.
            hslTable[rgb] = ((int) ((hueByte / 4 << 3) + scaledSaturation / 32.0D) << 7) + (int) (lightness * 128.0D);
        }
        if (rgbTable == null) {
            rgbTable = new int[65536];
            for (int hsl = 0; hsl < rgbTable.length; ++hsl) {
                // Unpacks the three fields in the same layout the first loop writes: 6 bits of
                // hue, 3 bits of saturation and 7 bits of lightness.
                int hueBits = hsl >> 10 & 63;
                int saturationBits = hsl >> 7 & 7;
                int lightnessBits = hsl & 127;
                // Hue and saturation are each offset by half of one step, 1/128 of a 1/64 hue step
                // and 1/16 of a 1/8 saturation step, so each decodes to the middle of its bucket.
                // Lightness has no offset, so lightness bits of 0 give q and p of 0 and decode to
                // black.
                double hue = (double) hueBits / 64.0D + 0.0078125D;
                double saturation = (double) saturationBits / 8.0D + 0.0625D;
                double lightness = (double) lightnessBits / 128.0D;
                double red = lightness;
                double green = lightness;
                double blue = lightness;
                if (saturation != 0.0D) {
                    double q;
                    // q and p are the upper and lower channel levels of the standard HSL-to-RGB
                    // conversion. Lightness stays below 1 and saturation is at most 0.9375, so q
                    // stays below 1 and p stays at or above 0, and every channel ends up in [0,
                    // 1).
                    if (lightness < 0.5D) {
                        q = (saturation + 1.0D) * lightness;
                    } else {
                        q = lightness + saturation - lightness * saturation;
                    }

                    double p = 2.0D * lightness - q;
                    // The red and blue sample points sit a third of a turn on either side of hue
                    // and are wrapped back into 0..1. Green samples at hue itself.
                    double redHue = hue + 0.3333333333333333D;
                    if (redHue > 1.0D) {
                        --redHue;
                    }

                    double blueHue = hue - 0.3333333333333333D;
                    if (blueHue < 0.0D) {
                        ++blueHue;
                    }

                    // Each channel follows the same piecewise ramp over its sample point t: rising
                    // from p to q below 1/6, flat at q below 1/2, falling back to p below 2/3, and
                    // p after that. Example: saturation bits 7, lightness bits 64 and hue bits 0
                    // give q 0.96875 and p 0.03125. Red's t of about 0.341 then lands in the flat
                    // part, so red is q.
                    if (redHue * 6.0D < 1.0D) {
                        red = p + (q - p) * 6.0D * redHue;
                    } else if (redHue * 2.0D < 1.0D) {
                        red = q;
                    } else if (redHue * 3.0D < 2.0D) {
                        red = p + 6.0D * (q - p) * (0.6666666666666666D - redHue);
                    } else {
                        red = p;
                    }

                    if (hue * 6.0D < 1.0D) {
                        green = p + hue * (q - p) * 6.0D;
                    } else if (hue * 2.0D < 1.0D) {
                        green = q;
                    } else if (hue * 3.0D < 2.0D) {
                        green = p + (q - p) * (0.6666666666666666D - hue) * 6.0D;
                    } else {
                        green = p;
                    }

                    if (blueHue * 6.0D < 1.0D) {
                        blue = p + blueHue * (q - p) * 6.0D;
                    } else if (blueHue * 2.0D < 1.0D) {
                        blue = q;
                    } else if (blueHue * 3.0D < 2.0D) {
                        blue = p + (q - p) * (0.6666666666666666D - blueHue) * 6.0D;
                    } else {
                        blue = p;
                    }
                }

                // Raising each channel to the power 0.95 lifts values inside (0, 1) slightly while
                // 0 stays 0. Because every channel is below 1, the product with 256 truncates to
                // at most 255.
                double redPow = Math.pow(red, 0.94999998807907104D);
                double greenPow = Math.pow(green, 0.94999998807907104D);
                double bluePow = Math.pow(blue, 0.94999998807907104D);
                int blueValue = (int) (bluePow * 256.0D);
                int greenValue = (int) (greenPow * 256.0D);
                // Red goes to bits 16 to 23, green to 8 to 15 and blue to 0 to 7, and the mask
                // keeps only the low 24 bits.
                int packed = blueValue + (greenValue << 8) + ((int) (redPow * 256.0D) << 16);
                rgbTable[hsl] = packed & 16777215;
            }
        }
    }

    /**
     * Handles the widget-read ops 1600 to 1634 (except 1615 and 1616) and returns 1 once one is
     * done. Most ops push one value. Op 1627 pushes two, while 1633 and 1634 overwrite the top int
     * without changing the depth. Each push increments the size counter first and then writes at
     * size - 1, so the stack arrays must have room for the new depth.
     */
    @ObfuscatedName("aa")
    @ObfuscatedSignature(signature = "(ILdm;ZB)I", garbageValue = "17")
    static int executeWidgetOp(int opcode, boolean active) {
        // The active flag selects which widget the op reads: ActiveWidgets.widget when set,
        // DefaultWidgets.widget otherwise.
        Widget widget = (active ? ActiveWidgets.widget : DefaultWidgets.widget);
        // Ops 1600 to 1614 each copy one widget field straight onto a stack. Within that range,
        // 1602 is the only op that uses the string stack.
        if (opcode == 1600) {
            IntStackSize.size++;
            ChatManager.intStack[IntStackSize.size - 1] = widget.scrollX;
            return 1;
        } else if (opcode == 1601) {
            IntStackSize.size++;
            ChatManager.intStack[IntStackSize.size - 1] = widget.scrollY;
            return 1;
        } else {
            TextEditor editor;
            if (opcode == 1602) {
                // Type 12 widgets with a text editor report the editor's content string. Any other
                // widget, or a type 12 widget whose editor is null, falls through and pushes widget.text.
                if (widget.type == 12) {
                    // Here getTextEditor is asked only of type 12 widgets, whereas the editor ops
                    // from 1619 onward ask any widget and fall back to 0 or an empty string.
                    editor = widget.getTextEditor();
                    if (editor != null) {
                        StringStackSize.size++;
                        ChatManager.stringStack[StringStackSize.size - 1] = editor.buffer.getText();
                        return 1;
                    }
                }

                StringStackSize.size++;
                ChatManager.stringStack[StringStackSize.size - 1] = widget.text;
                return 1;
            } else if (opcode == 1603) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.scrollWidth;
                return 1;
            } else if (opcode == 1604) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.scrollHeight;
                return 1;
            } else if (opcode == 1605) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.modelZoom;
                return 1;
            } else if (opcode == 1606) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.modelAngleX;
                return 1;
            } else if (opcode == 1607) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.modelAngleZ;
                return 1;
            } else if (opcode == 1608) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.modelAngleY;
                return 1;
            } else if (opcode == 1609) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.transparencyTop;
                return 1;
            } else if (opcode == 1610) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.transparencyBottom;
                return 1;
            } else if (opcode == 1611) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.color;
                return 1;
            } else if (opcode == 1612) {
                IntStackSize.size++;
                ChatManager.intStack[IntStackSize.size - 1] = widget.fillColor;
                return 1;
            } else if (opcode == 1613) {
                IntStackSize.size++;
                // Pushes the numeric id of the fill mode. fillMode must be non-null here, or
                // reading its id throws.
                ChatManager.intStack[IntStackSize.size - 1] = widget.fillMode.id;
                return 1;
            } else if (opcode == 1614) {
                IntStackSize.size++;
                // Booleans go onto the int stack as 1 for true and 0 for false.
                ChatManager.intStack[IntStackSize.size - 1] = widget.transparent ? 1 : 0;
                return 1;
            } else {
                StatInfo stat;
                if (opcode == 1617) {
                    // Each editor- or stat-based op pushes 0, or an empty string, when the widget has
                    // no editor or stat. This keeps the stack depth the same in every case.
                    stat = widget.getStatInfo();
                    // Ops 1617, 1618 and 1620 read the current, base and max fields of the same
                    // StatInfo object returned by getStatInfo.
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = stat != null ? stat.current : 0;
                    return 1;
                }

                if (opcode == 1618) {
                    stat = widget.getStatInfo();
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = stat != null ? stat.base : 0;
                    return 1;
                } else if (opcode == 1619) {
                    // Unlike op 1602, which reads editor.buffer, this op reads editor.lines.
                    // Without an editor it pushes an empty string, not widget.text.
                    editor = widget.getTextEditor();
                    StringStackSize.size++;
                    ChatManager.stringStack[StringStackSize.size - 1] = editor != null ? editor.lines.getText() : "";
                    return 1;
                } else if (opcode == 1620) {
                    stat = widget.getStatInfo();
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = stat != null ? stat.max : 0;
                    return 1;
                } else if (opcode == 1621) {
                    editor = widget.getTextEditor();
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = editor != null ? editor.buffer.width : 0;
                    return 1;
                } else if (opcode == 1622) {
                    editor = widget.getTextEditor();
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = editor != null ? editor.buffer.height : 0;
                    return 1;
                } else if (opcode == 1623) {
                    editor = widget.getTextEditor();
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = editor != null ? TextBuffer.getLength(editor.buffer, 0) : 0;
                    return 1;
                } else if (opcode == 1624) {
                    editor = widget.getTextEditor();
                    IntStackSize.size++;
                    // A null editor counts as not active here, and op 1625 treats a null editor
                    // the same way for locked. Both push 1 only when the editor exists and the
                    // flag is set.
                    ChatManager.intStack[IntStackSize.size - 1] = editor != null && editor.active ? 1 : 0;
                    return 1;
                } else if (opcode == 1625) {
                    editor = widget.getTextEditor();
                    IntStackSize.size++;
                    ChatManager.intStack[IntStackSize.size - 1] = editor != null && editor.locked ? 1 : 0;
                    return 1;
                } else if (opcode == 1626) {
                    editor = widget.getTextEditor();
                    StringStackSize.size++;
                    // Pushes the text of whatever range getSelectedRange returns, or an empty
                    // string when there is no editor.
                    ChatManager.stringStack[StringStackSize.size - 1] = editor != null ? editor.getSelectedRange().getText() : "";
                    return 1;
                } else {
                    int start;
                    if (opcode == 1627) {
                        editor = widget.getTextEditor();
                        // A null editor gives 0 for both anchor and cursor.
                        start = editor != null ? editor.anchor : 0;
                        int end = editor != null ? editor.cursor : 0;
                        IntStackSize.size++;
                        // The lower of anchor and cursor is pushed first and the higher ends on
                        // top, whichever way the selection was made. With anchor 9 and cursor 4,
                        // the op pushes 4 then 9.
                        ChatManager.intStack[IntStackSize.size - 1] = Math.min(start, end);
                        IntStackSize.size++;
                        ChatManager.intStack[IntStackSize.size - 1] = Math.max(start, end);
                        return 1;
                    } else if (opcode == 1628) {
                        editor = widget.getTextEditor();
                        IntStackSize.size++;
                        ChatManager.intStack[IntStackSize.size - 1] = editor != null ? editor.cursor : 0;
                        return 1;
                    } else if (opcode == 1629) {
                        editor = widget.getTextEditor();
                        IntStackSize.size++;
                        ChatManager.intStack[IntStackSize.size - 1] = editor != null ? TextEditor.getMaxLength(editor) : 0;
                        return 1;
                    } else if (opcode == 1630) {
                        editor = widget.getTextEditor();
                        IntStackSize.size++;
                        ChatManager.intStack[IntStackSize.size - 1] = editor != null ? editor.offsetX : 0;
                        return 1;
                    } else if (opcode == 1631) {
                        editor = widget.getTextEditor();
                        IntStackSize.size++;
                        ChatManager.intStack[IntStackSize.size - 1] = editor != null ? editor.offsetY : 0;
                        return 1;
                    } else if (opcode == 1632) {
                        editor = widget.getTextEditor();
                        IntStackSize.size++;
                        ChatManager.intStack[IntStackSize.size - 1] = editor != null ? TextEditor.getVisibleLines(editor) : 0;
                        return 1;
                    } else if (opcode == 1633) {
                        DefaultWidgets keyModes = widget.getKeyModes();
                        // Op 1633 does not push. It replaces the current top int with the keycode
                        // mode looked up for it, or with 0 when there are no key modes, so at
                        // least one int must already be on the stack.
                        ChatManager.intStack[IntStackSize.size - 1] = keyModes != null ? keyModes.getKeycodeMode(ChatManager.intStack[IntStackSize.size - 1]) : 0;
                        return 1;
                    } else if (opcode == 1634) {
                        DefaultWidgets charKeyModes = widget.getKeyModes();
                        // Casts the top int to char before the lookup, which keeps only its low 16
                        // bits; 65601 becomes 65. The result again overwrites the top int in
                        // place.
                        ChatManager.intStack[IntStackSize.size - 1] = charKeyModes != null ? charKeyModes.keycharMode((char)ChatManager.intStack[IntStackSize.size - 1]) : 0;
                        return 1;
                    } else {
                        // Any opcode not matched above, including 1615 and 1616 inside the range,
                        // returns 2 and leaves both stacks untouched.
                        return 2;
                    }
                }
            }
        }
    }

    /**
     * Walks the list in iteration order and returns the first element whose slots entry at index
     * is non-null, so an earlier element wins over a later one. An empty list, or one with no such
     * element, returns list.defaultLayer. Every iterated element must be an NpcDefinition whose
     * slots array is longer than index, or the cast or lookup throws.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(ILdb;B)Ldz;", garbageValue = "54")
    public static NpcDefinition findLayer(int index, WidgetList list) {
        Iterator iterator = list.iterator();

        while (true) {
            NpcDefinition layer;
            do {
                if (!iterator.hasNext()) {
                    return list.defaultLayer;
                }

                layer = (NpcDefinition) iterator.next();
            } while (layer.slots[index] == null);

            return layer;
        }
    }

    /**
     * Keeps only the low 8 bits and subtracts them from 255, so the result is always 0 to 255. For
     * example, 10 gives 245 and 255 gives 0. The value 0x1FF, whose low byte is 255, also gives 0,
     * as does -1.
     */
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature = "(IB)I", garbageValue = "-24")
    public static int invertByte(int value) {
        return 255 - (value & 255);
    }

    /**
     * Runs one clicked menu option. It resolves the MenuEntry from client.rightClickMenu,
     * rebuilding it from LastClick.record when no entry matches. It then posts a MenuOptionClicked
     * event and runs the entry's callback, returning early if the event was consumed. Otherwise it
     * takes param0 and param1 back from the entry, picks the world view from childIndex and
     * performs the op.
     */
    @ObfuscatedName("lz")
    @ObfuscatedSignature(signature = "(IIIIIILjava/lang/String;Ljava/lang/String;III)V", garbageValue = "-1815579932")
    public static final void dispatchMenuClick(int param0, int param1, int action, int id, int extra, int childIndex, String option, String target, int mouseX, int mouseY) {
        // A null entry here is what allows the LastClick fallback below to rebuild the option.
        MenuEntry entry = client.findMenuEntry(client.rightClickMenu, param0, param1, action, id, extra, childIndex, option, target);
        boolean matchesLastClick = false;
        // The fallback applies only when all eight identifying values of the recorded click equal
        // this call's arguments. With no record, it stays false.
        if (LastClick.record != null) {
            matchesLastClick = LastClick.record.action == action && LastClick.record.id == id && LastClick.record.option == option && LastClick.record.target == target && LastClick.record.param0 == param0 && LastClick.record.param1 == param1 && LastClick.record.extra == extra && LastClick.record.childIndex == childIndex;
        }
        if (entry == null && matchesLastClick) {
            int index;
            // Appends while the menu has fewer than 500 entries. At 500, it overwrites slot 0 and
            // the count stays at 500.
            if (client.rightClickMenu.count < 500) {
                index = client.rightClickMenu.count++;
            } else {
                index = 0;
            }
            client.rightClickMenu.actions[index] = action;
            client.rightClickMenu.identifiers[index] = id;
            client.rightClickMenu.options[index] = option;
            client.rightClickMenu.targets[index] = target;
            client.rightClickMenu.params0[index] = param0;
            client.rightClickMenu.params1[index] = param1;
            client.rightClickMenu.extras[index] = extra;
            client.rightClickMenu.childIndices[index] = childIndex;
            // Flags and attachments are reset so nothing from the slot's previous occupant carries
            // over.
            client.rightClickMenu.flags[index] = false;
            client.rightClickMenu.attachments[index] = null;
            entry = client.rightClickMenu.entries[index];
            // MenuEntry objects are cached per slot and reused. A new one is created and stored
            // only when the slot has none yet.
            if (entry == null) {
                entry = new MenuEntry(client.rightClickMenu, index);
                client.rightClickMenu.entries[index] = entry;
            }
            // Copies the recorded callback so the rebuilt entry runs the same handler as the
            // recorded click.
            entry.callback = LastClick.record.callback;
        }
        if (entry == null) {
            // A missing entry is logged only when a mouse position was given, so a click with both
            // coordinates at -1 fails silently. Either way, the op below still runs with the
            // caller's raw arguments.
            if (mouseX != -1 || mouseY != -1) {
                client.logger.warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {}", new Object[]{option, target, action, id, param0, param1});
            }
        } else {
            client.logger.trace("Menu click op {} targ {} action {} id {} p0 {} p1 {}", new Object[]{option, target, action, id, param0, param1});
            MenuOptionClicked menuClicked = new MenuOptionClicked(entry);
            // Subscribers see the event before the entry's own callback runs, and isConsumed is
            // checked only after both have run.
            client.clientInstance.getCallbacks().post(menuClicked);
            if (entry.callback != null) {
                // Exceptions from the callback are logged and swallowed, so a failing callback
                // does not stop the rest of the click from running.
                try {
                    entry.callback.accept(entry);
                } catch (Exception e) {
                    client.logger.warn("exception in menu callback", e);
                }
            }
            // A consumed event ends the method here, so no click-cross, packet, itemSelected reset
            // or spellSelected step happens.
            if (menuClicked.isConsumed()) {
                return;
            }
            // From here on, param0 and param1 are whatever the entry holds after the event and
            // callback, not the values the caller passed in.
            param0 = entry.getParam0();
            param1 = entry.getParam1();
        }
        // action, id, option, target and extra keep the caller's values; only the two params are
        // refreshed from the entry.
        int op = action;
        NpcDefinition view = null;
        // A non-negative childIndex uses that child's layer, and -1 uses GameShell.topLevelWorldView itself.
        // Other negative values, or a null child, leave view null and the click does nothing
        // further. A childIndex past the end of children throws.
        if (childIndex >= 0 && GameShell.topLevelWorldView.entities[childIndex] != null) {
            view = GameShell.topLevelWorldView.entities[childIndex].worldView;
        } else if (childIndex == -1) {
            view = GameShell.topLevelWorldView;
        }
        if (view != null) {
            // Packets that carry a tile write param0 + baseX and param1 + baseY. destinationX and
            // destinationY, where an op sets them, keep the unoffset param0 and param1.
            int xOffset = view.baseX;
            int yOffset = view.baseY;
            ItemSlot[] slots = view.slots;
            ActorModel[] models = view.models;
            // Actions of 2000 and above reach the same handlers: 2003 runs op 3 and 3003 runs op
            // 1003. Only one subtraction is made, so 4001 becomes 2001 and matches nothing. The
            // checks below are separate ifs, but op holds one value, so only one block runs.
            if (op >= 2000) {
                op -= 2000;
            }
            // Most handlers record the click-cross at the mouse position with type 2 and frame
            // count 0, then build and enqueue one packet. Ops 1002, 1003, 1004 and 60 leave
            // destinationX and destinationY unchanged.
            if (op == 1002) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                // The packet is built with the connection's outgoingCipher. The order and encoding
                // of the writes that follow fix its byte layout, so reordering them changes what
                // is sent.
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.examineObject, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                client.serverConnection.enqueue(pkt);
            }
            // Ops gated on models[id] or slots[id] send nothing and leave the click-cross
            // untouched when that entry is null. id must still be inside the array, or the lookup
            // throws.
            if (op == 50 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption7, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                // The flag byte is 1 when FlagTable.isSet reports state 82 in client.keyboardState
                // and 0 otherwise. Many packets below carry this same flag, each with its own byte
                // encoding and position.
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 13 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.npcOption5, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortLE(id);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            // Op 60 sets clickCrossType to 1, where the other packet ops set it to 2, and it writes id
            // as a single byte.
            if (op == 60) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 1;
                client.clickCrossFrames = 0;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.entityAction, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteAdd(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 23) {
                // While client.deferWalkTilePick is set, the handler is only marked deferred and is not
                // applied right away.
                if (client.deferWalkTilePick) {
                    view.scene.deferred = true;
                } else {
                    view.scene.apply(true);
                }
            }
            if (op == 1004) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                // This op writes id and both offset coordinates, but, like 1002, it does not
                // change the destination.
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.examineGroundItem, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortAdd(id);
                pkt.buffer.writeShortLE(param1 + yOffset);
                pkt.buffer.writeShortLE(param0 + xOffset);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 48 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption5, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortLE(id);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 1) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.useItemOnObject, client.serverConnection.outgoingCipher);
                // Besides the tile and id, this packet carries the selected item id, the selected
                // widget id and the selected slot. Ops 7, 14 and 16 send the same three values in
                // different orders and encodings.
                pkt.buffer.writeShortA(param0 + xOffset);
                pkt.buffer.writeShortA(ClickInfo.selectedItemId);
                pkt.buffer.writeIntLE(SelectedFlag.selectedWidgetId);
                pkt.buffer.writeShortLE(yOffset + param1);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShortA(ChatManager.selectedItemSlot);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 12 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.npcOption4, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortLE(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 1008 || op == 1009 || op == 1010 || op == 1011 || op == 1012) {
                // Ops 1008 to 1012 send no packet and set no click-cross. They pass the op, id and
                // Tile objects built from param0 and param1 to ScriptRunner.run.
                ScriptRunner.run(op, id, new Tile(param0), new Tile(param1));
            }
            if (op == 18) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.groundItemOption1, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortA(param0 + xOffset);
                pkt.buffer.writeShortAdd(id);
                pkt.buffer.writeShortA(yOffset + param1);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 57 || op == 1007) {
                // Ops 57 and 1007 queue the action only when widgetDefinitions.getSubEntry(param1,
                // param0) finds a widget; otherwise they do nothing.
                if (ClanChannelImpl.widgetDefinitions.getSubEntry(param1, param0) != null) {
                    RequestWorker.queueMenuAction(id, param1, param0, extra, target);
                }
            }
            if (op == 44 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption1, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortAdd(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 2) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.targetObject, client.serverConnection.outgoingCipher);
                // Target ops 2, 8, 15, 17 and 58 each carry ClickFlags.targetWidgetId together
                // with client.selectedSpellItemId and client.selectedSpellChildIndex.
                pkt.buffer.writeIntME(ClickFlags.targetWidgetId);
                pkt.buffer.writeShortLE(yOffset + param1);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortLE(client.selectedSpellItemId);
                pkt.buffer.writeShort(client.selectedSpellChildIndex);
                pkt.buffer.writeShort(xOffset + param0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 11 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.npcOption3, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 7 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.useItemOnNpc, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShortLE(ChatManager.selectedItemSlot);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortAdd(ClickInfo.selectedItemId);
                pkt.buffer.writeIntLE(SelectedFlag.selectedWidgetId);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 46 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption3, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 1001) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.objectOption5, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortA(xOffset + param0);
                pkt.buffer.writeShort(param1 + yOffset);
                pkt.buffer.writeShortA(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 58) {
                // The packet is sent only if the widget exists. When the widget also has a
                // targetListener, a ClientScriptEvent carrying the widget, id, target and listener
                // args is queued before the packet is built.
                Widget widget = ClanChannelImpl.widgetDefinitions.getSubEntry(param1, param0);
                if (widget != null) {
                    if (widget.targetListener != null) {
                        ClientScriptEvent scriptEvent = new ClientScriptEvent();
                        scriptEvent.source = widget;
                        scriptEvent.identifier = id;
                        scriptEvent.target = target;
                        scriptEvent.args = widget.targetListener;
                        ScriptQueue.enqueue(scriptEvent);
                    }
                    OutgoingPacket pkt = PacketBuilder.create(ClientPacket.targetWidget, client.serverConnection.outgoingCipher);
                    // This first field is written through the static Buffer.writeIntIME rather
                    // than a method on the buffer.
                    Buffer.writeIntIME(pkt.buffer, ClickFlags.targetWidgetId);
                    pkt.buffer.writeShortLE(param0);
                    pkt.buffer.writeIntME(param1);
                    pkt.buffer.writeShort(client.selectedSpellChildIndex);
                    pkt.buffer.writeShort(extra);
                    pkt.buffer.writeShortLE(client.selectedSpellItemId);
                    client.serverConnection.enqueue(pkt);
                }
            }
            Widget widget;
            // Op 30 applies only when client.pendingContinueWidget is null. It stores the looked-up child there
            // before invalidating it.
            if (op == 30 && client.pendingContinueWidget == null) {
                // resumePauseButton runs before the widget is stored. The assignment inside the
                // invalidate call both sets pendingContinueWidget and passes that same widget on,
                // which may be null.
                FocusState.resumePauseButton(param1, param0);
                MenuCallback.invalidate(client.pendingContinueWidget = ClanChannelImpl.widgetDefinitions.getSubEntry(param1, param0));
            }
            if (op == 29) {
                // Sends the widget id first, then applies a simple varp set locally. If the
                // widget's first cs1 instruction has opcode 5, that instruction's next value names
                // the varp and cs1Comparands[0] gives its new value.
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.widgetButton, client.serverConnection.outgoingCipher);
                pkt.buffer.writeInt(param1);
                client.serverConnection.enqueue(pkt);
                widget = ClanChannelImpl.widgetDefinitions.getEntry(param1);
                if (widget != null && widget.cs1Instructions != null && widget.cs1Instructions[0][0] == 5) {
                    int varpId = widget.cs1Instructions[0][1];
                    // onVarpSet and onVarpChanged run only when the stored value actually changes;
                    // setting a varp to its current value does nothing further.
                    if (VarpState.values[varpId] != widget.cs1Comparands[0]) {
                        VarpState.values[varpId] = widget.cs1Comparands[0];
                        client.onVarpSet(varpId);
                        WidgetRefresh.onVarpChanged(varpId);
                    }
                }
            }
            if (op == 17) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.targetGroundItem, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortLE(xOffset + param0);
                pkt.buffer.writeShortA(param1 + yOffset);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeIntME(ClickFlags.targetWidgetId);
                pkt.buffer.writeShortAdd(client.selectedSpellItemId);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortA(client.selectedSpellChildIndex);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 5) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.objectOption3, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShort(param0 + xOffset);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortA(param1 + yOffset);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 22) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.groundItemOption5, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortLE(param1 + yOffset);
                pkt.buffer.writeShortAdd(param0 + xOffset);
                pkt.buffer.writeShortA(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 1003) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                // Unlike the other slot ops, 1003 sets the click-cross before checking slots[id],
                // so an empty slot still shows the cross but sends nothing.
                ItemSlot slot = slots[id];
                if (slot != null) {
                    WidgetDef def = slot.definition;
                    // A definition with variants is replaced by whatever resolve returns, which
                    // may be null. A null result sends no packet.
                    if (def.variants != null) {
                        def = def.resolve();
                    }
                    if (def != null) {
                        OutgoingPacket pkt = PacketBuilder.create(ClientPacket.examineNpc, client.serverConnection.outgoingCipher);
                        pkt.buffer.writeShortAdd(def.id);
                        client.serverConnection.enqueue(pkt);
                    }
                }
            }
            if (op == 4) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.objectOption2, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortAdd(param1 + yOffset);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShortLE(param0 + xOffset);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 3) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.objectOption1, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(yOffset + param1);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShort(param0 + xOffset);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 9 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.npcOption1, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortA(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 14 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.useItemOnPlayer, client.serverConnection.outgoingCipher);
                pkt.buffer.writeInt(SelectedFlag.selectedWidgetId);
                pkt.buffer.writeShort(ChatManager.selectedItemSlot);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortLE(ClickInfo.selectedItemId);
                pkt.buffer.writeShortA(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 19) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.groundItemOption2, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShort(param0 + xOffset);
                pkt.buffer.writeShortLE(param1 + yOffset);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 25) {
                widget = ClanChannelImpl.widgetDefinitions.getSubEntry(param1, param0);
                if (widget != null) {
                    PriorityComparator.processPendingAction();
                    // Op 25 returns at the end of its block, so it skips the itemSelected and spellSelected
                    // steps at the bottom of this method.
                    ChatDispatch.dispatch(param1, param0, TextFormatter.getSpellTargetMask(WidgetFlags.getFlags(widget)), extra);
                    // itemSelected is cleared directly here. Because of the return below, the
                    // selected item's widget is not invalidated the way the end of the method
                    // would do it.
                    client.itemSelected = 0;
                    client.selectedSpellAction = WidgetActionNames.getSelectActionName(widget);
                    if (client.selectedSpellAction == null) {
                        // A widget with no select-action name stores the four-letter string null,
                        // not a null reference.
                        client.selectedSpellAction = "null";
                    }
                    // The stored name always ends with a colour tag for 16777215. Names without
                    // their own colouring are also prefixed with a tag for 65280.
                    if (widget.hasColoredName) {
                        client.selectedSpellName = widget.coloredName + ClientUtil.colorTag(16777215);
                    } else {
                        client.selectedSpellName = ClientUtil.colorTag(65280) + widget.name + ClientUtil.colorTag(16777215);
                    }
                }
                // The return happens even when no widget was found.
                return;
            }
            if (op == 24) {
                // Ops 24, 28 and 29 look the widget up by param1 alone with getEntry. Ops 25, 30,
                // 57, 58 and 1007 use getSubEntry(param1, param0).
                widget = ClanChannelImpl.widgetDefinitions.getEntry(param1);
                if (widget != null) {
                    boolean allowed = true;
                    // Widgets with no conditions always send. Widgets with conditions send only if
                    // FriendList.handleSpecialWidget passes.
                    if (widget.specialType > 0) {
                        allowed = FriendList.handleSpecialWidget(widget);
                    }
                    if (allowed) {
                        OutgoingPacket pkt = PacketBuilder.create(ClientPacket.widgetButton, client.serverConnection.outgoingCipher);
                        pkt.buffer.writeInt(param1);
                        client.serverConnection.enqueue(pkt);
                    }
                }
            }
            if (op == 21) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.groundItemOption4, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(param1 + yOffset);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShortA(param0 + xOffset);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 6) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.objectOption4, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortLE(xOffset + param0);
                pkt.buffer.writeShortLE(id);
                pkt.buffer.writeShortAdd(yOffset + param1);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 8 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.targetNpc, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeShortAdd(client.selectedSpellChildIndex);
                pkt.buffer.writeIntME(ClickFlags.targetWidgetId);
                pkt.buffer.writeShort(client.selectedSpellItemId);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 15 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.targetPlayer, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortAdd(client.selectedSpellChildIndex);
                pkt.buffer.writeInt(ClickFlags.targetWidgetId);
                pkt.buffer.writeShortLE(id);
                pkt.buffer.writeShortLE(client.selectedSpellItemId);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 10 && slots[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.npcOption2, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 28) {
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.widgetButton, client.serverConnection.outgoingCipher);
                pkt.buffer.writeInt(param1);
                client.serverConnection.enqueue(pkt);
                widget = ClanChannelImpl.widgetDefinitions.getEntry(param1);
                if (widget != null && widget.cs1Instructions != null && widget.cs1Instructions[0][0] == 5) {
                    int varpId = widget.cs1Instructions[0][1];
                    // Toggles by subtracting from 1, so 0 becomes 1 and 1 becomes 0, while any
                    // other value such as 3 becomes -2. Unlike op 29, this op calls the listeners
                    // every time.
                    VarpState.values[varpId] = 1 - VarpState.values[varpId];
                    client.onVarpSet(varpId);
                    WidgetRefresh.onVarpChanged(varpId);
                }
            }
            if (op == 26) {
                // Op 26 only closes modals. It sends no packet and leaves the click-cross
                // unchanged.
                ToolTipState.closeModals();
            }
            if (op == 16) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.useItemOnGroundItem, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShortLE(ChatManager.selectedItemSlot);
                pkt.buffer.writeShort(ClickInfo.selectedItemId);
                pkt.buffer.writeShortLE(yOffset + param1);
                pkt.buffer.writeIntLE(SelectedFlag.selectedWidgetId);
                pkt.buffer.writeShortLE(param0 + xOffset);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 49 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption6, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByteAdd(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortA(id);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 47 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption4, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 51 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption8, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 45 && models[id] != null) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.playerOption2, client.serverConnection.outgoingCipher);
                pkt.buffer.writeShort(id);
                pkt.buffer.writeByteNeg(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                client.serverConnection.enqueue(pkt);
            }
            if (op == 20) {
                client.clickCrossX = mouseX;
                client.clickCrossY = mouseY;
                client.clickCrossType = 2;
                client.clickCrossFrames = 0;
                client.destinationX = param0;
                client.destinationY = param1;
                OutgoingPacket pkt = PacketBuilder.create(ClientPacket.groundItemOption3, client.serverConnection.outgoingCipher);
                pkt.buffer.writeByte(FlagTable.isSet(client.keyboardState, 82) ? 1 : 0);
                pkt.buffer.writeShortLE(param0 + xOffset);
                pkt.buffer.writeShortLE(id);
                pkt.buffer.writeShortA(param1 + yOffset);
                client.serverConnection.enqueue(pkt);
            }
            // Runs after every op except 25 and clears a non-zero itemSelected. It then invalidates
            // the widget named by SelectedFlag.selectedWidgetId.
            if (client.itemSelected != 0) {
                client.itemSelected = 0;
                MenuCallback.invalidate(ClanChannelImpl.widgetDefinitions.getEntry(SelectedFlag.selectedWidgetId));
            }
            if (client.spellSelected) {
                // With a spell selected, processPendingAction runs after every op that reaches
                // this point; op 25 returned earlier and skips it.
                PriorityComparator.processPendingAction();
            }
        }
    }
}
