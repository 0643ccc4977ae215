/*
 * Renders an item's icon into a new 36x32 sprite. It first resolves the item's stack variant and
 * any placeholder, note or bought template, then draws the model through the shared
 * Rasterizer3D/Painter2D raster and applies outline, shadow, template overlay and count text.
 * Finished sprites are kept in ItemDefinition.spriteCache under a packed long key unless noCache
 * is set. Templates come from recursive calls, so a template that fails to render makes the whole
 * call return null. The global raster, depth buffer and clip are saved before the sprite is
 * targeted and restored afterwards, and every null return happens before that switch.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ou")
public final class ItemSprites {
   @ObfuscatedName("dg")
   static boolean initialized = false;

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(IIIIIZB)Lvf;",
      garbageValue = "67"
   )
   public static final MapIcons makeItemImage(int itemId, int count, int outlineLevel, int shadowColor, int mode, boolean noCache) {
      long key;
      // Normalising mode before the key is built lets equivalent requests share one cache entry.
      // Count -1 never shows a count, and mode 2 with any count but 1 becomes mode 1, which always
      // draws the count text; e.g. count 5 with mode 2 is keyed and drawn as mode 1.
      if(count == -1) {
         mode = 0;
      } else if(mode == 2 && count != 1) {
         mode = 1;
      }

      // The key packs item id in bits 0-15, count from bit 16, outline level at 38, mode at 40 and
      // shadow colour at 42; counts of 2^22 or more spill into the outline bits.
      key = ((long)outlineLevel << 38) + itemId + ((long)count << 16) + ((long)mode << 40) + ((long)shadowColor << 42);
      MapIcons cached;
      // With noCache set, the lookup is skipped here and the result is not stored at the end
      // either, so the sprite is rebuilt on every such call.
      if(!noCache && (cached = (MapIcons)ItemDefinition.spriteCache.get(key)) != null) {
         return cached;
      } else {
         ItemDefinition definition = ItemDefinitions.get(itemId);
         // Picks the last of ten thresholds that the count reaches, skipping zero entries; with
         // thresholds 2, 5 and 10, a count of 7 matches the first two and uses countObjects[1].
         if(count > 1 && definition.countObjects != null) {
            int stackId = -1;

            for(int i = 0; i < 10; ++i) {
               if(count >= definition.countThresholds[i] && definition.countThresholds[i] != 0) {
                  stackId = definition.countObjects[i];
               }
            }

            if(stackId != -1) {
               definition = ItemDefinitions.get(stackId);
            }
         }

         FrameState model = definition.getModel(1);
         if(model == null) {
            return null;
         } else {
            MapIcons template = null;
            if(definition.placeholderTemplate != -1) {
               // The placeholder template is rendered at count 10 and outline 1 with noCache true,
               // so its own zoom is enlarged by 1.5 and it is never cached.
               template = makeItemImage(definition.placeholder, 10, 1, 0, 0, true);
               if(template == null) {
                  return null;
               }
            } else if(definition.noteTemplate != -1) {
               template = makeItemImage(definition.note, count, outlineLevel, shadowColor, 0, false);
               if(template == null) {
                  return null;
               }
            } else if(definition.boughtTemplate != -1) {
               template = makeItemImage(definition.bought, count, 0, 0, 0, false);
               if(template == null) {
                  return null;
               }
            }

            // save the current raster so it can be restored after drawing into the sprite
            int[] savedPixels = Painter2D.pixels;
            int savedWidth = Painter2D.width;
            int savedHeight = Painter2D.height;
            float[] savedDepth = Painter2D.depth;
            int[] savedClip = new int[4];
            Painter2D.saveClip(savedClip);
            MapIcons sprite = new MapIcons(36, 32);
            Rasterizer3D.setRaster(sprite.pixels, 36, 32, null);
            Painter2D.clear();
            Rasterizer3D.resetClip();
            Rasterizer3D.setCenter(16, 16);
            Rasterizer3D.context.clip = false;
            // The bought template goes under the model, the note template is drawn over the model,
            // and the placeholder template is drawn after outline and shadow.
            if(definition.boughtTemplate != -1) {
               MapIcons.draw(template, 0, 0);
            }

            // noCache takes precedence over outline level 2; e.g. zoom 1000 becomes 1500 for an
            // uncached render and 1040 for a cached outline-2 render.
            int zoom = definition.zoom;
            if(noCache) {
               zoom = (int)(zoom * 1.5);
            } else if(outlineLevel == 2) {
               zoom = (int)(zoom * 1.04);
            }

            // Both values are the zoom times the rotationX table entry, shifted right by 16, and
            // they set the vertical offsets passed to draw below.
            int sine = zoom * Rasterizer3D.SINE[definition.rotationX] >> 16;
            int cosine = zoom * Rasterizer3D.COSINE[definition.rotationX] >> 16;
            model.calculateBounds();
            model.draw(0, definition.rotationY, definition.rotationZ, definition.rotationX, definition.offsetX, model.modelHeight / 2 + sine + definition.offsetY, cosine + definition.offsetY);
            if(definition.noteTemplate != -1) {
               MapIcons.draw(template, 0, 0);
            }

            // Level 1 adds an outline of colour 1, level 2 or more adds a white outline as well,
            // and a non-zero shadowColor then adds a shadow.
            if(outlineLevel > 0) {
               sprite.outline(1);
            }

            if(outlineLevel >= 2) {
               sprite.outline(16777215);
            }

            if(shadowColor != 0) {
               sprite.shadow(shadowColor);
            }

            Rasterizer3D.setRaster(sprite.pixels, 36, 32, null);
            if(definition.placeholderTemplate != -1) {
               MapIcons.draw(template, 0, 0);
            }

            // Count text is drawn in yellow at (0, 9) for mode 1, and for mode 2 only when the
            // stackable test passes.
            if(mode == 1 || mode == 2 && definition.stackable * 95096631 == 1) {
               EngineHooks.itemCountFont.draw(CountFormatter.format(count), 0, 9, 16776960, 1);
            }

            if(!noCache) {
               ItemDefinition.spriteCache.put(sprite, key);
            }

            // Restores the caller's raster and clip and turns clipping back on, undoing the setup
            // done before the model was drawn.
            Rasterizer3D.setRaster(savedPixels, savedWidth, savedHeight, savedDepth);
            Painter2D.restoreClip(savedClip);
            Rasterizer3D.resetClip();
            Rasterizer3D.context.clip = true;
            return sprite;
         }
      }
   }
}
