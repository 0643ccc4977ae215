/*
 * Doubly linked list node that also exposes its links and hash key through the RuneLite API Node
 * interface; unlink detaches a node in place by joining its two neighbours.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tf")
public class Node implements net.runelite.api.Node {
   @ObfuscatedName("hb")
   @ObfuscatedSignature(
      signature = "Ltf;"
   )
   public Node next;
   @ObfuscatedName("he")
   @ObfuscatedSignature(
      signature = "Ltf;"
   )
   public Node previous;
   @ObfuscatedName("hs")
   public long hash;

   /**
    * Hook for subclasses; unlink calls it first, even for a node that is not linked.
    */
   @ObfuscatedName("zs")
   public void onUnlink() {
   }

   @Override
   public long getHash() {
      return hash;
   }

   @Override
   public net.runelite.api.Node getPrevious() {
      return previous;
   }

   @Override
   public net.runelite.api.Node getNext() {
      return next;
   }

   @ObfuscatedName("vi")
   @ObfuscatedSignature(
      signature = "(Ltf;)V"
   )
   public static void unlink(Node node) {
      // A node with a null previous counts as already detached and keeps its links. A linked node
      // must also have a non-null next, since next is used without a check.
      if(node != null) {
         node.onUnlink();
         if(node.previous != null) {
            node.previous.next = node.next;
            node.next.previous = node.previous;
            node.next = null;
            node.previous = null;
         }

      }
   }
}
