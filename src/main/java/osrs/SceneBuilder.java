package osrs;

import java.util.Arrays;

/**
 * Builds the scene of a world view from the map squares of its regions, once they are fetched.
 *
 * <p>A map square covers 64 by 64 tiles on four planes, as two groups of the maps archive, each
 * holding one file; both may be enciphered with the region's XTEA keys (all zero: plain).
 * "m{rx}_{ry}" is the ground: for each plane 0-3 a mode byte, 0 no ground, 1 every tile alike
 * (one tile record follows), 2 a tile record for each tile, x-major (x 0-63, for each y 0-63).
 * A tile record is the height of the tile's south-west corner (signed short, fine units, 128 a
 * tile, smaller is higher), the tile flags (byte: 1 blocked floor, 2 bridge, 4 roof, 8 shown on the
 * minimap of the plane below, 16 not drawn, 32 textured) and the colour (medium, 0xRRGGBB, 0 for no
 * tile; a textured tile's is a texture id, drawn in the texture's average colour).
 * "l{rx}_{ry}" is the locs: a count (short), then for each loc its object id (short), plane, x and
 * y in the square (bytes) and type << 2 | rotation (byte).
 *
 * <p>A view whose layout is made of chunks (a dynamic region rebuild, or a world entity's view)
 * takes each 8 by 8 chunk from a source chunk: the chunk word holds the source plane in bits
 * 24-25, its chunk x in bits 14-23, chunk y in bits 3-13 and the rotation (quarter turns
 * clockwise) in bits 1-2.
 */
final class SceneBuilder {
	// The view waiting for its map squares, or null.
	static NpcDefinition pending;

	// Builds the scene of a world view from its loaded map regions: the view waits until every
	// map square is in (process is called each cycle in game state 25).
	static void build(NpcDefinition view) {
		// A new build replaces any view still waiting.
		pending = view;
		process();
	}

	// Fetches the map squares of the pending view; once all are in, builds its scene, collision
	// and (for the top-level view) minimap, and enters game state 30.
	static void process() {
		NpcDefinition view = pending;
		if (view == null) {
			return;
		}

		// One slot per loaded region; the ground and loc arrays share that index.
		int count = TextureManager.regionIds.length;
		boolean ready = true;
		for (int i = 0; i < count; ++i) {
			// A group id of -1 has no file and never holds up the build; files already in stay
			// cached between calls.
			if (Maps.mapData[i] == null && DirectionType.mapGroupIds[i] != -1) {
				Maps.mapData[i] = MapsHolder.archive.getFile(DirectionType.mapGroupIds[i], 0, VoiceMixer.xteaKeys[i]);
				// Any file still missing keeps ready false until a later call.
				ready &= Maps.mapData[i] != null;
			}

			if (ArchiveGroups.landscapeData[i] == null && IconLoader.landscapeGroupIds[i] != -1) {
				ArchiveGroups.landscapeData[i] = MapsHolder.archive.getFile(IconLoader.landscapeGroupIds[i], 0, VoiceMixer.xteaKeys[i]);
				ready &= ArchiveGroups.landscapeData[i] != null;
			}
		}

		if (!ready) {
			return;
		}

		// Cleared first, so later calls return at once until build queues a view again.
		pending = null;
		// Queued loc changes for this view are dropped; it is rebuilt from its map squares.
		SceneLocs.changes.removeIf(change -> change.view == view);
		if (view == GameShell.topLevelWorldView) {
			GameWorld.releaseWorldSounds();
		}

		int sizeX = view.sizeX;
		int sizeY = view.sizeY;
		view.scene = new SceneGraph(4, sizeX, sizeY);
		view.regionMaps = new RegionMap[4];
		view.groundItems = new NodeList[4][sizeX][sizeY];
		view.locs = new SceneLoc[4][sizeX][sizeY][4];
		view.tileFlags = new byte[4][sizeX][sizeY];
		// Heights are per corner, one more than the tiles each way; MIN_VALUE marks a corner no
		// square has set yet.
		view.heights = new int[4][sizeX + 1][sizeY + 1];
		int[][][] colours = new int[4][sizeX][sizeY];
		for (int plane = 0; plane < 4; ++plane) {
			view.regionMaps[plane] = new RegionMap(sizeX, sizeY);
			for (int x = 0; x <= sizeX; ++x) {
				Arrays.fill(view.heights[plane][x], Integer.MIN_VALUE);
			}
		}

		// the ground of each square, then its locs (placed on the finished ground)
		int[][][][] squares = new int[count][][][];
		int[][] locs = new int[count][];
		for (int i = 0; i < count; ++i) {
			squares[i] = Maps.mapData[i] == null ? null : decodeGround(Maps.mapData[i]);
			locs[i] = ArchiveGroups.landscapeData[i] == null ? new int[0] : decodeLocs(ArchiveGroups.landscapeData[i]);
			// The raw files are released once decoded, so the next build fetches them again.
			Maps.mapData[i] = null;
			ArchiveGroups.landscapeData[i] = null;
		}

		// Other views always use the world-entity chunks; the top-level view uses chunks only for
		// a dynamic region, else whole squares.
		int[][][] chunks = view != GameShell.topLevelWorldView ? client.worldViewRegionChunks : client.dynamicRegion ? client.dynamicRegionChunks : null;
		if (chunks == null) {
			for (int i = 0; i < count; ++i) {
				// The region id is x << 8 | y in squares: x 50 with base 3136 gives origin 64.
				int originX = (TextureManager.regionIds[i] >> 8 & 255) * 64 - view.baseX;
				int originY = (TextureManager.regionIds[i] & 255) * 64 - view.baseY;
				for (int plane = 0; plane < 4; ++plane) {
					for (int x = 0; x < 64; ++x) {
						for (int y = 0; y < 64; ++y) {
							// Tiles of a square beyond the view land out of range; putTile drops
							// them.
							putTile(view, colours, plane, originX + x, originY + y, squares[i], plane, x, y);
						}
					}
				}
			}
		} else {
			for (int plane = 0; plane < 4; ++plane) {
				for (int cx = 0; cx < sizeX / 8; ++cx) {
					for (int cy = 0; cy < sizeY / 8; ++cy) {
						int chunk = chunks[plane][cx][cy];
						// A chunk of -1, or one whose square is not loaded, leaves its tiles to
						// the gap fill.
						int i = chunk == -1 ? -1 : squareOf(chunk);
						if (i != -1) {
							int rotation = chunk >> 1 & 3;
							// Bits 14-16 give the chunk within its square: chunk x 403 is chunk 3
							// of square 50, tiles 24-31.
							int sourceX = (chunk >> 14 & 7) * 8;
							int sourceY = (chunk >> 3 & 7) * 8;
							for (int x = 0; x < 8; ++x) {
								for (int y = 0; y < 8; ++y) {
									// Ground tiles turn as 1 by 1 footprints; the source plane
									// comes from bits 24-25, the target plane from the loop.
									putTile(view, colours, plane, cx * 8 + turnX(x, y, 1, 1, rotation), cy * 8 + turnY(x, y, 1, 1, rotation), squares[i], chunk >> 24 & 3, sourceX + x, sourceY + y);
								}
							}
						}
					}
				}
			}
		}

		// corners no square gave take the height of the corner to their west, else south
		for (int plane = 0; plane < 4; ++plane) {
			int[][] heights = view.heights[plane];
			for (int x = 0; x <= sizeX; ++x) {
				for (int y = 0; y <= sizeY; ++y) {
					if (heights[x][y] == Integer.MIN_VALUE) {
						// Columns fill west to east, so the west neighbour is already final;
						// corner (0, 0) with no data becomes 0.
						heights[x][y] = x > 0 ? heights[x - 1][y] : y > 0 ? heights[x][y - 1] : 0;
					}
				}
			}

			for (int x = 0; x < sizeX; ++x) {
				for (int y = 0; y < sizeY; ++y) {
					int flags = view.tileFlags[plane][x][y];
					// Flag 16 draws colour 0, which means no tile.
					view.scene.setTile(plane, x, y, heights[x][y], heights[x + 1][y], heights[x + 1][y + 1], heights[x][y + 1], (flags & 16) != 0 ? 0 : colours[plane][x][y]);
					// Flag 1 blocks the floor in the collision map of the same plane.
					if ((flags & 1) != 0) {
						view.regionMaps[plane].set(x, y, RegionMap.FLOOR, true);
					}
				}
			}
		}

		if (chunks == null) {
			for (int i = 0; i < count; ++i) {
				int originX = (TextureManager.regionIds[i] >> 8 & 255) * 64 - view.baseX;
				int originY = (TextureManager.regionIds[i] & 255) * 64 - view.baseY;
				for (int n = 0; n < locs[i].length; n += 5) {
					int x = originX + locs[i][n + 2];
					int y = originY + locs[i][n + 3];
					if (x >= 0 && y >= 0 && x < sizeX && y < sizeY) {
						// Arguments go view, plane, x, y, object id, type, rotation; locs whose
						// south-west tile is outside the view are skipped.
						SceneLocs.add(view, locs[i][n + 1], x, y, locs[i][n], locs[i][n + 4] >> 2, locs[i][n + 4] & 3);
					}
				}
			}
		} else {
			for (int plane = 0; plane < 4; ++plane) {
				for (int cx = 0; cx < sizeX / 8; ++cx) {
					for (int cy = 0; cy < sizeY / 8; ++cy) {
						int chunk = chunks[plane][cx][cy];
						int i = chunk == -1 ? -1 : squareOf(chunk);
						if (i != -1) {
							int rotation = chunk >> 1 & 3;
							for (int n = 0; n < locs[i].length; n += 5) {
								int x = locs[i][n + 2];
								int y = locs[i][n + 3];
								// Keeps only locs on the chunk's source plane inside its source
								// chunk; x >> 3 is the chunk within the square.
								if (locs[i][n + 1] == (chunk >> 24 & 3) && x >> 3 == (chunk >> 14 & 7) && y >> 3 == (chunk >> 3 & 7)) {
									// the footprint as placed in its square, turned with the chunk
									ObjectDef def = ObjectDefs.get(locs[i][n]);
									int type = locs[i][n + 4] >> 2;
									int turn = locs[i][n + 4] & 3;
									// Rotations 1 and 3 swap the def's sizes: a 2 by 1 object
									// turned once covers 1 by 2.
									int width = (turn & 1) == 0 ? def.sizeX : def.sizeY;
									int length = (turn & 1) == 0 ? def.sizeY : def.sizeX;
									// The chunk's turn adds to the loc's: loc turn 3 in a chunk
									// turned 2 ends at 1.
									SceneLocs.add(view, plane, cx * 8 + turnX(x & 7, y & 7, width, length, rotation), cy * 8 + turnY(x & 7, y & 7, width, length, rotation), locs[i][n], type, turn + rotation & 3);
								}
							}
						}
					}
				}
			}
		}

		if (view == GameShell.topLevelWorldView) {
			// Only the top-level view builds a minimap.
			IndexStore.buildMinimap(view.plane);
		}

		// Reached only once every map file is in and placed.
		GameState.set(30);
	}

	// The ground of a map square by [plane][x][y]: height, flags and colour of each tile.
	static int[][][] decodeGround(byte[] data) {
		Buffer buffer = new Buffer(data);
		int[][][] square = new int[4][][];
		for (int plane = 0; plane < 4; ++plane) {
			int mode = Buffer.readUnsignedByte(buffer);
			if (mode != 0) {
				// A plane of mode 0 stays null and gives no ground.
				square[plane] = new int[4096][];
				for (int tile = 0; tile < 4096; ++tile) {
					// Mode 1 reads one record and shares that array for all 4096 tiles; the index
					// is x * 64 + y.
					square[plane][tile] = mode == 2 || tile == 0 ? new int[] {buffer.readShort(), Buffer.readUnsignedByte(buffer), buffer.readMedium()} : square[plane][0];
				}
			}
		}

		return square;
	}

	// The locs of a map square, five values each: object id, plane, x, y, type << 2 | rotation.
	static int[] decodeLocs(byte[] data) {
		Buffer buffer = new Buffer(data);
		// The count is unsigned; each loc takes five ints.
		int[] locs = new int[buffer.readUnsignedShort() * 5];
		for (int n = 0; n < locs.length; n += 5) {
			locs[n] = buffer.readUnsignedShort();
			for (int j = 1; j < 5; ++j) {
				// Plane, x, y and the packed type byte are all unsigned bytes.
				locs[n + j] = Buffer.readUnsignedByte(buffer);
			}
		}

		return locs;
	}

	// Copies tile (x, y) of a square's plane to the view's tile (viewX, viewY); a tile outside the
	// view is dropped, but the corner just past the edge keeps its height.
	static void putTile(NpcDefinition view, int[][][] colours, int plane, int viewX, int viewY, int[][][] square, int squarePlane, int x, int y) {
		int[] tile = square == null || square[squarePlane] == null ? null : square[squarePlane][x * 64 + y];
		// Corners up to sizeX and sizeY inclusive are kept, since heights has one more row and
		// column than tiles.
		if (viewX >= 0 && viewY >= 0 && viewX <= view.sizeX && viewY <= view.sizeY) {
			// A missing square or plane sets height 0 here, so the gap fill never reaches it.
			view.heights[plane][viewX][viewY] = tile == null ? 0 : tile[0];
			if (tile != null && viewX < view.sizeX && viewY < view.sizeY) {
				view.tileFlags[plane][viewX][viewY] = (byte)tile[1];
				// Flag 32 makes the colour a texture id, drawn in that texture's average colour.
				colours[plane][viewX][viewY] = (tile[1] & 32) != 0 ? ColorPalette.rgbTable[Rasterizer3D.context.textureLoader.getColor(tile[2])] : tile[2];
			}
		}
	}

	// The slot of the loaded square that holds the source chunk of a chunk word, or -1.
	static int squareOf(int chunk) {
		// Source chunk coordinates over 8 give the square: chunk (403, 407) is region 50 << 8 |
		// 50.
		int regionId = (chunk >> 14 & 1023) / 8 << 8 | (chunk >> 3 & 2047) / 8;
		for (int i = 0; i < TextureManager.regionIds.length; ++i) {
			if (TextureManager.regionIds[i] == regionId) {
				return i;
			}
		}

		return -1;
	}

	// Where the south-west tile of a width by length footprint at (x, y) in a chunk lands when the
	// chunk turns by rotation quarter turns clockwise.
	static int turnX(int x, int y, int width, int length, int rotation) {
		// A 1 by 1 tile at (0, 0) turned once lands at (0, 7).
		return rotation == 0 ? x : rotation == 1 ? y : rotation == 2 ? 8 - x - width : 8 - y - length;
	}

	static int turnY(int x, int y, int width, int length, int rotation) {
		// Must mirror turnX: turned twice, a 2 by 2 footprint at (0, 0) lands at (6, 6).
		return rotation == 0 ? y : rotation == 1 ? 8 - x - width : rotation == 2 ? 8 - y - length : x;
	}
}
