/*
 * Supplies a world-list comparator that orders entries by index only when both are on
 * client.currentWorld, a script opcode handler that installs a widget event listener, and a
 * bounds-test pass-through. applyWidgetScriptOp pops values from the shared int and string stacks
 * in ChatManager in this order: the target widget when the opcode is 2000 or more, a signature
 * string, an optional trigger list, one argument per signature character, and finally the listener
 * id. It stores the resulting array in the field chosen by the opcode. It returns 1 when the
 * opcode is handled and 2 otherwise.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("eh")
public final class WorldIndexComparator extends SortComparatorBase {
   /**
    * Written by computePickingRay as the absolute Z half-extent of the picking ray.
    */
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -2006159767
   )
   static int rayExtentZ;
   /**
    * Chooses the sign of the index difference; true puts smaller indexes first.
    */
   @ObfuscatedName("ay")
   private boolean ascending;

   public WorldIndexComparator(boolean ascending) {
      this.ascending = ascending;
   }

   @Override
   public final int compare(Object first, Object second) {
      WorldEntry left = (WorldEntry)first;
      WorldEntry right = (WorldEntry)second;
      // Only when both entries are on the world held in client.currentWorld is the index difference
      // used; every other pair goes to the shared fallback. Subtraction can overflow if indexes
      // span more than half the int range.
      return left.world == client.currentWorld && right.world == client.currentWorld?(this.ascending?left.index - right.index:right.index - left.index):SortComparatorBase.compareChain(this, left, right);
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-1749241599"
   )
   static int applyWidgetScriptOp(int opcode, boolean active) {
      Widget widget;
      // Opcodes from 2000 up take an explicit widget id from the int stack and map back into the
      // 1000s range, so 2407 acts as 1407 on that widget. Lower opcodes use the active or default
      // widget, chosen by the flag.
      if(opcode >= 2000) {
         opcode -= 1000;
         widget = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
      } else {
         widget = active?ActiveWidgets.widget:DefaultWidgets.widget;
      }

      String signature = ChatManager.stringStack[--StringStackSize.size];
      int[] triggers = null;
      int var5;
      // a trailing 'Y' in the signature means a list of trigger ids follows on the int stack
      if(signature.length() > 0 && signature.charAt(signature.length() - 1) == 89) {
         var5 = ChatManager.intStack[--IntStackSize.size];
         // A count of 0 or less leaves triggers null. Ids are filled from the last slot backward,
         // so the value popped last lands in triggers[0].
         if(var5 > 0) {
            triggers = new int[var5];

            while(var5-- > 0) {
               triggers[var5] = ChatManager.intStack[--IntStackSize.size];
            }
         }

         signature = signature.substring(0, signature.length() - 1);
      }

      // Slot 0 is reserved for the listener id, so the array is one element longer than the
      // signature.
      Object[] args = new Object[signature.length() + 1];

      // 's' pops a string argument, anything else an int argument
      for(var5 = args.length - 1; var5 > 0; --var5) {
         // Arguments are filled from the end backward because the last argument sits on top of its
         // stack. For signature "is", the string goes into args[2] first, then the int into
         // args[1].
         if(signature.charAt(var5 - 1) == 115) {
            args[var5] = ChatManager.stringStack[--StringStackSize.size];
         } else {
            args[var5] = new Integer(ChatManager.intStack[--IntStackSize.size]);
         }
      }

      var5 = ChatManager.intStack[--IntStackSize.size];
      // An id of -1 stores null, which clears the listener and discards the popped arguments.
      if(var5 != -1) {
         args[0] = var5;
      } else {
         args = null;
      }

      if(opcode == 1400) {
         widget.listener1400 = args;
      } else if(opcode == 1401) {
         widget.listener1401 = args;
      } else if(opcode == 1402) {
         widget.listener1402 = args;
      } else if(opcode == 1403) {
         widget.listener1403 = args;
      } else if(opcode == 1404) {
         widget.listener1404 = args;
      } else if(opcode == 1405) {
         widget.listener1405 = args;
      } else if(opcode == 1406) {
         widget.listener1406 = args;
      } else if(opcode == 1407) {
         widget.listener1407 = args;
         // Only 1407, 1414 and 1415 store the trigger list; for every other opcode, popped
         // triggers are dropped.
         widget.triggers1407 = triggers;
      } else if(opcode == 1408) {
         widget.listener1408 = args;
      } else if(opcode == 1409) {
         widget.listener1409 = args;
      } else if(opcode == 1410) {
         widget.listener1410 = args;
      } else if(opcode == 1411) {
         widget.listener1411 = args;
      } else if(opcode == 1412) {
         widget.listener1412 = args;
      } else if(opcode == 1414) {
         widget.listener1414 = args;
         widget.triggers1414 = triggers;
      } else if(opcode == 1415) {
         widget.listener1415 = args;
         widget.triggers1415 = triggers;
      } else if(opcode == 1416) {
         widget.listener1416 = args;
      } else if(opcode == 1417) {
         widget.listener1417 = args;
      } else if(opcode == 1418) {
         widget.listener1418 = args;
      } else if(opcode == 1419) {
         widget.listener1419 = args;
      } else if(opcode == 1420) {
         widget.listener1420 = args;
      } else if(opcode == 1421) {
         widget.listener1421 = args;
      } else if(opcode == 1422) {
         widget.listener1422 = args;
      } else if(opcode == 1423) {
         widget.listener1423 = args;
      } else if(opcode == 1424) {
         widget.listener1424 = args;
      } else if(opcode == 1425) {
         widget.listener1425 = args;
      } else if(opcode == 1426) {
         widget.listener1426 = args;
      } else if(opcode == 1427) {
         widget.listener1427 = args;
      } else if(opcode == 1428) {
         widget.listener1428 = args;
      } else if(opcode == 1429) {
         widget.listener1429 = args;
      } else if(opcode == 1430) {
         widget.listener1430 = args;
      } else if(opcode == 1431) {
         widget.listener1431 = args;
      } else if(opcode == 1434) {
         widget.listener1434 = args;
      } else if(opcode == 1435) {
         widget.listener1435 = args;
      } else {
         // Opcodes below 1400, above 1439, and 1413, 1432 and 1433 end here with 2, after their
         // stack values have already been consumed and without marking the widget.
         if(opcode < 1436 || opcode > 1439) {
            return 2;
         }

         ExtraListeners extra;
         // Opcodes 1436 to 1439 go to the widget's extraListeners. If that is null, the arguments
         // are dropped but the method still returns 1.
         if((extra = widget.extraListeners) != null) {
            if(opcode == 1436) {
               extra.listener1436 = args;
            } else if(opcode == 1437) {
               extra.listener1437 = args;
            } else if(opcode == 1438) {
               extra.listener1438 = args;
            } else if(opcode == 1439) {
               extra.listener1439 = args;
            }
         }
      }

      // Set for every handled opcode, including one that cleared a listener.
      widget.hasListeners = true;
      return 1;
   }

   @ObfuscatedName("sz")
   @ObfuscatedSignature(
      signature = "(Lhj;IIII)Z"
   )
   public static boolean testBounds(BoundsTester tester, int first, int second, int third, int fourth) {
      // Passes the tester's own bounds field as the first argument to its test method.
      return tester.test(tester.bounds, first, second, third, fourth);
   }
}
