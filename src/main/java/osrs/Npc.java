package osrs;

import java.util.HashMap;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// State shared by every actor in a world view: fine position (128 units a tile), path, facing,
// animation, overhead text, hitsplats and spot animations.
@ObfuscatedName("da")
public abstract class Npc extends TileRenderable {
	// While set, the player update is still being applied, and animation changes are flagged in
	// updateFlags instead of posted at once.
	static boolean batchUpdate;
	// The actor whose facing is being updated, between beginFacingUpdate and endUpdate.
	static Npc facingActor;

	int x;
	int y;
	int plane;
	/**
	 * The step walked to next is at pathLength - 1; at most 10 steps are held.
	 */
	final int[] pathX = new int[10];
	final int[] pathY = new int[10];
	@ObfuscatedGetter(intValue = -365925281)
	int pathLength;
	final MovementType[] pathTypes = new MovementType[10];

	int orientation;
	int targetOrientation;
	int turnSpeed = 32;
	int turnTicks;
	boolean instantTurn;
	boolean walking;
	int faceTileX = -1;
	int faceTileY = -1;
	int faceDirection = -1;
	int facingDelay;
	// Index of the faced actor: below 65536 an npc, from 65536 a player; -1 for none.
	int facedIndex = -1;
	int targetIndex = -1;
	int appliedTarget = -1;

	int idleSequence = -1;
	int movementSequence = -1;
	int walkSequence = -1;
	int turnLeftSequence = -1;
	int turnRightSequence = -1;
	// The action sequence (-1 for none): its frame, the cycles spent in that frame, the cycles
	// left before it starts, the times it looped and the path length when it started.
	int animation = -1;
	int animationFrame;
	int frameCycle;
	int sequenceDelay;
	int loopCount;
	int sequencePathLength;
	// The frame of the movement sequence and the cycles spent in it.
	int movementFrame;
	int movementFrameCycle;
	int updateFlags;

	int forceStartX;
	int forceStartY;
	int forceEndX;
	int forceEndY;
	int forceStartCycle;
	int forceEndCycle;
	int forceDirection;
	int forceMoveMode = -1;
	int forceMoveStep;

	int tintStartCycle;
	int tintEndCycle;
	byte tintHue;
	byte tintSaturation;
	byte tintLightness;
	byte tintAmount;

	String overheadText;
	int textColor;
	int textEffect;
	int textCycle;
	int[] textColors;
	// Automatic chat, and chat hidden by the chat filter.
	boolean autoChat;
	boolean textFiltered;
	// Game cycle of the last update that listed this actor.
	int lastUpdateCycle;
	// Health bars shown over the actor.
	final LinkedNodeList overlayEntries = new LinkedNodeList();

	int graphicId = -1;
	final int[] hitTypes = new int[4];
	final int[] hitValues = new int[4];
	final int[] secondaryHitTypes = new int[4];
	final int[] secondaryHitValues = new int[4];
	final int[] hitCycles = new int[4];
	int hitCount;
	final HashMap effects = new HashMap();

	// Whether the actor is shown; only actors with a model in view are.
	boolean isActive() {
		return false;
	}

	static void beginFacingUpdate(Npc actor) {
		facingActor = actor;
	}

	static void endUpdate() {
		facingActor = null;
	}

	// The facing tile and direction apply once; afterwards the actor faces its target again.
	final void resetFaceTarget() {
		this.faceTileX = -1;
		this.faceTileY = -1;
		this.faceDirection = -1;
	}

	// 65535 is the packet's value for no target.
	final void applyTarget() {
		this.facedIndex = this.appliedTarget == 65535 ? -1 : this.appliedTarget;
	}

	final Tile getLocation(NpcDefinition view) {
		return new Tile(view.plane, this.x, this.y);
	}

	// Keeps up to four hitsplats; a new one replaces the oldest.
	final void addHitsplat(int type, int value, int secondaryType, int secondaryValue, int cycle, int delay) {
		// Replaces the slot with the earliest cycle, with ties going to the lower index; hitCount
		// stops at 4.
		int slot = 0;
		for (int i = 1; i < 4; ++i) {
			if (this.hitCycles[i] < this.hitCycles[slot]) {
				slot = i;
			}
		}

		this.hitTypes[slot] = type;
		this.hitValues[slot] = value;
		this.secondaryHitTypes[slot] = secondaryType;
		this.secondaryHitValues[slot] = secondaryValue;
		this.hitCycles[slot] = cycle + delay;
		if (this.hitCount < 4) {
			++this.hitCount;
		}
	}

	// Queues a change of the bar of that type: from cycle + delay its fill slides from start to
	// end over duration cycles.
	final void addHealthBar(int type, int cycle, int duration, int delay, int start, int end) {
		HealthBar bar = null;
		for (Node node = this.overlayEntries.sentinel.next; node != this.overlayEntries.sentinel; node = node.next) {
			if (((HealthBar) node).definition.id == type) {
				bar = (HealthBar) node;
				break;
			}
		}

		// There is one bar per type, so an update for a bar already shown adds to that bar.
		if (bar == null) {
			bar = new HealthBar();
			bar.definition = CacheLoader.loadHealthBarConfig(type);
			this.overlayEntries.addLast(bar);
		}

		// States stay in order of their start cycle.
		OverlayState state = new OverlayState(cycle + delay, end, start, duration);
		Node after = bar.updates.sentinel.previous;
		// Walks back from the newest state, so a state with the same start cycle goes after those
		// already there.
		while (after != bar.updates.sentinel && ((OverlayState) after).startCycle > state.startCycle) {
			after = after.previous;
		}

		state.previous = after;
		state.next = after.next;
		after.next.previous = state;
		after.next = state;
	}

	static void removeHealthBar(Npc actor, int type) {
		for (Node node = actor.overlayEntries.sentinel.next; node != actor.overlayEntries.sentinel; node = node.next) {
			// Only the first bar of that type is removed.
			if (((HealthBar) node).definition.id == type) {
				Node.unlink(node);
				return;
			}
		}
	}

	// A spot animation per slot; id 65535 (the updates' unsigned none) removes the slot's
	// animation.
	final void addEffect(int slot, int id, int height, int delay) {
		if (id == 65535) {
			this.effects.remove(slot);
		} else {
			SpotAnimData anim = new SpotAnimData(id, height, 0, 0);
			anim.setCycle(delay + client.gameCycle);
			// A slot that already has an animation gets the new one from its first frame.
			this.effects.put(slot, anim);
		}
	}

	// Once a cycle: steps every player and npc of every view along its path and turns it,
	// counts down overhead text, and keeps the camera on the local player.
	static void stepActors() {
		SoundStep.cameraFocus = ClientHolder.localPlayer;
		for (NpcDefinition view : (Iterable<NpcDefinition>) client.worldViews) {
			for (int i = 0; i < client.playersInView.count; ++i) {
				ActorModel player = view.models[client.playersInView.indices[i]];
				if (player != null) {
					player.lastUpdateCycle = client.gameCycle;
					// Players step with size 1; npcs use their own size, so they aim at the centre
					// of their footprint.
					step(view, player, 1);
				}
			}

			for (int i = 0; i < view.count; ++i) {
				ItemSlot npc = view.slots[view.indices[i]];
				if (npc != null && npc.definition != null) {
					step(view, npc, npc.size);
				}
			}
		}

		for (int i = 0; i < GameShell.topLevelWorldView.entityCount; ++i) {
			MovingEntity.step(GameShell.topLevelWorldView.entities[GameShell.topLevelWorldView.entityIndices[i]]);
		}
	}

	// Moves the actor toward the oldest step of its path: 4 fine units a cycle walking, 8 running,
	// 2 crawling, twice that while more than two steps wait; a step more than two tiles away, or
	// of type THREE, is jumped to.
	private static void step(NpcDefinition view, Npc actor, int size) {
		int length = actor.pathLength * -365925281;
		if (length == 0) {
			actor.walking = false;
			actor.movementSequence = actor.idleSequence;
		} else {
			// The target is the centre of the step. For example, a size-2 npc stepping to tile 10
			// aims at 10 * 128 + 128 = 1408.
			int targetX = actor.pathX[length - 1] * 128 + size * 64;
			int targetY = actor.pathY[length - 1] * 128 + size * 64;
			MovementType type = actor.pathTypes[length - 1];
			int dx = targetX - actor.x;
			int dy = targetY - actor.y;
			// 256 fine units is two tiles; any step farther than that is jumped to, not walked.
			if (type == MovementType.THREE || dx < -256 || dx > 256 || dy < -256 || dy > 256) {
				actor.x = targetX;
				actor.y = targetY;
			} else {
				int speed = type == MovementType.TWO ? 8 : (type == MovementType.ZERO ? 2 : 4);
				if (length > 2) {
					speed <<= 1;
				}

				// 325.949... is 1024 / pi, which turns radians into the 2048-step circle kept by &
				// 2047.
				actor.targetOrientation = (int) (Math.atan2(-dx, -dy) * 325.94932345220167) & 2047;
				// Each axis is clamped on its own, so a diagonal move covers speed on both axes.
				actor.x += Math.max(-speed, Math.min(speed, dx));
				actor.y += Math.max(-speed, Math.min(speed, dy));
				actor.walking = true;
				actor.movementSequence = actor.walkSequence;
			}

			// The step is popped only once both coordinates reach it exactly.
			if (actor.x == targetX && actor.y == targetY) {
				actor.pathLength = (length - 1) * 557903775;
			}
		}

		// Text is cleared when its countdown reaches 0; a value of 0 means no countdown.
		if (actor.textCycle > 0 && --actor.textCycle == 0) {
			actor.overheadText = null;
		}

		MovementType.updateFacing(view, actor);
		stepSequences(actor);
	}

	// Steps the actor's sequences a cycle: the movement sequence plays round; the action sequence
	// waits out its delay, then plays its frames until it ends; a spot animation starts at its
	// cycle (from then holding the cycle its frame began) and is dropped after its last frame.
	private static void stepSequences(Npc actor) {
		if (actor.movementSequence != -1) {
			AnimSequence sequence = ClickFlags.getSequence(actor.movementSequence);
			// A frame past the end, as left by a changed sequence, restarts at 0.
			if (actor.movementFrame >= frameCount(sequence)) {
				actor.movementFrame = 0;
				actor.movementFrameCycle = 0;
			}

			// A sequence with no frames never advances.
			if (frameCount(sequence) > 0 && ++actor.movementFrameCycle > frameLength(sequence, actor.movementFrame)) {
				actor.movementFrameCycle = 1;
				actor.movementFrame = Math.max(0, nextFrame(sequence, actor.movementFrame));
			}
		}

		if (actor.animation != -1) {
			AnimSequence sequence = ClickFlags.getSequence(actor.animation);
			if (actor.sequenceDelay > 0) {
				--actor.sequenceDelay;
			} else if (actor.animationFrame >= frameCount(sequence)) {
				actor.animation = -1;
			} else if (++actor.frameCycle > frameLength(sequence, actor.animationFrame)) {
				actor.frameCycle = 1;
				int next = nextFrame(sequence, actor.animationFrame);
				// Stepping back, or ending with -1, counts as a loop.
				if (next <= actor.animationFrame) {
					++actor.loopCount;
				}

				if (next == -1) {
					actor.animation = -1;
				} else {
					actor.animationFrame = next;
				}
			}
		}

		for (Iterator iterator = actor.effects.values().iterator(); iterator.hasNext();) {
			SpotAnimData effect = (SpotAnimData)iterator.next();
			int id = SpotAnimDefinition.get(effect.id).sequence;
			AnimSequence sequence = id == -1 ? null : ClickFlags.getSequence(id);
			// An effect before its start cycle, or with no sequence, is left as it is.
			if (sequence != null && client.gameCycle >= effect.cycle) {
				if (effect.frame >= frameCount(sequence)) {
					iterator.remove();
				} else if (client.gameCycle >= effect.cycle + frameLength(sequence, effect.frame)) {
					// Adding the frame length instead of setting the current cycle keeps the
					// timing even when cycles run late.
					effect.cycle += frameLength(sequence, effect.frame);
					effect.frame = nextFrame(sequence, effect.frame);
					if (effect.frame == -1) {
						iterator.remove();
					}
				}
			}
		}
	}

	// Frames of a sequence: maya ones from the length of its curves.
	static int frameCount(AnimSequence sequence) {
		return sequence.isMayaAnim() ? sequence.getMayaLength() : (sequence.frameRefs == null ? 0 : sequence.frameRefs.length);
	}

	// Cycles a frame shows for (one for a maya frame).
	static int frameLength(AnimSequence sequence, int frame) {
		return sequence.isMayaAnim() ? 1 : sequence.frameLengths[frame];
	}

	// The frame after this one: past the last, a sequence with a frame step steps back that many
	// frames, a looping one starts over, and any other ends (-1).
	static int nextFrame(AnimSequence sequence, int frame) {
		int count = frameCount(sequence);
		if (++frame < count) {
			return frame;
		} else if (sequence.frameStep > 0) {
			// For example, 10 frames with a frame step of 3 go back to frame 7.
			return Math.max(0, count - sequence.frameStep);
		} else {
			return sequence.looping ? 0 : -1;
		}
	}

	/**
	 * The model posed by the actor's sequences, with its started spot animations on it: the
	 * action sequence once its delay is over, blended with the movement sequence while walking
	 * when it has a mask (its frame moves the groups outside it, the movement's those inside);
	 * the movement sequence alone otherwise.
	 */
	final FrameState animate(FrameState model) {
		AnimSequence action = this.animation != -1 && this.sequenceDelay == 0 ? ClickFlags.getSequence(this.animation) : null;
		if (action != null && this.animationFrame >= frameCount(action)) {
			action = null;
		}

		// Movement is dropped under an action unless the actor is walking and the action has
		// breakpoints or mask bones.
		AnimSequence movement = this.movementSequence == -1 || action != null && !(this.walking && (action.breakpoints != null || action.maskBones != null)) ? null : ClickFlags.getSequence(this.movementSequence);
		if (movement != null && this.movementFrame >= frameCount(movement)) {
			movement = null;
		}

		FrameState posed = model;
		if (action != null && movement != null) {
			posed = action.blendFrames(model, this.animationFrame, movement, this.movementFrame);
		} else if (action != null || movement != null) {
			posed = action != null ? action.applyFrame(model, this.animationFrame) : movement.applyFrame(model, this.movementFrame);
		}

		for (Object node : this.effects.values()) {
			SpotAnimData effect = (SpotAnimData)node;
			// An effect that has not started yet adds nothing.
			FrameState part = client.gameCycle < effect.cycle ? null : SpotAnimDefinition.get(effect.id).getModel(effect.frame);
			if (part != null) {
				posed = FrameState.combine(posed, part, effect.height);
			}
		}

		// Bounds must be computed before modelHeight is read.
		posed.calculateBounds();
		this.heightEncoded = posed.modelHeight * -452632425;
		return posed;
	}

	// Host hook for a change of graphicId; the host takes no such event, so nothing is posted.
	final void updateGraphic() {
	}
}
