/*
 * Five fixed ModeCode values, 0 to 4, expose their number through ValueHolder.getValue, and two
 * static helpers load archive data. loadDefinitionBundle resolves a named group and file, decodes
 * it through DecodeHelper into shared static arrays, copies the first entry of those arrays into a
 * new SceneObject, and then calls DecodeHelper.release. initItemDefinitions stores the given
 * archives, members flag and font in static fields and reads a file count from the config archive.
 */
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

   private ModeCode(int value) {
      this.value = value;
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
   public static SceneObject loadDefinitionBundle(IndexChecker archive, String groupName, String fileName) {
      // Returns null before any id lookup when the group and file pair is absent.
      if(!archive.containsFile(groupName, fileName)) {
         return null;
      } else {
         int groupId = IndexChecker.getGroupId(archive, groupName);
         int fileId = IndexChecker.getFileId(archive, groupId, fileName);
         // A failed decode returns null without calling release.
         if(!DecodeHelper.decode(archive, groupId, fileId)) {
            return null;
         } else {
            // Only index 0 of each shared array is read, so only the first decoded entry ends up
            // in the sprite.
            SceneObject sprite;
            (sprite = new SceneObject()).canvasWidth = SampleBuffers.spriteMaxWidth;
            sprite.canvasHeight = Renderer.height;
            sprite.drawOffsetX = Packing.xOffsets[0];
            sprite.drawOffsetY = SampleBuffers.spriteYOffsets[0];
            sprite.storedWidth = SampleBuffers.spriteWidths[0];
            sprite.storedHeight = SpriteMetrics.heights[0];
            sprite.palette = GroupLoader.palette;
            // The sprite keeps a reference to the pixel array held in SpriteData.pixels[0] rather
            // than building its own.
            sprite.pixels = SpriteData.pixels[0];
            // release the shared decode results
            DecodeHelper.release();
            return sprite;
         }
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;ZLqw;B)V",
      garbageValue = "-66"
   )
   public static void initItemDefinitions(IndexStore configArchive, IndexStore modelArchive, boolean members, BitmapFont itemCountFont) {
      SharedData.primaryStore = configArchive;
      RequestWorker.itemModelArchive = modelArchive;
      EngineFlags.membersEnabled = members;
      // This runs after primaryStore is assigned because the count is read from that field.
      // itemCount becomes the number of files reported for group 10.
      SoundBank.itemCount = IndexChecker.getFileCount(SharedData.primaryStore, 10);
      EngineHooks.itemCountFont = itemCountFont;
   }
}
