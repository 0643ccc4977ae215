/*
 * Tracks the friend list and the ignore table, both built around the same Network, plus a state
 * counter that setStateReady moves to 1 and onFriendPacket moves to 2, which isReady checks.
 * removeIgnore posts a removal event, drops the name, optionally queues an IGNORE_REMOVE packet
 * and then notifies social listeners. The file also holds static helpers: logging and expiring
 * pending friend login changes, fixed-point blending, decoding a region-load packet into
 * per-region keys, ids and group ids, and drawing a tile's walls and map-scene icons into a
 * sprite's pixel array.
 */
package osrs;

import java.util.Iterator;
import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cd")
public final class FriendSystem
{
	/**
	 * Shared with both lists and used to wrap names in ReflectionRef in removeIgnore.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Luo;"
	)
	final Network loginType;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Lsi;"
	)
	public final FriendList friendList;
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Lru;"
	)
	public final ReflectionTable ignoreTable;
	/**
	 * 0 until setStateReady sets 1; onFriendPacket sets 2 once a friend list has been read, which
	 * isReady treats as loaded.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 1560136083
	)
	int state = 0;

	@ObfuscatedSignature(
		signature = "(Luo;)V"
	)
	FriendSystem(Network loginType) {
		this.loginType = loginType;
		this.friendList = new FriendList(loginType);
		this.ignoreTable = new ReflectionTable(loginType);
	}

	/**
	 * A null name counts as not ignored; otherwise the ignore table decides by name.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "(Lwb;I)Z",
		garbageValue = "-1462398022"
	)
	final boolean isIgnored(ReflectionRef username) {
		if (username == null) {
			return false;
		} else {
			return this.ignoreTable.containsName(username);
		}
	}

	/**
	 * The local player's own name always counts as a friend, whatever onlineOnly says; any other
	 * name goes to the friend list. username must not be null, since equals is called on it.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lwb;ZB)Z",
		garbageValue = "0"
	)
	final boolean isFriend(ReflectionRef username, boolean onlineOnly) {
		if (username.equals(ClientHolder.localPlayer.name)) {
			return true;
		} else {
			return this.friendList.hasFriend(username, onlineOnly);
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "1621276437"
	)
	final void setStateReady() {
		this.state = 1;
	}

	/**
	 * Posts the removal event first, while the entry can still be found by name. Null names and
	 * names failing isValid change nothing. The server packet is queued only when the table really
	 * held the name and notifyServer is set, but listeners hear of a change for any valid name.
	 */
	@ObfuscatedName("aw")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;ZB)V",
		garbageValue = "-90"
	)
	public final void removeIgnore(String name, boolean notifyServer) {
		this.postIgnoreRemoved(name);
		ReflectionRef username;
		if (name != null) {
			username = new ReflectionRef(name, this.loginType);
         if(ReflectionRef.isValid(username)) {
				if (this.ignoreTable.removeByName(username)) {
					client.field751 = client.field551;
					if (notifyServer) {
						OutgoingPacket packet = PacketBuilder.create(ClientPacket.IGNORE_REMOVE, client.serverConnection.outgoingCipher);
						// The size from PacketBuilder.stringSize goes out first, then the name as
						// a C string.
						packet.buffer.writeByte(PacketBuilder.stringSize(name));
						packet.buffer.writeCString(name);
						client.serverConnection.enqueue(packet);
					}
				}

				SocialListeners.onChanged();
			}
		}
   }

	@ObfuscatedName("ay")
	private boolean isIgnoreListFull() {
		// True when the ignore table is full. Also true at 100 or more entries, unless
		// client.membersFlag equals 1.
		if (!AbstractNameableRegistry.isFull(this.ignoreTable) && (this.ignoreTable.count < 100 || client.membersFlag == 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Posts a RemovedFriend event only when the name is on the friend list; nothing is removed
	 * here.
	 */
	@ObfuscatedName("dr")
	public final void postFriendRemoved(String name) {
		Friend friend;
		if ((friend = this.friendList.findByName(name)) != null) {
			client.clientInstance.getCallbacks().post(new RemovedFriend(friend));
		}

	}

	/**
	 * Posts the found ignore entry inside a RemovedFriend event; no event when the name is absent.
	 */
	@ObfuscatedName("ty")
	private void postIgnoreRemoved(String name) {
		Ignore ignore;
		if ((ignore = (Ignore)this.ignoreTable.findByName(name)) != null) {
			client.clientInstance.getCallbacks().post(new RemovedFriend(ignore));
		}

	}

	/**
	 * For a non-null system, walks the pending login entries and, for each whose expiryTime lags
	 * the current clock second by more than five, logs a type-5 message and unlinks it. A world
	 * above zero logs a login and world zero a logout; negative worlds are dropped without a
	 * message.
	 */
	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "(Lcd;I)V"
	)
	public static void refreshPending(FriendSystem sys) {
		if (sys != null) {
				// announce and drop entries that are more than five seconds old
				for (PendingLoginEntry entry = (PendingLoginEntry) sys.friendList.pendingLogins.first(); entry
					 != null; entry = (PendingLoginEntry) NodeDeque.next(sys.friendList.pendingLogins)) {
					// Example: at Clock.millis() 100000 the cutoff is 100 - 5 = 95, so expiryTime
					// 94 is removed and 95 stays for a later call.
					if (entry.expiryTime < Clock.millis() / 1000L - 5L) {
						if (entry.world > 0) {
							Logger.log(5, "", entry.name + " has logged in.");
						}
						if (entry.world == 0) {
							Logger.log(5, "", entry.name + " has logged out.");
						}
						// The loop asks the deque for the next node rather than the entry, so
						// unlinking entry here does not stop the walk.
						Node.unlink(entry);
					}
				}
			}

		else {
			NodeDeque pending = sys.friendList.pendingLogins;
			Node head = pending.current;
			Node current;
			if (head != pending.sentinel) {
				pending.current = head.next;
				current = head;
			} else {
				pending.current = null;
				current = null;
			}

			PendingLoginEntry entry;
			while ((entry = (PendingLoginEntry)current) != null) {
				if (entry.expiryTime < Clock.millis() / 1000L - 5L) {
					if (entry.world > 0) {
						Logger.log(5, "", entry.name + "slide:");
					}

					if (entry.world == 0) {
						Logger.log(5, "", entry.name + " has logged in.");
					}

					Node.unlink(entry);
				}

				current = NodeDeque.next(sys.friendList.pendingLogins);
			}
		}

	}

	/**
	 * Fixed-point mix with weights in units of 1/65536: values 100 and 200 with weights 32768 each
	 * give (3276800 + 6553600) >> 16 = 150. Large values and weights overflow int before the
	 * shift.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(IIIII)I",
		garbageValue = "584905582"
	)
	static final int blend(int value1, int value2, int weight1, int weight2) {
		return (value1 * weight1 + weight2 * value2) >> 16;
	}

	@ObfuscatedName("kh")
	@ObfuscatedSignature(
		signature = "(Lcd;Lvy;II)V",
		garbageValue = "1207581411"
	)
	public static void onFriendPacket(FriendSystem sys, Buffer packet, int end) {
		if (sys == null) {
			sys.friendList.readFriends(packet, end);
			sys.state = 2;
			Iterator layers = client.worldViews.iterator();

			NpcDefinition layer;
			while (layers.hasNext()) {
				layer = (NpcDefinition)layers.next();

				for (int i = 0; i < client.playersInView.count; ++i) {
					ActorModel model = layer.models[client.playersInView.indices[i]];
					if (model != null) {
						ActorModel.resetFriendState(model);
					}
				}
			}

			Logger.refresh();
			if (ClanChat.current != null) {
				FriendsChatList.resetFriendStates(ClanChat.current);
			}

		} else {
			// Reads friend entries up to end, marks the system loaded (state 2), clears friend
			// state on every visible player model in each world view, refreshes the logger, and
			// resets friend marks in the current clan chat when there is one.
			sys.friendList.readFriends(packet, end);
			sys.state = 2;
			Iterator layers = client.worldViews.iterator();

			NpcDefinition layer;
			while (layers.hasNext()) {
				layer = (NpcDefinition)layers.next();

				// On every scene layer, resets the models at the indices listed in playersInView. Empty
				// slots are skipped.
				for (int i = 0; i < client.playersInView.count; ++i) {
					ActorModel model = layer.models[client.playersInView.indices[i]];
					if (model != null) {
						ActorModel.resetFriendState(model);
					}
				}
			}

			Logger.refresh();
			if (ClanChat.current != null) {
				FriendsChatList.resetFriendStates(ClanChat.current);
			}

		}
	}

	@ObfuscatedName("nt")
	@ObfuscatedSignature(
		signature = "(Lcd;I)Z"
	)
	public static boolean isReady(FriendSystem sys) {
		if (null == sys) {
			return sys.isIgnoreListFull();
		} else {
			// Only state 2 counts as ready; 0 and 1 both return false.
			return sys.state == 2;
		}
	}

	@ObfuscatedName("ku")
	@ObfuscatedSignature(
		signature = "[Lvi;"
	)
	static SceneObject[] frameCaches;
	@ObfuscatedName("uc")
	@ObfuscatedGetter(
		intValue = -721230967
	)
	static int counter;

	/**
	 * Reads a region-load packet in one of two layouts, fills the parallel per-region arrays
	 * (keys, region ids, map and landscape group ids, and data slots sized to match), then calls
	 * Region.load with the packet's coordinates. The client hooks run before anything is read and
	 * after loading.
	 */
	@ObfuscatedName("jp")
	@ObfuscatedSignature(
		signature = "(ZLvv;I)V",
		garbageValue = "1634524342"
	)
	static final void loadRegion(boolean dynamic, Packet packet) {
		client.beforeRegionLoad(dynamic, packet);
		client.dynamicRegion = dynamic;
		int chunkX;
		int chunkY;
		boolean normalLoad;
		if (!dynamic) {
			// Static layout reads y before x, skips one byte, then reads the region count.
			int y = packet.readUnsignedShortA();
			int x = packet.readUnsignedShort();
			packet.readUnsignedByteNeg();
			int count = packet.readUnsignedShort();
			// count sizes every per-region array; the region loop below assumes it matches the
			// number of regions visited, or index runs past the arrays.
			VoiceMixer.xteaKeys = new int[count][4];

			for (int i = 0; i < count; ++i) {
				for (int j = 0; j < 4; ++j) {
					VoiceMixer.xteaKeys[i][j] = packet.readInt();
				}
			}

			TextureManager.regionIds = new int[count];
			DirectionType.mapGroupIds = new int[count];
			IconLoader.landscapeGroupIds = new int[count];
			Maps.mapData = new byte[count][];
			ArchiveGroups.landscapeData = new byte[count][];
			int index = 0;

			// region ids are packed as (regionX << 8) + regionY
			for (int regionX = (x - 6) / 8; regionX <= (x + 6) / 8; ++regionX) {
				for (int regionY = (y - 6) / 8; regionY <= (y + 6) / 8; ++regionY) {
					// Example: x = 400 gives regionX from 394 / 8 = 49 to 406 / 8 = 50, and
					// regionX 50 with regionY 50 packs to 12800 + 50 = 12850.
					TextureManager.regionIds[index] = regionY + (regionX << 8);
					// Group ids are looked up by name, m for map data and l for landscape, as in
					// m50_50.
					DirectionType.mapGroupIds[index] = IndexChecker.getGroupId(MapsHolder.archive, "m" + regionX + "_" + regionY);
					IconLoader.landscapeGroupIds[index] = IndexChecker.getGroupId(MapsHolder.archive, "l" + regionX + "_" + regionY);
					++index;
				}
			}

			chunkX = x;
			chunkY = y;
			normalLoad = true;
		} else {
			// Dynamic layout reads x before y, the reverse of the static case, then a flag where
			// only 1 counts as forced.
			int x = packet.readUnsignedShortA();
			int y = packet.readUnsignedShort();
			int forced = Buffer.readUnsignedByte(packet);
			forced = forced == 1 ? 1 : 0;
			int count = packet.readUnsignedShort();
			// A 4 by 13 by 13 grid of chunk slots follows in bit form: a 1 bit then a 26-bit
			// packed chunk, or a 0 bit meaning empty, stored as -1.
			Packet.startBitAccess(packet);

			for (int plane = 0; plane < 4; ++plane) {
				for (int cx = 0; cx < 13; ++cx) {
					for (int cy = 0; cy < 13; ++cy) {
						if (packet.readBits(1) == 1) {
							client.dynamicRegionChunks[plane][cx][cy] = packet.readBits(26);
						} else {
							client.dynamicRegionChunks[plane][cx][cy] = -1;
						}
					}
				}
			}

			packet.endBitAccess();
			// Keys are read as whole ints, so bit access must have ended first.
			VoiceMixer.xteaKeys = new int[count][4];

			for (int i = 0; i < count; ++i) {
				for (int j = 0; j < 4; ++j) {
					VoiceMixer.xteaKeys[i][j] = packet.readInt();
				}
			}

			TextureManager.regionIds = new int[count];
			DirectionType.mapGroupIds = new int[count];
			IconLoader.landscapeGroupIds = new int[count];
			Maps.mapData = new byte[count][];
			ArchiveGroups.landscapeData = new byte[count][];
			int index = 0;

			for (int plane = 0; plane < 4; ++plane) {
				for (int cx = 0; cx < 13; ++cx) {
					for (int cy = 0; cy < 13; ++cy) {
						int chunk = client.dynamicRegionChunks[plane][cx][cy];
						if (chunk != -1) {
							// Bits 14-23 hold the tile x and bits 3-13 the tile y; dividing each
							// by 8 gives the region, so tile x 400 and tile y 400 pack to (50 <<
							// 8) + 50 = 12850.
							int chunkTileX = chunk >> 14 & 1023;
							int chunkTileY = chunk >> 3 & 2047;
							int regionId = (chunkTileX / 8 << 8) + chunkTileY / 8;

							// skip regions that are already listed
							for (int i = 0; i < index; ++i) {
								if (TextureManager.regionIds[i] == regionId) {
									regionId = -1;
									break;
								}
							}

							// Many chunks can share a region, so index may end below count; the
							// unused tail of regionIds keeps 0.
							if (regionId != -1) {
								TextureManager.regionIds[index] = regionId;
								int regionX = regionId >> 8 & 255;
								int regionY = regionId & 255;
								DirectionType.mapGroupIds[index] = IndexChecker.getGroupId(MapsHolder.archive, "m" + regionX + "_" + regionY);
								IconLoader.landscapeGroupIds[index] = IndexChecker.getGroupId(MapsHolder.archive, "l" + regionX + "_" + regionY);
								++index;
							}
						}
					}
				}
			}

			chunkX = x;
			chunkY = y;
			// A forced flag turns normal loading off.
			normalLoad = forced == 0;
		}

		Region.load(chunkX, chunkY, normalLoad);
		client.afterRegionLoad(dynamic, packet);
	}

	/**
	 * Draws a tile's map marks into ScratchSprite's pixels for the boundary object, then the main
	 * object, then the floor decoration, each as its map-scene icon when the definition has one,
	 * otherwise as lines. A tile covers 4 by 4 pixels in rows 512 wide, with larger y drawn
	 * higher.
	 */
	@ObfuscatedName("jz")
	@ObfuscatedSignature(
		signature = "(IIIIIB)V",
		garbageValue = "10"
	)
	static final void decorateTile(int plane, int x, int y, int color, int altColor) {
		SceneGraph tiles = GameShell.topLevelWorldView.scene;
		long tag = SceneGraph.getBoundaryTag(tiles, plane, x, y);
		byte rotation;
		byte type;
		int config;
		if (0L != tag) {
			config = tiles.getTagConfig(plane, x, y, tag);
			// Config bits 6-7 hold the rotation and bits 0-4 the type.
			rotation = (byte)(config >> 6 & 3);
			type = (byte)(config & 31);
			// The alternate color is used when bit 16 of the tag is clear.
			boolean useAltColor = tag != 0L;
			if (useAltColor) {
				useAltColor = (int)(tag >>> 16 & 1L) == 1;
				useAltColor = !useAltColor;
			}

			if (useAltColor) {
				color = altColor;
			}

			int[] pixels = ScratchSprite.image.pixels;
			// Each step in y moves 2048 pixels, four rows of 512, and each step in x four pixels;
			// x = 1, y = 103 gives 4 + 0 + 24624.
			int offset = (x << 2) + (103 - y << 11) + 24624;
			ObjectDef def = ObjectDefs.get(KeyCodec.idFromTag(tag));
			SceneObject mapScene;
			int offsetX;
			int offsetY;
			if (def.mapSceneId != -1) {
				mapScene = SlotOp.mapSceneIcons[def.mapSceneId];
				if (mapScene != null) {
					// Icons are centred in the object's footprint at four pixels per tile; a 1 by
					// 1 object with a 2-pixel-wide icon gets offsetX (4 - 2) / 2 = 1.
					offsetX = ((def.sizeX << 2) - mapScene.storedWidth) / 2;
					offsetY = ((def.sizeY << 2) - mapScene.storedHeight) / 2;
					mapScene.drawAt((x << 2) + offsetX + 48, 48 + ((104 - y - def.sizeY << 2) + offsetY));
				}
			} else {
				// wall lines, placed by wall type and rotation
				if (type == 0 || type == 2) {
					// Types 0 and 2 draw one 4-pixel edge: rotation 0 the left column, 1 the top
					// row, 2 the right column, 3 the bottom row.
					if (rotation == 0) {
						pixels[offset] = color;
						pixels[offset + 512] = color;
						pixels[offset + 1024] = color;
						pixels[offset + 1536] = color;
					} else if (rotation == 1) {
						pixels[offset] = color;
						pixels[offset + 1] = color;
						pixels[offset + 2] = color;
						pixels[offset + 3] = color;
					} else if (rotation == 2) {
						pixels[offset + 3] = color;
						pixels[offset + 512 + 3] = color;
						pixels[offset + 1024 + 3] = color;
						pixels[offset + 1536 + 3] = color;
					} else if (rotation == 3) {
						pixels[offset + 1536] = color;
						pixels[offset + 1536 + 1] = color;
						pixels[offset + 1536 + 2] = color;
						pixels[offset + 1536 + 3] = color;
					}
				}

				// Type 3 marks a single corner pixel: top-left, top-right, bottom-right, then
				// bottom-left for rotations 0 to 3.
				if (type == 3) {
					if (rotation == 0) {
						pixels[offset] = color;
					} else if (rotation == 1) {
						pixels[offset + 3] = color;
					} else if (rotation == 2) {
						pixels[offset + 1536 + 3] = color;
					} else if (rotation == 3) {
						pixels[offset + 1536] = color;
					}
				}

				// Type 2 adds the edge one rotation step after the first, so rotation 0 draws left
				// and top, forming a corner.
				if (type == 2) {
					if (rotation == 3) {
						pixels[offset] = color;
						pixels[offset + 512] = color;
						pixels[offset + 1024] = color;
						pixels[offset + 1536] = color;
					} else if (rotation == 0) {
						pixels[offset] = color;
						pixels[offset + 1] = color;
						pixels[offset + 2] = color;
						pixels[offset + 3] = color;
					} else if (rotation == 1) {
						pixels[offset + 3] = color;
						pixels[offset + 512 + 3] = color;
						pixels[offset + 1024 + 3] = color;
						pixels[offset + 1536 + 3] = color;
					} else if (rotation == 2) {
						pixels[offset + 1536] = color;
						pixels[offset + 1536 + 1] = color;
						pixels[offset + 1536 + 2] = color;
						pixels[offset + 1536 + 3] = color;
					}
				}
			}
		}

		tag = SceneGraph.getObjectTag(tiles, plane, x, y);
		if (0L != tag) {
			config = tiles.getTagConfig(plane, x, y, tag);
			rotation = (byte)(config >> 6 & 3);
			type = (byte)(config & 31);
			int id = KeyCodec.idFromTag(tag);
			ObjectDef def = ObjectDefs.get(id);
			SceneObject mapScene;
			if (def.mapSceneId != -1) {
				mapScene = SlotOp.mapSceneIcons[def.mapSceneId];
				if (mapScene != null) {
					int offsetX = ((def.sizeX << 2) - mapScene.storedWidth) / 2;
					int offsetY = ((def.sizeY << 2) - mapScene.storedHeight) / 2;
					mapScene.drawAt((x << 2) + offsetX + 48, ((104 - y - def.sizeY << 2) + offsetY + 48));
				}
			} else if (type == 9) {
				int lineColor = 15658734;
				boolean useAltColor = tag != 0L;
				if (useAltColor) {
					useAltColor = (int)(tag >>> 16 & 1L) == 1;
					useAltColor = !useAltColor;
				}

				if (useAltColor) {
					lineColor = 15597568;
				}

				// diagonal wall line
				int[] pixels = ScratchSprite.image.pixels;
				int offset = (x << 2) + (103 - y << 11) + 24624;
				if (rotation != 0 && rotation != 2) {
					pixels[offset] = lineColor;
					pixels[offset + 1 + 512] = lineColor;
					pixels[offset + 1024 + 2] = lineColor;
					pixels[offset + 1536 + 3] = lineColor;
				} else {
					pixels[offset + 1536] = lineColor;
					pixels[offset + 1 + 1024] = lineColor;
					pixels[offset + 512 + 2] = lineColor;
					pixels[offset + 3] = lineColor;
				}
			}
		}

		// Floor decorations only draw an icon; without a map-scene id, nothing is drawn.
		tag = SceneGraph.getFloorDecorationTag(tiles, plane, x, y);
		if (0L != tag) {
			ObjectDef def = ObjectDefs.get(KeyCodec.idFromTag(tag));
			if (def.mapSceneId != -1) {
				SceneObject mapScene;
				int offsetX;
				int offsetY;
				mapScene = SlotOp.mapSceneIcons[def.mapSceneId];
				if (mapScene != null) {
					offsetX = ((def.sizeX << 2) - mapScene.storedWidth) / 2;
					offsetY = ((def.sizeY << 2) - mapScene.storedHeight) / 2;
					mapScene.drawAt((x << 2) + offsetX + 48, 48 + ((104 - y - def.sizeY << 2) + offsetY));
				}
			}
		}

	}
}
