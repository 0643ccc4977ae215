package osrs;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedName;

// A player in one world view. As the camera's focus it gives its fine position and plane.
@ObfuscatedName("dx")
public final class ActorModel extends Npc implements Sized3D {
	int index;
	NpcDefinition region;
	ReflectionRef name;
	// Text shown before the name, after it, and after the level in menus.
	String[] nameParts = new String[]{"", "", ""};
	int level;
	int skill;
	int team;
	PlayerAppearance appearance;
	boolean muted;
	// Whether the player is a friend: DEFAULT until looked up, then ACTIVE or INACTIVE.
	MemberState memberState = MemberState.DEFAULT;
	boolean hidden;
	int headIconPrimary = -1;
	int headIconSecondary = -1;

	// A loc model merged into the player between startCycle and endCycle.
	FrameState locModel;
	int startCycle;
	int endCycle;
	int sceneX;
	int sceneY;
	int height;
	int minX;
	int minY;
	int maxX;
	int maxY;

	// A player is shown once it has a name and an appearance.
	@Override
	boolean isActive() {
		return this.name != null && this.appearance != null;
	}

	final int getSize() {
		// With size 1, placeAt puts a player 64 units into its tile, at the tile centre.
		return 1;
	}

	// Players that are friends take the attack bonus in that attack mode.
	final boolean isOnFriendList() {
		if (this.memberState == MemberState.DEFAULT) {
			// The lookup runs once per name, until resetFriendState clears it. A player with no
			// name is never a friend.
			this.memberState = this.name != null && SocialState.friendSystem.isFriend(this.name, true) ? MemberState.ACTIVE : MemberState.INACTIVE;
		}

		return this.memberState == MemberState.ACTIVE;
	}

	// Forgets the friend lookup so that it is made again.
	static void resetFriendState(ActorModel player) {
		player.memberState = MemberState.DEFAULT;
	}

	// Drops the path and stands the player on a tile of its world view.
	final void placeAt(int x, int y) {
		this.pathLength = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
		int size = this.getSize();
		// A tile is 128 fine units, and half the size centres the player. Tile 10 with size 1
		// gives 1344.
		this.x = x * 128 + size * 64;
		this.y = y * 128 + size * 64;
	}

	// Walks to a tile inside the view, or jumps there when either end lies outside it.
	static void moveTo(ActorModel player, NpcDefinition region, int x, int y, MovementType type) {
		// The new tile and the current head of the path must both lie inside the view. Otherwise
		// the player jumps instead of walking.
		if (x >= 0 && x < region.sizeX && y >= 0 && y < region.sizeY && player.pathX[0] >= 0 && player.pathX[0] < region.sizeX && player.pathY[0] >= 0 && player.pathY[0] < region.sizeY) {
			queuePathStep(player, x, y, type);
		} else {
			player.placeAt(x, y);
		}
	}

	// Adds a step at the head of the path of a player or npc; the path keeps at most ten points.
	static void queuePathStep(Npc player, int x, int y, MovementType type) {
		int length = player.pathLength * -365925281;
		// The length grows to at most 9, so indices 0 to 9 are used. On a full path the oldest
		// point is overwritten by the shift.
		if (length < 9) {
			++length;
			player.pathLength = length * 557903775;
		}

		// Copying from the end down moves each point before its slot is overwritten.
		for (int i = length; i > 0; --i) {
			player.pathX[i] = player.pathX[i - 1];
			player.pathY[i] = player.pathY[i - 1];
			player.pathTypes[i] = player.pathTypes[i - 1];
		}

		player.pathX[0] = x;
		player.pathY[0] = y;
		player.pathTypes[0] = type;
	}

	@Override
	public int getX() {
		return this.x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	@Override
	public int getZ() {
		return this.plane;
	}

	@Override
	public float getPreciseX() {
		return this.x;
	}

	@Override
	public float getPreciseY() {
		return this.y;
	}

	// Reads the appearance block of a player update (mask 16), in this order:
	// gender byte; primary and secondary head icon, one signed byte each (-1 for none);
	// 12 equipment slots, an unsigned short each (0 empty, 256 + kit id, 512 + item id);
	// 5 body colour bytes; idle, turn left, turn right and walk sequences, an unsigned short each
	// (65535 for none); the name as a CString; combat level byte; skill total as an unsigned short
	// (0 shows the combat level in menus instead); hidden byte (1 hides the player's overlays);
	// team byte (0 for none).
	final void readAppearance(Buffer buffer) {
		// Rewinding lets one buffer be read again for every world view.
		buffer.offset = 0;
		PlayerAppearance look = new PlayerAppearance();
		look.gender = Buffer.readUnsignedByte(buffer);
		// The bytes are signed, so -1 means no icon.
		this.headIconPrimary = buffer.readByte();
		this.headIconSecondary = buffer.readByte();
		look.equipment = new int[12];
		for (int slot = 0; slot < 12; ++slot) {
			look.equipment[slot] = buffer.readUnsignedShort();
		}

		look.colors = new int[5];
		for (int part = 0; part < 5; ++part) {
			look.colors[part] = Buffer.readUnsignedByte(buffer);
		}

		this.idleSequence = readSequence(buffer);
		this.turnLeftSequence = readSequence(buffer);
		this.turnRightSequence = readSequence(buffer);
		this.walkSequence = readSequence(buffer);
		this.name = new ReflectionRef(buffer.readCString(), LoginTypes.current);
		// A new name has to be looked up again in the friend list.
		ActorModel.resetFriendState(this);
		this.level = Buffer.readUnsignedByte(buffer);
		this.skill = buffer.readUnsignedShort();
		this.hidden = Buffer.readUnsignedByte(buffer) == 1;
		this.team = Buffer.readUnsignedByte(buffer);
		// The look is updated only after every field is set, and is published only after that.
		look.update();
		this.appearance = look;
		// the local player's look is the one that the character design changes
		if (this.index == client.localPlayerIndex && this.region == GameShell.topLevelWorldView) {
			client.localPlayerAppearance = look;
		}
	}

	// The model of the player's look posed by its sequences, with the loc model it has taken on
	// (moved from the loc's place into the player's, against the player's turn); null before its
	// appearance.
	@Override
	FrameState toModel() {
		if (this.appearance == null) {
			return null;
		}

		FrameState posed = this.animate(this.appearance.model);
		// Outside startCycle (inclusive) to endCycle (exclusive), the posed model is drawn alone.
		if (this.locModel == null || client.gameCycle < this.startCycle || client.gameCycle >= this.endCycle) {
			return posed;
		}

		FrameState loc = FrameState.derive(this.locModel, true);
		// Angles run 0 to 2047 and the mask wraps the negated angle into that range. Orientation
		// 512 reads entry 1536.
		int sine = Rasterizer3D.SINE[-this.orientation & 2047];
		int cosine = Rasterizer3D.COSINE[-this.orientation & 2047];
		// Lifts the loc model by the player's height above the ground under the player.
		int dy = this.height - GameCanvas.getTileHeight(this.region, this.x, this.y, this.plane);
		for (int i = 0; i < loc.vertexCount; ++i) {
			// Each offset is taken from the player's position, then turned against the player's
			// orientation.
			int x = loc.verticesX[i] + this.sceneX - this.x;
			int z = loc.verticesZ[i] + this.sceneY - this.y;
			loc.verticesX[i] = z * sine + x * cosine >> 16;
			loc.verticesY[i] += dy;
			loc.verticesZ[i] = z * cosine - x * sine >> 16;
		}

		return FrameState.combine(posed, loc, 0);
	}

	private static int readSequence(Buffer buffer) {
		int id = buffer.readUnsignedShort();
		// 65535 marks no sequence and becomes -1.
		return id == 65535 ? -1 : id;
	}

	// Posts the events that were held back while the player update was applied.
	final void refresh() {
		// Bit 2 marks an animation change; the flags are cleared after each call, so every event
		// is posted only once.
		if ((this.updateFlags & 2) != 0) {
			AnimationChanged changed = new AnimationChanged();
			changed.setActor(this);
			client.clientInstance.getCallbacks().post(changed);
		}

		this.updateFlags = 0;
	}

	// Host hook for new overhead text; the host takes no such event, so nothing is posted.
	final void refreshOverheadText() {
	}
}
