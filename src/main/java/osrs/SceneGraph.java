package osrs;

import java.util.Arrays;

/**
 * The 3D scene of one world view: tiles, objects and the entities placed for the frame being drawn.
 *
 * Stand-in drawing (see Rasterizer3D): each tile is two flat triangles from its four corner heights,
 * then its locs, ground items and entities, tile by tile from far to near. Picking uses the same
 * projection.
 *
 * Tags: tile x in bits 0-6, y in bits 7-13, type in bits 14-15 (0 player, 1 npc, 2 loc, 3 ground
 * item), bit 16 set for a loc that is not interactive, the id from bit 17 (KeyCodec.idFromTag) and
 * the world view (2047 for the top level) from bit 49.
 */
public final class SceneGraph {
	int cycle;
	int plane;
	// Mouse position over the viewport, for picking; hoverX is -1 while the mouse is outside.
	int hoverPlane;
	int hoverX = -1;
	int hoverY = -1;
	// Set when a walk click waits for the next draw to pick its tile.
	boolean deferred;
	// The tile picked by apply, -1 for none, and whether it was picked for a walk.
	int selectedX = -1;
	int selectedY = -1;
	boolean walkSelected;
	// Tags of the models drawn under the hover position in the last draw, nearest last.
	long[] hoverTags = new long[64];
	int hoverTagCount;
	// ZERO, or ONE while a world entity is selected.
	RenderMode renderMode = RenderMode.ZERO;

	final int planes;
	final int width;
	final int height;
	// Per tile: RGB colour (0 or -1 for none) and corner heights in fine units.
	private final int[][][] tileColors;
	private final int[][][] swHeights;
	private final int[][][] seHeights;
	private final int[][][] neHeights;
	private final int[][][] nwHeights;
	// Per tile: locs by layer (0 wall, 1 wall decoration, 2 object, 3 floor decoration) and the
	// ground item pile in slot 4, each with its model (renderable1) and tag (hash) at the centre of
	// its footprint (fine x and y, ground height z), as the host API sees them.
	final SceneObjectImpl[][][][] locs;
	// Entities placed for this frame, and the first of them on each tile.
	private Entity[] entities = new Entity[64];
	private int entityCount;
	private final Entity[][][] tileEntities;

	// The camera of the draw in progress, and the hover point relative to the projection centre.
	private static int cameraX;
	private static int cameraY;
	private static int cameraZ;
	private static int cameraPitch;
	private static int cameraYaw;
	private static boolean picking;
	private static int pickX;
	private static int pickY;
	// Projection centre of the last scene draw, for projections made after it.
	private static int viewCenterX;
	private static int viewCenterY;
	// Result of project and transform: screen position (relative to the viewport for project, to
	// the centre for transform) and depth.
	static int screenX;
	static int screenY;
	static int screenDepth;
	// The order the layers of a tile are drawn in.
	private static final int[] LAYER_ORDER = {3, 4, 0, 1, 2};

	// An entity placed for one frame.
	private static final class Entity {
		int plane;
		int x;
		int y;
		int z;
		int orientation;
		long tag;
		TileRenderable renderable;
		SceneGraph nested;
		Entity next;
	}

	SceneGraph(int planes, int width, int height) {
		this.planes = planes;
		this.width = width;
		this.height = height;
		this.tileColors = new int[planes][width][height];
		this.swHeights = new int[planes][width][height];
		this.seHeights = new int[planes][width][height];
		this.neHeights = new int[planes][width][height];
		this.nwHeights = new int[planes][width][height];
		this.locs = new SceneObjectImpl[planes][width][height][];
		this.tileEntities = new Entity[planes][width][height];
	}

	// The ground of a tile; rgb 0 or -1 leaves it undrawn (on the minimap too).
	final void setTile(int plane, int x, int y, int swHeight, int seHeight, int neHeight, int nwHeight, int rgb) {
		this.tileColors[plane][x][y] = rgb;
		this.swHeights[plane][x][y] = swHeight;
		this.seHeights[plane][x][y] = seHeight;
		this.neHeights[plane][x][y] = neHeight;
		this.nwHeights[plane][x][y] = nwHeight;
	}

	/**
	 * Adds a loc to a layer of a tile, replacing the one there. z is its ground height. The model is
	 * drawn about the centre of the loc's footprint (the tile's centre for walls and decorations),
	 * as the object models are built.
	 */
	final void addLoc(int plane, int x, int y, int z, int layer, TileRenderable model, long tag, int config) {
		int sizeX = 1;
		int sizeY = 1;
		// Only an object (layer 2) with a tag takes its size from its definition; walls,
		// decorations and untagged locs stay 1 x 1. Rotation is bits 6-7 of config, and rotation 1
		// or 3 swaps the footprint's sides.
		if (layer == 2 && tag != 0L) {
			ObjectDef def = ObjectDefs.get(KeyCodec.idFromTag(tag));
			int rotation = config >> 6 & 3;
			sizeX = rotation == 1 || rotation == 3 ? def.sizeY : def.sizeX;
			sizeY = rotation == 1 || rotation == 3 ? def.sizeX : def.sizeY;
		}

		SceneObjectImpl loc = new SceneObjectImpl();
		loc.renderable1 = model;
		loc.hash = tag;
		loc.config = config;
		loc.plane = plane;
		// Fine units are 128 per tile, so the centre is the tile's corner plus half the footprint.
		// For example, x 10 with sizeX 2 gives 1280 + 128 = 1408, the line between tiles 10 and
		// 11.
		loc.x = (x << 7) + (sizeX << 6);
		loc.y = (y << 7) + (sizeY << 6);
		loc.z = z;
		this.layers(plane, x, y)[layer] = loc;
	}

	final void removeLoc(int plane, int x, int y, int layer) {
		if (this.locs[plane][x][y] != null) {
			this.locs[plane][x][y][layer] = null;
		}
	}

	// The ground item pile shown on a tile; a null model removes it.
	final void setGroundItem(int plane, int x, int y, FrameState model, long tag) {
		if (model == null) {
			this.removeLoc(plane, x, y, 4);
			return;
		}

		SceneObjectImpl loc = new SceneObjectImpl();
		loc.renderable1 = model;
		loc.hash = tag;
		loc.plane = plane;
		loc.x = (x << 7) + 64;
		loc.y = (y << 7) + 64;
		// The sum is taken before the shift, so this is the mean of the four corners. For example,
		// 100, 100, 120 and 120 give 440 >> 2 = 110.
		loc.z = this.swHeights[plane][x][y] + this.seHeights[plane][x][y] + this.neHeights[plane][x][y] + this.nwHeights[plane][x][y] >> 2;
		this.layers(plane, x, y)[4] = loc;
	}

	private SceneObjectImpl[] layers(int plane, int x, int y) {
		if (this.locs[plane][x][y] == null) {
			// Allocated on first use with five slots: the four loc layers and the ground item
			// pile.
			this.locs[plane][x][y] = new SceneObjectImpl[5];
		}

		return this.locs[plane][x][y];
	}

	// A tag for an actor or item, in the layout at the top.
	static long tag(int x, int y, int type, int id, NpcDefinition view) {
		// The id is cut to its low 32 bits, which fill bits 17-48. Bit 16 is never set here.
		return (x & 127) | (long)(y & 127) << 7 | (long)(type & 3) << 14 | (id & 4294967295L) << 17 | (long)(view.entityIndex & 2047) << 49;
	}

	// Draws the scene from the camera in the camera holders: planes 0 to plane, tiles within the
	// draw distance of the followed entity (of the camera's tile with the free camera).
	static void draw(SceneGraph scene, int cameraX, int plane, int entityX, int entityY, boolean freeCamera) {
		// Kept for project and apply, which run after this draw.
		viewCenterX = Rasterizer3D.centerX;
		viewCenterY = Rasterizer3D.centerY;
		SceneGraph.cameraX = cameraX;
		SceneGraph.cameraY = CameraYHolder.cameraY;
		SceneGraph.cameraZ = CameraZHolder.cameraZ;
		// Masked to 0-2047 so they can index the sine and cosine tables.
		SceneGraph.cameraPitch = CameraPitchHolder.cameraPitch & 2047;
		SceneGraph.cameraYaw = CameraYawHolder.cameraYaw & 2047;
		picking = scene.hoverX >= 0;
		pickX = scene.hoverX - Rasterizer3D.centerX;
		pickY = scene.hoverY - Rasterizer3D.centerY;
		// Cleared each draw, so hoverTags only ever holds the tags of this draw.
		scene.hoverTagCount = 0;
		// cameraX and cameraZ are the two ground axes and cameraY is the height, as transform uses
		// them. The shift by 7 takes fine units to tiles.
		int focusX = freeCamera ? cameraX >> 7 : entityX >> 7;
		int focusY = freeCamera ? CameraZHolder.cameraZ >> 7 : entityY >> 7;
		scene.render(plane, focusX, focusY, DrawDistance.get() >> 7, scene);
		// The pick runs after the scene is drawn, so it uses this draw's projection centre.
		if (scene.deferred) {
			scene.deferred = false;
			scene.apply(true);
		}
	}

	// Draws the tiles within range of the focus tile, far to near, on planes 0 to maxPlane.
	private void render(int maxPlane, int focusX, int focusY, int range, SceneGraph top) {
		int minX = Math.max(focusX - range, 0);
		int maxX = Math.min(focusX + range, this.width - 1);
		int minY = Math.max(focusY - range, 0);
		int maxY = Math.min(focusY + range, this.height - 1);
		if (minX > maxX || minY > maxY) {
			return;
		}

		// Room for every tile and every entity. Only nested views in range are added, and the
		// array is then cut to what was filled.
		int count = (maxX - minX + 1) * (maxY - minY + 1);
		long[] order = new long[count + this.entityCount];
		int i = 0;
		for (int x = minX; x <= maxX; ++x) {
			for (int y = minY; y <= maxY; ++y) {
				long dx = (x << 7) + 64 - cameraX;
				long dy = (y << 7) + 64 - cameraZ;
				// The sort key is the squared distance from the tile's centre to the camera above
				// bit 16, then x << 8 | y. Bit 15 must stay clear to tell a tile from a nested
				// view, so x must be below 128 and y below 256. For example, tile (3, 5) gives
				// 773.
				order[i++] = (dx * dx + dy * dy) << 16 | (long)(x << 8 | y);
			}
		}

		// A nested view (bit 15 and its entity) comes just after the point of its footprint nearest
		// the camera, so it covers the tiles under it and the nearer tiles cover it.
		for (int e = 0; e < this.entityCount; ++e) {
			Entity entity = this.entities[e];
			if (entity.nested != null && entity.x >> 7 >= minX && entity.x >> 7 <= maxX && entity.y >> 7 >= minY && entity.y >> 7 <= maxY) {
				long dx = Math.min(Math.max(cameraX, entity.x - (entity.nested.width << 6)), entity.x + (entity.nested.width << 6)) - cameraX;
				long dy = Math.min(Math.max(cameraZ, entity.y - (entity.nested.height << 6)), entity.y + (entity.nested.height << 6)) - cameraZ;
				// The -1 sorts it before a tile at the same distance, so it is drawn after that
				// tile. With the camera above the footprint the distance is 0 and the key is
				// negative, so it is drawn after every tile. e must stay below 32768 to fit bits
				// 0-14.
				order[i++] = (dx * dx + dy * dy - 1) << 16 | 32768 | e;
			}
		}

		order = Arrays.copyOf(order, i);
		Arrays.sort(order);
		// Each plane is a full far-to-near pass, so a higher plane covers everything on the lower
		// ones. A nested view is drawn only in the pass of its entity's plane.
		for (int p = 0; p <= maxPlane && p < this.planes; ++p) {
			// The keys are ascending, so walking down draws the farthest first.
			for (int n = i - 1; n >= 0; --n) {
				if ((order[n] & 32768L) == 0) {
					this.drawTile(p, (int)(order[n] >> 8 & 255L), (int)(order[n] & 255L), top);
				} else if (this.entities[(int)(order[n] & 32767L)].plane == p) {
					this.drawNested(this.entities[(int)(order[n] & 32767L)]);
				}
			}
		}
	}

	// Draws one tile: ground, floor decoration, ground items, walls, object, then its entities.
	private void drawTile(int plane, int x, int y, SceneGraph top) {
		int rgb = this.tileColors[plane][x][y];
		if (rgb != 0 && rgb != -1) {
			int x0 = x << 7;
			int y0 = y << 7;
			transform(x0, y0, this.swHeights[plane][x][y]);
			int swX = screenX;
			int swY = screenY;
			int swZ = screenDepth;
			transform(x0 + 128, y0, this.seHeights[plane][x][y]);
			int seX = screenX;
			int seY = screenY;
			int seZ = screenDepth;
			transform(x0 + 128, y0 + 128, this.neHeights[plane][x][y]);
			int neX = screenX;
			int neY = screenY;
			int neZ = screenDepth;
			// The north-west corner is left in screenX, screenY and screenDepth and read from them
			// below.
			transform(x0, y0 + 128, this.nwHeights[plane][x][y]);
			// transform leaves screenX and screenY unchanged for a point nearer than depth 50, so
			// a triangle is drawn only when all three of its corners pass that limit.
			if (swZ >= 50 && seZ >= 50 && neZ >= 50) {
				Rasterizer3D.prepareTriangle(swX, seX, neX);
				Rasterizer3D.fillTriangle(swY, seY, neY, swX, seX, neX, (float)swZ, (float)seZ, (float)neZ, rgb);
			}

			if (swZ >= 50 && neZ >= 50 && screenDepth >= 50) {
				Rasterizer3D.prepareTriangle(swX, neX, screenX);
				Rasterizer3D.fillTriangle(swY, neY, screenY, swX, neX, screenX, (float)swZ, (float)neZ, (float)screenDepth, rgb);
			}
		}

		SceneObjectImpl[] layers = this.locs[plane][x][y];
		if (layers != null) {
			for (int layer : LAYER_ORDER) {
				SceneObjectImpl loc = layers[layer];
				FrameState model = loc == null || loc.renderable1 == null ? null : loc.renderable1.toModel();
				if (model != null) {
					drawModel(model, loc.x, loc.y, loc.z, 0, loc.hash, top);
				}
			}
		}

		// Entities come after the locs so they cover them. Nested views are skipped here and drawn
		// through the sort order instead.
		for (Entity entity = this.tileEntities[plane][x][y]; entity != null; entity = entity.next) {
			if (entity.nested == null) {
				FrameState model = entity.renderable.toModel();
				if (model != null) {
					drawModel(model, entity.x, entity.y, entity.z, entity.orientation, entity.tag, top);
				}
			}
		}
	}

	// Draws a nested world view's scene centred on its entity (unrotated).
	private void drawNested(Entity entity) {
		SceneGraph nested = entity.nested;
		int savedX = cameraX;
		int savedY = cameraY;
		int savedZ = cameraZ;
		// Moves the camera into the nested scene's coordinates. Its origin corner lies half its
		// size (width << 6 fine units) from the entity's position, and its ground is raised to the
		// entity's height. For example, width 8 puts the corner 512 units below entity.x.
		cameraX -= entity.x - (nested.width << 6);
		cameraY -= entity.z;
		cameraZ -= entity.y - (nested.height << 6);
		boolean savedPicking = picking;
		// No picking inside a nested view, so its models add no hover tags.
		picking = false;
		// A range of the larger side from the centre tile covers every tile of the nested scene.
		nested.render(nested.planes - 1, nested.width / 2, nested.height / 2, Math.max(nested.width, nested.height), nested);
		picking = savedPicking;
		// Restored so the outer render goes on with its own camera.
		cameraX = savedX;
		cameraY = savedY;
		cameraZ = savedZ;
	}

	// Draws a model standing at (x, y) on ground of that height; records its tag when it covers
	// the hover point.
	private static void drawModel(FrameState model, int x, int y, int height, int orientation, long tag, SceneGraph top) {
		// Bounds come first, since the cull below reads sphereRadius.
		model.calculateBounds();
		int dx = x - cameraX;
		int dy = height - cameraY;
		int dz = y - cameraZ;
		int yawSine = Rasterizer3D.SINE[cameraYaw];
		int yawCosine = Rasterizer3D.COSINE[cameraYaw];
		// Yaw turn about the height axis. The long products keep large offsets from overflowing,
		// and >> 16 takes off the table scale.
		int t = (int)((long)dz * yawSine + (long)dx * yawCosine >> 16);
		dz = (int)((long)dz * yawCosine - (long)dx * yawSine >> 16);
		dx = t;
		int depth = (int)((long)dy * Rasterizer3D.SINE[cameraPitch] + (long)dz * Rasterizer3D.COSINE[cameraPitch] >> 16);
		// Skipped only when its whole bounding sphere lies nearer than depth 50.
		if (depth + model.sphereRadius < 50) {
			return;
		}

		// Models with tag 0 are never tested against the hover point.
		if (model.render(orientation, cameraYaw, 0, cameraPitch, dx, dy, dz, picking && tag != 0L, pickX, pickY)) {
			// Tags go to the top scene. The array doubles when full, from its starting 64.
			if (top.hoverTagCount == top.hoverTags.length) {
				top.hoverTags = Arrays.copyOf(top.hoverTags, top.hoverTagCount * 2);
			}

			top.hoverTags[top.hoverTagCount++] = tag;
		}
	}

	// Turns a point of the draw in progress into camera space and projects it: screenX and
	// screenY relative to the projection centre, and screenDepth.
	private static void transform(int x, int y, int height) {
		int dx = x - cameraX;
		int dy = height - cameraY;
		int dz = y - cameraZ;
		int yawSine = Rasterizer3D.SINE[cameraYaw];
		int yawCosine = Rasterizer3D.COSINE[cameraYaw];
		int pitchSine = Rasterizer3D.SINE[cameraPitch];
		int pitchCosine = Rasterizer3D.COSINE[cameraPitch];
		int t = (int)((long)dz * yawSine + (long)dx * yawCosine >> 16);
		dz = (int)((long)dz * yawCosine - (long)dx * yawSine >> 16);
		dx = t;
		// Pitch turn about the horizontal screen axis.
		t = (int)((long)dy * pitchCosine - (long)dz * pitchSine >> 16);
		dz = (int)((long)dy * pitchSine + (long)dz * pitchCosine >> 16);
		dy = t;
		screenDepth = dz;
		// Nearer than depth 50 nothing is projected, and screenX and screenY keep the values of
		// the last call, so callers must check screenDepth first.
		if (dz >= 50) {
			screenX = (int)((long)dx * Rasterizer3D.zoom / dz);
			screenY = (int)((long)dy * Rasterizer3D.zoom / dz);
		}
	}

	/**
	 * Projects a point (fine x and y, height) with the scene camera in the camera holders. On true,
	 * screenX and screenY hold its position in the viewport of the last scene draw; false when it
	 * lies behind the camera.
	 */
	static boolean project(int x, int y, int height) {
		// Overwrites the camera statics that transform reads.
		cameraX = CameraXHolder.cameraX;
		cameraY = CameraYHolder.cameraY;
		cameraZ = CameraZHolder.cameraZ;
		cameraPitch = CameraPitchHolder.cameraPitch & 2047;
		cameraYaw = CameraYawHolder.cameraYaw & 2047;
		transform(x, y, height);
		if (screenDepth < 50) {
			return false;
		}

		// Relative to the projection centre saved by the last scene draw.
		screenX += viewCenterX;
		screenY += viewCenterY;
		return true;
	}

	// For the host API's projections (net.runelite.api.Perspective, WorldPoint): a fine position of
	// the top-level view on the canvas, zOffset above the ground of the plane (-1: the view's plane)
	// with the camera and viewport of the scene draw, null behind the camera; its ground height; its
	// minimap point (null outside the circle); its world tile; a model's click box.
	public static int[] canvasPoint(int x, int y, int plane, int zOffset) {
		NpcDefinition view = GameShell.topLevelWorldView;
		// Subtracting zOffset lifts the point above the ground, since smaller heights are higher.
		int height = GameCanvas.getTileHeight(view, x, y, plane < 0 ? view.plane : plane) - zOffset;
		// Adds the viewport's place on the canvas.
		return project(x, y, height) ? new int[] {screenX + client.sceneViewportX, screenY + client.sceneViewportY} : null;
	}

	public static int groundHeight(int x, int y, int plane) {
		return GameCanvas.getTileHeight(GameShell.topLevelWorldView, x, y, plane);
	}

	public static int[] minimapPoint(int x, int y) {
		return MinimapRenderer.toScreen(SoundStep.cameraFocus, x, y);
	}

	public static int[] worldTile(int x, int y) {
		return new int[] {GameShell.topLevelWorldView.baseX + (x >> 7), GameShell.topLevelWorldView.baseY + (y >> 7)};
	}

	public static java.awt.Shape clickbox(net.runelite.api.Renderable model, int orientation, int x, int y, int z) {
		return model instanceof FrameState ? ((FrameState)model).buildConvexHull(x, y, orientation, z) : null;
	}

	// Whether (x, y) lies inside the triangle, edges included.
	static boolean inTriangle(int x, int y, int x1, int y1, int x2, int y2, int x3, int y3) {
		// Cross products of each edge with the point. The point is inside when all three share a
		// sign, whatever the winding, and a zero (on an edge or corner) counts for both signs.
		long first = (long)(x2 - x1) * (y - y1) - (long)(y2 - y1) * (x - x1);
		long second = (long)(x3 - x2) * (y - y2) - (long)(y3 - y2) * (x - x2);
		long third = (long)(x1 - x3) * (y - y3) - (long)(y1 - y3) * (x - x3);
		return first >= 0L && second >= 0L && third >= 0L || first <= 0L && second <= 0L && third <= 0L;
	}

	final void setRenderMode(RenderMode mode) {
		this.renderMode = mode;
	}

	// Drops the entities placed for the last frame.
	final void clearEntities() {
		for (int i = 0; i < this.entityCount; ++i) {
			Entity entity = this.entities[i];
			// Clears the head of each used tile's list. The Entity objects stay in the array to be
			// reused by place.
			this.tileEntities[entity.plane][entity.x >> 7][entity.y >> 7] = null;
			// Dropped so last frame's models and scenes are not held.
			entity.renderable = null;
			entity.nested = null;
			entity.next = null;
		}

		this.entityCount = 0;
	}

	// Places an entity (nested: a world view's scene) at fine (x, y) with ground height z for
	// this frame; one outside the scene is not placed.
	final void addEntity(int plane, int x, int y, int z, int radius, SceneGraph nested, int orientation, long tag, boolean alternate) {
		this.place(plane, x, y, z, null, nested, orientation, tag);
	}

	// Places an actor or another renderable for this frame, drawn with the model it gives.
	final void addEntity(int plane, int x, int y, int z, int radius, TileRenderable renderable, int orientation, long tag, boolean alternate) {
		this.place(plane, x, y, z, renderable, null, orientation, tag);
	}

	private void place(int plane, int x, int y, int z, TileRenderable renderable, SceneGraph nested, int orientation, long tag) {
		// x and y are fine units. The negative checks are needed since x >> 7 of a negative x is
		// negative.
		if (plane < 0 || plane >= this.planes || x < 0 || y < 0 || x >> 7 >= this.width || y >> 7 >= this.height) {
			return;
		}

		if (this.entityCount == this.entities.length) {
			// Grows by doubling. Slots past entityCount keep their Entity objects from earlier
			// frames.
			this.entities = Arrays.copyOf(this.entities, this.entityCount * 2);
		}

		Entity entity = this.entities[this.entityCount];
		if (entity == null) {
			entity = this.entities[this.entityCount] = new Entity();
		}

		++this.entityCount;
		entity.plane = plane;
		entity.x = x;
		entity.y = y;
		entity.z = z;
		entity.orientation = orientation;
		entity.tag = tag;
		entity.renderable = renderable;
		entity.nested = nested;
		// appended, so entities on one tile are drawn in the order placed
		entity.next = null;
		Entity last = this.tileEntities[plane][x >> 7][y >> 7];
		if (last == null) {
			this.tileEntities[plane][x >> 7][y >> 7] = entity;
		} else {
			// Walks to the end of the tile's list, so the cost grows with the entities already on
			// the tile.
			while (last.next != null) {
				last = last.next;
			}

			last.next = entity;
		}
	}

	/**
	 * Picks the tile under the hover position on the hover plane, with the projection of the last
	 * draw: the nearest tile whose two triangles hold the point. The result is selectedX and
	 * selectedY (-1 when none), with walkSelected telling whether it is a walk destination.
	 */
	final void apply(boolean walk) {
		this.selectedX = -1;
		this.selectedY = -1;
		this.walkSelected = walk;
		// With no hover position nothing is selected, but walkSelected is still set.
		if (this.hoverX < 0) {
			return;
		}

		int plane = this.hoverPlane;
		int x = this.hoverX - viewCenterX;
		int y = this.hoverY - viewCenterY;
		int nearest = Integer.MAX_VALUE;
		// Only loads the camera from the holders into the statics; the projected point is not
		// used.
		project(0, 0, 0);
		// Every tile of the hover plane is tried, not only those in draw range.
		for (int tileX = 0; tileX < this.width; ++tileX) {
			for (int tileY = 0; tileY < this.height; ++tileY) {
				int x0 = tileX << 7;
				int y0 = tileY << 7;
				transform(x0, y0, this.swHeights[plane][tileX][tileY]);
				int swX = screenX;
				int swY = screenY;
				int swZ = screenDepth;
				transform(x0 + 128, y0, this.seHeights[plane][tileX][tileY]);
				int seX = screenX;
				int seY = screenY;
				int seZ = screenDepth;
				transform(x0 + 128, y0 + 128, this.neHeights[plane][tileX][tileY]);
				int neX = screenX;
				int neY = screenY;
				int neZ = screenDepth;
				transform(x0, y0 + 128, this.nwHeights[plane][tileX][tileY]);
				// A tile with any corner nearer than depth 50 cannot be picked.
				if (swZ < 50 || seZ < 50 || neZ < 50 || screenDepth < 50) {
					continue;
				}

				// The sum of the corner depths stands for nearness. With the strict <, an equally
				// near tile found later does not replace the first.
				int depth = swZ + seZ + neZ + screenDepth;
				// These are the same two triangles the tile is drawn with.
				if (depth < nearest && (inTriangle(x, y, swX, swY, seX, seY, neX, neY) || inTriangle(x, y, swX, swY, neX, neY, screenX, screenY))) {
					nearest = depth;
					this.selectedX = tileX;
					this.selectedY = tileY;
				}
			}
		}
	}

	// Draws the minimap pixels of one tile: 4 x 4 pixels of its colour, rows 512 apart.
	static void drawTile(SceneGraph scene, int[] pixels, int offset, int plane, int x, int y) {
		int rgb = scene.tileColors[plane][x][y];
		if (rgb != 0 && rgb != -1) {
			for (int row = 0; row < 4; ++row) {
				for (int column = 0; column < 4; ++column) {
					// row << 9 is row * 512. For example, row 3, column 2 lands at offset + 1536 +
					// 2.
					pixels[offset + (row << 9) + column] = rgb;
				}
			}
		}
	}

	// Tags (packed id, type and position) of the objects on a tile; 0 when there is none.
	static long getBoundaryTag(SceneGraph scene, int plane, int x, int y) {
		return scene.tagAt(plane, x, y, 0);
	}

	static long getFloorDecorationTag(SceneGraph scene, int plane, int x, int y) {
		return scene.tagAt(plane, x, y, 3);
	}

	static long getObjectTag(SceneGraph scene, int plane, int x, int y) {
		return scene.tagAt(plane, x, y, 2);
	}

	private long tagAt(int plane, int x, int y, int layer) {
		SceneObjectImpl[] layers = this.locs[plane][x][y];
		return layers == null || layers[layer] == null ? 0L : layers[layer].hash;
	}

	// The config byte (type and rotation) of the object with that tag; -1 when it is not there.
	final int getTagConfig(int plane, int x, int y, long tag) {
		SceneObjectImpl[] layers = this.locs[plane][x][y];
		if (layers != null) {
			// Only loc layers 0-3 are searched, so the ground item slot is never matched. The
			// first layer with the tag wins.
			for (int layer = 0; layer < 4; ++layer) {
				if (layers[layer] != null && layers[layer].hash == tag) {
					return layers[layer].config;
				}
			}
		}

		return -1;
	}
}
