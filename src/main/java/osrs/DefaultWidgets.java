/*
 * Holds per-instance mode tables for 112 keycodes and 192 keychars, each entry a mode from 0 to 3,
 * with range checks that print a message and reject bad input. The static execute serves script
 * opcodes 2600 to 2634: it pops a widget id from the shared int stack, looks the widget up, and
 * pushes one of its properties onto the int or string stack. The last two opcodes take a key from
 * the top of the int stack and replace it in place with the mode from the widget's own tables.
 */
package osrs;

import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bh")
public final class DefaultWidgets {
   @ObfuscatedName("uz")
   @ObfuscatedGetter(
      intValue = 393762101
   )
   static int storedValue;
   // The widget that the script ops address when their "active" flag is clear.
   static Widget widget;
   /**
    * Indexed by keycode 0 to 111; every entry starts at 3 from the constructor.
    */
   @ObfuscatedName("ae")
   int[] keycodeModes = new int[112];
   /**
    * Indexed by keychar 0 to 191; every entry starts at 3 from the constructor.
    */
   @ObfuscatedName("ax")
   int[] keycharModes = new int[192];

   public DefaultWidgets() {
      // Filling with 3, the highest valid mode, means any key never set reads back as 3 rather
      // than 0.
      Arrays.fill(this.keycodeModes, 3);
      Arrays.fill(this.keycharModes, 3);
   }

   @ObfuscatedName("ac")
   private static boolean checkKeychar(char keychar) {
      // A char is never negative, so only the upper bound can fail; 200 prints a message and
      // returns false.
      if(keychar >= 0 && keychar < 192) {
         return true;
      } else {
         System.out.println("Invalid keychar: " + keychar);
         return false;
      }
   }

   @ObfuscatedName("ae")
   public static boolean isValidMode(int mode) {
      // Same test and message as checkMode, exposed publicly.
      if(mode >= 0 && mode < 4) {
         return true;
      } else {
         System.out.println("Invalid mode: " + mode);
         return false;
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(CI)I",
      garbageValue = "-1717637674"
   )
   public final int keycharMode(char keychar) {
      // An out-of-range keychar prints a message and reads as 0, the same value a stored mode 0
      // gives.
      return validateKeychar(this, keychar)?this.keycharModes[keychar]:0;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "508341188"
   )
   static boolean isValidKeycode(int keycode) {
      // The range 0 to 111 matches the length of keycodeModes, so any keycode that passes is
      // within the array.
      if(keycode >= 0 && keycode < 112) {
         return true;
      } else {
         System.out.println("Invalid keycode: " + keycode);
         return false;
      }
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "1650627396"
   )
   private static boolean checkMode(int mode) {
      if(mode >= 0 && mode < 4) {
         return true;
      } else {
         System.out.println("Invalid mode: " + mode);
         return false;
      }
   }

   @ObfuscatedName("ax")
   public static boolean isValidKeychar(char keychar) {
      if(keychar >= 0 && keychar < 192) {
         return true;
      } else {
         System.out.println("Invalid keychar: " + keychar);
         return false;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "862757942"
   )
   public final void setKeycodeMode(int keycode, int mode) {
      // Both checks must pass or the table is left unchanged; && skips checkMode when the keycode
      // is bad, so at most one message is printed.
      if(isValidKeycode(keycode) && checkMode(mode)) {
         this.keycodeModes[keycode] = mode;
      }

   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "693442515"
   )
   public final int getKeycodeMode(int keycode) {
      // An out-of-range keycode prints a message and reads as 0.
      return isValidKeycode(keycode)?this.keycodeModes[keycode]:0;
   }

   // Handles component getter opcodes; returns 1 when the opcode was handled, 2 otherwise.
   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-1394724390"
   )
   static int execute(int opcode) {
      // The widget id is popped before the opcode is tested, so the int stack drops one entry even
      // when 2 is returned for an unhandled opcode.
      Widget widget = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
      if(opcode == 2600) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.scrollX;
         return 1;
      } else if(opcode == 2601) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.scrollY;
         return 1;
      } else if(opcode == 2602) {
         ChatManager.stringStack[++StringStackSize.size - 1] = widget.text;
         return 1;
      } else if(opcode == 2603) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.scrollWidth;
         return 1;
      } else if(opcode == 2604) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.scrollHeight;
         return 1;
      } else if(opcode == 2605) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.modelZoom;
         return 1;
      } else if(opcode == 2606) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.modelAngleX;
         return 1;
      } else if(opcode == 2607) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.modelAngleZ;
         return 1;
      } else if(opcode == 2608) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.modelAngleY;
         return 1;
      } else if(opcode == 2609) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.transparencyTop;
         return 1;
      } else if(opcode == 2610) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.transparencyBottom;
         return 1;
      } else if(opcode == 2611) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.color;
         return 1;
      } else if(opcode == 2612) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.fillColor;
         return 1;
      } else if(opcode == 2613) {
         ChatManager.intStack[++IntStackSize.size - 1] = widget.fillMode.id;
         return 1;
      } else if(opcode == 2614) {
         // The boolean is pushed as 1 or 0.
         ChatManager.intStack[++IntStackSize.size - 1] = widget.transparent?1:0;
         return 1;
      } else {
         // Opcodes 2615 and 2616 have no branch here and end in the return of 2.
         TextEditor editor;
         if(opcode == 2617) {
            StatInfo stats = widget.getStatInfo();
            // Every stat opcode pushes 0 when the widget has no stat info, so one int is always
            // pushed.
            ChatManager.intStack[++IntStackSize.size - 1] = stats != null?stats.current:0;
            return 1;
         }

         if(opcode == 2618) {
            StatInfo stats = widget.getStatInfo();
            ChatManager.intStack[++IntStackSize.size - 1] = stats != null?stats.base:0;
            return 1;
         } else if(opcode == 2619) {
            editor = widget.getTextEditor();
            // With no editor an empty string is pushed, keeping the string stack depth the same as
            // the found case.
            ChatManager.stringStack[++StringStackSize.size - 1] = editor != null?editor.buffer.getText():"";
            return 1;
         } else if(opcode == 2620) {
            StatInfo stats = widget.getStatInfo();
            ChatManager.intStack[++IntStackSize.size - 1] = stats != null?stats.max:0;
            return 1;
         } else if(opcode == 2621) {
            editor = widget.getTextEditor();
            ChatManager.intStack[++IntStackSize.size - 1] = editor != null?editor.offsetX * -170108995:0;
            return 1;
         } else if(opcode == 2622) {
            editor = widget.getTextEditor();
            ChatManager.intStack[++IntStackSize.size - 1] = editor != null?editor.offsetY:0;
            return 1;
         } else if(opcode == 2623) {
            editor = widget.getTextEditor();
            ChatManager.intStack[++IntStackSize.size - 1] = editor != null?TextEditor.getTextWidth(editor):0;
            return 1;
         } else if(opcode == 2624) {
            editor = widget.getTextEditor();
            // Pushes 1 only when an editor exists and its flag is set; no editor counts as 0.
            ChatManager.intStack[++IntStackSize.size - 1] = editor != null && editor.active?1:0;
            return 1;
         } else if(opcode == 2625) {
            editor = widget.getTextEditor();
            ChatManager.intStack[++IntStackSize.size - 1] = editor != null && editor.locked?1:0;
            return 1;
         } else if(opcode == 2626) {
            editor = widget.getTextEditor();
            ChatManager.stringStack[++StringStackSize.size - 1] = editor != null?editor.getSelectedRange().getText():"";
            return 1;
         } else {
            int value;
            int cursor;
            if(opcode == 2627) {
               TextEditor selectionEditor;
               value = (selectionEditor = widget.getTextEditor()) != null?selectionEditor.anchor:0;
               cursor = selectionEditor != null?selectionEditor.cursor:0;
               // Pushes two ints, lower first, whatever the order of anchor and cursor; anchor 7,
               // cursor 3 pushes 3 then 7, and no editor pushes 0 and 0.
               ChatManager.intStack[++IntStackSize.size - 1] = Math.min(value, cursor);
               ChatManager.intStack[++IntStackSize.size - 1] = Math.max(value, cursor);
               return 1;
            } else if(opcode == 2628) {
               editor = widget.getTextEditor();
               ChatManager.intStack[++IntStackSize.size - 1] = editor != null?editor.cursor:0;
               return 1;
            } else if(opcode == 2629) {
               editor = widget.getTextEditor();
               ChatManager.intStack[++IntStackSize.size - 1] = editor != null?TextBuffer.getLength(editor.buffer, 0):0;
               return 1;
            } else if(opcode == 2630) {
               editor = widget.getTextEditor();
               ChatManager.intStack[++IntStackSize.size - 1] = editor != null?editor.maxLength:0;
               return 1;
            } else if(opcode == 2631) {
               editor = widget.getTextEditor();
               ChatManager.intStack[++IntStackSize.size - 1] = editor != null?editor.buffer.maxLines:0;
               return 1;
            } else if(opcode == 2632) {
               editor = widget.getTextEditor();
               ChatManager.intStack[++IntStackSize.size - 1] = editor != null?TextEditor.getTextHeight(editor):0;
               return 1;
            } else {
               if(opcode == 2633) {
                  DefaultWidgets modes = widget.getKeyModes();
                  // Unlike the other opcodes, this one reads the keycode at the top of the int
                  // stack without popping and overwrites that slot, so the only net change in
                  // depth is the widget pop. No key modes or an out-of-range keycode both give 0.
                  ChatManager.intStack[IntStackSize.size - 1] = modes != null?modes.getKeycodeMode(ChatManager.intStack[IntStackSize.size - 1]):0;
                  value = 1;
               } else if(opcode == 2634) {
                  DefaultWidgets modes = widget.getKeyModes();
                  // The int is cast to char before the range check, keeping its low 16 bits: -1
                  // becomes 65535 and 300 stays 300, and both fail the check and give 0.
                  ChatManager.intStack[IntStackSize.size - 1] = modes != null?modes.keycharMode((char)ChatManager.intStack[IntStackSize.size - 1]):0;
                  value = 1;
               } else {
                  value = 2;
               }

               return value;
            }
         }
      }
   }

   /**
    * Sets the mode for one keychar on the given table, keeping the same ranges as the keycode
    * setter.
    */
   @ObfuscatedName("bu")
   @ObfuscatedSignature(
      signature = "(Lbh;CII)V",
      garbageValue = "-1952351037"
   )
   public static void setKeycharMode(DefaultWidgets modes, char keychar, int mode) {
      if(modes == null) {
         if(validateKeychar(modes, keychar) && isValidKeycode(mode)) {
            modes.keycodeModes[keychar] = mode;
         }
      }

      // Writes only when keychar is below 192 and mode is 0 to 3; otherwise the table is left
      // unchanged.
      if(validateKeychar(modes, keychar) && checkMode(mode)) {
         modes.keycharModes[keychar] = mode;
      }

   }

   @ObfuscatedName("tk")
   @ObfuscatedSignature(
      signature = "(Lbh;CI)Z"
   )
   public static boolean validateKeychar(DefaultWidgets modes, char keychar) {
      if(modes == null) {
         checkKeychar(keychar);
      }

      // The result depends only on keychar, so a keychar below 192 returns true whether or not
      // modes is null.
      if(keychar >= 0 && keychar < 192) {
         return true;
      } else {
         System.out.println("Invalid keychar: " + keychar);
         return false;
      }
   }
}
