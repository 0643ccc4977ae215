package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("eh")
public final class WorldIndexComparator extends SortComparatorBase {
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -2006159767
   )
   static int rayExtentZ;
   @ObfuscatedName("ay")
   private boolean ascending;

   /**
    * Builds a comparator whose direction for same-world entries is fixed here; true orders by
    * rising index, false by falling index.
    */
   public WorldIndexComparator(boolean var1) {
      this.ascending = var1;
   }

   @Override
   public final int compare(Object var1, Object var2) {
      WorldEntry var3 = (WorldEntry)var1;
      WorldEntry var4 = (WorldEntry)var2;
      // Only when both entries are on the world held in client.currentWorld is the index difference
      // used; every other pair goes to the shared fallback. Subtraction can overflow if indexes
      // span more than half the int range.
      return var3.world == client.currentWorld && var4.world == client.currentWorld?(this.ascending?var3.index - var4.index:var4.index - var3.index):SortComparatorBase.compareChain(this, var3, var4);
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-1749241599"
   )
   static int applyWidgetScriptOp(int var0, boolean var1) {
      Widget var3;
      // Opcodes 2000 and up address a widget id popped from the int stack and are folded back onto
      // the 1000 range, so 2400 acts like 1400.
      if(var0 >= 2000) {
         var0 -= 1000;
         var3 = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
      } else {
         var3 = var1?ActiveWidgets.widget:DefaultWidgets.widget;
      }

      Widget var2 = var3;
      // The signature string is popped before any argument, so it must be the topmost string on
      // the stack.
      String var6 = ChatManager.stringStack[--StringStackSize.size];
      int[] var7 = null;
      int var5;
      // a trailing 'Y' in the signature means a list of trigger ids follows on the int stack
      if(var6.length() > 0 && var6.charAt(var6.length() - 1) == 89) {
         var5 = ChatManager.intStack[--IntStackSize.size];
         if(var5 > 0) {
            // A count of zero or less leaves the trigger list null, so the listener gets no
            // trigger ids.
            var7 = new int[var5];

            while(var5-- > 0) {
               // Filled from the end, so the first pushed trigger id lands at index 0.
               var7[var5] = ChatManager.intStack[--IntStackSize.size];
            }
         }

         var6 = var6.substring(0, var6.length() - 1);
      }

      // Slot 0 is reserved for the script id; slots 1 onward hold arguments in signature order.
      Object[] var8 = new Object[var6.length() + 1];

      // 's' pops a string argument, anything else an int argument
      for(var5 = var8.length - 1; var5 > 0; --var5) {
         if(var6.charAt(var5 - 1) == 115) {
            var8[var5] = ChatManager.stringStack[--StringStackSize.size];
         } else {
            var8[var5] = new Integer(ChatManager.intStack[--IntStackSize.size]);
         }
      }

      var5 = ChatManager.intStack[--IntStackSize.size];
      // A script id of -1 clears the listener by storing null instead of an argument array.
      if(var5 != -1) {
         var8[0] = var5;
      } else {
         var8 = null;
      }

      if(var0 == 1400) {
         var2.listener1400 = var8;
      } else if(var0 == 1401) {
         var2.listener1401 = var8;
      } else if(var0 == 1402) {
         var2.listener1402 = var8;
      } else if(var0 == 1403) {
         var2.listener1403 = var8;
      } else if(var0 == 1404) {
         var2.listener1404 = var8;
      } else if(var0 == 1405) {
         var2.listener1405 = var8;
      } else if(var0 == 1406) {
         var2.listener1406 = var8;
      } else if(var0 == 1407) {
         // Only 1407, 1414 and 1415 also take the trigger list; for other opcodes the popped ids
         // are dropped.
         var2.listener1407 = var8;
         var2.triggers1407 = var7;
      } else if(var0 == 1408) {
         var2.listener1408 = var8;
      } else if(var0 == 1409) {
         var2.listener1409 = var8;
      } else if(var0 == 1410) {
         var2.listener1410 = var8;
      } else if(var0 == 1411) {
         var2.listener1411 = var8;
      } else if(var0 == 1412) {
         var2.listener1412 = var8;
      } else if(var0 == 1414) {
         var2.listener1414 = var8;
         var2.triggers1414 = var7;
      } else if(var0 == 1415) {
         var2.listener1415 = var8;
         var2.triggers1415 = var7;
      } else if(var0 == 1416) {
         var2.listener1416 = var8;
      } else if(var0 == 1417) {
         var2.listener1417 = var8;
      } else if(var0 == 1418) {
         var2.listener1418 = var8;
      } else if(var0 == 1419) {
         var2.listener1419 = var8;
      } else if(var0 == 1420) {
         var2.listener1420 = var8;
      } else if(var0 == 1421) {
         var2.listener1421 = var8;
      } else if(var0 == 1422) {
         var2.listener1422 = var8;
      } else if(var0 == 1423) {
         var2.listener1423 = var8;
      } else if(var0 == 1424) {
         var2.listener1424 = var8;
      } else if(var0 == 1425) {
         var2.listener1425 = var8;
      } else if(var0 == 1426) {
         var2.listener1426 = var8;
      } else if(var0 == 1427) {
         var2.listener1427 = var8;
      } else if(var0 == 1428) {
         var2.listener1428 = var8;
      } else if(var0 == 1429) {
         var2.listener1429 = var8;
      } else if(var0 == 1430) {
         var2.listener1430 = var8;
      } else if(var0 == 1431) {
         var2.listener1431 = var8;
      } else if(var0 == 1434) {
         var2.listener1434 = var8;
      } else if(var0 == 1435) {
         var2.listener1435 = var8;
      } else {
         // 1413, 1432 and 1433 are not handled and fall through to here, so they return 2 too.
         if(var0 < 1436 || var0 > 1439) {
            return 2;
         }

         ExtraListeners var4;
         // When the widget has no extra listener holder, opcodes 1436-1439 store nothing yet still
         // mark the widget and return 1.
         if((var4 = var2.extraListeners) != null) {
            if(var0 == 1436) {
               var4.listener1436 = var8;
            } else if(var0 == 1437) {
               var4.listener1437 = var8;
            } else if(var0 == 1438) {
               var4.listener1438 = var8;
            } else if(var0 == 1439) {
               var4.listener1439 = var8;
            }
         }
      }

      var2.hasListeners = true;
      return 1;
   }

   @ObfuscatedName("sz")
   @ObfuscatedSignature(
      signature = "(Lhj;IIII)Z"
   )
   public static boolean testBounds(BoundsTester var0, int var1, int var2, int var3, int var4) {
      // Passes the tester's own bounds field as the first argument.
      return var0.test(var0.bounds, var1, var2, var3, var4);
   }
}
