/*
 * Decodes every texture definition from one archive when constructed, then builds each texture's
 * pixel array on demand from sprite files in a second archive. In loadPixels, the main path,
 * cached pixels are returned at once; otherwise null is returned until all of the texture's sprite
 * files are present, after which they are decoded, tinted, brightness-adjusted and scaled to the
 * configured size. Built textures go into a recency list with a budget of 128 slots, and the
 * oldest is evicted once the budget is used up. Changing brightness drops all built pixels so
 * later loads rebuild with the new value. The interface methods delegate to these.
 */
package osrs;

import net.runelite.api.Texture;
import net.runelite.api.TextureProvider;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hy")
public class TextureManager implements TextureProvider, TextureLoader {
   @ObfuscatedName("je")
   static int[] tempBuffer;
   // Per map region being loaded, its region id (regionX << 8 | regionY).
   static int[] regionIds;
   /**
    * Passed to Rasterizer3D.adjustBrightness for every palette entry when a texture is built, so
    * it only affects textures built after it is set.
    */
   @ObfuscatedName("ad")
   private double brightness = 1.0D;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   IndexStore archive;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lpm;"
   )
   private NodeList cache = new NodeList();
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -1652188377
   )
   private int textureSize = 128;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1077343619
   )
   private int freeSlots = 0;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "[Lgh;"
   )
   TextureDefinition[] textures;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1827847465
   )
   private int slotCapacity;

   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;IDI)V"
   )
   public TextureManager(IndexStore textureIndex, IndexStore spriteArchive, double brightness, int textureSize) {
      this.archive = spriteArchive;
      this.slotCapacity = 20;
      // freeSlots is set from slotCapacity here but both are set to 128 at the end, so a new
      // manager starts with 128 free slots.
      this.freeSlots = this.slotCapacity;
      this.brightness = brightness;
      this.textureSize = textureSize;
      int[] ids;
      if ((ids = IndexChecker.getFileIds(textureIndex, 0)) != null) {
         int count = ids.length;
         // Ids are used as array positions, so each listed id must be below the reported file
         // count.
         this.textures = new TextureDefinition[IndexChecker.getFileCount(textureIndex, 0)];

         for(int i = 0; i < count; ++i) {
            Buffer buffer = new Buffer(textureIndex.getFile(0, ids[i]));
            this.textures[ids[i]] = new TextureDefinition(buffer);
         }
      } else {
         // With no file ids the array is empty, and any id passed to the lookup methods is out of
         // range.
         this.textures = new TextureDefinition[0];
      }

      this.slotCapacity = 128;
      this.freeSlots = 128;
   }

   @Override
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "2035255062"
   )
   public final boolean hasTexture(int id) {
      // The id must name a loaded definition; getColor is the lookup that tolerates a missing one.
      return this.textures[id].available;
   }

   @ObfuscatedName("ae")
   public static void
           drawOverheadCallbacks() {
      client.clientInstance.getCallbacks().drawAboveOverheads();
   }

   @ObfuscatedName("ah")
   public final void applyBrightness(double brightness) {
      this.brightness = brightness;
      resetState(this);
   }

   @ObfuscatedName("aj")
   private void reset() {
      for(int i = 0; i < this.textures.length; ++i) {
         if (this.textures[i] != null) {
            this.textures[i].pixels = null;
         }
      }

      this.cache = new NodeList();
      this.freeSlots = this.slotCapacity;
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "-126931967"
   )
   public final boolean usesSmallTextures() {
      return this.textureSize == 64;
   }

   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "667540605"
   )
   public final int getColor(int id) {
      // A missing definition yields 0 instead of failing.
      return this.textures[id] != null ? this.textures[id].color : 0;
   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)[I",
      garbageValue = "-294472347"
   )
   public final int[] loadPixels(int id) {
      TextureDefinition texture;
      if ((texture = this.textures[id]) == null) {
         return null;
      }

      // Cache hit: the texture is added to the list again and marked used; freeSlots is unchanged.
      if (texture.pixels != null) {
         this.cache.add(texture);
         texture.used = true;
         return texture.pixels;
      }

      double textureBrightness = this.brightness;
      int textureSize = this.textureSize;
      IndexChecker spriteArchive = this.archive;

      // every sprite file of the texture has to be present before decoding
      boolean loaded = true;
      for(int i = 0; i < texture.fileIds.length; ++i) {
         int fileId = texture.fileIds[i];
         byte[] data;
         // With a single group, each sprite is file fileId of group 0; otherwise each sprite is
         // its own group fileId, and that group must hold exactly one file or a RuntimeException
         // is thrown.
         if (spriteArchive.groupFileIds.length == 1) {
            data = spriteArchive.getFile(0, fileId);
         } else {
            if (spriteArchive.groupFileIds[fileId].length != 1) {
               throw new RuntimeException();
            }

            data = spriteArchive.getFile(fileId, 0);
         }

         if (data == null) {
            loaded = false;
            break;
         }
      }

      // Nothing is allocated or counted before this point, so a caller that got null can simply
      // retry later.
      if (!loaded) {
         return null;
      }

      // For example, a size of 128 gives 16384 pixels.
      int area = textureSize * textureSize;
      texture.pixels = new int[area];

      for(int i = 0; i < texture.fileIds.length; ++i) {
         int fileId = texture.fileIds[i];
         byte[] data;
         SceneObject sprite;
         // Only frame 0 of the decoded sprite set is used; its fields are copied into the new
         // object before DecodeHelper.release() is called.
         if ((data = IndexChecker.getFlatFile(spriteArchive, fileId)) == null) {
            sprite = null;
         } else {
            ClearRequestTask.decodeSprites(data);
            sprite = new SceneObject();
            sprite.canvasWidth = SampleBuffers.spriteMaxWidth;
            sprite.canvasHeight = Renderer.height;
            sprite.drawOffsetX = Packing.xOffsets[0];
            sprite.drawOffsetY = SampleBuffers.spriteYOffsets[0];
            sprite.storedWidth = SampleBuffers.spriteWidths[0];
            sprite.storedHeight = SpriteMetrics.heights[0];
            sprite.palette = GroupLoader.palette;
            sprite.pixels = SpriteData.pixels[0];
            DecodeHelper.release();
         }

         // expand a trimmed sprite to its full size
         if (sprite.storedWidth != sprite.canvasWidth || sprite.storedHeight != sprite.canvasHeight) {
            // Example: a 100x90 sprite at offset (10,20) on a 128x128 canvas puts stored pixel
            // (x,y) at x + (y+20)*128 + 10. Bytes it doesn't cover stay 0, so they use palette
            // entry 0.
            byte[] expanded = new byte[sprite.canvasWidth * sprite.canvasHeight];
            int index = 0;
            for(int y = 0; y < sprite.storedHeight; ++y) {
               for(int x = 0; x < sprite.storedWidth; ++x) {
                  expanded[x + (y + sprite.drawOffsetY) * sprite.canvasWidth + sprite.drawOffsetX] = sprite.pixels[index++];
               }
            }

            sprite.pixels = expanded;
            sprite.storedWidth = sprite.canvasWidth;
            sprite.storedHeight = sprite.canvasHeight;
            sprite.drawOffsetX = 0;
            sprite.drawOffsetY = 0;
         }

         byte[] spritePixels = sprite.pixels;
         int[] palette = sprite.palette;
         int tint;
         // tint the grey palette entries
         if (((tint = texture.tints[i]) & ~0xffffff) == 50331648) {
            int redBlue = tint & 0xff00ff;
            int green = tint >> 8 & 0xff;
            for(int p = 0; p < palette.length; ++p) {
               int entry;
               if ((entry = palette[p]) >> 8 == (entry & 0xffff)) {
                  int shade = entry & 0xff;
                  palette[p] = redBlue * shade >> 8 & 0xff00ff | green * shade & 0xff00;
               }
            }
         }

         for(int p = 0; p < palette.length; ++p) {
            palette[p] = Rasterizer3D.adjustBrightness(palette[p], textureBrightness);
         }

         int combineMode;
         // The first sprite always uses mode 0. Only mode 0 writes pixels, and each mode-0 layer
         // overwrites the whole array, so the last mode-0 layer decides the result.
         if (i == 0) {
            combineMode = 0;
         } else {
            combineMode = texture.combineModes[i - 1];
         }

         if (combineMode == 0) {
            // Same size: a direct palette lookup. The &0xff turns the signed byte into an index
            // from 0 to 255, and only the width is compared.
            if (textureSize == sprite.storedWidth) {
               for(int p = 0; p < area; ++p) {
                  texture.pixels[p] = palette[spritePixels[p] & 0xff];
               }
            } else if (sprite.storedWidth == 64 && textureSize == 128) {
               // 64 to 128: each source pixel fills a 2x2 block. Example: x=5, y=3 reads (3>>1<<6)
               // + (5>>1) = 64 + 2 = 66.
               int index = 0;
               for(int y = 0; y < textureSize; ++y) {
                  for(int x = 0; x < textureSize; ++x) {
                     texture.pixels[index++] = palette[spritePixels[(y >> 1 << 6) + (x >> 1)] & 0xff];
                  }
               }
            } else {
               // The only other supported case is a 128-wide sprite into a 64 texture, which takes
               // every second pixel: x=5, y=3 reads 10 + 6*128 = 778.
               if (sprite.storedWidth != 128 || textureSize != 64) {
                  throw new RuntimeException();
               }

               int index = 0;
               for(int y = 0; y < textureSize; ++y) {
                  for(int x = 0; x < textureSize; ++x) {
                     texture.pixels[index++] = palette[spritePixels[(x << 1) + (y << 1 << 7)] & 0xff];
                  }
               }
            }
         }
      }

      // once no free slots are left, the oldest cached texture drops its pixels
      if (this.freeSlots == 0) {
         // freeSlots counts the free slots left; once it reaches 0, each new load evicts the
         // list's tail before adding.
         NodeList list = this.cache;
         Node last;
         Node removed;
         // The unlinked tail texture loses its pixels, so its next loadPixels call rebuilds it.
         if ((last = list.sentinel.previous) == list.sentinel) {
            removed = null;
         } else {
            Node.unlink(last);
            removed = last;
         }

         ((TextureDefinition) removed).pixels = null;
      } else {
         // Starting from 128, the first 128 builds use up the budget and the 129th triggers an
         // eviction.
         --this.freeSlots;
      }

      this.cache.add(texture);
      texture.used = true;
      return texture.pixels;
   }

   @Override
   public int getDefaultColor(int id) {
      return this.getColor(id);
   }

   @Override
   public void setBrightness(double brightness) {
      this.applyBrightness(brightness);
   }

   @Override
   public int[] load(int id) {
      return this.loadPixels(id);
   }

   @Override
   public double getBrightness() {
      return this.brightness;
   }

   @Override
   public Texture[] getTextures() {
      // Returns the internal array itself, so changes made through it affect this manager.
      return this.textures;
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
           signature = "(I)V",
           garbageValue = "1398740013"
   )
   public static void clearCaches() {
      // Empties both shared cache pools.
      CachePool.primary.clear();
      CachePool.secondary.clear();
   }

   @ObfuscatedName("in")
   @ObfuscatedSignature(
           signature = "(I)I",
           garbageValue = "-1509989655"
   )
   static int getScale() {
      // 2 when doubleScale is set, otherwise 1.
      return client.doubleScale ? 2 : 1;
   }

   @ObfuscatedName("kl")
   @ObfuscatedSignature(
           signature = "(Lhy;I)V"
   )
   public static void resetState(TextureManager manager) {
      if (manager == null) {
         manager.reset();
      } else {
         // Clears the pixels of every definition, replaces the list and restores freeSlots to
         // slotCapacity, the same steps as reset().
         for (int i = 0; i < manager.textures.length; ++i) {
            if (manager.textures[i] != null) {
               manager.textures[i].pixels = null;
            }
         }

         manager.cache = new NodeList();
         manager.freeSlots = manager.slotCapacity;
      }
   }
}
