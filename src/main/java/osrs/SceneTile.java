/*
 * Holds one object placed on a tile: its id, its type and its orientation. RegionBase.readTile
 * splits the type and the orientation, 0 to 3, from a single shape byte.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("lx")
public final class SceneTile {
   
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -484641233
   )
   final int type;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -814245525
   )
   final int id;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 2020167799
   )
   final int orientation;

   SceneTile(int id, int type, int orientation) {
      this.id = id;
      this.type = type;
      this.orientation = orientation;
   }
}
