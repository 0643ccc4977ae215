/*
 * Defines sixteen fixed ChatType instances with ids 0 to 15, built through a private constructor
 * so no others can be created from outside, plus a helper that decides whether an object
 * definition shows a map icon. When the definition has no transforms, hasMapIcon checks its own
 * mapIconId. Otherwise it looks up each transform id through ObjectDefs.get and answers true as
 * soon as one carries an icon. noop takes no arguments and does nothing.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("em")
public final class ChatType {
   /**
    * The constants are declared out of numeric order; the id passed to the constructor, not the
    * declaration position, carries the value.
    */
   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_14 = new ChatType(14);
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_9 = new ChatType(9);
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_4 = new ChatType(4);
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_6 = new ChatType(6);
   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_13 = new ChatType(13);
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_1 = new ChatType(1);
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_15 = new ChatType(15);
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_5 = new ChatType(5);
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_3 = new ChatType(3);
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_12 = new ChatType(12);
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_11 = new ChatType(11);
   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_8 = new ChatType(8);
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_10 = new ChatType(10);
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_7 = new ChatType(7);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_0 = new ChatType(0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lem;"
   )
   static final ChatType TYPE_2 = new ChatType(2);
   /**
    * The number given to the constructor; within this class only the constructor assigns it.
    */
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      intValue = -2070727753
   )
   int id;

   private ChatType(int typeId) {
      this.id = typeId;
   }

   @ObfuscatedName("bx")
   @ObfuscatedSignature(
      signature = "(Lkl;I)Z",
      garbageValue = "622915463"
   )
   static boolean hasMapIcon(ObjectDef def) {
      // When transforms exist, the definition's own mapIconId is never consulted. An icon on any
      // entry is enough: transforms {12, 40} return true if object 40 has an icon even when 12
      // does not. An empty array returns false.
      if(def.transforms != null) {
         int[] transforms = def.transforms;

         for(int i = 0; i < transforms.length; ++i) {
            if(ObjectDefs.get(transforms[i]).mapIconId != -1) {
               return true;
            }
         }
      } else if(def.mapIconId != -1) {
         return true;
      }

      return false;
   }

   @ObfuscatedName("hs")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "0"
   )
   static final void noop() {
   }
}
