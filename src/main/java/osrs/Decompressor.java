/*
 * Unpacks gzip-wrapped data from a Buffer into a caller-sized array. It creates one raw-deflate
 * Inflater per instance on first use and resets it after every call, whether the call succeeds or
 * fails, so the instance can be reused.
 */
package osrs;

import java.util.zip.Inflater;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ws")
public final class Decompressor {
   @ObfuscatedName("ay")
   Inflater inflater;

   public Decompressor() {
       this((byte)0);
   }

   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "1000000"
   )
   private Decompressor(byte dummy) {
   }

   // Inflates a gzip member that starts at the buffer's offset into out.
   public void decompress(Buffer buffer, byte[] out) {
      // 31 and -117 are the gzip ID bytes 0x1f 0x8b read as signed bytes; the else branch rejects
      // any other start.
      if(buffer.data[buffer.offset] == 31 && buffer.data[buffer.offset + 1] == -117) {
         if(this.inflater == null) {
            this.inflater = new Inflater(true);
         }

         try {
            // Skips the fixed 10-byte header and drops the 8-byte CRC and size trailer. The length
            // runs to the end of the array, so the member must end there; for example, offset 0 in
            // a 100-byte array feeds bytes 10 to 91.
            this.inflater.setInput(buffer.data, buffer.offset + 10, buffer.data.length - (buffer.offset + 10 + 8));
            this.inflater.inflate(out);
         } catch (Exception e) {
            // Reset before rethrowing so a failed stream leaves no state behind for the next call.
            this.inflater.reset();
            throw new RuntimeException("");
         }

         this.inflater.reset();
      } else {
         throw new RuntimeException("");
      }
   }
}
