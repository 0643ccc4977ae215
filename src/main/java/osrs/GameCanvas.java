/*
 * Forwards AWT paint calls from a canvas to the game shell, and gathers static helpers for the
 * camera and script ops. On each call, updateCamera does one of two things. In follow mode it
 * eases the focus toward its target and adjusts a pitch floor from nearby terrain. In free mode it
 * moves the focus from held keys. In both modes, mouse drag or keys set yaw and pitch speeds,
 * which are added into wrapped and clamped targets. getTileHeight supplies the ground heights it
 * samples.
 */
package osrs;

import java.awt.Canvas;
import java.awt.Graphics;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ap")
public final class GameCanvas extends Canvas {
   @ObfuscatedName("ay")
   private GameShell shell;

   GameCanvas(GameShell shell) {
      this.shell = shell;
   }

   @Override
   public final void update(Graphics graphics) {
      // Overriding update to delegate skips Canvas's default background clear, leaving all drawing
      // to the shell.
      this.shell.update(graphics);
   }

   @Override
   public final void paint(Graphics graphics) {
      this.shell.paint(graphics);
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lue;III)I",
      garbageValue = "452391295"
   )
   static int getIntOrDefault(HashTable params, int key, int defaultValue) {
      // A missing table and a missing key both give the default.
      if(params == null) {
         return defaultValue;
      } else {
         IntNode param;
         return (param = (IntNode)HashTable.get(params, key)) == null?defaultValue:param.value;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)[Ljt;",
      garbageValue = "1660841300"
   )
   static DisplayMode[] getDefaultModes() {
      // A new array is built on each call, so callers can change it without affecting other
      // callers.
      return new DisplayMode[]{DisplayMode.FIXED, DisplayMode.RESIZABLE, DisplayMode.FULLSCREEN};
   }

   @ObfuscatedName("bm")
   @ObfuscatedSignature(
      signature = "(ILdm;ZS)I",
      garbageValue = "13847"
   )
   static int runScriptOp(int opcode) {
      int value;
      // Returns 1 for each opcode from 5306 to 5310, and 2 for any other opcode, which is left
      // unhandled.
      if(opcode == 5306) {
         // Push: the stack size is incremented first, and the value is stored at the new top.
         ChatManager.intStack[++IntStackSize.size - 1] = TextureManager.getScale();
         return 1;
      } else if(opcode == 5307) {
         // Pops one value. Only 1 and 2 are applied; any other popped value is used up and
         // ignored.
         if((value = ChatManager.intStack[--IntStackSize.size]) == 1 || value == 2) {
            Packet.setMode(value);
         }

         return 1;
      } else if(opcode == 5308) {
         ChatManager.intStack[++IntStackSize.size - 1] = ValueType.lookup.mode;
         return 1;
      } else if(opcode != 5309) {
         if(opcode == 5310) {
            // Opcode 5310 only discards the top stack value.
            --IntStackSize.size;
            return 1;
         } else {
            return 2;
         }
      } else {
         // Same check as 5307, but the value becomes the lookup's mode and the settings are
         // written out.
         if((value = ChatManager.intStack[--IntStackSize.size]) == 1 || value == 2) {
            ValueType.lookup.mode = value;
            SettingsWriter.write();
         }

         return 1;
      }
   }

   @ObfuscatedName("fh")
   @ObfuscatedSignature(
      signature = "(I)Lua;",
      garbageValue = "-752612347"
   )
   static WorldMap getWorldMap() {
      return SelectionDispatcher.loadedWorldMap;
   }

   @ObfuscatedName("hf")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-944852240"
   )
   static final void updateCamera() {
      if(client.cameraMode == 0) {
         // Follow mode: ease the camera toward the target position
         int targetX = SoundStep.cameraFocus.getX();
         int targetY = SoundStep.cameraFocus.getY();
         Npc followed;
         // A valid followed index with a non-null slot replaces the focus target with that
         // entity's tile position.
         if(client.followedNpcIndex != -1 && (followed = ClientHolder.localPlayer.region.slots[client.followedNpcIndex]) != null) {
            Tile location = followed.getLocation(ClientHolder.localPlayer.region);
            targetX = location.x * -556958301;
            targetY = location.y;
         }

         int plane = SoundStep.cameraFocus.getZ();

         // A target more than 500 units away on either axis snaps the focus straight there instead
         // of easing.
         if(CameraX.value - targetX < -500 || CameraX.value - targetX > 500 || CameraY.value - targetY < -500 || CameraY.value - targetY > 500) {
            CameraX.value = targetX;
            client.onCameraFocusXChanged(-1);
            CameraY.value = targetY;
            client.onCameraFocusYChanged(-1);
         }

         // Otherwise each call closes a sixteenth of the gap; e.g. a gap of 320 moves 20. Integer
         // division leaves a gap smaller than 16 in size unclosed.
         if(targetX != CameraX.value) {
            CameraX.value += (targetX - CameraX.value) / 16;
            client.onCameraFocusXChanged(-1);
         }

         if(targetY != CameraY.value) {
            CameraY.value += (targetY - CameraY.value) / 16;
            client.onCameraFocusYChanged(-1);
         }

         // Shifting right by 7 turns fine coordinates into tile indices, at 128 units per tile.
         int tileX = CameraX.value >> 7;
         int tileY = CameraY.value >> 7;
         int cameraHeight = getTileHeight(GameShell.topLevelWorldView, CameraX.value, CameraY.value, plane);
         // Largest amount by which the focus height exceeds any ground height in the surrounding
         // 9x9 tiles.
         int maxRise = 0;
         // The scan runs only when tileX-4..tileX+4 and tileY-4..tileY+4 all stay within 0..103;
         // otherwise maxRise stays 0.
         if(tileX > 3 && tileY > 3 && tileX < 100 && tileY < 100) {
            for(int x = tileX - 4; x <= tileX + 4; ++x) {
               for(int y = tileY - 4; y <= tileY + 4; ++y) {
                  int level = plane;
                  // Where the level-1 tile has flag value 2 set, the next level up is sampled,
                  // just as getTileHeight does.
                  if(plane < 3 && (GameShell.topLevelWorldView.tileFlags[1][x][y] & 2) == 2) {
                     level = plane + 1;
                  }

                  int rise;
                  if((rise = cameraHeight - GameShell.topLevelWorldView.heights[level][x][y]) > maxRise) {
                     maxRise = rise;
                  }
               }
            }
         }

         int zoom;
         // maxRise*192 is clamped to 32768..98048; e.g. maxRise 200 gives 38400, and maxRise 0
         // gives 32768.
         if((zoom = maxRise * 192) > 98048) {
            zoom = 98048;
         }

         if(zoom < 32768) {
            zoom = 32768;
         }

         int current;
         // The floor rises by 1/24 of the gap per call but falls by only 1/80. E.g. a gap of +2400
         // raises it 100, while -2400 lowers it 30.
         if(zoom > client.cameraPitchFloor) {
            current = client.cameraPitchFloor;
            client.cameraPitchFloor = current + (zoom - client.cameraPitchFloor) / 24;
            client.onCameraPitchFloorChanged(-1);
         } else if(zoom < client.cameraPitchFloor) {
            current = client.cameraPitchFloor;
            client.cameraPitchFloor = current + (zoom - client.cameraPitchFloor) / 80;
            client.onCameraPitchFloorChanged(-1);
         }

         // The focus height follows the target's ground height minus focusHeightOffset directly,
         // with no easing.
         FocusYHolder.focusY = getTileHeight(GameShell.topLevelWorldView, targetX, targetY, plane) - client.focusHeightOffset;
         client.onCameraFocusHeightChanged(-1);
      } else if(client.cameraMode == 1) {
         // Free camera driven by the keyboard
         if(client.freeCameraSnapToPlayer && ClientHolder.localPlayer != null) {
            int playerTileX = ClientHolder.localPlayer.pathX[0];
            int playerTileY = ClientHolder.localPlayer.pathY[0];
            // Snaps only when the player's first path tile lies inside 0..103 on both axes; if
            // not, the flag stays set and the snap is tried again on the next call.
            if(playerTileX >= 0 && 104 > playerTileX && playerTileY >= 0 && 104 > playerTileY) {
               CameraX.value = ClientHolder.localPlayer.x;
               client.onCameraFocusXChanged(-1);
               int height;
               // Here the focus height is only ever lowered, never raised.
               if((height = getTileHeight(GameShell.topLevelWorldView, ClientHolder.localPlayer.x, ClientHolder.localPlayer.y, GameShell.topLevelWorldView.plane) - client.focusHeightOffset) < FocusYHolder.focusY) {
                  FocusYHolder.focusY = height;
                  client.onCameraFocusHeightChanged(-1);
               }

               CameraY.value = ClientHolder.localPlayer.y;
               client.onCameraFocusYChanged(-1);
               client.freeCameraSnapToPlayer = false;
            }
         }

         // Direction is an angle in 0..2047, with 0 and 1024 opposite. A sideways key picks the
         // diagonal between them; e.g. keys 33 and 48 give 1792, and key 48 alone gives 1536. -1
         // means no horizontal key is held.
         int direction = -1;
         if(FlagTable.isSet(client.keyboardState, 33)) {
            direction = 0;
         } else if(FlagTable.isSet(client.keyboardState, 49)) {
            direction = 1024;
         }

         if(FlagTable.isSet(client.keyboardState, 48)) {
            if(direction == 0) {
               direction = 1792;
            } else if(direction == 1024) {
               direction = 1280;
            } else {
               direction = 1536;
            }
         } else if(FlagTable.isSet(client.keyboardState, 50)) {
            if(direction == 0) {
               direction = 256;
            } else if(direction == 1024) {
               direction = 768;
            } else {
               direction = 512;
            }
         }

         int vertical = 0;
         if(FlagTable.isSet(client.keyboardState, 35)) {
            vertical = -1;
         } else if(FlagTable.isSet(client.keyboardState, 51)) {
            vertical = 1;
         }

         // Speed is kept in sixteenths, hence the <<4 here and the /16 when stepping. Direction
         // and vertical are stored only while a key is held, so the camera keeps drifting the last
         // way it moved while it slows down.
         int speed = 0;
         if(direction >= 0 || vertical != 0) {
            speed = FlagTable.isSet(client.keyboardState, 81)?client.freeCameraFastSpeed:client.freeCameraNormalSpeed;
            speed <<= 4;
            client.freeCameraDirection = direction;
            client.freeCameraVertical = vertical;
         }

         // Speeds up by an eighth of the goal per call without overshooting, and slows by a tenth
         // per call once keys are released; e.g. a goal of 160 from 0 is reached in 8 calls.
         if(client.freeCameraSpeed < speed) {
            client.freeCameraSpeed += speed / 8;
            if(client.freeCameraSpeed > speed) {
               client.freeCameraSpeed = speed;
            }
         } else if(client.freeCameraSpeed > speed) {
            client.freeCameraSpeed = client.freeCameraSpeed * 9 / 10;
         }

         if(client.freeCameraSpeed > 0) {
            int step = client.freeCameraSpeed / 16;
            if(client.freeCameraDirection >= 0) {
               // Motion is relative to the camera yaw: direction minus yaw, masked to 0..2047,
               // indexes the sine and cosine tables, and the products are divided by 65536.
               int angle = client.freeCameraDirection - CameraYawHolder.cameraYaw & 2047;
               int sin = Rasterizer3D.SINE[angle];
               int cos = Rasterizer3D.COSINE[angle];
               CameraX.value += sin * step / 65536;
               client.onCameraFocusXChanged(-1);
               CameraY.value += step * cos / 65536;
               client.onCameraFocusYChanged(-1);
            }

            if(client.freeCameraVertical != 0) {
               FocusYHolder.focusY += step * client.freeCameraVertical;
               client.onCameraFocusHeightChanged(-1);
               // The focus height is capped at 0 and never becomes positive.
               if(FocusYHolder.focusY > 0) {
                  FocusYHolder.focusY = 0;
                  client.onCameraFocusHeightChanged(-1);
               }
            }
         } else {
            // Once speed has decayed to 0, both stored values are reset.
            client.freeCameraDirection = -1;
            client.freeCameraVertical = -1;
         }

         // Key 13 leaves free mode: the exit packet is queued, then the mode returns to follow.
         if(FlagTable.isSet(client.keyboardState, 13)) {
            client.serverConnection.enqueue(PacketBuilder.create(ClientPacket.FREECAM_EXIT, client.serverConnection.outgoingCipher));
            client.cameraMode = 0;
         }
      }

      // With button 4 held and middle-button camera on, the yaw and pitch speeds are twice the
      // mouse movement since the drag anchor.
      if(MouseHandler.currentButton == 4 && GroupLoader.middleButtonCamera) {
         int pitchDelta;
         client.cameraPitchSpeed = (pitchDelta = MouseHandler.currentY - client.cameraDragY) << 1;
         client.onCameraPitchSpeedChanged(-1);
         // The anchor moves halfway toward the mouse, but a 1-unit delta jumps straight to it;
         // otherwise anchor 10 with mouse at 11 would average back to 10.
         client.cameraDragY = pitchDelta != -1 && pitchDelta != 1?(MouseHandler.currentY + client.cameraDragY) / 2:MouseHandler.currentY;
         int yawDelta;
         client.cameraYawSpeed = (yawDelta = client.cameraDragX - MouseHandler.currentX) << 1;
         client.cameraDragX = yawDelta != -1 && yawDelta != 1?(MouseHandler.currentX + client.cameraDragX) / 2:MouseHandler.currentX;
      } else {
         // Without drag, keys 96 and 97 move yaw speed halfway toward -24 or 24 each call, and
         // releasing them halves it; pitch does the same with 12 and -12 on keys 98 and 99.
         if(FlagTable.isSet(client.keyboardState, 96)) {
            client.cameraYawSpeed += (-24 - client.cameraYawSpeed) / 2;
         } else if(FlagTable.isSet(client.keyboardState, 97)) {
            client.cameraYawSpeed += (24 - client.cameraYawSpeed) / 2;
         } else {
            client.cameraYawSpeed /= 2;
         }

         if(FlagTable.isSet(client.keyboardState, 98)) {
            client.cameraPitchSpeed += (12 - client.cameraPitchSpeed) / 2;
            client.onCameraPitchSpeedChanged(-1);
         } else if(FlagTable.isSet(client.keyboardState, 99)) {
            client.cameraPitchSpeed += (-12 - client.cameraPitchSpeed) / 2;
            client.onCameraPitchSpeedChanged(-1);
         } else {
            client.cameraPitchSpeed /= 2;
            client.onCameraPitchSpeedChanged(-1);
         }

         // The anchor follows the mouse, so a later drag starts with no delta.
         client.cameraDragY = MouseHandler.currentY;
         client.cameraDragX = MouseHandler.currentX;
      }

      // Half of each speed is added. Yaw wraps within 0..2047, while pitch is clamped to 128..383.
      client.cameraYawTarget = client.cameraYawSpeed / 2 + client.cameraYawTarget & 2047;
      client.cameraPitchTarget += client.cameraPitchSpeed / 2;
      client.onCameraPitchChanged(-1);
      if(client.cameraPitchTarget < 128) {
         client.cameraPitchTarget = 128;
         client.onCameraPitchChanged(-1);
      }

      if(client.cameraPitchTarget > 383) {
         client.cameraPitchTarget = 383;
         client.onCameraPitchChanged(-1);
      }

   }

   @ObfuscatedName("jc")
   @ObfuscatedSignature(
      signature = "(Ldz;IIIB)I",
      garbageValue = "54"
   )
   static final int getTileHeight(NpcDefinition terrain, int x, int y, int plane) {
      // Fine coordinates split into a tile index (>>7) and an offset within the tile (&127).
      int tileX = x >> 7;
      int tileY = y >> 7;
      // Positions outside the flags array's tile range give height 0.
      if(tileX >= 0 && tileY >= 0 && tileX < terrain.tileFlags[0].length && tileY < terrain.tileFlags[0][0].length) {
         int level = plane;
         if(plane < 3 && (terrain.tileFlags[1][tileX][tileY] & 2) == 2) {
            level = plane + 1;
         }

         // Bilinear interpolation between the four corner heights
         int fractionX = x & 127;
         int fractionY = y & 127;
         // Interpolates along x on the near and far rows, then along y between them. E.g. corner
         // heights 0 and 128 with fractionX 64 give 64 on that row.
         return (terrain.heights[level][tileX + 1][tileY] * fractionX + terrain.heights[level][tileX][tileY] * (128 - fractionX) >> 7) * (128 - fractionY) + fractionY * (terrain.heights[level][tileX + 1][tileY + 1] * fractionX + terrain.heights[level][tileX][tileY + 1] * (128 - fractionX) >> 7) >> 7;
      } else {
         return 0;
      }
   }

   @ObfuscatedName("ou")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;I)Ljava/lang/String;",
      garbageValue = "1750262477"
   )
   static String stripPrefix(String text) {
      IconType[] icons = CurrentScene.getAll();
      IconType icon;

      for(int index = 0; index < icons.length; ++index) {
         // Stops at the first icon with a real id whose tag starts the text, and cuts 6 characters
         // plus the id's digit count; e.g. 8 characters for id 12. With no match, the text is
         // returned unchanged.
         if((icon = icons[index]).iconId != -1 && text.startsWith(Group35Definition.iconTag(icon.iconId))) {
            text = text.substring(6 + Integer.toString(icon.iconId).length());
            break;
         }
      }

      return text;
   }
}
