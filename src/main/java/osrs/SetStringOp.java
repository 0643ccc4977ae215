/*
 * Carries a key and a string read from a packet. When applied, it stores the string under that key
 * in the target's params table, creating the table if it is absent. Null text is stored as empty,
 * and longer text is cut to 80 characters.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gb")
public final class SetStringOp extends BaseHandler {
   @ObfuscatedName("ah")
   private String text;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 2102778867
   )
   private int key;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private ScriptInstructions parent;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   SetStringOp(ScriptInstructions parent) {
      this.parent = parent;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void applyTo(IndexedArrays arrays) {
      int key = this.key;
      String value;
      // E.g. 100 characters of text keep only the first 80.
      if((value = this.text) == null) {
         value = "";
      } else if(value.length() > 80) {
         value = value.substring(0, 80);
      }

      Node existing;
      if(arrays.params != null) {
         // An existing string entry is replaced only if its text differs. An entry of any other
         // kind is unlinked and replaced by the final put.
         if((existing = HashTable.get(arrays.params, key)) != null) {
            ValueNode node;
            if(existing instanceof ValueNode && (node = (ValueNode)existing).value instanceof String) {
               boolean changed = !value.equals(node.value);
               if(changed) {
                  Node.unlink(node);
                  // The replacement node goes in under the old node's hash.
                  arrays.params.put(new ValueNode(value), node.hash);
               }

               return;
            }

            Node.unlink(existing);
         }
      } else {
         arrays.params = new HashTable(4);
      }

      arrays.params.put(new ValueNode(value), key);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void readPayload(Buffer packet) {
      // The key comes first, then the text.
      this.key = packet.readInt();
      this.text = packet.readCString();
   }
}
