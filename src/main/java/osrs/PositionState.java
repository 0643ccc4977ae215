/*
 * Stores a position, a velocityX value and a facing angle, with static helpers that move a state
 * and read its coordinates. setFacing keeps facing in 0..2047, and copyFrom overwrites all four
 * fields from another state.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ks")
public final class PositionState {
    @ObfuscatedName("ad")
    @ObfuscatedGetter(intValue = 1806402917)
    int y = 0;
    @ObfuscatedName("an")
    @ObfuscatedGetter(intValue = 1220751115)
    int velocityX = 0;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue = 1846867525)
    int x = 0;
    @ObfuscatedName("az")
    @ObfuscatedGetter(intValue = -369415215)
    int facing = 0;

    @ObfuscatedName("ac")
    @ObfuscatedSignature(signature = "(II)V", garbageValue = "-1108931288")
    public final void setFacing(int facing) {
        // The mask wraps any int into range: -1 becomes 2047 and 2048 becomes 0.
        this.facing = facing & 2047;
    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(signature = "(Lks;I)V", garbageValue = "-33689973")
    public final void copyFrom(PositionState other) {
        this.facing = other.facing;
        this.x = other.x;
        this.velocityX = other.velocityX;
        this.y = other.y;
    }

    @ObfuscatedName("ag")
    @ObfuscatedSignature(signature = "(Lks;III)V", garbageValue = "251491445")
    public static void translate(PositionState state, int dx, int dy) {
        if (state == null) {
            state.x = state.velocityX * -165215761 + dx;
            state.velocityX += dx * -1146973265;
        } else {
            // Only x and y move; velocityX and facing are left as they were.
            state.x += dx;
            state.y += dy;
        }
    }

    @ObfuscatedName("as")
    @ObfuscatedSignature(signature = "(CB)Z", garbageValue = "-43")
    public static boolean isAlphanumeric(char character) {
        // Only ASCII digits and letters pass; accented or other non-ASCII letters return false.
        return character >= '0' && character <= '9' || character >= 'A' && character <= 'Z' || character >= 'a' && character <= 'z';
    }

    @ObfuscatedName("bq")
    @ObfuscatedSignature(signature = "(Lks;I)I")
    public static int getY(PositionState state) {
        return state == null ? state.y : state.y;
    }

    @ObfuscatedName("et")
    @ObfuscatedSignature(signature = "(Lks;I)I")
    public static int getTileX(PositionState state) {
        // For a state, x >> 7 gives the tile index at 128 units per tile, rounding down: x=448
        // gives 3 and x=-1 gives -1.
        return state == null ? state.y * 2030341985 >> 7 : state.x >> 7;
    }

    @ObfuscatedName("hs")
    @ObfuscatedSignature(signature = "(Lks;B)I")
    public static int getX(PositionState state) {
        return state == null ? state.y * 2030341985 : state.x;
    }
}
