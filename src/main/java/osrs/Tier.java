/*
 * drawScene renders one frame of the 3D game view. It places players and other entities into the
 * top-level world view and into each nested world view carried by an entity, then computes the
 * camera pose from the pitch and yaw targets. Next it picks the highest plane to draw from roof
 * flags, applies camera shake for this frame only, records the mouse hover, draws the scene, then
 * clears placed entities and draws overlays and the hint arrow. Last come texture scrolling, an
 * area flag for the local player, and restoring the pre-shake camera. Tier itself is a small value
 * holder whose getValue returns its index, and its static block builds seventeen instances.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fm")
public final class Tier implements ValueHolder {

    static {
        // In every call here the first two arguments are equal.
        new Tier(14, 14, 4);
        new Tier(9, 9, 8);
        new Tier(4, 4, 3);
        new Tier(6, 6, 5);
        new Tier(13, 13, 3);
        new Tier(1, 1, 0);
        new Tier(15, 15, 5);
        new Tier(16, 16, 0);
        new Tier(5, 5, 4);
        new Tier(3, 3, 2);
        new Tier(12, 12, 2);
        new Tier(11, 11, 1);
        new Tier(8, 8, 7);
        new Tier(10, 10, 0);
        new Tier(7, 7, 6);
        new Tier(0, 0, -1);
        new Tier(2, 2, 1);
    }

    /**
     * The value returned by getValue.
     */
    @ObfuscatedName("ag")
    @ObfuscatedGetter(intValue = 809633273)
    private int index;

    @ObfuscatedName("av")
    @ObfuscatedGetter(intValue = -469878497)
    private int group;

    /**
     * Set from the third constructor argument; the instance built from 0, 0 has -1.
     */
    @ObfuscatedName("aw")
    @ObfuscatedGetter(intValue = -293522285)
    final int step;

    @ObfuscatedSignature(signature = "(IILjava/lang/String;II)V", garbageValue = "-1")
    private Tier(int group, int index, int step) {
        this.group = group;
        this.index = index;
        this.step = step;
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(B)I", garbageValue = "118")
    public final int getValue() {
        return this.index;
    }

    @ObfuscatedName("im")
    @ObfuscatedSignature(signature = "(IIIII)V", garbageValue = "650985830")
    static final void drawScene(int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        // The scene cycle stamp is what later marks entities as added during this frame.
        client.sceneDrawCount++;
        GameShell.topLevelWorldView.scene.cycle = client.gameCycle;
        // Shifting by 7 turns fine coordinates into tiles of 128 units: x 1300 gives tile 10. The
        // destination marker is cleared once the player stands on it.
        if (ClientHolder.localPlayer.x >> 7 == client.destinationX && ClientHolder.localPlayer.y >> 7 == client.destinationY) {
            client.destinationX = 0;
        }

        // The view is reset before anything is placed, so this frame's placement starts from a
        // clean state.
        SceneReset.reset(GameShell.topLevelWorldView);
        NpcDefinition mainView = GameShell.topLevelWorldView;
        // The local player is placed here with false and never in the loop below.
        if (client.drawLocalPlayer) {
            PlayerPlacer.place(mainView, client.localPlayerIndex, false);
        }

        // Placement order matters and is repeated for every nested view: early entities, priority
        // placement with true, other players, priority with false, then late and final placement.
        EarlyEntityPlacer.place(GameShell.topLevelWorldView);
        PriorityEntityPlacer.place(GameShell.topLevelWorldView, true);
        NpcDefinition playerView = GameShell.topLevelWorldView;
        int playerCount = client.playersInView.count;
        int[] playerIndices = client.playersInView.indices;

        // Players equal to hiddenPlayerIndex or localPlayerIndex are skipped here; localPlayerIndex is placed separately
        // above when drawLocalPlayer is set, so it is not added twice.
        for (int i = 0; i < playerCount; i++) {
            if (playerIndices[i] != client.hiddenPlayerIndex && playerIndices[i] != client.localPlayerIndex) {
                PlayerPlacer.place(playerView, playerIndices[i], true);
            }
        }

        PriorityEntityPlacer.place(GameShell.topLevelWorldView, false);
        NpcDefinition hostView = GameShell.topLevelWorldView;
        int otherViewsAdded = 0;

        // Walks the host view's active entity slots and skips slots whose entity is null.
        for (int i = 0; i < hostView.entityCount; i++) {
            MovingEntity entity;
            if ((entity = hostView.entities[hostView.entityIndices[i]]) != null) {
                // entities outside the selected view are capped at worldEntityDrawLimit per frame
                if (entity.worldView.entityIndex != StringVarHandler.selectedId) {
                    // Only entities outside the selected view count toward the limit. With a limit
                    // of 2 and three such entities, the first two are drawn and the third is
                    // skipped, while entities in the selected view are always drawn.
                    if (otherViewsAdded < client.worldEntityDrawLimit) {
                        otherViewsAdded++;
                    } else {
                        continue;
                    }
                }

                // The ground height under the entity is stored in position.velocityX and then used
                // as its z when it is added.
                entity.position.velocityX = GameCanvas.getTileHeight(hostView, PositionState.getX(entity.position), PositionState.getY(entity.position), hostView.plane);
                entity.worldView.scene.cycle = client.gameCycle;
                entity.worldView.scene.plane = entity.worldView.plane;
                SceneGraph hostScene = hostView.scene;
                int plane = hostView.plane;
                int x = PositionState.getX(entity.position);
                int y = PositionState.getY(entity.position);
                int z = entity.position.velocityX;
                // The larger side of the nested view in tiles, converted to fine units and then
                // halved: an 8 by 6 view gives 8 << 7 = 1024, and 512 is passed.
                int size = Math.max(entity.worldView.sizeX, entity.worldView.sizeY) << 7;
                // The whole nested scene is added to the host scene as one entity, at the entity's
                // facing.
                hostScene.addEntity(plane, x, y, z, size / 2, entity.worldView.scene, entity.position.facing, 0L, false);
                NpcDefinition nestedView = entity.worldView;
                if (client.drawLocalPlayer) {
                    PlayerPlacer.place(nestedView, client.localPlayerIndex, false);
                }

                EarlyEntityPlacer.place(entity.worldView);
                PriorityEntityPlacer.place(entity.worldView, true);
                NpcDefinition nestedPlayerView = entity.worldView;
                // Every nested view reads the same global playersInView list as the top-level
                // view.
                int nestedCount = client.playersInView.count;
                int[] nestedIndices = client.playersInView.indices;

                for (int j = 0; j < nestedCount; j++) {
                    if (nestedIndices[j] != client.hiddenPlayerIndex && nestedIndices[j] != client.localPlayerIndex) {
                        PlayerPlacer.place(nestedPlayerView, nestedIndices[j], true);
                    }
                }

                PriorityEntityPlacer.place(entity.worldView, false);
                LateEntityPlacer.place(entity.worldView);
                FinalEntityPlacer.place(entity.worldView);
            }
        }

        // The top view's late and final placement runs only after all nested views are done.
        LateEntityPlacer.place(GameShell.topLevelWorldView);
        FinalEntityPlacer.place(GameShell.topLevelWorldView);
        // ViewportSetup fills client.sceneViewport*, which are read right after this call.
        ViewportSetup.prepare(viewportX, viewportY, viewportWidth, viewportHeight, true);
        int viewX = client.sceneViewportX;
        int viewY = client.sceneViewportY;
        int viewWidth = client.sceneViewportWidth;
        int viewHeight = client.sceneViewportHeight;
        // Clip bounds are given as left, top, right and bottom, with right = x + width and bottom
        // = y + height.
        Painter2D.setClip(viewX, viewY, viewX + viewWidth, viewHeight + viewY);
        Renderer3D.prepareViewport();
        Rasterizer3D.resetClip();

        // Pitch is the larger of cameraPitchTarget and cameraPitchFloor / 256, and is raised further to leave room
        // for pitch shake (slot 4) plus 128.
        int camPitchClamped = client.cameraPitchTarget;
        // Pitch takes the highest of its floors: a target of 200 and a floor of 60000 / 256 = 234
        // give 234, and an active pitch shake with amplitude 120 then raises it to 248.
        if (client.cameraPitchFloor / 256 > camPitchClamped) {
            camPitchClamped = client.cameraPitchFloor / 256;
        }

        if (client.cameraShakeActive[4] && client.cameraShakeAmplitude[4] + 128 > camPitchClamped) {
            camPitchClamped = client.cameraShakeAmplitude[4] + 128;
        }

        // Angles use 2048 units per turn, and the mask wraps them: a target of -10 becomes 2038.
        int camYaw = client.cameraYawTarget + 2048 & 2047;
        int focusX = CameraX.value;
        int focusY = FocusYHolder.focusY;
        int focusZ = CameraY.value;
        // Distance grows with pitch: pitch 234 gives 1302, which is then scaled by viewport
        // height.
        int camDistance = camPitchClamped * 3 + 600;
        int camH = FileArchive.scaleByZoom(camDistance, viewHeight);
        // The rotation indices are the negated angles wrapped to 0..2047. An index of 0 skips its
        // rotation, since that would leave the offset unchanged.
        int pitchIndex = 2048 - camPitchClamped & 2047;
        int yawIndex = 2048 - camYaw & 2047;
        int offsetX = 0;
        int offsetY = 0;
        int offsetZ = camH;
        // rotate the camera offset by pitch, then by yaw
        if (pitchIndex != 0) {
            // Table values are treated as fixed point with 16 fraction bits, which is why each
            // product is shifted right by 16.
            int sin = Rasterizer3D.SINE[pitchIndex];
            int cos = Rasterizer3D.COSINE[pitchIndex];
            // offsetY starts at 0, so this leaves offsetY = -camH * sin >> 16 and offsetZ = camH *
            // cos >> 16.
            int rotatedY = offsetY * cos - camH * sin >> 16;
            offsetZ = offsetY * sin + camH * cos >> 16;
            offsetY = rotatedY;
        }

        if (yawIndex != 0) {
            int sin = Rasterizer3D.SINE[yawIndex];
            int cos = Rasterizer3D.COSINE[yawIndex];
            // offsetX is still 0 here, so X becomes offsetZ * sin >> 16 and Z becomes offsetZ *
            // cos >> 16.
            int rotatedX = offsetZ * sin + offsetX * cos >> 16;
            offsetZ = offsetZ * cos - offsetX * sin >> 16;
            offsetX = rotatedX;
        }

        // With altCameraMode set the computed pose goes to the alternate camera and the regular camera
        // keeps its old values.
        if (client.altCameraMode) {
            AltCameraXHolder.altCameraX = focusX - offsetX;
            AltCameraYHolder.altCameraY = focusY - offsetY;
            AltCameraZHolder.altCameraZ = focusZ - offsetZ;
            AltCameraPitchHolder.altCameraPitch = camPitchClamped;
            AltCameraYawHolder.altCameraYaw = camYaw;
        } else {
            CameraXHolder.cameraX = focusX - offsetX;
            CameraYHolder.cameraY = focusY - offsetY;
            CameraZHolder.cameraZ = focusZ - offsetZ;
            CameraPitchHolder.cameraPitch = camPitchClamped;
            CameraYawHolder.cameraYaw = camYaw;
        }

        // In camera mode 1 with field720 at least 2, on every 50th cycle, the camera's world tile
        // is sent if it differs from the player's tile. Fields are written as tile x, tile y,
        // field621 and plane, in that order.
        if (client.cameraMode == 1 && client.field720 >= 2 && client.gameCycle % 50 == 0 && (CameraX.value >> 7 != ClientHolder.localPlayer.x >> 7 || CameraY.value >> 7 != ClientHolder.localPlayer.y >> 7)) {
            int plane = ClientHolder.localPlayer.plane;
            int tileX = (CameraX.value >> 7) + GameShell.topLevelWorldView.baseX;
            int tileY = (CameraY.value >> 7) + GameShell.topLevelWorldView.baseY;
            OutgoingPacket packet;
            Buffer.writeShortB((packet = PacketBuilder.create(FocusYHolder.positionPacketType, client.serverConnection.outgoingCipher)).buffer, tileX);
            packet.buffer.writeShortA(tileY);
            packet.buffer.writeIntME(client.field621);
            packet.buffer.writeByteC(plane);
            client.serverConnection.enqueue(packet);
        }

        // highest plane to draw: 3 unless a roof tile lies between camera and target
        int renderPlane;
        if (!client.altCameraMode) {
            int cameraPlane;
            planeCheck: {
                // With roofs hidden, the current plane is used and no tile checks run.
                if (!Lookup.hidesRoofs(ValueType.lookup)) {
                    int roofPlane = 3;
                    int playerTileX = SoundStep.cameraFocus.getX() >> 7;
                    int playerTileY = SoundStep.cameraFocus.getY() >> 7;
                    // The line from camera to target is tested only when pitch is below 310;
                    // steeper views check just the player's tile below.
                    if (CameraPitchHolder.cameraPitch < 310) {
                        int targetTileX;
                        int targetTileY;
                        if (client.cameraMode == 1) {
                            targetTileX = CameraX.value >> 7;
                            targetTileY = CameraY.value >> 7;
                        } else {
                            targetTileX = playerTileX;
                            targetTileY = playerTileY;
                        }

                        int tileX = CameraXHolder.cameraX >> 7;
                        int tileY = CameraZHolder.cameraZ >> 7;
                        // The scene spans 104 tiles per axis; a camera or target tile outside it
                        // falls back to the current plane.
                        if (tileX < 0 || 104 <= tileX || tileY < 0 || 104 <= tileY) {
                            cameraPlane = GameShell.topLevelWorldView.plane;
                            break planeCheck;
                        }

                        if (targetTileX < 0 || 104 <= targetTileX || targetTileY < 0 || 104 <= targetTileY) {
                            cameraPlane = GameShell.topLevelWorldView.plane;
                            break planeCheck;
                        }

                        // Bit 4 in tileFlags marks a tile. Any marked tile on the path, camera
                        // tile included, lowers the top plane to the current plane.
                        if ((GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][tileX][tileY] & 4) != 0) {
                            roofPlane = GameShell.topLevelWorldView.plane;
                        }

                        int distX;
                        if (targetTileX > tileX) {
                            distX = targetTileX - tileX;
                        } else {
                            distX = tileX - targetTileX;
                        }

                        int distY;
                        if (targetTileY > tileY) {
                            distY = targetTileY - tileY;
                        } else {
                            distY = tileY - targetTileY;
                        }

                        // walk the tiles from camera to target
                        if (distX > distY) {
                            // Fixed-point line stepping with 16 fraction bits. With distX 8 and
                            // distY 2, step is 16384 and error starts at half (32768), so Y moves
                            // after X steps 2 and 6: two moves, matching distY.
                            int step = (distY << 16) / distX;
                            int error = 32768;

                            while (targetTileX != tileX) {
                                if (tileX < targetTileX) {
                                    ++tileX;
                                } else if (tileX > targetTileX) {
                                    --tileX;
                                }

                                if ((GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][tileX][tileY] & 4) != 0) {
                                    roofPlane = GameShell.topLevelWorldView.plane;
                                }

                                error += step;
                                if (error >= 65536) {
                                    error -= 65536;
                                    if (tileY < targetTileY) {
                                        ++tileY;
                                    } else if (tileY > targetTileY) {
                                        --tileY;
                                    }

                                    if ((GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][tileX][tileY] & 4) != 0) {
                                        roofPlane = GameShell.topLevelWorldView.plane;
                                    }
                                }
                            }
                        } else if (distY > 0) {
                            int step = (distX << 16) / distY;
                            int error = 32768;

                            while (tileY != targetTileY) {
                                if (tileY < targetTileY) {
                                    ++tileY;
                                } else if (tileY > targetTileY) {
                                    --tileY;
                                }

                                if ((GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][tileX][tileY] & 4) != 0) {
                                    roofPlane = GameShell.topLevelWorldView.plane;
                                }

                                error += step;
                                if (error >= 65536) {
                                    error -= 65536;
                                    if (tileX < targetTileX) {
                                        ++tileX;
                                    } else if (tileX > targetTileX) {
                                        --tileX;
                                    }

                                    if ((GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][tileX][tileY] & 4) != 0) {
                                        roofPlane = GameShell.topLevelWorldView.plane;
                                    }
                                }
                            }
                        }
                    }

                    // The player's own tile is checked too, and an out-of-range player tile falls
                    // back to the current plane.
                    if (playerTileX >= 0 && 104 > playerTileX && playerTileY >= 0 && 104 > playerTileY) {
                        if ((GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][playerTileX][playerTileY] & 4) != 0) {
                            roofPlane = GameShell.topLevelWorldView.plane;
                        }

                        cameraPlane = roofPlane;
                    } else {
                        cameraPlane = GameShell.topLevelWorldView.plane;
                    }
                } else {
                    cameraPlane = GameShell.topLevelWorldView.plane;
                }
            }

            renderPlane = cameraPlane;
        } else {
            int floorPlane;
            if (!Lookup.hidesRoofs(ValueType.lookup)) {
                int tileX = CameraXHolder.cameraX >> 7;
                int tileY = CameraZHolder.cameraZ >> 7;
                // In alternate camera mode, all planes up to 3 are drawn when the camera tile is
                // in range and either ground height minus cameraY is at least 800 or the tile is
                // not marked with bit 4; otherwise only the current plane is drawn.
                if (tileX >= 0 && 104 > tileX && tileY >= 0 && 104 > tileY && (GameCanvas.getTileHeight(GameShell.topLevelWorldView, CameraXHolder.cameraX, CameraZHolder.cameraZ,
                        GameShell.topLevelWorldView.plane) - CameraYHolder.cameraY >= 800 || (GameShell.topLevelWorldView.tileFlags[GameShell.topLevelWorldView.plane][tileX][tileY] & 4) == 0)) {
                    floorPlane = 3;
                } else {
                    floorPlane = GameShell.topLevelWorldView.plane;
                }
            } else {
                floorPlane = GameShell.topLevelWorldView.plane;
            }

            renderPlane = floorPlane;
        }

        // The unshaken pose is saved so shake affects this frame only; it is restored after
        // drawing.
        int savedCameraX = CameraXHolder.cameraX;
        int savedCameraY = CameraYHolder.cameraY;
        int savedCameraZ = CameraZHolder.cameraZ;
        int savedPitch = CameraPitchHolder.cameraPitch;
        int savedYaw = CameraYawHolder.cameraYaw;

        // camera shake
        for (int i = 0; i < 5; ++i) {
            if (client.cameraShakeActive[i]) {
                // Each shake is a random jitter in [-cameraShakeJitter, cameraShakeJitter] plus a sine wave of
                // amplitude cameraShakeAmplitude.
                int shake = (int) ((Math.random() * (client.cameraShakeJitter[i] * 2 + 1) - client.cameraShakeJitter[i]) + Math.sin(client.cameraShakePhase[i] / 100.0D * client.cameraShakeFrequency[i]) * client.cameraShakeAmplitude[i]);
                // Shake slots 0 to 4 apply to x, y, z, yaw and pitch. Yaw wraps to 0..2047, while
                // pitch is clamped to 128..383.
                if (i == 0) {
                    CameraXHolder.cameraX += shake;
                }

                if (i == 1) {
                    CameraYHolder.cameraY += shake;
                }

                if (i == 2) {
                    CameraZHolder.cameraZ += shake;
                }

                if (i == 3) {
                    CameraYawHolder.cameraYaw = shake + CameraYawHolder.cameraYaw & 2047;
                }

                if (i == 4) {
                    CameraPitchHolder.cameraPitch += shake;
                    if (CameraPitchHolder.cameraPitch < 128) {
                        CameraPitchHolder.cameraPitch = 128;
                    }

                    if (CameraPitchHolder.cameraPitch > 383) {
                        CameraPitchHolder.cameraPitch = 383;
                    }
                }
            }
        }

        int mouseX = MouseHandler.currentX;
        int mouseY = MouseHandler.currentY;
        // While a button is held, the position where it was pressed is used instead of the current
        // one.
        if (MouseHandler.currentPressedButton != 0) {
            mouseX = MouseHandler.currentPressedX;
            mouseY = MouseHandler.currentPressedY;
        }

        // The hover point is stored relative to the viewport in every world view; a mouse outside
        // the viewport clears hover instead.
        if (mouseX >= viewX && mouseX < viewX + viewWidth && mouseY >= viewY && mouseY < viewHeight + viewY) {
            MenuHover.setPosition(mouseX - viewX, mouseY - viewY);

            for (NpcDefinition view : (Iterable<NpcDefinition>) client.worldViews) {
                SceneGraph viewScene = view.scene;
                int viewPlane = view.plane;
                int relativeY = mouseY - viewY;
                int relativeX = mouseX - viewX;
                viewScene.hoverPlane = viewPlane;
                viewScene.hoverX = relativeX;
                viewScene.hoverY = relativeY;
            }
        } else {
            MenuHoverReset.reset();
        }

        FrameSync.sync();
        client.clipToViewport(viewX, viewY, viewWidth, viewHeight, 0);
        FrameSync.sync();
        // The rasterizer mode is saved because the renderer settings change it; it is restored
        // after the scene is presented.
        int savedMode = Renderer3D.getMode();
        Renderer3D.applySettings(client.clientInstance.rendererSettings);
        Rasterizer3D.context.mode = client.sceneDrawMode;
        int entityX = SoundStep.cameraFocus.getX();
        int entityY = SoundStep.cameraFocus.getY();
        RenderMode renderMode;
        // selectedId -1 means no view is selected, which picks render mode ZERO.
        if (StringVarHandler.selectedId == -1) {
            renderMode = RenderMode.ZERO;
        } else {
            renderMode = RenderMode.ONE;
        }

        GameShell.topLevelWorldView.scene.setRenderMode(renderMode);
        SceneGraph mainScene = GameShell.topLevelWorldView.scene;
        int drawX = CameraXHolder.cameraX;
        int drawY = CameraYHolder.cameraY;
        int drawPitch = CameraPitchHolder.cameraPitch;
        int drawYaw = CameraYawHolder.cameraYaw;
        // renderPlane caps the planes drawn, and the focus coordinates come from cameraFocus.
        SceneGraph.draw(mainScene, drawX, renderPlane, entityX, entityY, client.altCameraMode);
        Renderer3D.present(false);
        if (client.resetClipAfterScene) {
            Painter2D.resetClip();
        }

        Rasterizer3D.context.mode = savedMode;
        FrameSync.sync();
        // The entities placed this frame are removed from the top scene and from every nested
        // scene, so the next frame places them again from scratch.
        GameShell.topLevelWorldView.scene.clearEntities();

        for (int i = 0; i < GameShell.topLevelWorldView.entityCount; ++i) {
            MovingEntity entity;
            if ((entity = GameShell.topLevelWorldView.entities[GameShell.topLevelWorldView.entityIndices[i]]) != null) {
                entity.worldView.scene.clearEntities();
            }
        }

        // Overlays are drawn after the 3D scene so they sit on top: first for the top view, then
        // for each nested view.
        OverlayRenderer.drawOverlays(GameShell.topLevelWorldView, viewX, viewY, viewWidth, viewHeight);

        for (int i = 0; i < GameShell.topLevelWorldView.entityCount; ++i) {
            MovingEntity entity;
            if ((entity = GameShell.topLevelWorldView.entities[GameShell.topLevelWorldView.entityIndices[i]]) != null) {
                OverlayRenderer.drawOverlays(entity.worldView, viewX, viewY, viewWidth, viewHeight);
            }
        }

        NpcDefinition markerView = GameShell.topLevelWorldView;
        if (client.hintArrowType == 2) {
            // The hint tile is made relative to the view base and turned into fine units: tile
            // 3200 with base 3150 gives 50 << 7 = 6400, plus the offset. Height is doubled before
            // projection.
            int markX = (client.hintArrowTileX - markerView.baseX << 7) + client.hintArrowOffsetX;
            int markY = (client.hintArrowTileY - markerView.baseY << 7) + client.hintArrowOffsetY;
            TileHighlighter.projectToScreen(markerView, markX, markY, markX, markY, client.hintArrowHeight << 1);
            // A negative projected x means the point did not project. gameCycle % 20 < 10 makes
            // the arrow blink 10 cycles on and 10 off, and the sprite is drawn offset by -12, -28.
            if (client.projectedScreenX >= 0 && client.gameCycle % 20 < 10) {
                MapIcons.draw(ThirdSheetHolder.sprites[0], client.projectedScreenX + viewX - 12, viewY + client.projectedScreenY - 28);
            }
        }

        TextureManager provider = (TextureManager) Rasterizer3D.context.textureLoader;
        int animationTicks = client.textureScrollTicks;

        // scroll animated textures
        for (int i = 0; i < provider.textures.length; ++i) {
            TextureDefinition texture;
            // Only non-null textures with a scroll direction that were marked used are processed,
            // and used is reset at the end.
            if ((texture = provider.textures[i]) != null && texture.direction != 0 && texture.used) {
                if (texture.pixels != null) {
                    if (texture.direction == 1 || texture.direction == 3) {
                        if (TextureManager.tempBuffer == null || TextureManager.tempBuffer.length < texture.pixels.length) {
                            TextureManager.tempBuffer = new int[texture.pixels.length];
                        }

                        int size;
                        // A 4096-pixel texture is 64 by 64; any other size is treated as 128 wide.
                        if (texture.pixels.length == 4096) {
                            size = 64;
                        } else {
                            size = 128;
                        }

                        int length = texture.pixels.length;
                        // Directions 1 and 3 shift whole rows, wrapping with length - 1, so length
                        // must be a power of two. A 64-wide texture with speed 2 and 3 ticks gives
                        // offset 384, which is 6 rows; direction 1 negates it.
                        int offset = size * texture.speed * animationTicks;
                        int mask = length - 1;
                        if (texture.direction == 1) {
                            offset = -offset;
                        }

                        for (int p = 0; p < length; ++p) {
                            TextureManager.tempBuffer[p] = texture.pixels[p + offset & mask];
                        }

                        // The buffers are swapped rather than copied back, so the old pixel array
                        // becomes the scratch buffer for the next texture.
                        int[] previous = texture.pixels;
                        texture.pixels = TextureManager.tempBuffer;
                        TextureManager.tempBuffer = previous;
                    }

                    if (texture.direction == 2 || texture.direction == 4) {
                        if (TextureManager.tempBuffer == null || TextureManager.tempBuffer.length < texture.pixels.length) {
                            TextureManager.tempBuffer = new int[texture.pixels.length];
                        }

                        int size;
                        if (texture.pixels.length == 4096) {
                            size = 64;
                        } else {
                            size = 128;
                        }

                        int length = texture.pixels.length;
                        // Directions 2 and 4 shift columns within each row, wrapping by size - 1:
                        // with offset 6 on a 64-wide texture, column 62 reads from column 4.
                        int offset = texture.speed * animationTicks;
                        int mask = size - 1;
                        if (texture.direction == 2) {
                            offset = -offset;
                        }

                        for (int row = 0; row < length; row += size) {
                            for (int col = 0; col < size; ++col) {
                                TextureManager.tempBuffer[row + col] = texture.pixels[row + (col + offset & mask)];
                            }
                        }

                        int[] previous = texture.pixels;
                        texture.pixels = TextureManager.tempBuffer;
                        TextureManager.tempBuffer = previous;
                    }
                }

                // used is cleared even when pixels are null, so only textures marked used again
                // get scrolled next time.
                texture.used = false;
            }
        }

        TextureStore.commitTextures();
        // flag whether the local player stands inside the listed world areas
        client.playerInListedArea = 0;
        int worldX = (ClientHolder.localPlayer.x >> 7) + GameShell.topLevelWorldView.baseX;
        int worldY = (ClientHolder.localPlayer.y >> 7) + GameShell.topLevelWorldView.baseY;
        if (worldX >= 3053 && worldX <= 3156 && worldY >= 3056 && worldY <= 3136) {
            client.playerInListedArea = 1;
        }

        if (worldX >= 3072 && worldX <= 3118 && worldY >= 9492 && worldY <= 9535) {
            client.playerInListedArea = 1;
        }

        if (client.playerInListedArea == 1 && worldX >= 3139 && worldX <= 3199 && worldY >= 3008 && worldY <= 3062) {
            client.playerInListedArea = 0;
        }

        // Puts back the pose saved before shake, so shake never builds up across frames.
        CameraXHolder.cameraX = savedCameraX;
        CameraYHolder.cameraY = savedCameraY;
        CameraZHolder.cameraZ = savedCameraZ;
        CameraPitchHolder.cameraPitch = savedPitch;
        CameraYawHolder.cameraYaw = savedYaw;
        if (client.showLoadingMessage) {
            OnDemandLoader progress = ExtraConfigHolder.onDemandLoader;
            // The loading message turns off once no urgent requests are queued or in flight; while
            // it stays on, it is drawn over the clipped viewport.
            if (0 + progress.urgentQueued + progress.urgentInFlight == 0) {
                client.showLoadingMessage = false;
            }
        }

        if (client.showLoadingMessage) {
            client.clipToViewport(viewX, viewY, viewWidth, viewHeight, 0);
            LoadingMessage.draw("Loading - please wait.");
        }

    }

}
