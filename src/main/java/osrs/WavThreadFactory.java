/*
 * Thread factory that gives every thread it creates the same fixed name. Two static helpers sit
 * alongside it: one returns the shared sound queue's length, and the other flushes the shared
 * buffer pool.
 */
package osrs;

import java.util.concurrent.ThreadFactory;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mz")
final class WavThreadFactory implements ThreadFactory {

   @ObfuscatedSignature(
      signature = "Lma;"
   )
   private MidiPcmStream stream;

   @ObfuscatedSignature(
      signature = "(Lma;)V"
   )
   WavThreadFactory(MidiPcmStream stream) {
      this.stream = stream;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      // The runnable and name are the only settings passed, so every thread from this factory
      // carries an identical name and the Thread defaults for everything else.
      return new Thread(runnable, "OSRS WAV Load");
   }

   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "111"
   )
   static int queueLength() {
      return SoundQueue.length;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "2132324260"
   )
   public static void flushBuffers() {
      // Acts on the single shared pool instance, not on anything held by this factory.
      BufferPool.instance.flush();
   }
}
