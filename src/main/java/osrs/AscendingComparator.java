package osrs;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("el")
public final class AscendingComparator extends SortComparatorBase {
   @ObfuscatedName("ay")
   private boolean ascending;

   public AscendingComparator(boolean var1) {
      this.ascending = var1;
   }

   @Override
   public final int compare(Object var1, Object var2) {
      WorldEntry var3 = (WorldEntry)var1;
      WorldEntry var4 = (WorldEntry)var2;
      // The index order applies only when both entries have a non-zero world; anything on world 0
      // goes to the shared fallback.
      return var3.world != 0 && var4.world != 0?(this.ascending?var3.index - var4.index:var4.index - var3.index):SortComparatorBase.compareChain(this, var3, var4);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;IZI)Lfl;",
      garbageValue = "201102891"
   )
   public static AnimMaya loadModelWithPool(IndexChecker var0, IndexChecker var1, int var2) {
      byte var3 = 1;
      byte[] var4;
      // The high 16 bits of the id select the group and the low 16 bits the file, so 0x00030005
      // reads group 3, file 5.
      if((var4 = var0.getFile(var2 >> 16 & '\uffff', var2 & '\uffff')) == null) {
         return null;
      } else {
         // bytes 1-2 name the group that must already be present in the second index
         if(var1.getFile((var4[1] & 255) << 8 | var4[2] & 255, 0) == null) {
            var3 = 0;
         }

         if(var3 == 0) {
            return null;
         } else {
            // The pool is created lazily once and shared. It starts with no core threads, allows
            // one thread per processor, and queues 100 tasks per processor plus 100.
            if(HeaderFormat.executor == null) {
               ConfigLookup.processorCount = Runtime.getRuntime().availableProcessors();
               HeaderFormat.executor = new ThreadPoolExecutor(0, ConfigLookup.processorCount, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(ConfigLookup.processorCount * 100 + 100), new PoolRejectHandler());
            }

            try {
               return new AnimMaya(var0, var1, var2, false);
            } catch (Exception var6) {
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
   static void addSceneObject(int var0, int var1, int var2, int var3, int var4, int var5, int var6, int var7, int var8, int var9, int var10, int var11, int var12, int var13) {
      // tile coordinates to the centre of the tile in scene units
      int var14 = (var1 << 7) + 64;
      int var15 = (var2 << 7) + 64;
      int var16 = (var3 << 7) + 64;
      int var17 = (var4 << 7) + 64;
      // Start height is ground height at the start point minus var7; the end uses var8 the same
      // way.
      int var18 = GameCanvas.getTileHeight(CacheLoader.currentStore, var14, var15, var0) - var7;
      SceneProjectile var19;
      (var19 = new SceneProjectile(var6, var0, var14, var15, var18, var9 + client.gameCycle, var10 + client.gameCycle, var11, var12, var13, var5, var8)).moveTo(var16, var17, GameCanvas.getTileHeight(CacheLoader.currentStore, var16, var17, var0) - var8, var9 + client.gameCycle);
      CacheLoader.currentStore.projectiles.add(var19);
   }
}
