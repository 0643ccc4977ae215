package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ej")
public class ModeCode implements ValueHolder {
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lej;"
   )
   static final ModeCode CODE_4 = new ModeCode(4);
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lej;"
   )
   static final ModeCode CODE_1 = new ModeCode(1);
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lej;"
   )
   static final ModeCode CODE_3 = new ModeCode(3);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lej;"
   )
   static final ModeCode CODE_0 = new ModeCode(0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lej;"
   )
   static final ModeCode CODE_2 = new ModeCode(2);
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 474752957
   )
   private int value;

   private ModeCode(int var1) {
      this.value = var1;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getValue() {
      return this.value;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(Lpq;Ljava/lang/String;Ljava/lang/String;I)Lvi;",
      garbageValue = "-187850125"
   )
   public static SceneObject loadDefinitionBundle(IndexChecker var0, String var1, String var2) {
      if(!var0.containsFile(var1, var2)) {
         return null;
      } else {
         int var3 = IndexChecker.getGroupId(var0, var1);
         int var4 = IndexChecker.getFileId(var0, var3, var2);
         if(!DecodeHelper.decode(var0, var3, var4)) {
            return null;
         } else {
            SceneObject var5;
            (var5 = new SceneObject()).bufferSize = SampleBuffers.bufferSize;
            var5.count = Renderer.height;
            var5.offset = Packing.xOffsets[0];
            var5.buffer = SampleBuffers.buffer[0];
            var5.bufferBackup = SampleBuffers.bufferBackup[0];
            var5.width = SpriteMetrics.heights[0];
            var5.palette = GroupLoader.palette;
            var5.pixels = SpriteData.pixels[0];
            // release the shared decode results
            Packing.xOffsets = null;
            SampleBuffers.buffer = null;
            SampleBuffers.bufferBackup = null;
            SpriteMetrics.heights = null;
            GroupLoader.palette = null;
            SpriteData.pixels = null;
            return var5;
         }
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;ZLqw;B)V",
      garbageValue = "-66"
   )
   public static void initItemDefinitions(IndexStore var0, IndexStore var1, boolean var2, BitmapFont var3) {
      SharedData.primaryStore = var0;
      RequestWorker.itemModelArchive = var1;
      EngineFlags.membersEnabled = var2;
      SoundBank.instance = IndexChecker.getFileCount(SharedData.primaryStore, 10);
      EngineHooks.itemCountFont = var3;
   }
}
