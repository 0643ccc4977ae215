/*
 * Holds a fixed set of MovementType constants, each wrapping a byte value, and a static routine
 * that turns an Npc toward whatever it should face. The constants are gathered into VALUES when
 * the class initializes, after which Bootstrap.init runs. updateFacing runs between
 * Npc.beginFacingUpdate and Npc.endUpdate. It picks a target orientation from a faced entity, a
 * tile or a fixed direction, then steps the current orientation toward it by turnSpeed and selects
 * a turning or walking animation.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kq")
public final class MovementType implements ValueHolder {
    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType THREE = new MovementType((byte) 3);
    @ObfuscatedName("ae")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType FIVE = new MovementType((byte) 5);
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType ZERO = new MovementType((byte) 0);
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType FOUR = new MovementType((byte) 4);
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType TWO = new MovementType((byte) 2);
    @ObfuscatedName("at")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType SEVEN = new MovementType((byte) 7);
    /**
     * Holds every constant in a fixed order that differs from declaration order, so a constant's
     * position in this array is not its value.
     */
    @ObfuscatedName("au")
    @ObfuscatedSignature(signature = "[Lkq;")
    static MovementType[] VALUES;
    @ObfuscatedName("ax")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType SIX = new MovementType((byte) 6);
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType MINUS_ONE = new MovementType((byte) -1);
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature = "Lkq;")
    public static final MovementType ONE = new MovementType((byte) 1);
    @ObfuscatedName("ac")
    final byte value;

    static {
        // This block follows every constant's declaration, so all of them are already set here;
        // built earlier, the array would hold nulls.
        VALUES = new MovementType[]{FOUR, THREE, MINUS_ONE, ZERO, ONE, SEVEN, FIVE, SIX, TWO};
        Bootstrap.init();
    }

    @ObfuscatedSignature(
            signature = "(BF)V",
            garbageValue = "0.0"
    )
    private MovementType(byte value) {
        this.value = value;
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(B)I",
            garbageValue = "118"
    )
    public final int getValue() {
        // The byte is sign-extended, so MINUS_ONE yields -1 rather than 255.
        return this.value;
    }

    @ObfuscatedName("iz")
    @ObfuscatedSignature(signature = "(Ldz;Lda;II)V",
            garbageValue = "214683550")
    static final void updateFacing(NpcDefinition targetView, Npc target) {
        Npc.beginFacingUpdate(target);
        boolean walking = false;
        if (target.facedIndex != -1) {
            Object faced = null;
            NpcDefinition facedView;
            // indices from 65536 upward refer to the second table
            if (target.facedIndex < 65536) {
                facedView = NpcDefinitions.forIndex(target.facedIndex, client.worldViews);
                faced = facedView.slots[target.facedIndex];
            } else {
                // Subtracting 65536 rebases the index, so facedIndex 65540 reads entry 4 of
                // models.
                facedView = ObjectDefinitions.forIndex(target.facedIndex - 65536, client.worldViews);
                faced = facedView.models[target.facedIndex - 65536];
            }

            if (faced != null) {
                // Positions start as the raw x and y with height 0, and are replaced by scene
                // points only when the relevant view has an entity index.
                ScreenPoint from = VectorMath.of(target.x, 0.0F, target.y);
                ScreenPoint to = VectorMath.of(((Npc) faced).x, 0.0F, ((Npc) faced).y);
                if (targetView.entityIndex != -1) {
                    from = MovingEntity.toScenePoint(GameShell.topLevelWorldView.entities[targetView.entityIndex], target.x, target.y);
                }

                if (facedView.entityIndex != -1) {
                    to = MovingEntity.toScenePoint(GameShell.topLevelWorldView.entities[facedView.entityIndex], ((Npc) faced).x, ((Npc) faced).y);
                }

                // The difference runs from the faced entity to the target, the same way the tile
                // branch below computes dx and dy.
                int dx = (int) (from.x - to.x);
                int dy = (int) (from.z - to.z);
                // A zero vector has no direction, so the previous targetOrientation is kept when
                // both share a position; otherwise an atan2 of π/2 becomes 512, and -π/2 becomes
                // -512, which & 2047 wraps to 1536.
                if (dx != 0 || dy != 0) {
                    // radians to a 2048-step angle
                    target.targetOrientation = (int) (Math.atan2(dx, dy) * 325.94932345220167) & 2047;
                }
            } else if (target.walking) {
                walking = true;
            }
        }

        // A fixed face target is applied only when the actor has no path or while facingDelay is
        // positive; otherwise this block is skipped and the face target is kept for later.
        if (target.pathLength == 0 || target.facingDelay > 0) {
            int direction = -1;
            // Tile coordinates take precedence over faceDirection; -1 in either tile field means
            // there is no tile target.
            if (target.faceTileX != -1 && target.faceTileY != -1) {
                // Subtraction binds tighter than the shift, so the offset from baseX is scaled by
                // 128 and then 64 is added to aim at the tile's centre: an offset of 3 gives 448.
                int tileX = (target.faceTileX - GameShell.topLevelWorldView.baseX << 7) + 64;
                int tileY = (target.faceTileY - GameShell.topLevelWorldView.baseY << 7) + 64;
                int dx = (target.x - tileX);
                int dy = (target.y - tileY);
                if (dx != 0 || dy != 0) {
                    direction = (int) (Math.atan2(dx, dy) * 325.94932345220167) & 2047;
                }
            } else if (target.faceDirection != -1) {
                direction = target.faceDirection;
            }

            if (direction != -1) {
                target.targetOrientation = direction;
                // With instantTurn the actor snaps at once, so the turning step below finds
                // nothing remaining.
                if (target.instantTurn) {
                    target.orientation = target.targetOrientation;
                }
            }

            // Runs whenever this block does, even if no direction was found.
            target.resetFaceTarget();
        }

        // Subtraction happens before the mask, giving the gap in 0..2047 measured in the
        // increasing direction: target 100 and orientation 2000 give -1900 & 2047 = 148.
        int remaining = target.targetOrientation - target.orientation & 2047;
        if (remaining != 0) {
            ++target.turnTicks;
            byte turnDirection;
            // A gap above 1024 is shorter the other way, so orientation decreases; otherwise it
            // increases. With the 148 example and turnSpeed 32, orientation becomes 2032 and is
            // masked below.
            if (remaining > 1024) {
                target.orientation -= target.turnSpeed;
                turnDirection = -1;
                // When the gap is within one step either way, the actor snaps to the target and
                // turnDirection becomes 0, so it never overshoots.
                if (remaining < target.turnSpeed || remaining > 2048 - target.turnSpeed) {
                    target.orientation = target.targetOrientation;
                    turnDirection = 0;
                }
            } else {
                target.orientation += target.turnSpeed;
                turnDirection = 1;
                if (remaining < target.turnSpeed || remaining > 2048 - target.turnSpeed) {
                    target.orientation = target.targetOrientation;
                    turnDirection = 0;
                }
            }

            // A turn animation replaces movementSequence only while the actor shows its idle
            // sequence, and only when it is turning this update or has been turning for more than
            // 25 updates.
            if (target.turnSpeed > 0 && target.idleSequence == target.movementSequence && (target.turnTicks > 25 || turnDirection != 0)) {
                if (turnDirection == -1 && target.turnLeftSequence != -1) {
                    target.movementSequence = target.turnLeftSequence;
                } else if (turnDirection == 1 && target.turnRightSequence != -1) {
                    target.movementSequence = target.turnRightSequence;
                } else {
                    target.movementSequence = target.walkSequence;
                }
            }

            // Wraps results such as 2040 + 32 = 2072 back to 24.
            target.orientation &= 2047;
        } else {
            walking = target.walking;
            // Reset so that the 25-update threshold counts from the start of the next turn.
            target.turnTicks = 0;
        }
        ActorHooks.onFacingUpdated(target);
        Npc.endUpdate();
    }
}
