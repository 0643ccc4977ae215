/*
 * Runs a MIDI task that stops each listed song request still found in ClientQueues.playingSongs,
 * and separately decodes a packed sprite archive into shared static arrays. execute goes through
 * the request list once. For each request it lowers its stream's active count, resets and silences
 * the stream when the count reaches zero, tells every registered RequestListener, then removes the
 * request. decodeSprites reads its metadata from a trailer at the end of the byte array, then
 * returns to offset 0 for pixel data. It fills arrays on Packing, SampleBuffers, SpriteMetrics,
 * SpriteData and GroupLoader, which line up by sprite index.
 */
package osrs;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("re")
public final class ClearRequestTask extends MidiTask {
   /**
    * Requests to stop; execute only iterates this list and never adds to or removes from it.
    */
   @ObfuscatedName("ay")
   private ArrayList tasks;

   @ObfuscatedSignature(
      signature = "(Lrh;Ljava/util/ArrayList;)V"
   )
   public ClearRequestTask(MidiTask parent, ArrayList tasks) {
      super(null);
      this.name = "ClearRequestTask";
      this.tasks = tasks;
   }

   /**
    * Always returns true: for an empty list, after every request is handled, and after an
    * exception cuts the loop short; the outer while(true) body runs only once because it ends in a
    * return.
    */
   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "1892560666"
   )
   public final boolean execute() {
      if(this.tasks.isEmpty()) {
         return true;
      } else {
         Iterator requests = this.tasks.iterator();

         while(true) {
            while(requests.hasNext()) {
               SongEntry request = (SongEntry)requests.next();

               try {
                  // Only requests still in playingSongs are handled.
                  if(ClientQueues.playingSongs.contains(request)) {
                     // contains(null) is true only if playingSongs itself holds a null entry,
                     // which is then just removed.
                     if(request == null) {
                        ClientQueues.playingSongs.remove(request);
                     } else {
                        // The count never goes below zero, and the reset below runs only when it
                        // is zero: count 2 becomes 1 and the stream keeps going, count 1 becomes 0
                        // and the stream is reset, released and set to volume 0.
                        if(request.stream.activeCount > 0) {
                           request.stream.activeCount -= 1;
                        }

                        if(request.stream.activeCount == 0) {
                           request.stream.reset();
                           request.stream.releaseAll();
                           request.stream.setVolume(0);
                        }

                        int groupId = request.groupId;
                        int fileId = request.fileId;
                        // Listeners hear about the group and file before the request leaves
                        // playingSongs.
                        Iterator listeners = ClientQueues.listeners.iterator();

                        while(listeners.hasNext()) {
                           RequestListener listener = (RequestListener)listeners.next();
                           listener.songStopped(groupId, fileId, (byte) -74);
                        }

                        ClientQueues.playingSongs.remove(request);
                     }
                  }
               } catch (Exception ex) {
                  // Any exception empties playingSongs entirely and ends the task as failed;
                  // remaining requests are not handled.
                  ErrorReporter.report(null, ex);
                  this.fail(ex.getMessage());
                  ClientQueues.playingSongs.clear();
                  return true;
               }
            }

            return true;
         }
      }
   }

   /**
    * Trailer read backwards from the end: the last 2 bytes hold the sprite count. Before them sit
    * max width (2), height (2), palette size minus one (1), then x offsets, y offsets, widths and
    * heights as one short per sprite each, 8 bytes per sprite. That block therefore starts at
    * length - 7 - 8 * count, so for 3 sprites it starts 31 bytes from the end.
    */
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "([BI)V",
      garbageValue = "1336812875"
   )
   static void decodeSprites(byte[] data) {
      Buffer buffer = new Buffer(data);
      buffer.offset = data.length - 2;
      Packing.xOffsets = new int[SampleBuffers.spriteCount = buffer.readUnsignedShort()];
      SampleBuffers.spriteYOffsets = new int[SampleBuffers.spriteCount];
      SampleBuffers.spriteWidths = new int[SampleBuffers.spriteCount];
      SpriteMetrics.heights = new int[SampleBuffers.spriteCount];
      SpriteData.pixels = new byte[SampleBuffers.spriteCount][];
      buffer.offset = data.length - 7 - (SampleBuffers.spriteCount << 3);
      SampleBuffers.spriteMaxWidth = buffer.readUnsignedShort();
      Renderer.height = buffer.readUnsignedShort();
      // Stored byte plus one gives 1 to 256 palette entries; entry 0 has no stored color.
      int paletteSize = (Buffer.readUnsignedByte(buffer) & 255) + 1;

      int index;
      for(index = 0; index < SampleBuffers.spriteCount; ++index) {
         Packing.xOffsets[index] = buffer.readUnsignedShort();
      }

      for(index = 0; index < SampleBuffers.spriteCount; ++index) {
         SampleBuffers.spriteYOffsets[index] = buffer.readUnsignedShort();
      }

      for(index = 0; index < SampleBuffers.spriteCount; ++index) {
         SampleBuffers.spriteWidths[index] = buffer.readUnsignedShort();
      }

      for(index = 0; index < SampleBuffers.spriteCount; ++index) {
         SpriteMetrics.heights[index] = buffer.readUnsignedShort();
      }

      // The palette's 3-byte colors sit just before the metadata block: with 4 palette entries, 3
      // colors start 9 bytes before it.
      buffer.offset = data.length - 7 - (SampleBuffers.spriteCount << 3) - (paletteSize - 1) * 3;
      GroupLoader.palette = new int[paletteSize];

      // Starting at 1 leaves entry 0 as 0, and any stored color of 0 is raised to 1, so 0 appears
      // only in entry 0.
      for(index = 1; index < paletteSize; ++index) {
         GroupLoader.palette[index] = buffer.readMedium();
         if(GroupLoader.palette[index] == 0) {
            GroupLoader.palette[index] = 1;
         }
      }

      // Pixel data runs forward from the start of the array, one block per sprite in index order.
      buffer.offset = 0;

      for(index = 0; index < SampleBuffers.spriteCount; ++index) {
         int width = SampleBuffers.spriteWidths[index];
         int height = SpriteMetrics.heights[index];
         int pixelCount = width * height;
         byte[] pixels = new byte[pixelCount];
         SpriteData.pixels[index] = pixels;
         int order;
         // Order byte 0 means row-major bytes copied straight in, and 1 means column-major. Any
         // other value reads no pixel bytes and leaves the sprite all zeros, with the next
         // sprite's order byte read right after.
         if((order = Buffer.readUnsignedByte(buffer)) == 0) {
            for(int p = 0; p < pixelCount; ++p) {
               pixels[p] = buffer.readByte();
            }
         } else if(order == 1) {
            // Column-major pixel order
            for(int x = 0; x < width; ++x) {
               for(int y = 0; y < height; ++y) {
                  // Rows are still stored one after another: for width 4, the third byte read (x
                  // 0, y 2) lands at index 8.
                  pixels[x + width * y] = buffer.readByte();
               }
            }
         }
      }

   }
}
