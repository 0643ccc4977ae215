/*
 * Keeps a moving world entity's position, the queue of waypoints it is heading to, and the scene
 * offsets of its own world view. Packets read by readPacket add, move, remove or reload an entity:
 * moveTo queues a target with stepTo, or jumps there with resetPathTo when the target is off the
 * 104 by 104 tile area. step then moves the entity toward the oldest queued waypoint once per game
 * cycle through its Velocity. Both stepTo and step read and change pathLength, which counts the
 * queued waypoints held at the front of the waypoints array.
 */
package osrs;

import net.runelite.api.WorldEntity;
import net.runelite.api.WorldView;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sg")
public final class MovingEntity implements WorldEntity, Sized3D {
	@ObfuscatedName("ch")
	static String label;

	/**
	 * True while motion has been set up for the current oldest waypoint, so that step sets it up
	 * only once per waypoint.
	 */
	@ObfuscatedName("ac")
	boolean dirty = false;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 713759691)
	int offsetX = 0;

	/**
	 * Ten reusable slots, newest at index 0 and oldest at pathLength - 1; stepTo rotates these
	 * objects instead of allocating new ones.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "[Lsm;")
	BufferState[] waypoints = new BufferState[10];

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -1131649629)
	public int flags;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = 539044777)
	int offsetZ = 0;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lks;")
	public final PositionState position;

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lsp;")
	Velocity motion;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -1859350753)
	int offsetY = 0;

	/**
	 * Number of queued waypoints; stepTo caps it at 9, so index pathLength always stays inside the
	 * ten slots.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -1637372317)
	int pathLength = 0;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Ldz;")
	public NpcDefinition worldView;

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(III)Lqh;")
	private ScreenPoint projectToScene(int x, int y) {
      Transform transform = new Transform();
      SceneProjector projector = RegionBase.borrowPool();
      transform.rotation.set(Trig.toRadians(this.position.y * 2030341985), 0.0F, 0.0F);
      transform.position.setComponents(PositionState.getX(this.position), 0.0F, PositionState.getY(this.position));
      int dx = x - this.getSceneY();
      int dy = y - this.offsetZ;
      // The push and pop bracket the projection, so the projector is left with the transforms it
      // had before.
      projector.pushTransform(transform);
      transform.update();
      ScreenPoint point = projector.project(dx, dy);
      projector.popTransform();
      return point;
   }

	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-66460165")
	public final int getSceneX() {
		// The base shifted left by 6 is the base times 64; for example baseX 50 and offsetX 0
		// gives 3200.
		return (this.worldView.baseX << 6) - this.offsetX;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "392218032")
	public final int getX() {
		return PositionState.getX(this.position);
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(Lks;IIB)V")
	private void recordStep(PositionState target) {
		if (this.offsetX * 713759691 < 9) {
			this.offsetX = 1768796643;
		}

		for (int i = this.offsetX * 713759691; i > 0; i--) {
			BufferState swap = this.waypoints[i];
			this.waypoints[i] = this.waypoints[i - 1];
			this.waypoints[i - 1] = swap;
		}

		this.waypoints[0].position.copyFrom(target);
		this.waypoints[0].cycle = client.field765;
	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(signature = "(Lks;B)V")
	private void resetPath(PositionState target) {
		this.position.copyFrom(target);
		this.waypoints[0].position.copyFrom(target);
		this.pathLength = 0;
	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "72")
	public final int getSceneY() {
		return (this.worldView.baseY << 6) - this.offsetY;
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "251050381")
	public final int getY() {
		return PositionState.getY(this.position);
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "105")
	public final int getOffsetZ() {
		return this.offsetZ;
	}

	@Override
	@ObfuscatedName("fm")
	public final float getPreciseX() {
		return this.position.x;
	}

	@Override
	@ObfuscatedName("gw")
	public final float getPreciseY() {
		return this.position.y;
	}

	@Override
	@ObfuscatedName("pd")
	public final int getLocalY() {
		return PositionState.getY(this.position);
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(Lsg;Lks;I)V")
	public static void moveTo(MovingEntity entity, PositionState target) {
		if (entity == null) {
			int tileX = PositionState.getTileX(target);
			int tileY;
			tileY = target.y >> 7;
			if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
				int dx = PositionState.getX(target) - PositionState.getX(entity.waypoints[0].position);
				int dy = PositionState.getY(target) - PositionState.getY(entity.waypoints[0].position);
				Math.abs(dx);
				Math.abs(dy);
				stepTo(entity, target);
			} else {
				resetPathTo(entity, target);
			}
		}
		// A target whose tile x and tile y (fine y shifted right by 7, so 128 units per tile) fall
		// in 0..103 is queued as a step; anything else makes the entity jump there and drops its
		// queue.
		int tileX = PositionState.getTileX(target);
		int tileY;
		tileY = target.y >> 7;
		if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
			int dx = PositionState.getX(target) - PositionState.getX(entity.waypoints[0].position);
			int dy = PositionState.getY(target) - PositionState.getY(entity.waypoints[0].position);
			Math.abs(dx);
			Math.abs(dy);
			stepTo(entity, target);
		} else {
			resetPathTo(entity, target);
		}
	}

	@ObfuscatedName("jg")
	@ObfuscatedSignature(signature = "(Lsg;Lks;IIB)V")
	private static void stepTo(MovingEntity entity, PositionState target) {
		if (entity == null) {
			entity.recordStep(target);
		}

		// Past 9 the count stops growing and the oldest waypoint is overwritten, so at most nine
		// steps are ever queued.
		if (entity.pathLength < 9) {
			entity.pathLength++;
		}

		// Rotates slots 0..pathLength up by one and brings the spare slot at pathLength to index
		// 0. For example, with pathLength going from 2 to 3, [A,B,C,D] becomes [D,A,B,C], and D is
		// then refilled with the target.
		for (int j = entity.pathLength; j > 0; j--) {
			BufferState swap = entity.waypoints[j];
			entity.waypoints[j] = entity.waypoints[j - 1];
			entity.waypoints[j - 1] = swap;
		}

		entity.waypoints[0].position.copyFrom(target);
		// The stamped cycle records when this waypoint was queued.
		entity.waypoints[0].cycle = client.gameCycle * 860072733;
	}

	@ObfuscatedName("lw")
	@ObfuscatedSignature(signature = "(Lsg;III)Lqh;", garbageValue = "-1684593861")
	public static ScreenPoint toScenePoint(MovingEntity entity, int x, int y) {
		if (entity == null) {
			return entity.projectToScene(x, x);
		} else {
			Transform transform = new Transform();
			SceneProjector projector = RegionBase.borrowPool();
			// Rotation is the entity's facing about the first axis, and translation is its fine x
			// and y on the ground plane; the point is first made relative to the entity's scene
			// origin.
			transform.rotation.set(Trig.toRadians(entity.position.facing), 0.0F, 0.0F);
			transform.position.setComponents(PositionState.getX(entity.position), 0.0F, PositionState.getY(entity.position));
			int dx = x - entity.getSceneX();
			int dy = y - entity.getSceneY();
			projector.pushTransform(transform);
			transform.update();
			ScreenPoint point = projector.project(dx, dy);
			projector.popTransform();
			return point;
		}
	}

	@Override
	public final WorldView getWorldView() {
		return this.worldView;
	}

	@Override
	@ObfuscatedName("qt")
	public final int getLocalX() {
		return PositionState.getX(this.position);
	}

	@ObfuscatedName("mp")
	@ObfuscatedSignature(signature = "(IIIIII)V", garbageValue = "-2044167266")
	static final void drawScrollbar(int x, int y, int scroll, int height, int contentHeight) {
		// Arrow sprites take the top 16 pixels and the bottom 16 pixels, and the track fills the
		// height - 32 pixels between them.
		InstanceMap.scrollbarSprites[0].drawAt(x, y);
		InstanceMap.scrollbarSprites[1].drawAt(x, height + y - 16);
		Painter2D.fillRect(x, y + 16, 16, height - 32, client.scrollbarTrackColor);
		int thumbHeight;
		// The thumb is as long as the visible share of the track, with a minimum of 8. For
		// example, height 100 and contentHeight 400 give 100 * 68 / 400 = 17.
		if ((thumbHeight = height * (height - 32) / contentHeight) < 8) {
			thumbHeight = 8;
		}

		// contentHeight must be greater than height, since equal values divide by zero. Continuing
		// the example, scroll 150 gives (68 - 17) * 150 / 300 = 25 pixels down the track.
		int thumbY = (height - 32 - thumbHeight) * scroll / (contentHeight - height);
		Painter2D.fillRect(x, thumbY + y + 16, 16, thumbHeight, client.scrollbarThumbColor);
		// Two light rows and columns on the top and left, and two dark ones on the right and
		// bottom, give the thumb a bevelled edge.
		Painter2D.drawVerticalLine(x, thumbY + y + 16, thumbHeight, client.scrollbarThumbHighlight);
		Painter2D.drawVerticalLine(x + 1, thumbY + y + 16, thumbHeight, client.scrollbarThumbHighlight);
		Painter2D.drawHorizontalLine(x, thumbY + y + 16, 16, client.scrollbarThumbHighlight);
		Painter2D.drawHorizontalLine(x, thumbY + y + 17, 16, client.scrollbarThumbHighlight);
		Painter2D.drawVerticalLine(x + 15, thumbY + y + 16, thumbHeight, client.scrollbarThumbShadow);
		Painter2D.drawVerticalLine(x + 14, thumbY + y + 17, thumbHeight - 1, client.scrollbarThumbShadow);
		Painter2D.drawHorizontalLine(x, thumbHeight + thumbY + y + 15, 16, client.scrollbarThumbShadow);
		Painter2D.drawHorizontalLine(x + 1, thumbY + thumbHeight + y + 14, 15, client.scrollbarThumbShadow);
	}

	@ObfuscatedName("ve")
	@ObfuscatedSignature(signature = "(Lsg;Lks;B)V")
	public static void resetPathTo(MovingEntity entity, PositionState target) {
		if (entity == null) {
			entity.resetPath(target);
		} else {
			// Places the entity straight on the target and empties the queue, so step stops moving
			// it.
			entity.position.copyFrom(target);
			entity.waypoints[0].position.copyFrom(target);
			entity.pathLength = 0;
		}
	}

	// Moves the entity for one cycle along its waypoints, the oldest first: motion takes it from
	// where it stands to the waypoint by Velocity's end time for that waypoint (dirty while motion
	// holds it).
	static void step(MovingEntity entity) {
		// With nothing queued, clearing dirty makes sure the next waypoint gets a fresh decode.
		if (entity.pathLength == 0) {
			entity.dirty = false;
		} else {
			if (!entity.dirty) {
				// The oldest queued waypoint, at pathLength - 1, is the next one to reach.
				entity.motion.decode(entity.position, entity.waypoints[entity.pathLength - 1], client.gameCycle);
				entity.dirty = true;
			}

			// When readInto reports that the waypoint has been reached, dropping pathLength makes
			// the next newer waypoint the target.
			if (entity.motion.readInto(entity.position, client.gameCycle)) {
				entity.dirty = false;
				--entity.pathLength;
			}
		}
	}

	// The world entity packets (server packet types 23 to 26), each starting with the entity's
	// index: add it (its view's size x and y in tiles, then its place), set its position target
	// (its place: through moveTo), remove it, or its view's map rebuild (loadMapRegion). A place is
	// x and y in fine units of the top-level scene (signed shorts) and the facing. A packet other
	// than an add for an index not in use changes nothing.
	static void readPacket(LocationType type, Packet packet) {
		NpcDefinition top = GameShell.topLevelWorldView;
		int index = packet.readUnsignedShort();
		if (type == LocationType.TYPE_23) {
			// The two unsigned bytes are the view's size in tiles, x and then y.
			MovingEntity entity = top.addEntity(index, Buffer.readUnsignedByte(packet), Buffer.readUnsignedByte(packet));
			resetPathTo(entity, readPlace(packet));
		} else if (top.entities[index] == null) {
			return;
		} else if (type == LocationType.TYPE_24) {
			moveTo(top.entities[index], readPlace(packet));
		} else if (type == LocationType.TYPE_25) {
			top.removeEntity(index);
		} else {
			// Steps back over the two-byte index so that loadMapRegion reads it again itself.
			packet.offset -= 2;
			ClanChannelImpl.loadMapRegion(top, packet);
		}
	}

	private static PositionState readPlace(Packet packet) {
		PositionState place = new PositionState();
		// x and y are signed shorts and the facing is an unsigned short, six bytes in all.
		place.x = packet.readShort();
		place.y = packet.readShort();
		place.setFacing(packet.readUnsignedShort());
		return place;
	}

	@Override
	@ObfuscatedName("vb")
	public final int getZ() {
		return this.offsetZ;
	}

	@ObfuscatedSignature(signature = "(ILdz;)V")
	public MovingEntity(NpcDefinition worldView) {
		this.position = new PositionState();
		this.motion = new Velocity();
		this.worldView = worldView;
		this.pathLength = 0;

		// Every slot is filled here because stepTo and step only reuse slots and index up to 9.
		for (int i = 0; i < 10; i++) {
			this.waypoints[i] = new BufferState();
		}

	}
}
