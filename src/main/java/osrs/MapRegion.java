/*
 * Builds and draws one 64x64-tile world map region. getImage loads the region's tile data: a
 * whole-region origin, chunk sections, or both. It paints ground, overlays, walls and map scenes
 * into an image that is cached by tile size and region, and on the first build it also collects
 * object map icons into mapIcons. Labelled elements added with addElements are kept in elements;
 * the static draw paints them over the icons, and getElementsAt hit-tests both. tileSize is shared
 * state: getImage sets it and every per-tile drawing helper reads it, so tiles are drawn only
 * through getImage. Tile y is flipped when drawn, so local row 63 lands at the top of the image.
 */
package osrs;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.runelite.api.worldmap.WorldMapRegion;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ki")
public final class MapRegion implements WorldMapRegion {
   /**
    * Shared by every region. getImage stores each built image here under a key packing tile size
    * and region, and charges four bytes per pixel against it.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lmf;"
   )
   public static ReferenceCache imageCache = new ReferenceCache(37748736, 256);
   /**
    * Kept with its top byte set to 255 by the constructor. It fills empty tiles and the image
    * background, and it is the base passed to Labels.overlayColor.
    */
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 1155673661
   )
   private int backgroundColor;
   /**
    * Font for each MapFontSize. createLabel returns null when this map is null or has no SMALL
    * entry, and drawElement looks each label's font up here.
    */
   @ObfuscatedName("af")
   private HashMap fonts;
   /**
    * Region row in 64-tile units; shifting it left by 6 gives the world y of local row 0.
    */
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 653055413
   )
   int regionY;
   /**
    * Region column in 64-tile units; shifting it left by 6 gives the world x of local column 0.
    */
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1050432489
   )
   int regionX;
   /**
    * Object icons found by loadIcons, keyed by a Tile built from plane 0 and the local x and y.
    */
   @ObfuscatedName("aq")
   HashMap mapIcons;
   /**
    * Copies made by addElements; drawElements draws them and getElementsAt searches them.
    */
   @ObfuscatedName("as")
   List elements;
   /**
    * Chunk parts of the region. getImage loads and draws each one, together with origin when it is
    * set.
    */
   @ObfuscatedName("at")
   LinkedList chunkSections;
   /**
    * Pixels per tile of the most recent image; zero until getImage first runs, which is how
    * getImage knows to look for icons only once.
    */
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = -373546867
   )
   int tileSize;
   /**
    * Whole-region source data. loadIcons uses it for source coordinates when set; otherwise it
    * treats the part being scanned as a chunk.
    */
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lko;"
   )
   WholeRegionData origin;
   @ObfuscatedName("ik")
   @ObfuscatedGetter(
      longValue = -443869461595618329L
   )
   static long timestamp;

   MapRegion(int regionX, int regionY, int backgroundColor, HashMap fonts) {
      this.regionX = regionX;
      this.regionY = regionY;
      this.chunkSections = new LinkedList();
      this.elements = new LinkedList();
      this.mapIcons = new HashMap();
      // 255 << 24 is evaluated before the OR, so 0x102030 is stored as 0xFF102030.
      this.backgroundColor = backgroundColor | 255 << 24;
      this.fonts = fonts;
   }

   /**
    * Draws an element's label sprite anchored at (x, y), then its text, but only when zoom reaches
    * the text's font minZoom.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lly;IIFI)V",
      garbageValue = "-1797725706"
   )
   private void drawElement(MapElement element, int x, int y, float zoom) {
      Label label = Labels.get(element.getElementId());
      MapIcons sprite;
      if((sprite = label.getSprite(false)) != null) {
         HAlign horizontal = label.horizontalAlignment;
         int offsetX;
         // Horizontal anchor: value 0 centres the sprite on x, 2 puts its left edge at x, and
         // anything else puts its right edge at x. For a 16-pixel sprite at x = 100, it starts at
         // 92, 100 or 84.
         switch(horizontal.value) {
         case 0:
            offsetX = -sprite.width / 2;
            break;
         case 2:
            offsetX = 0;
            break;
         default:
            offsetX = -sprite.width;
         }

         VAlign vertical = label.verticalAlignment;
         int offsetY;
         // The vertical codes differ from the horizontal ones: 1 centres on y, 2 puts the top at
         // y, and anything else puts the bottom at y.
         switch(vertical.value) {
         case 1:
            offsetY = -sprite.height / 2;
            break;
         case 2:
            offsetY = 0;
            break;
         default:
            offsetY = -sprite.height;
         }

         MapIcons.draw(sprite, x + offsetX, y + offsetY);
      }

      SourceData labelText;
      // The text is centred on x by starting half its measured width to the left. It is drawn in
      // the label's colour with the top byte forced to 255.
      if((labelText = element.getLabelText()) != null && zoom >= labelText.fontType.minZoom) {
         BitmapFont font;
         (font = (BitmapFont)this.fonts.get(labelText.fontType)).drawLines(labelText.text, x - labelText.width / 2, y, labelText.width, labelText.height * -640122131, label.color | 255 << 24, 0, 0, font.ascent / 2);
      }

   }

   /**
    * Scans a width by height block of local tiles. For each tile it records the first object,
    * across all planes, whose definition has a map icon.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(IIIILlu;I)V",
      garbageValue = "-44209391"
   )
   final void loadIcons(int x, int y, int width, int height, RegionBase region) {
      for(int tileX = x; tileX < width + x; ++tileX) {
         for(int tileY = y; tileY < y + height; ++tileY) {
            planes:
            for(int plane = 0; plane < region.planes; ++plane) {
               SceneTile[] tiles;
               if((tiles = region.objects[plane][tileX][tileY]) != null && tiles.length != 0) {
                  for(int index = 0; index < tiles.length; ++index) {
                     ObjectDef def;
                     if(ChatType.hasMapIcon(def = ObjectDefs.get(tiles[index].id))) {
                        // World tile inside this region, e.g. regionX 50 and tileX 10 give x = 50
                        // * 64 + 10 = 3210.
                        Tile position = new Tile(plane, tileX + (this.regionX << 6), (this.regionY << 6) + tileY);
                        Tile source;
                        // With origin set, the source is the origin's source region, shifted up
                        // baseLevel planes. Otherwise region is cast to SetEntry, so it must be a
                        // chunk; its region, chunk (8-tile units) and minPlane offsets are added.
                        if(this.origin != null) {
                           source = new Tile(this.origin.baseLevel + plane, tileX + (this.origin.sourceRegionX << 6), tileY + (this.origin.sourceRegionY << 6));
                        } else {
                           SetEntry chunk = (SetEntry)region;
                           source = new Tile(plane + chunk.minPlane, (chunk.regionX << 6) + tileX + (chunk.chunkX << 3), tileY + (chunk.regionY << 6) + (chunk.chunkY << 3));
                        }

                        MapElement element;
                        // Objects with transforms become a ValueRange built from the object id.
                        // All others become a SpriteElement carrying the icon's label id and the
                        // text measured by createLabel.
                        if(def.transforms != null) {
                           element = new ValueRange(source, position, def.id * 2086113935, this);
                        } else {
                           Label label = Labels.get(def.mapIconId);
                           element = new SpriteElement(source, position, label.id, this.createLabel(label));
                        }

                        // The element is stored only if its label is shownOnMap; the tile is left
                        // either way.
                        if(Labels.get(element.getElementId()).shownOnMap) {
                           this.mapIcons.put(new Tile(0, tileX, tileY), element);
                        }
                        // only the first icon found on a tile, across all planes, is kept
                        break planes;
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Draws one local tile's walls on every plane. A second loop then adds map-scene sprites, so
    * scenes lie over that tile's walls.
    */
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "(IILlu;Llr;[Lvi;B)V",
      garbageValue = "-56"
   )
   final void drawObjects(int x, int y, RegionBase region, SceneObject[] mapScenes) {
      for(int plane = 0; plane < region.planes; ++plane) {
         SceneTile[] tiles;
         if((tiles = region.objects[plane][x][y]) != null && tiles.length != 0) {
            for(int index = 0; index < tiles.length; ++index) {
               SceneTile tile;
               if(MapObjects.isWall((tile = tiles[index]).type)) {
                  // Walls of objects with a non-zero interactType get the first colour, all others
                  // the second.
                  int color = ObjectDefs.get(tile.id).interactType != 0?-3407872:-3355444;
                  if(tile.type == DecorationType.WALL_STRAIGHT.id) {
                     this.drawWall(x, y, tile.orientation, color);
                  }

                  // An L wall draws two edges: the orientation edge in the default colour and the
                  // orientation + 1 edge in the object colour. drawWall takes the remainder mod 4,
                  // so orientation 3 pairs with edge 0.
                  if(tile.type == DecorationType.WALL_L.id) {
                     this.drawWall(x, y, tile.orientation, -3355444);
                     this.drawWall(x, y, tile.orientation + 1, color);
                  }

                  // A corner is one pixel of the tile's square: orientation 0 is top-left, 1
                  // top-right, 2 bottom-right, 3 bottom-left.
                  if(tile.type == DecorationType.WALL_CORNER.id) {
                     if(tile.orientation == 0) {
                        Painter2D.drawHorizontalLine(this.tileSize * x, this.tileSize * (63 - y), 1, color);
                     }

                     if(tile.orientation == 1) {
                        Painter2D.drawHorizontalLine(this.tileSize * x + this.tileSize - 1, this.tileSize * (63 - y), 1, color);
                     }

                     if(tile.orientation == 2) {
                        Painter2D.drawHorizontalLine(this.tileSize * x + this.tileSize - 1, this.tileSize * (63 - y) + this.tileSize - 1, 1, color);
                     }

                     if(tile.orientation == 3) {
                        Painter2D.drawHorizontalLine(this.tileSize * x, this.tileSize * (63 - y) + this.tileSize - 1, 1, color);
                     }
                  }

                  // A diagonal draws one pixel per row. Even orientations run from the bottom-left
                  // corner up to the top-right; odd ones run from the top-left down to the
                  // bottom-right.
                  if(tile.type == DecorationType.WALL_DIAGONAL.id) {
                     if(tile.orientation % 2 == 0) {
                        for(int step = 0; step < this.tileSize; ++step) {
                           Painter2D.drawHorizontalLine(step + this.tileSize * x, (64 - y) * this.tileSize - 1 - step, 1, color);
                        }
                     } else {
                        for(int step = 0; step < this.tileSize; ++step) {
                           Painter2D.drawHorizontalLine(step + this.tileSize * x, step + this.tileSize * (63 - y), 1, color);
                        }
                     }
                  }
               }
            }
         }
      }

      for(int plane = 0; plane < region.planes; ++plane) {
         SceneTile[] tiles;
         if((tiles = region.objects[plane][x][y]) != null && tiles.length != 0) {
            for(int index = 0; index < tiles.length; ++index) {
               SceneTile tile;
               int type;
               // A scene is drawn for a tile type inside the MAPSCENE range, or one
               // TextureOverride.isSecondaryMode accepts, but only when the definition has a
               // mapSceneId.
               if(((type = (tile = tiles[index]).type) >= DecorationType.MAPSCENE_RANGE_START.id && type <= DecorationType.MAPSCENE_RANGE_END.id?1:0) != 0 || TextureOverride.isSecondaryMode(tile.type)) {
                  ObjectDef def;
                  if((def = ObjectDefs.get(tile.id)).mapSceneId != -1) {
                     int size;
                     // Orientations 1 and 3 turn the object, so its height in tiles is sizeX. The
                     // sprite is two tiles square, with its top size tiles above the bottom of row
                     // y. For tileSize 4, y 10 and size 2, the top is at 4 * (64 - 2 - 10) = 208.
                     if(tile.orientation != 1 && tile.orientation != 3) {
                        size = def.sizeY;
                     } else {
                        size = def.sizeX;
                     }

                     mapScenes[def.mapSceneId].drawScaled(this.tileSize * x, this.tileSize * (64 - size - y), this.tileSize << 1, this.tileSize << 1);
                  }
               }
            }
         }
      }

   }

   /**
    * Paints the ground of one local tile from plane 0 only. Ids are stored one higher, so after
    * subtracting 1 a value of -1 means none.
    */
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(IILlu;Llr;Lld;I)V",
      garbageValue = "2099380889"
   )
   final void drawTile(int x, int y, RegionBase region, Painter painter, ColorMap colorMap) {
      int underlay = region.floorIds[0][x][y] - 1;
      int overlay = region.overlayIds[0][x][y] - 1;
      // A tile with neither underlay nor overlay gets the background colour.
      if(underlay == -1 && overlay == -1) {
         Painter2D.fillRect(this.tileSize * x, this.tileSize * (63 - y), this.tileSize, this.tileSize, this.backgroundColor);
      }

      int overlayColor = 16711935;
      if(overlay != -1) {
         overlayColor = Labels.overlayColor(overlay, this.backgroundColor);
      }

      // An overlay of shape type 0 covers the whole tile, so the underlay is never looked at.
      if(overlay >= 0 && region.overlayTypes[0][x][y] == 0) {
         Painter2D.fillRect(this.tileSize * x, this.tileSize * (63 - y), this.tileSize, this.tileSize, overlayColor);
         return;
      }

      int underlayColor;
      // Underlay colours come from the ColorMap at x + y * 64, e.g. tile (3, 2) reads colors[131].
      if(region.floorIds[0][x][y] == 0) {
         underlayColor = this.backgroundColor;
      } else {
         underlayColor = colorMap.colors[x + (y << 6)];
      }

      if(overlay == -1) {
         Painter2D.fillRect(this.tileSize * x, this.tileSize * (63 - y), this.tileSize, this.tileSize, underlayColor);
         return;
      }

      // Both colours are passed to the painter with the overlay's shape type and orientation.
      painter.drawTile(this.tileSize * x, this.tileSize * (63 - y), underlayColor, overlayColor, this.tileSize, this.tileSize, region.overlayTypes[0][x][y], region.overlayOrientations[0][x][y]);
   }

   /**
    * Draws the sprite centred on (x, y). During the first half of each period it adds two circles;
    * with period 20 they show while cycle % 20 is 0 to 9. A period of zero throws on the
    * remainder.
    */
   @ObfuscatedName("ap")
   @ObfuscatedSignature(
      signature = "(Ljm;IIIIB)V",
      garbageValue = "81"
   )
   static void drawFlashingIcon(Label label, int x, int y, int cycle, int period) {
      MapIcons sprite;
      if((sprite = label.getSprite(false)) != null) {
         MapIcons.draw(sprite, x - sprite.width / 2, y - sprite.height / 2);
         if(cycle % period < period / 2) {
            Painter2D.drawCircle(x, y, 15, 16776960, 128);
            Painter2D.drawCircle(x, y, 7, 16777215, 256);
         }
      }

   }

   /**
    * Paints the overlays of planes 1 and up on one tile, over the ground drawTile left. Type 0
    * fills the tile; other shapes go to painter.drawTile with 0 as the underlay colour.
    */
   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "(IILlu;Llr;B)V",
      garbageValue = "99"
   )
   final void drawOverlays(int x, int y, RegionBase region, Painter painter) {
      for(int plane = 1; plane < region.planes; ++plane) {
         int overlay;
         if((overlay = region.overlayIds[plane][x][y] - 1) >= 0) {
            int color = Labels.overlayColor(overlay, this.backgroundColor);
            if(region.overlayTypes[plane][x][y] == 0) {
               Painter2D.fillRect(this.tileSize * x, this.tileSize * (63 - y), this.tileSize, this.tileSize, color);
            } else {
               painter.drawTile(this.tileSize * x, this.tileSize * (63 - y), 0, color, this.tileSize, this.tileSize, region.overlayTypes[plane][x][y], region.overlayOrientations[plane][x][y]);
            }
         }
      }

   }

   /**
    * Copies each SpriteElement whose label is shownOnMap and whose tile is in this region (world
    * tile >> 6 equal to regionX and regionY, e.g. 3210 >> 6 = 50). The copy uses the position as
    * source too and gets a fresh label from createLabel. Every item is cast, so the list may hold
    * only SpriteElements.
    */
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Ljava/util/List;I)V",
      garbageValue = "-1162210322"
   )
   final void addElements(List list) {
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         SpriteElement element;
         if(Labels.get((element = (SpriteElement)iterator.next()).elementId).shownOnMap && element.position.x * -556958301 >> 6 == this.regionX && element.position.y >> 6 == this.regionY) {
            SpriteElement copy = new SpriteElement(element.position, element.position, element.elementId, this.createLabel(Labels.get(element.elementId)));
            this.elements.add(copy);
         }
      }

   }

   /**
    * Draws one full tile edge: rotation % 4 gives 0 for the left edge, 1 top, 2 right and 3
    * bottom. A negative rotation leaves a negative remainder and draws nothing.
    */
   @ObfuscatedName("bf")
   @ObfuscatedSignature(
      signature = "(IIIIB)V",
      garbageValue = "0"
   )
   private void drawWall(int x, int y, int rotation, int color) {
      int side;
      if((side = rotation % 4) == 0) {
         Painter2D.drawVerticalLine(this.tileSize * x, this.tileSize * (63 - y), this.tileSize, color);
      }

      if(side == 1) {
         Painter2D.drawHorizontalLine(this.tileSize * x, this.tileSize * (63 - y), this.tileSize, color);
      }

      if(side == 2) {
         Painter2D.drawVerticalLine(this.tileSize * x + this.tileSize - 1, this.tileSize * (63 - y), this.tileSize, color);
      }

      if(side == 3) {
         Painter2D.drawHorizontalLine(this.tileSize * x, this.tileSize * (63 - y) + this.tileSize - 1, this.tileSize, color);
      }

   }

   /**
    * Places each visible element at (x, y) plus its local tile times size / 64, with y flipped,
    * and stores that screen position on the element. It is then drawn unless its element id is in
    * hidden. For size 256, local tile (10, 63) lands at (x + 40, y).
    */
   @ObfuscatedName("bh")
   @ObfuscatedSignature(
      signature = "(IILjava/util/HashSet;IB)V",
      garbageValue = "97"
   )
   private void drawElements(int x, int y, HashSet hidden, int size) {
      float scale = (float)size / 64.0F;
      Iterator iterator = this.elements.iterator();

      while(iterator.hasNext()) {
         MapElement element;
         if((element = (MapElement)iterator.next()).isVisible()) {
            int localX = element.position.x * -556958301 % 64;
            int localY = element.position.y % 64;
            element.screenX = (int)((float)x + scale * (float)localX) * 706822525;
            element.screenY = (int)((float)y + (float)(63 - localY) * scale);
            if(!hidden.contains(element.getElementId())) {
               this.drawElement(element, element.screenX * -1244790827, element.screenY, scale);
            }
         }
      }

   }

   /**
    * Measures label text for drawing. Returns null when the label has no text, fonts is null or
    * lacks SMALL, the font type id is unknown, or that font is missing. Height is half the ascent
    * per line and width is the widest line, e.g. 3 lines at ascent 12 give height 18.
    */
   @ObfuscatedName("bi")
   @ObfuscatedSignature(
      signature = "(Ljm;B)Lli;",
      garbageValue = "87"
   )
   final SourceData createLabel(Label label) {
      if(label.text != null && this.fonts != null && this.fonts.get(MapFontSize.SMALL) != null) {
         MapFontSize fontType;
         if((fontType = MapFontSize.forId(label.fontTypeId)) == null) {
            return null;
         } else {
            BitmapFont font;
            if((font = (BitmapFont)this.fonts.get(fontType)) == null) {
               return null;
            } else {
               String[] lines = new String[BitmapFont.lineCount(font, label.text, 1000000)];
               font.splitLines(label.text, null, lines);
               int height = lines.length * font.ascent / 2;
               int width = 0;

               for(int index = 0; index < lines.length; ++index) {
                  int lineWidth;
                  if((lineWidth = font.stringWidth(lines[index])) > width) {
                     width = lineWidth;
                  }
               }

               return new SourceData(label.text, width, height, fontType);
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Returns a new list with the labelled elements first, then the icons. Adding to it or removing
    * from it leaves the region's collections as they are.
    */
   @ObfuscatedName("bt")
   @ObfuscatedSignature(
      signature = "(I)Ljava/util/List;",
      garbageValue = "1286016129"
   )
   final List getElements() {
      LinkedList list;
      (list = new LinkedList()).addAll(this.elements);
      list.addAll(this.mapIcons.values());
      return list;
   }

   @Override
   public final Collection getMapIcons() {
      // Read-only view over the icon map's values, so icons added later show through it.
      return Collections.unmodifiableCollection(this.mapIcons.values());
   }

   @ObfuscatedName("be")
   @ObfuscatedSignature(
      signature = "(Lki;IILjava/util/HashSet;II)V",
      garbageValue = "837362733"
   )
   private static void drawIcons(MapRegion region, int x, int y, HashSet hidden, int size) {
      if(region == null) {
         float scale = (float)x / 64.0F;
         float halfScale = scale / 2.0F;
         Iterator iterator = region.mapIcons.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Tile key = (Tile)entry.getKey();
            int iconX = (int)(x + key.x * -556958301 * scale - halfScale);
            int iconY = (int)(x + x - scale * key.y - halfScale);
            MapElement value;
            if((value = (MapElement)entry.getValue()) != null && value.isVisible()) {
               if(x <= 350172555) {
                  break;
               }

               value.screenX = iconX * 706822525;
               value.screenX = iconY;
               if(!hidden.contains(Labels.get(value.getElementId()).id)) {
                  region.drawElement(value, iconX, iconY, scale);
               }
            }
         }
      }

      // Icons are keyed by local tile. Each is placed at x plus local x times size / 64 and at y +
      // size minus local y times the scale, both moved back half a tile. For size 128 and tile (5,
      // 10), the scale is 2, giving (x + 9, y + 107).
      float scale = (float)size / 64.0F;
      float halfScale = scale / 2.0F;
      Iterator iterator = region.mapIcons.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         Tile key = (Tile)entry.getKey();
         int iconX = (int)(x + key.x * -556958301 * scale - halfScale);
         int iconY = (int)(y + size - scale * key.y - halfScale);
         MapElement value;
         // Here hidden is matched against the label's id. Hidden icons still get the new screen
         // position but are not drawn.
         if((value = (MapElement)entry.getValue()) != null && value.isVisible()) {
            value.screenX = iconX * 706822525;
            value.screenY = iconY;
            if(!hidden.contains(Labels.get(value.getElementId()).id)) {
               region.drawElement(value, iconX, iconY, scale);
            }
         }
      }

   }

   @ObfuscatedName("pe")
   @ObfuscatedSignature(
      signature = "(Lki;IIILjava/util/HashSet;I)V",
      garbageValue = "2069696355"
   )
   public static void draw(MapRegion region, int x, int y, int size, HashSet hidden) {
      if(region == null) {
         if(hidden == null) {
            hidden = new HashSet();
         }

         drawIcons(region, x, x, hidden, x);
         region.drawElements(x, x, hidden, x);
      } else {
         // A null hidden set becomes an empty one, so the helpers can call contains on it. Icons
         // are drawn before elements, so labels end up on top.
         if(hidden == null) {
            hidden = new HashSet();
         }

         drawIcons(region, x, y, hidden, size);
         region.drawElements(x, y, hidden, size);
      }

   }

   @ObfuscatedName("ql")
   @ObfuscatedSignature(
      signature = "(Lki;IIIIII)Ljava/util/List;",
      garbageValue = "1263967352"
   )
   public static List getElementsAt(MapRegion region, int x, int y, int size, int mouseX, int mouseY) {
      if(region == null) {
         LinkedList candidates = new LinkedList();
         if(x >= x && x >= x && x < x + x && x < x + x) {
            Iterator iterator = region.mapIcons.values().iterator();

            while(iterator.hasNext()) {
               MapElement element;
               if((element = (MapElement)iterator.next()).isVisible() && element.contains(x, x)) {
                  candidates.add(element);
               }
            }

            iterator = region.elements.iterator();

            while(iterator.hasNext()) {
               MapElement element;
               if((element = (MapElement)iterator.next()).isVisible() && element.contains(x, x)) {
                  candidates.add(element);
               }
            }
         }
      }

      // Bounds include x and y but exclude x + size and y + size; with x 0 and size 256, mouseX
      // 255 is tested and 256 is not. A miss returns an empty list, not null.
      LinkedList list = new LinkedList();
      if(mouseX >= x && mouseY >= y) {
         if(mouseX < size + x && mouseY < size + y) {
            // Icons are added before labelled elements, each only when it is visible and its
            // contains accepts the mouse point.
            Iterator iterator = region.mapIcons.values().iterator();

            while(iterator.hasNext()) {
               MapElement element;
               if((element = (MapElement)iterator.next()).isVisible() && element.contains(mouseX, mouseY)) {
                  list.add(element);
               }
            }

            iterator = region.elements.iterator();

            while(iterator.hasNext()) {
               MapElement element;
               if((element = (MapElement)iterator.next()).isVisible() && element.contains(mouseX, mouseY)) {
                  list.add(element);
               }
            }

            return list;
         }

         return list;
      }

      return list;
   }

   /**
    * The region's map image at tileSize pixels a tile (tiles, overlays, walls and map scenes),
    * drawn once its tile data (origin, or the chunks in queuedElements) is loaded from the geography
    * archive and then kept in resourceCache; the first drawing also finds the objects' map icons.
    * Null while the tile data is still loading.
    */
   final MapIcons getImage(int tileSize, IndexChecker geography, SceneObject[] mapScenes) {
      // Tile size fills the upper 32 bits, and regionX << 16 | regionY fills the lower; tileSize 4
      // and region (50, 52) give 4 << 32 | 0x320034.
      long key = (long)tileSize << 32 | (long)(this.regionX << 16 | this.regionY);
      MapIcons image = (MapIcons)imageCache.get(key);
      if(image != null) {
         return image;
      }

      // load is requested for every part on each call, even after one reports not loaded. The
      // image is built only once all parts are loaded; with no parts at all it is only the
      // background.
      LinkedList parts = new LinkedList(this.chunkSections);
      if(this.origin != null) {
         parts.add(this.origin);
      }

      boolean loaded = true;
      for(Object part : parts) {
         ((RegionBase)part).load(geography);
         loaded &= ((RegionBase)part).isLoaded();
      }

      if(!loaded) {
         return null;
      }

      // Painter2D's target and clip are saved here and put back after drawing into the new image.
      int[] pixels = Painter2D.pixels;
      int width = Painter2D.width;
      int height = Painter2D.height;
      float[] depth = Painter2D.depth;
      int[] clip = new int[4];
      Painter2D.saveClip(clip);
      // The image is 64 tiles square, e.g. tileSize 4 gives 256 by 256 pixels.
      image = new MapIcons(tileSize << 6, tileSize << 6);
      image.activate();
      Painter2D.fillRect(0, 0, image.width, image.height, this.backgroundColor);
      Painter painter = new Painter();
      // Must be read before tileSize is overwritten. Later builds at other tile sizes reuse the
      // icons already found.
      boolean findIcons = this.tileSize == 0;
      this.tileSize = tileSize;
      for(int pass = 0; pass < 2; ++pass) {
         for(Object part : parts) {
            RegionBase region = (RegionBase)part;
            // A chunk covers its 8x8 tiles of the region, a whole region all 64x64.
            int left = region instanceof SetEntry ? ((SetEntry)region).chunkX << 3 : 0;
            int bottom = region instanceof SetEntry ? ((SetEntry)region).chunkY << 3 : 0;
            int size = region instanceof SetEntry ? 8 : 64;
            if(pass == 0 && findIcons) {
               this.loadIcons(left, bottom, size, size, region);
            }

            // Only pass 0 reads colour maps, so pass 1 builds none.
            ColorMap colors = pass == 0 ? new ColorMap(region, this.backgroundColor) : null;
            for(int x = left; x < left + size; ++x) {
               for(int y = bottom; y < bottom + size; ++y) {
                  // Ground first, then the walls and map scenes over every part's ground.
                  if(pass == 0) {
                     this.drawTile(x, y, region, painter, colors);
                     this.drawOverlays(x, y, region, painter);
                  } else {
                     this.drawObjects(x, y, region, mapScenes);
                  }
               }
            }
         }
      }

      Painter2D.setTarget(pixels, width, height, depth);
      Painter2D.restoreClip(clip);
      // Costed at four bytes per pixel, e.g. 256 by 256 costs 262144.
      imageCache.put(image, key, image.pixels.length * 4);
      return image;
   }
}
