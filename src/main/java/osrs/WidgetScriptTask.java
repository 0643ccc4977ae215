/*
 * Wraps a widget in a ScriptTask whose execute method queues a ClientScriptEvent when the widget's
 * extra listener 1437 is set. Also carries a static routine that turns the mouse position into a
 * picking ray. computePickingRay runs only while Picking.ready is false. It projects the mouse
 * point at depth 50 and at the draw distance, rotates both points by pitch and then yaw, and
 * stores the ray's midpoint, half-extent and absolute half-extent in shared statics before setting
 * the flag.
 */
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
   WidgetScriptTask(Widget target) {
      this.widget = target;
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1894647927"
   )
   public final void execute() {
      // With no listener set, nothing is queued; otherwise the event's arguments come from that
      // array.
      if(this.widget.extraListeners.listener1437 != null) {
         ClientScriptEvent event = new ClientScriptEvent();
         event.source = this.widget;
         ClientScriptEvent.setArgs(event, this.widget.extraListeners.listener1437);
         ScriptQueue.get().add(event);
      }

   }

   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "(IIIIB)V",
      garbageValue = "-41"
   )
   static final void computePickingRay(int pitchSin, int pitchCos, int yawSin, int yawCos) {
      if(!Picking.ready) {
         int drawDistance = DrawDistance.get();
         // The offset from the screen centre is scaled by depth over zoom. A mouse 100 pixels
         // right of centre at zoom 500 gives 100*50/500 = 10 at the near depth.
         int nearX = (Picking.mouseX - Rasterizer3D.centerX) * 50 / Rasterizer3D.zoom;
         int nearY = (Picking.mouseY - Rasterizer3D.centerY) * 50 / Rasterizer3D.zoom;
         int farX = (Picking.mouseX - Rasterizer3D.centerX) * drawDistance / Rasterizer3D.zoom;
         int farY = drawDistance * (Picking.mouseY - Rasterizer3D.centerY) / Rasterizer3D.zoom;
         int nearRotY = RayRotation.rotateY(nearY, 50, pitchCos, pitchSin);
         int nearRotZ = RayDepth.rotateZ(nearY, 50, pitchCos, pitchSin);
         int farRotY = RayRotation.rotateY(farY, drawDistance, pitchCos, pitchSin);
         int farRotZ = RayDepth.rotateZ(farY, drawDistance, pitchCos, pitchSin);
         // rotate the near and far points by the 16.16 sine/cosine pair
         int nearWorldX = yawCos * nearX - yawSin * nearRotZ >> 16;
         int nearWorldZ = nearX * yawSin + yawCos * nearRotZ >> 16;
         int farWorldX = yawCos * farX - yawSin * farRotZ >> 16;
         int farWorldZ = yawCos * farRotZ + yawSin * farX >> 16;
         // The midpoint and half-length together describe the segment from the near point to the
         // far point. Near X 10 and far X 90 give a midpoint of 50 and a half-length of 40.
         Picking.midX = (farWorldX + nearWorldX) / 2;
         RayMidY.value = (farRotY + nearRotY) / 2;
         RayMidZ.value = (nearWorldZ + farWorldZ) / 2;
         Picking.halfX = (farWorldX - nearWorldX) / 2;
         RayHalfY.value = (farRotY - nearRotY) / 2;
         RayHalfZ.value = (farWorldZ - nearWorldZ) / 2;
         DecodeHelper.absHalfX = Math.abs(Picking.halfX);
         RayExtentY.value = Math.abs(RayHalfY.value);
         WorldIndexComparator.rayExtentZ = Math.abs(RayHalfZ.value);
         Picking.bounds.setSize(farWorldX - nearWorldX, farRotY - nearRotY, farWorldZ - nearWorldZ);
         Picking.bounds.refresh();
         // Later calls return at once until something clears this flag.
         Picking.ready = true;
      }

   }
}
