/*
 * Holds a world-list comparator and two static helpers: one loads an animation only when the group
 * it names in a second archive is present, and one spawns a projectile in the current world view.
 * The comparator orders two WorldEntry values by index when both have a nonzero world field, and
 * otherwise defers to SortComparatorBase.compareChain. The animation loader creates a shared
 * thread pool in HeaderFormat.executor when none exists yet, then builds AnimMaya.
 */
package osrs;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("el")
public final class AscendingComparator extends SortComparatorBase {
   /**
    * True sorts by increasing index; false reverses the subtraction so that larger indexes come
    * first.
    */
   @ObfuscatedName("ay")
   private boolean ascending;

   public AscendingComparator(boolean ascendingOrder) {
      this.ascending = ascendingOrder;
   }

   @Override
   public final int compare(Object first, Object second) {
      WorldEntry left = (WorldEntry)first;
      WorldEntry right = (WorldEntry)second;
      // Example: indexes 3 and 7 give -4 when ascending and 4 when descending. If either world is
      // 0, the fallback chain decides.
      return left.world != 0 && right.world != 0?(this.ascending?left.index - right.index:right.index - left.index):SortComparatorBase.compareChain(this, left, right);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;IZI)Lfl;",
      garbageValue = "201102891"
   )
   public static AnimMaya loadMayaAnim(IndexChecker animArchive, IndexChecker skeletonArchive, int fileId) {
      byte skeletonLoaded = 1;
      byte[] data;
      // fileId packs the group into its high 16 bits and the file into its low 16 bits, so
      // 0x00050002 reads group 5, file 2. A missing file returns null.
      if((data = animArchive.getFile(fileId >> 16 & '\uffff', fileId & '\uffff')) == null) {
         return null;
      } else {
         // bytes 1-2 name the group that must already be present in the second index
         if(skeletonArchive.getFile((data[1] & 255) << 8 | data[2] & 255, 0) == null) {
            skeletonLoaded = 0;
         }

         if(skeletonLoaded == 0) {
            return null;
         } else {
            if(HeaderFormat.executor == null) {
               ConfigLookup.processorCount = Runtime.getRuntime().availableProcessors();
               // The pool has no core threads, at most one thread per processor, and a bounded
               // queue of processorCount*100+100 tasks, so 4 processors allow 500 queued tasks.
               // Overflow goes to PoolRejectHandler. Later calls reuse the pool while the field is
               // non-null.
               HeaderFormat.executor = new ThreadPoolExecutor(0, ConfigLookup.processorCount, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(ConfigLookup.processorCount * 100 + 100), new PoolRejectHandler());
            }

            try {
               return new AnimMaya(animArchive, skeletonArchive, fileId, false);
            } catch (Exception ex) {
               return null;
            }
         }
      }
   }

   @ObfuscatedName("jd")
   @ObfuscatedSignature(
      signature = "(IIIIIIIIIIIIIII)V",
      garbageValue = "853514196"
   )
   static void addProjectile(int plane, int tileX, int tileY, int destX, int destY, int targetIndex, int graphicId, int startHeight, int endHeight, int startCycle, int endCycle, int slope, int distanceOffset, int sourceIndex) {
      // tile coordinates to the centre of the tile in scene units
      int sourceX = (tileX << 7) + 64;
      // Each tile spans 128 units, so tile 10 becomes 10*128+64 = 1344.
      int sourceY = (tileY << 7) + 64;
      int targetX = (destX << 7) + 64;
      int targetY = (destY << 7) + 64;
      // Start height is ground height at the start point minus startHeight; the end uses endHeight the same
      // way.
      int sourceZ = GameCanvas.getTileHeight(CacheLoader.currentWorldView, sourceX, sourceY, plane) - startHeight;
      // startCycle and endCycle are offsets added to client.gameCycle, so both become absolute
      // cycles. moveTo receives the target point at ground height minus endHeight, with the
      // absolute start cycle.
      SceneProjectile projectile;
      (projectile = new SceneProjectile(graphicId, plane, sourceX, sourceY, sourceZ, startCycle + client.gameCycle, endCycle + client.gameCycle, slope, distanceOffset, sourceIndex, targetIndex, endHeight)).moveTo(targetX, targetY, GameCanvas.getTileHeight(CacheLoader.currentWorldView, targetX, targetY, plane) - endHeight, startCycle + client.gameCycle);
      // The projectile is reachable from the scene only after it is added to the current world
      // view's projectiles list.
      CacheLoader.currentWorldView.projectiles.add(projectile);
   }
}
