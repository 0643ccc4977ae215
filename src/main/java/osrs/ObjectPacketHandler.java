/*
 * Decodes zone update packets from the server connection and applies them to the current world
 * view. handleObjectPacket compares the packet type against each ZonePacket constant, reads that
 * type's fields from the incoming packet in a fixed order, and turns the packed position byte into
 * tile coordinates relative to KeyCodec.zoneBaseX and zoneBaseY. Each branch bounds-checks the
 * tile, picks the plane from client.zonePlane or the world view's own plane, and hands the change
 * to a scene, ground-item, sound or projectile helper. The instance fields are set up by the
 * constructor and not used by the handler.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ih")
public final class ObjectPacketHandler {

	@ObfuscatedName("ad")
	public float[] coefficients;

	@ObfuscatedSignature(
		signature = "Lic;"
	)
	private CrmComponent buffer;

	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = -1579963723
	)
	public int hashSeed;

	@ObfuscatedName("an")
	public int hashMultiplier;

	@ObfuscatedName("ao")
	public String label;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = -116708463
	)
	public int count;

	/**
	 * Starts with four zeroed coefficients and a zero count; the two hash fields get fixed
	 * starting values, and label stays null.
	 */
	@ObfuscatedSignature(
		signature = "(Lic;)V"
	)
	ObjectPacketHandler(CrmComponent buffer) {
		this.buffer = buffer;
		this.coefficients = new float[4];
		this.hashMultiplier = 555578269;
		this.hashSeed = 1868535329;
		this.count = 0;
	}

	/**
	 * Every field of a packet is read before its tile is bounds-checked, so the stream advances by
	 * the whole packet even when the update is dropped for an out-of-range tile. Unrecognised
	 * types fall through every branch without reading anything.
	 */
	@ObfuscatedName("jq")
	@ObfuscatedSignature(
		signature = "(Lmr;B)V",
		garbageValue = "-9"
	)
	static final void handleObjectPacket(ZonePacket packet) {
		// All fields come from the connection's current incoming packet, read in wire order.
		Packet stream = client.serverConnection.incomingPacket;
		if(ZonePacket.SPOT_ANIM == packet) {
			int graphicId = stream.readUnsignedShortA();
			int heightOffset = stream.readUnsignedByteSub();
			// bits 4-6 hold the x offset inside the zone, bits 0-2 the y offset
			int position = Buffer.readUnsignedByteC(stream);
			// Example: a position byte of 53 (binary 0011 0101) gives x offset 3 and y offset 5,
			// so the tile is zoneBaseX + 3, zoneBaseY + 5.
			int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
			int tileY = (position & 7) + KeyCodec.zoneBaseY;
			int delay = stream.readUnsignedShortA();
			if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
				// Scene coordinates are the tile times 128 plus 64, half of one tile step; tile 10
				// gives 1344.
				int sceneX = (tileX << 7) + 64;
				int sceneY = (tileY << 7) + 64;
				// A zonePlane of -1 falls back to the store's current plane; any other value
				// overrides it.
				int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
				// The object's height is the terrain height at that scene point minus the packet's
				// offset, and it is stamped with the current gameCycle.
				GraphicsObject graphicsObject = new GraphicsObject(graphicId, plane, sceneX, sceneY, GameCanvas.getTileHeight(CacheLoader.currentWorldView, sceneX, sceneY, plane) - heightOffset, delay, client.gameCycle);
				CacheLoader.currentWorldView.graphicsObjects.addLast(graphicsObject);
			}
		} else if(ZonePacket.LOC_ANIM == packet) {
			int info = Buffer.readUnsignedByte(stream);
			// The upper six bits are the loc type and the low two bits the rotation (0-3);
			// locTypeLayers maps the type to its layer.
			int locType = info >> 2;
			int rotation = info & 3;
			int layer = client.locTypeLayers[locType];
			int position = Buffer.readUnsignedByte(stream);
			int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
			int tileY = (position & 7) + KeyCodec.zoneBaseY;
			int animationId = stream.readUnsignedShortLE();
			// This branch bounds tiles to 0-102 with fixed limits instead of the world view's
			// sizeX and sizeY.
			if(tileX >= 0 && tileX < 103 && tileY >= 0 && tileY < 103) {
				int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
				SceneLoc loc;
				// An existing loc on the same layer whose definition is animated just takes the
				// new animation. Otherwise applyLocAnimation gets a try, and only when it returns
				// false is the animation set on the found loc, if there is one.
				if((loc = ObjectDefinitions.findLoc(CacheLoader.currentWorldView, plane, tileX, tileY, layer)) != null && ObjectDefs.get(loc.objectId).animated) {
					loc.animationId = animationId;
					return;
				}

				if(ZonePacket.applyLocAnimation(plane, tileX, tileY, locType, rotation, layer, animationId)) {
					return;
				}

				if(loc != null) {
					loc.animationId = animationId;
				}
			}
		} else {
			if(ZonePacket.OBJ_CUSTOMISE == packet) {
				int quantity = stream.readInt();
				short textureValue = (short)stream.readShortA();
				short colorValue = (short)stream.readShortLESigned();
				int position = Buffer.readUnsignedByteC(stream);
				int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
				int tileY = (position & 7) + KeyCodec.zoneBaseY;
				int modelMode = stream.readUnsignedShort();
				int itemId = stream.readUnsignedShortA();
				int colorIndex = stream.readUnsignedByteNeg();
				int textureIndex = stream.readUnsignedByteSub();
				// This branch uses fixed 0-103 tile limits rather than the world view size.
				if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
					NodeList items;
					if((items = CacheLoader.currentWorldView.groundItems[plane][tileX][tileY]) != null) {
						for(GroundItem item = (GroundItem)NodeList.first(items); item != null; item = (GroundItem)items.next()) {
							// A match needs both the item id, compared on its low 16 bits, and the
							// exact quantity; only the first matching item is customised.
							if((itemId & '\uffff') == item.itemId && quantity == item.quantity) {
								TextureOverride override;
								// An existing customisation is edited in place; otherwise a fresh
								// TextureOverride for this item id is created and attached below.
								if((override = GroundItem.getCustomisation(item)) == null) {
									override = new TextureOverride(itemId);
								}

								// Colour and texture indexes outside their arrays are ignored
								// rather than rejected, and the other parts of the override are
								// still applied.
								if(TextureOverride.hasReplacements(override) && colorIndex >= 0 && colorIndex < override.colorReplacements.length) {
									override.colorReplacements[colorIndex] = colorValue;
								}

								if(override.textureReplacements != null && textureIndex >= 0 && textureIndex < override.textureReplacements.length) {
									override.textureReplacements[textureIndex] = textureValue;
								}

								if(modelMode >= 0) {
									// Changing the mode drops the cached animator along with it.
									override.mode = modelMode;
									override.animator = null;
								}

								item.customisation = override;
								break;
							}
						}

						// The pile on this tile is refreshed whenever its item list exists, even
						// if no item matched.
						ByteArrayPool.updateGroundItemPile(plane, tileX, tileY);
					}
				}
			} else if(ZonePacket.OBJ_UPDATE == packet) {
				int itemId = stream.readUnsignedShortA();
				int flags = stream.readUnsignedByteSub();
				int position = Buffer.readUnsignedByte(stream);
				int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
				int tileY = (position & 7) + KeyCodec.zoneBaseY;
				int currentPlane = CacheLoader.currentWorldView.plane;
				if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
					NodeList items;
					// Flags are applied first on the store's own plane, then again on the resolved
					// plane. With zonePlane at -1 both passes hit the same list and write the same
					// value.
					if((items = CacheLoader.currentWorldView.groundItems[currentPlane][tileX][tileY]) != null) {
						for(GroundItem item = (GroundItem)NodeList.first(items); item != null; item = (GroundItem)items.next()) {
							// Only the item id is matched here, not the quantity, and only the
							// first match per list takes the flags.
							if((itemId & '\uffff') == item.itemId) {
								item.flags = flags;
								break;
							}
						}
					}

					if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
						int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
						NodeList planeItems;
						if((planeItems = CacheLoader.currentWorldView.groundItems[plane][tileX][tileY]) != null) {
							for(GroundItem planeItem = (GroundItem)NodeList.first(planeItems); planeItem != null; planeItem = (GroundItem)planeItems.next()) {
								if((itemId & '\uffff') == planeItem.itemId) {
									planeItem.flags = flags;
									break;
								}
							}
						}
					}
				}
			} else if(ZonePacket.OBJ_DEL == packet) {
				int itemId = stream.readUnsignedShortA();
				int position = Buffer.readUnsignedByteC(stream);
				int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
				int tileY = (position & 7) + KeyCodec.zoneBaseY;
				// The four-byte value is passed unchanged to updateGroundItem with the item id;
				// the tile is bounded by fixed 0-103 limits.
				int value = stream.readIntLE();
				if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
					ZonePacket.updateGroundItem(plane, tileX, tileY, itemId, value);
				}
			} else if(ZonePacket.LOC_DEL == packet) {
				int position = Buffer.readUnsignedByteC(stream);
				int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
				int tileY = (position & 7) + KeyCodec.zoneBaseY;
				int info = Buffer.readUnsignedByte(stream);
				int locType = info >> 2;
				int rotation = info & 3;
				int layer = client.locTypeLayers[locType];
				if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
					int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
					// LOC_DEL reuses spawnLoc with a loc id of -1 and no options, instead of a
					// separate removal call.
					SceneLocs.spawnLoc(CacheLoader.currentWorldView, plane, tileX, tileY, layer, -1, locType, rotation, 31, null, 0, -1);
				}
			} else if(ZonePacket.OBJ_COUNT == packet) {
				int newQuantity = stream.readInt();
				// The old quantity is read after the new one, and both go to setCount with the
				// tile and item id.
				int oldQuantity = stream.readIntME();
				int position = Buffer.readUnsignedByte(stream);
				int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
				int tileY = (position & 7) + KeyCodec.zoneBaseY;
				int itemId = Buffer.readUnsignedShortB(stream);
				if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
					int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
					GroundItemUpdates.setCount(plane, tileX, tileY, itemId, oldQuantity, newQuantity);
				}
			} else if(ZonePacket.LOC_ADD_WITH_OPS != packet) {
				if(ZonePacket.OBJ_ADD == packet) {
					int itemId = stream.readUnsignedShort();
					int position = Buffer.readUnsignedByteC(stream);
					int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
					int tileY = (position & 7) + KeyCodec.zoneBaseY;
					int quantity = stream.readInt();
					int currentPlane = CacheLoader.currentWorldView.plane;
					if(tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
						int plane = client.zonePlane == -1?currentPlane:client.zonePlane;
						NpcDefinition.spawnItem(plane, tileX, tileY, itemId, quantity);
					}
				} else if(ZonePacket.AREA_SOUND == packet) {
					int soundSettings = stream.readUnsignedByteSub();
					int position = Buffer.readUnsignedByte(stream);
					int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
					int tileY = (position & 7) + KeyCodec.zoneBaseY;
					int soundId = stream.readUnsignedShort();
					int loops = Buffer.readUnsignedByte(stream);
					int delay = Buffer.readUnsignedByte(stream);
					// Only the low five bits of the radius byte count, so radius is 0-31 and the
					// range checked below is one more, 1-32.
					int radius = stream.readUnsignedByteSub() & 31;
					if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
						int range = radius + 1;
						// only queued when the local player stands within range of the source tile
						if(ClientHolder.localPlayer.pathX[0] >= tileX - range && ClientHolder.localPlayer.pathX[0] <= tileX + range && ClientHolder.localPlayer.pathY[0] >= tileY - range && ClientHolder.localPlayer.pathY[0] <= tileY + range && ValueType.lookup.areaSoundVolume != 0 && loops > 0 && client.queuedSoundCount < 50) {
							// The queue holds at most 50 entries; sounds also need a nonzero area
							// volume setting and at least one loop, and the entry is written at
							// index queuedSoundCount before that count advances.
							client.queuedSoundIds[client.queuedSoundCount] = soundId;
							client.queuedSoundEffects[client.queuedSoundCount] = null;
							// The source is packed as tileX << 16, tileY << 8, radius; tile (50,
							// 60) with radius 5 gives 3276800 + 15360 + 5 = 3292165.
							client.queuedSoundAreas[client.queuedSoundCount] = radius + (tileY << 8) + (tileX << 16);
							client.queuedSoundLoops[client.queuedSoundCount] = loops;
							client.queuedSoundDelays[client.queuedSoundCount] = delay;
							client.queuedSoundSettings[client.queuedSoundCount] = soundSettings;
							++client.queuedSoundCount;
							client.onAreaSoundQueued(-1);
						}
					}
				} else if(ZonePacket.LOC_ADD != packet) {
					if(ZonePacket.OBJ_ADD_DETAILED == packet) {
						int ownership = Buffer.readUnsignedByte(stream);
						int despawnTicks = Buffer.readUnsignedShortB(stream);
						int quantity = stream.readIntME();
						// The hidden flag is true only when that byte is exactly 1.
						boolean hidden = Buffer.readUnsignedByte(stream) == 1;
						int privateTicks = stream.readUnsignedShort();
						int itemId = stream.readUnsignedShort();
						int visibility = Buffer.readUnsignedByte(stream);
						int position = Buffer.readUnsignedByteC(stream);
						int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
						int tileY = (position & 7) + KeyCodec.zoneBaseY;
						if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
							int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
							ObjSpawner.spawn(plane, tileX, tileY, itemId, quantity, ownership, despawnTicks, privateTicks, visibility, hidden);
						}

					} else if(ZonePacket.LOC_MERGE == packet) {
						// LOC_MERGE fields arrive in an order unlike their use: the offsets,
						// cycles and loc info are read mixed together and passed to buildLocEntity
						// in a different order.
						byte maxOffsetY = stream.readByteNeg();
						int playerIndex = stream.readUnsignedShortA();
						short maxOffsetX = (short)stream.readByteNeg();
						int locId = stream.readUnsignedShort();
						byte minOffsetX = stream.readByteSub();
						int position = Buffer.readUnsignedByteC(stream);
						int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
						int tileY = (position & 7) + KeyCodec.zoneBaseY;
						int startCycle = stream.readUnsignedShortA();
						int endCycle = stream.readUnsignedShort();
						byte minOffsetY = stream.readByteSub();
						int info;
						int locType = (info = stream.readUnsignedByteSub()) >> 2;
						int rotation = info & 3;
						int layer = client.locTypeLayers[locType];
						ActorModel player;
						// An index equal to localPlayerIndex selects the local player. A missing player
						// leaves the packet without effect, though all its fields have already
						// been read.
						if(playerIndex == client.localPlayerIndex) {
							player = ClientHolder.localPlayer;
						} else {
							player = CacheLoader.currentWorldView.models[playerIndex];
						}

						if(player != null) {
							RenderMode.buildLocEntity(client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane, tileX, tileY, locType, rotation, layer, locId, endCycle, startCycle, minOffsetX, minOffsetY, maxOffsetX, maxOffsetY, player);
						}
					}

					// This test follows the chain above rather than sitting in it, so it is
					// reached for every type that got this far, but matches only PROJECTILE.
					if(ZonePacket.PROJECTILE == packet) {
						// Heights arrive as single bytes scaled by 4; a byte of 25 gives a height
						// of 100.
						int endHeight = stream.readUnsignedByteSub() << 2;
						int slope = stream.readUnsignedByteSub();
						int distanceOffset = stream.readUnsignedShort();
						int targetIndex = Buffer.readShortOrMedium(stream);
						int startHeight = stream.readUnsignedByteSub() << 2;
						int position = stream.readUnsignedByteSub();
						int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
						int tileY = (position & 7) + KeyCodec.zoneBaseY;
						byte offsetX = stream.readByteSub();
						int graphicId = stream.readUnsignedShortLE();
						int endCycle = stream.readUnsignedShortA();
						int startCycle = stream.readUnsignedShortA();
						byte offsetY = stream.readByteSub();
						int sourceIndex = Buffer.readShortOrMedium(stream);
						// The end tile is the start tile plus the signed offsets: tile 40 with
						// offset -3 ends at 37. Both ends must lie inside the world view, and
						// graphic id 65535 is skipped.
						int destX = offsetX + tileX;
						int destY = offsetY + tileY;
						if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY && destX >= 0 && destY >= 0 && destX < CacheLoader.currentWorldView.sizeX && destY < CacheLoader.currentWorldView.sizeY && graphicId != 65535) {
							int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
							AscendingComparator.addProjectile(plane, tileX, tileY, destX, destY, targetIndex, graphicId, startHeight, endHeight, startCycle, endCycle, slope, distanceOffset, sourceIndex);
						}

					}
				} else {
					// LOC_ADD: same placement as the branch below but without menu options.
					int position = Buffer.readUnsignedByte(stream);
					int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
					int tileY = (position & 7) + KeyCodec.zoneBaseY;
					int flags = stream.readUnsignedByteSub();
					int locId = stream.readUnsignedShortLE();
					int info = stream.readUnsignedByteSub();
					int locType = info >> 2;
					int rotation = info & 3;
					int layer = client.locTypeLayers[locType];
					if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
						int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
						SceneLocs.spawnLoc(CacheLoader.currentWorldView, plane, tileX, tileY, layer, locId, locType, rotation, flags, null, 0, -1);
					}
				}
			} else {
				int position = stream.readUnsignedByteSub();
				int tileX = (position >> 4 & 7) + KeyCodec.zoneBaseX;
				int tileY = (position & 7) + KeyCodec.zoneBaseY;
				int info = stream.readUnsignedByteSub();
				int locType = info >> 2;
				int rotation = info & 3;
				int layer = client.locTypeLayers[locType];
				int optionCount = stream.readUnsignedByteSub();
				String[] options = null;
				// With a zero count options stays null; otherwise a five-slot array is filled by
				// slot number, and slots outside 0-4 are dropped.
				if(optionCount > 0) {
					options = new String[5];

					for(int index = 0; index < optionCount; ++index) {
						int slot = Buffer.readUnsignedByte(stream);
						// The string is read even for a dropped slot, so the following flags and
						// loc id still line up.
						String option = stream.readCString();
						if(slot >= 0 && slot < 5) {
							options[slot] = option;
						}
					}
				}

				int flags = stream.readUnsignedByteSub();
				int locId = stream.readUnsignedShort();
				if(tileX >= 0 && tileY >= 0 && tileX < CacheLoader.currentWorldView.sizeX && tileY < CacheLoader.currentWorldView.sizeY) {
					int plane = client.zonePlane == -1?CacheLoader.currentWorldView.plane:client.zonePlane;
					SceneLocs.spawnLoc(CacheLoader.currentWorldView, plane, tileX, tileY, layer, locId, locType, rotation, flags, options, 0, -1);
				}

			}
		}
	}
}
