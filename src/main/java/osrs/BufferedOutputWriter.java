/*
 * Ring buffer that a daemon thread, started in the constructor, drains into an OutputStream.
 * writePosition marks where pending bytes end, and run sends bytes from flushPosition up to it.
 * Both positions are read and updated under this object's monitor, and the thread waits on that
 * monitor when nothing is pending. A stored error ends the thread. Once closed is set, the thread
 * flushes, closes the stream and exits as soon as the buffer is empty.
 */
package osrs;

import java.io.IOException;
import java.io.OutputStream;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sv")
public final class BufferedOutputWriter implements Runnable {
   @ObfuscatedName("ad")
   @ObfuscatedGetter(intValue = 2081628013)
   int writePosition = 0;
   @ObfuscatedName("ae")
   IOException error;
   @ObfuscatedName("ah")
   private OutputStream out;
   @ObfuscatedName("an")
   @ObfuscatedGetter(intValue = 1411750849)
   int bufferSize;
   @ObfuscatedName("ao")
   byte[] buffer;
   @ObfuscatedName("ax")
   boolean closed;
   @ObfuscatedName("ay")
   Thread flushThread;
   @ObfuscatedName("az")
   @ObfuscatedGetter(intValue = 1591863287)
   int flushPosition = 0;

   BufferedOutputWriter(OutputStream out, int size) {
      this.out = out;
      // The buffer gets one byte more than requested; run always treats equal positions as empty.
      this.bufferSize = size + 1;
      this.buffer = new byte[this.bufferSize];
      this.flushThread = new Thread(this);
      this.flushThread.setDaemon(true);
      this.flushThread.start();
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(signature = "(I)Z", garbageValue = "-1522866853")
   private boolean closeStream() {
      if(this.closed) {
         try {
            this.out.close();
            if(this.error == null) {
               this.error = new IOException("");
            }
         } catch (IOException ex) {
            if(this.error == null) {
               this.error = new IOException(ex);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void run() {
      while(true) {
         int pending;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               // bytes waiting in the ring buffer between flushPosition and writePosition
               if(this.flushPosition <= this.writePosition) {
                  pending = this.writePosition - this.flushPosition;
               } else {
                  // Wrapped case: bufferSize 10, flushPosition 8 and writePosition 3 give 10 - 8 +
                  // 3 = 5 pending bytes.
                  pending = this.bufferSize - this.flushPosition + this.writePosition;
               }

               if(pending > 0) {
                  break;
               }

               // With nothing pending, the stream is flushed, and closed if requested, before
               // waiting. Closing therefore happens only after every byte has been written.
               try {
                  this.out.flush();
               } catch (IOException ex) {
                  this.error = ex;
                  return;
               }

               if(this.closeStream()) {
                  return;
               }

               try {
                  // Interrupts are ignored; after any wakeup the loop checks error and pending
                  // again.
                  this.wait();
               } catch (InterruptedException ex) {
                  ;
               }
            }
         }

         try {
            // The writes run outside the monitor, so blocking I/O does not hold the lock. Wrapped
            // data takes two writes: with bufferSize 10, flushPosition 8 and 5 pending, 2 bytes
            // are written from 8, then 3 from 0.
            if(pending + this.flushPosition <= this.bufferSize) {
               this.out.write(this.buffer, this.flushPosition, pending);
            } else {
               int firstChunk = this.bufferSize - this.flushPosition;
               this.out.write(this.buffer, this.flushPosition, firstChunk);
               this.out.write(this.buffer, 0, pending - firstChunk);
            }
         } catch (IOException ex) {
            synchronized(this) {
               this.error = ex;
               return;
            }
         }

         synchronized(this) {
            // Advances modulo bufferSize: (5 + 8) % 10 = 3. If that reaches writePosition while
            // closed is set, the stream is closed and the thread ends.
            this.flushPosition = (pending + this.flushPosition) % this.bufferSize;
            if(this.flushPosition == this.writePosition && this.closeStream()) {
               break;
            }
         }
      }

   }
}
