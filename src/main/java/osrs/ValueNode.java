/*
 * Node that carries one arbitrary object, set at construction, in its value field.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("te")
public final class ValueNode extends Node {
   @ObfuscatedName("ay")
   public final Object value;

   public ValueNode(Object value) {
      this.value = value;
   }
}
