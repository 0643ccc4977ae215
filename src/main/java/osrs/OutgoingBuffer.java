/*
 * Queues outgoing packets and writes them to a NetworkStream in batches. enqueue records each
 * packet's filled length, rewinds its buffer and adds its size to queuedBytes. flushBuffer later
 * copies queued packets in order into one 5000-byte write buffer, stops at the first packet that
 * does not fit, returns each copied packet's array to ByteArrayPool, and sends the batch in a
 * single write. clearQueue drops everything still queued, and closeStream closes and forgets the
 * stream.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ep")
public class OutgoingBuffer {
   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "Lmn;"
   )
   LocationType incomingType;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -1900238241
   )
   int bufferOffset = 0;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lwr;"
   )
   public IsaacRandom outgoingCipher;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lmn;"
   )
   LocationType lastSent = null;
   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "Lmn;"
   )
   LocationType writeCursor;
   /**
    * Packets wait here in enqueue order until flushBuffer moves them out or clearQueue drops them.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lps;"
   )
   private LinkedNodeList queue = new LinkedNodeList();
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Lmn;"
   )
   LocationType nextChunk;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lvv;"
   )
   Packet incomingPacket = new Packet(40000);
   /**
    * Reused for every flush; its offset is reset to 0 at the start of each flush.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lvy;"
   )
   private Buffer writeBuf = new Buffer(5000);
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -1743314537
   )
   int incomingLength;
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = 1785260499
   )
   int chunkOffset = 0;
   @ObfuscatedName("at")
   boolean flushing = true;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 555548547
   )
   int bytesWritten = 0;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -554681029
   )
   int pendingBytes = 0;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lsq;"
   )
   NetworkStream networkStream;
   /**
    * Sum of the sizes of packets still in the queue. flushBuffer does nothing while this is 0.
    */
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1527394769
   )
   private int queuedBytes = 0;

   OutgoingBuffer() {
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "-4"
   )
   final void closeStream() {
      // Setting the field to null after closing means a second call does nothing, and flushBuffer
      // skips its work.
      if(this.networkStream != null) {
         this.networkStream.closeConnection();
         this.networkStream = null;
      }

   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "911985798"
   )
   final void flushBuffer() throws IOException {
      if(this.networkStream != null && this.queuedBytes > 0) {
         this.writeBuf.offset = 0;

         // copy queued packets while they still fit in the write buffer
         OutgoingPacket packet;
         // Packets leave strictly in order. A packet too large for the remaining space stops the
         // loop even if later packets are smaller, and it stays queued for the next flush.
         // Example: with 4800 of 5000 bytes used, a 300-byte packet halts the batch.
         while((packet = (OutgoingPacket)LinkedNodeList.first(this.queue, null)) != null && packet.size <= this.writeBuf.data.length - this.writeBuf.offset) {
            this.writeBuf.writeBytes(packet.buffer.data, packet.size);
            this.queuedBytes -= packet.size;
            Node.unlink(packet);
            Buffer buffer;
            if((buffer = packet.buffer).data != null) {
               ByteArrayPool.release(buffer.data);
            }

            buffer.data = null;
            OutgoingPacket.release(packet);
         }

         // The write runs even when no packet was copied, in which case it passes a length of 0.
         this.networkStream.write(this.writeBuf.data, this.writeBuf.offset);
         this.bytesWritten = 0;
      }

   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1104387847"
   )
   final void clearQueue() {
      this.queue.clear();
      this.queuedBytes = 0;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Lmb;I)V",
      garbageValue = "1890667246"
   )
   public final void enqueue(OutgoingPacket packet) {
      this.queue.add(packet);
      // The buffer's offset marks how much the caller wrote, so a packet must be fully filled
      // before it is enqueued. Afterwards the offset is rewound to 0.
      packet.size = packet.buffer.offset;
      packet.buffer.offset = 0;
      this.queuedBytes += packet.size;
   }

   @ObfuscatedName("wq")
   @ObfuscatedSignature(
      signature = "(Lep;I)Lsq;"
   )
   public static NetworkStream getStream(OutgoingBuffer connection) {
      return connection != null?connection.networkStream:connection.networkStream;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)[B",
      garbageValue = "167109404"
   )
   public static byte[] allocateBuffer() {
      // Takes a 5000-byte array from ByteArrayPool, the same length as the flush buffer.
      return ByteArrayPool.getByteArray(5000, false);
   }
}
