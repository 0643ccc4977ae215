package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ek")
final class WidgetScriptTask implements ScriptTask {
   @ObfuscatedSignature(
      signature = "Lna;"
   )
   private Widget widget;

   @ObfuscatedSignature(
      signature = "(Lna;)V"
   )
   WidgetScriptTask(Widget var1) {
      this.widget = var1;
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1894647927"
   )
   public final void execute() {
      // Assumes the widget has an extra listener holder; a null holder throws here. A null
      // listener queues nothing.
      if(this.widget.extraListeners.listener1437 != null) {
         ClientScriptEvent var1 = new ClientScriptEvent();
         var1.source = this.widget;
         ClientScriptEvent.setArgs(var1, this.widget.extraListeners.listener1437);
         ScriptQueue.get().add(var1);
      }

   }

   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "(IIIIB)V",
      garbageValue = "-41"
   )
   static final void computePickingRay(int var0, int var1, int var2, int var3) {
      if(!Picking.ready) {
         int var4 = DrawDistance.get();
         // Near point at depth 50 and far point at the draw distance, both scaled from the mouse
         // offset off the viewport centre.
         int var5 = (Picking.mouseX - Rasterizer3D.centerX) * 50 / Rasterizer3D.zoom;
         int var6 = (Picking.mouseY - Rasterizer3D.centerY) * 50 / Rasterizer3D.zoom;
         int var7 = (Picking.mouseX - Rasterizer3D.centerX) * var4 / Rasterizer3D.zoom;
         int var8 = var4 * (Picking.mouseY - Rasterizer3D.centerY) / Rasterizer3D.zoom;
         int var9 = RayRotation.rotateY(var6, 50, var1, var0);
         int var10 = RayDepth.rotateZ(var6, 50, var1, var0);
         int var11 = RayRotation.rotateY(var8, var4, var1, var0);
         int var12 = RayDepth.rotateZ(var8, var4, var1, var0);
         // rotate the near and far points by the 16.16 sine/cosine pair
         int var13 = var3 * var5 - var2 * var10 >> 16;
         int var14 = var5 * var2 + var3 * var10 >> 16;
         int var15 = var3 * var7 - var2 * var12 >> 16;
         int var16 = var3 * var12 + var2 * var7 >> 16;
         // Stores the centre and half extent of the segment between the near and far points, for
         // example X ends 10 and 30 give mid 20 and half 10.
         Picking.midX = (var15 + var13) / 2;
         RayMidY.value = (var11 + var9) / 2;
         RayMidZ.value = (var14 + var16) / 2;
         Picking.halfX = (var15 - var13) / 2;
         RayHalfY.value = (var11 - var9) / 2;
         RayHalfZ.value = (var16 - var14) / 2;
         DecodeHelper.absHalfX = Math.abs(Picking.halfX);
         RayExtentY.value = Math.abs(RayHalfY.value);
         WorldIndexComparator.rayExtentZ = Math.abs(RayHalfZ.value);
         Picking.bounds.setSize(var15 - var13, var11 - var9, var16 - var14);
         Picking.bounds.refresh();
         Picking.ready = true;
      }

   }
}
