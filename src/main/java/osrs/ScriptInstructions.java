/*
 * Decodes a batch of typed operations, tagged with a hash and a version, and later applies them in
 * order to an IndexedArrays whose hash and version must match. The constructor reads each op's
 * type byte, builds the matching handler, and lets that handler read its own payload. Applying
 * advances the target's version, so the same batch cannot pass the check twice. Also holds an
 * alignment-name parser and a pending-song check.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fv")
public final class ScriptInstructions {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 246819445
   )
   public int version = -1;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = 8826564680902898909L
   )
   private long hash;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lps;"
   )
   private LinkedNodeList ops = new LinkedNodeList();

   @ObfuscatedSignature(
      signature = "(Lvy;)V"
   )
   public ScriptInstructions(Buffer packet) {
      this.hash = packet.readLong();
      this.version = packet.readInt();

      // Type 0 ends the list. Types 1 to 15 each build a handler, and any other type aborts
      // decoding with a RuntimeException.
      for(int type = Buffer.readUnsignedByte(packet); type != 0; type = Buffer.readUnsignedByte(packet)) {
         Object op;
         if(type == 3) {
            op = new ValueOp(this);
         } else if(type == 1) {
            op = new StringVarHandler(this);
         } else if(type == 13) {
            op = new NamedEntry(this);
         } else if(type == 4) {
            op = new FlagsSync(this);
         } else if(type == 6) {
            op = new SlotUnlinker(this);
         } else if(type == 5) {
            op = new CacheQueue(this);
         } else if(type == 2) {
            op = new ByteValueHandler(this);
         } else if(type == 7) {
            op = new IntOp(this);
         } else if(type == 14) {
            op = new CurrentScene(this);
         } else if(type == 8) {
            op = new WidgetOp(this);
         } else if(type == 9) {
            op = new Renderer(this);
         } else if(type == 10) {
            op = new SetStringOp(this);
         } else if(type == 11) {
            op = new SlotOp(this);
         } else if(type == 12) {
            op = new NameOp(this);
         } else {
            if(type != 15) {
               throw new RuntimeException("");
            }

            op = new SlotCursor(this);
         }

         ((BaseHandler)op).readPayload(packet);
         // Each op has already read its payload, so the buffer sits at the next type byte; ops are
         // kept in packet order, which is the order apply runs them in.
         this.ops.add((Node)op);
      }

   }

   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;I)I",
      garbageValue = "-1352185577"
   )
   static int parseAlignment(String alignment) {
      // "centre" gives 1, "bottom" or "right" give 2, and anything else gives 0, e.g. "left",
      // "top" or a differently cased word.
      if(alignment.equals("centre")) {
         return 1;
      } else if(!alignment.equals("bottom") && !alignment.equals("right")) {
         return 0;
      } else {
         return 2;
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "-2007114223"
   )
   public static boolean hasPending() {
      return !ClientQueues.requestedSongs.isEmpty();
   }

   @ObfuscatedName("gr")
   @ObfuscatedSignature(
      signature = "(Lfv;Lgq;B)V"
   )
   public static void apply(ScriptInstructions instructions, IndexedArrays arrays) {
      // A mismatched hash or version rejects the batch before any op runs.
      if(arrays.hash != instructions.hash || instructions.version != arrays.version) {
         throw new RuntimeException("");
      } else {
         for(BaseHandler op = (BaseHandler)LinkedNodeList.first(instructions.ops, null); op != null; op = (BaseHandler)instructions.ops.next()) {
            op.applyTo(arrays);
         }

         // Advancing the version only after all ops have run means that applying this batch again
         // fails the check above.
         ++arrays.version;
      }
   }
}
