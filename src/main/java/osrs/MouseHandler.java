/*
 * Records mouse input on the AWT event thread into volatile statics, and poll copies that state
 * into the current fields once per cycle. Every listener method except focusGained, focusLost and
 * mouseClicked first passes the event through the client callbacks when callbackDepth is 0. It
 * does its own work only if the returned event is not consumed. The handlers and poll all
 * synchronize on the single instance, so poll reads a consistent set of values. The file also
 * holds a two-key world comparator and a sender for the clan member toggle packet.
 */
package osrs;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bf")
public final class MouseHandler implements FocusListener, MouseListener, MouseMotionListener {
   /**
    * Greater than zero while a handler is running; mouseEntered and mouseDragged call mouseMoved
    * with it at 1, so the callbacks run once per event rather than twice.
    */
   @ObfuscatedName("up")
   private int callbackDepth;
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = 1731558015
   )
   static volatile int pressedX;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 1366721987
   )
   public static int currentButton;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1935338615
   )
   public static volatile int idleCycles;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 2010003039
   )
   static volatile int x = -1;
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = 1715819817
   )
   static volatile int pressedButton;
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = 107791339
   )
   public static int currentPressedX;
   @ObfuscatedName("ai")
   @ObfuscatedGetter(
      longValue = 2043095713508668419L
   )
   public static long currentPressedTime;
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = 536695409
   )
   static volatile int pressedY;
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      longValue = 5545250730838176113L
   )
   static volatile long pressedTime;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 2124270049
   )
   static volatile int heldButton;
   /**
    * Holds the code of the last press until a release or a focus loss sets it to 0, so it reads as
    * the button held down.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lbf;"
   )
   public static MouseHandler instance = new MouseHandler();
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      longValue = 7494149260762752325L
   )
   public static long currentMoveTime;
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -1325943563
   )
   public static int currentPressedY;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      longValue = -7774804721691637273L
   )
   static volatile long moveTime = -1L;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 54128059
   )
   public static int currentX;
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = 820326979
   )
   public static int currentPressedButton;
   @ObfuscatedName("aw")
   @ObfuscatedGetter(
      intValue = 54128059
   )
   public static int currentY;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -639100369
   )
   static volatile int y = -1;

   MouseHandler() {
      this.callbackDepth = 0;
   }

   @Override
   public final synchronized void mouseMoved(MouseEvent event) {
      // The event that the callbacks return replaces the original, so a callback can swap the
      // event or consume it before the checks below.
      if(this.callbackDepth == 0) {
         event = client.clientInstance.getCallbacks().mouseMoved(event);
      }

      if(!event.isConsumed()) {
         // The depth is raised before any state changes, and the finally block lowers it even if
         // the update throws, so a failed event cannot leave later events skipping their
         // callbacks.
         ++this.callbackDepth;

         try {
            if(instance != null) {
               idleCycles = 0;
               client.onMouseIdleReset(-1);
               x = event.getX();
               y = event.getY();
               moveTime = event.getWhen();
            }
         } finally {
            --this.callbackDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseReleased(MouseEvent event) {
      if(this.callbackDepth == 0) {
         event = client.clientInstance.getCallbacks().mouseReleased(event);
      }

      if(!event.isConsumed()) {
         ++this.callbackDepth;

         try {
            if(instance != null) {
               idleCycles = 0;
               client.onMouseIdleReset(-1);
               heldButton = 0;
            }

            // A popup-trigger release is consumed only after heldButton has been cleared, so the
            // release still counts here.
            if(event.isPopupTrigger()) {
               event.consume();
            }
         } finally {
            --this.callbackDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseEntered(MouseEvent event) {
      if(this.callbackDepth == 0) {
         event = client.clientInstance.getCallbacks().mouseEntered(event);
      }

      if(!event.isConsumed()) {
         ++this.callbackDepth;

         try {
            // Entering is handled as a move; mouseMoved sees depth 1, skips the callback step and
            // still applies its own consumed check.
            this.mouseMoved(event);
         } finally {
            --this.callbackDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseExited(MouseEvent event) {
      if(this.callbackDepth == 0) {
         event = client.clientInstance.getCallbacks().mouseExited(event);
      }

      if(!event.isConsumed()) {
         ++this.callbackDepth;

         try {
            if(instance != null) {
               idleCycles = 0;
               client.onMouseIdleReset(-1);
               // Both coordinates are set to -1 to mark the pointer as outside, while moveTime
               // still takes this event's time.
               x = -1;
               y = -1;
               moveTime = event.getWhen();
            }
         } finally {
            --this.callbackDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseDragged(MouseEvent event) {
      if(this.callbackDepth == 0) {
         event = client.clientInstance.getCallbacks().mouseDragged(event);
      }

      if(!event.isConsumed()) {
         ++this.callbackDepth;

         try {
            // A drag updates the position exactly as a plain move does; which button is held is
            // left to heldButton from the press.
            this.mouseMoved(event);
         } finally {
            --this.callbackDepth;
         }

      }
   }

   @Override
   public final void focusGained(FocusEvent event) {
   }

   @Override
   public final synchronized void focusLost(FocusEvent event) {
      // Clearing heldButton on focus loss makes currentButton read 0 after the next poll, even
      // when no release event arrives.
      if(instance != null) {
         heldButton = 0;
      }

   }

   @Override
   public final synchronized void mousePressed(MouseEvent event) {
      if(this.callbackDepth == 0) {
         event = client.clientInstance.getCallbacks().mousePressed(event);
      }

      if(!event.isConsumed()) {
         ++this.callbackDepth;

         try {
            if(instance != null) {
               idleCycles = 0;
               client.onMouseIdleReset(-1);
               pressedX = event.getX();
               pressedY = event.getY();
               // Unlike moveTime, the press time comes from Clock.millis rather than the event's
               // getWhen.
               pressedTime = Clock.millis();
               int button = event.getButton();
               boolean altDown = event.isAltDown();
               // Alt or the middle button gives 4, meta or the right button 2, anything else 1.
               byte buttonCode = 0;
               if(altDown || button == 2) {
                  buttonCode = 4;
               } else if(event.isMetaDown() || button == 3) {
                  buttonCode = 2;
               } else {
                  buttonCode = 1;
               }

               pressedButton = buttonCode;
               // buttonCode is always 1, 2 or 4 at this point, so every press that reaches here
               // also sets heldButton.
               if(pressedButton != 0) {
                  heldButton = pressedButton;
               }
            }

            if(event.isPopupTrigger()) {
               event.consume();
            }
         } finally {
            --this.callbackDepth;
         }

      }
   }

   // Takes, once a cycle, what the event thread recorded: the position, the button held and the
   // press since the last cycle, which is cleared once taken.
   static void poll() {
      // Locking the same monitor that the synchronized handlers use keeps an event from landing
      // halfway through this copy.
      synchronized(instance) {
         currentButton = heldButton;
         currentX = x;
         currentY = y;
         currentPressedButton = pressedButton;
         currentPressedX = pressedX;
         currentPressedY = pressedY;
         pressedButton = 0;
      }
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      MouseEvent result;
      // No callbackDepth check is made and no state is recorded here; after the callback, a click
      // that is not consumed is consumed only if it is a popup trigger.
      if(!(result = client.clientInstance.getCallbacks().mouseClicked(event)).isConsumed() && result.isPopupTrigger()) {
         result.consume();
      }

   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lcx;Lcx;IZIZI)I",
      garbageValue = "-1698347438"
   )
   static int compareWorlds(GameWorld first, GameWorld second, int field, boolean descending, int secondaryField, boolean secondaryDescending) {
      int result;
      if((result = DistanceCalc.compare(first, second, field, descending)) != 0) {
         return descending?-result:result;
      } else if(secondaryField == -1) {
         return 0;
      } else {
         result = DistanceCalc.compare(first, second, secondaryField, secondaryDescending);
         return secondaryDescending?-result:result;
      }
   }

   @ObfuscatedName("nw")
   @ObfuscatedSignature(
      signature = "(IIZB)V",
      garbageValue = "-8"
   )
   static final void sendClanMemberToggle(int channel, int memberIndex, boolean value) {
      // Nothing is sent when the channel slot is null or memberIndex is out of range; channel
      // itself must be a valid index into client.clanChannels.
      if(client.clanChannels[channel] != null && memberIndex >= 0 && memberIndex < client.clanChannels[channel].memberCount()) {
         ClanMember member = (ClanMember)client.clanChannels[channel].members.get(memberIndex);
         OutgoingPacket packet;
         (packet = PacketBuilder.create(ClientPacket.CLAN_MEMBER_TOGGLE, client.serverConnection.outgoingCipher)).buffer.writeByte(4 + PacketBuilder.stringSize(ReflectionRef.toDisplayName(member.displayName)));
         packet.buffer.writeByte(channel);
         packet.buffer.writeShort(memberIndex);
         Buffer.writeBoolean(packet.buffer, value, -1108868416);
         packet.buffer.writeCString(ReflectionRef.toDisplayName(member.displayName));
         client.serverConnection.enqueue(packet);
      }

   }
}
