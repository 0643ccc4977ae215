/*
 * Combines a payload handler with two static numeric helpers. The handler reads an optional long
 * timestamp and a C string, then passes both to the sink's addMember along with a final 0. When no
 * timestamp is sent, timestamp stays -1, and text is null until readPayload runs. getFlags
 * extracts a 7-bit field from GameState.packedValues, and computeScale turns a value into a power
 * of two.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fk")
public final class StringVarHandler extends BaseHandler {
   @ObfuscatedName("mz")
   @ObfuscatedGetter(
      intValue = 851312265
   )
   static int value;
   // Id of the selected world view, or -1 when none is selected.
   static int selectedId = -1;
   @ObfuscatedName("ad")
   static String[] strings;
   @ObfuscatedName("ah")
   private String text;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = -7198038692640291871L
   )
   private long timestamp;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private ScriptInstructions parent;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   StringVarHandler(ScriptInstructions parent) {
      super();
      this.parent = parent;
      this.timestamp = -1L;
      this.text = null;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void applyTo(IndexedArrays sink) {
      sink.addMember(this.timestamp, this.text, 0);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void readPayload(Buffer packet) {
      // a leading 255 byte means no timestamp; otherwise step back and read it
      if(Buffer.readUnsignedByte(packet) != 255) {
         // Steps back one byte so readLong starts at the peeked byte, which is the timestamp's
         // first byte.
         --packet.offset;
         this.timestamp = packet.readLong();
      }

      this.text = packet.readCString();
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(IB)I",
      garbageValue = "37"
   )
   public static int getFlags(int index) {
      // Takes bits 7 through 13 of the packed long, giving 0..127; for example, 0x3F80 yields 127.
      return (int)(GameState.packedValues[index] >>> 7 & 127L);
   }

   @ObfuscatedName("bc")
   @ObfuscatedSignature(
      signature = "(IB)I",
      garbageValue = "98"
   )
   static int computeScale(int value) {
      // Returns 2^(value/256 + 7) truncated to int, so 0 gives 128 and 256 gives 256. Float
      // division keeps the fraction, so 128 gives 181.
      return (int)Math.pow(2.0D, (double)(value / 256.0F + 7.0F));
   }
}
