package osrs;

import net.runelite.mapping.ObfuscatedName;

// A player in one world view.
@ObfuscatedName("dx")
public final class ActorModel extends Npc {
	int index;
	NpcDefinition region;
	ReflectionRef name;
	// Text shown before the name, after it, and after the level in menus.
	String[] nameParts = new String[]{"", "", ""};
	int level;
	int skill;
	int team;
	int[] appearance;
	boolean muted;
	// Whether the player is a friend: DEFAULT until looked up, then ACTIVE or INACTIVE.
	MemberState memberState = MemberState.DEFAULT;
	boolean hidden;
	int headIconPrimary = -1;
	int headIconSecondary = -1;

	// A loc model merged into the player between startCycle and endCycle.
	FrameState model;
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
		return 1;
	}

	// Players that are friends take the attack bonus in that attack mode.
	final boolean isTargetable() {
		if (this.memberState == MemberState.DEFAULT) {
			this.memberState = this.name != null && SocialState.friendSystem.isFriend(this.name, true) ? MemberState.ACTIVE : MemberState.INACTIVE;
		}

		return this.memberState == MemberState.ACTIVE;
	}

	// Forgets the friend lookup so that it is made again.
	static void refresh(ActorModel player) {
		player.memberState = MemberState.DEFAULT;
	}

	// Drops the path and stands the player on a tile of its world view.
	final void placeAt(int x, int y) {
		this.pathLength = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
		int size = this.getSize();
		this.x = x * 128 + size * 64;
		this.y = y * 128 + size * 64;
	}

	// Walks to a tile inside the view, or jumps there when either end lies outside it.
	static void moveTo(ActorModel player, NpcDefinition region, int x, int y, MovementType type) {
		if (x >= 0 && x < region.sizeX && y >= 0 && y < region.sizeY && player.pathX[0] >= 0 && player.pathX[0] < region.sizeX && player.pathY[0] >= 0 && player.pathY[0] < region.sizeY) {
			queuePathStep(player, x, y, type);
		} else {
			player.placeAt(x, y);
		}
	}

	// Adds a step at the head of the path; the path keeps at most ten points.
	static void queuePathStep(ActorModel player, int x, int y, MovementType type) {
		int length = player.pathLength * -365925281;
		if (length < 9) {
			++length;
			player.pathLength = length * 557903775;
		}

		for (int i = length; i > 0; --i) {
			player.pathX[i] = player.pathX[i - 1];
			player.pathY[i] = player.pathY[i - 1];
			player.pathTypes[i] = player.pathTypes[i - 1];
		}

		player.pathX[0] = x;
		player.pathY[0] = y;
		player.pathTypes[0] = type;
	}

	final void applyExtBuffer(Buffer buffer) {
		throw new UnsupportedOperationException("game protocol: player appearance");
	}

	final void refresh() {
		throw new UnsupportedOperationException("3D scene: player model");
	}

	final void refreshOverheadText() {
		throw new UnsupportedOperationException("game protocol: overhead text event");
	}
}
