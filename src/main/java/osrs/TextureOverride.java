/*
 * Copies an item definition's recolor and retexture arrays so they can serve as a color/texture
 * override exposed through the ColorTextureOverride interface. Static helpers read index fields by
 * a type selector (0 or 1), and a line rasterizer draws a thick segment as two filled triangles in
 * 16.16 fixed point. A further check compares a value with the ground-decoration id.
 */
package osrs;

import net.runelite.api.ColorTextureOverride;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ia")
public final class TextureOverride implements ColorTextureOverride {
    /**
     * -1 means unset; hasOverride checks it for type 1.
     */
    @ObfuscatedName("ac")
    @ObfuscatedGetter(
            intValue = -547761083
    )
    public int colorIndex = -1;
    @ObfuscatedName("ad")
    public short[] colorReplacements;
    @ObfuscatedName("ae")
    public int textureIndex = -144161613;
    @ObfuscatedName("an")
    public short[] textureReplacements;
    @ObfuscatedName("as")
    @ObfuscatedSignature(
            signature = "Lhv;"
    )
    public FrameState animator;
    /**
     * -1 means unset; hasOverride checks it for type 0.
     */
    @ObfuscatedName("at")
    @ObfuscatedGetter(
            intValue = -1797823235
    )
    public int textureFrom = -1;
    @ObfuscatedName("au")
    public int mode;
    @ObfuscatedName("ax")
    @ObfuscatedGetter(
            intValue = -625907211
    )
    public int colorFrom = -1;

    public TextureOverride(int id) {
        ItemDefinition definition;
        // arraycopy gives this override its own arrays, so later writes to the definition's arrays
        // don't reach it.
        if (ItemDefinition.hasRecolors(definition = ItemDefinitions.get(id))) {
            this.colorReplacements = new short[definition.recolors.length];
            System.arraycopy(definition.recolors, 0, this.colorReplacements, 0, this.colorReplacements.length);
        }

        // Retextures are copied whenever the definition has any, independently of the recolor
        // check.
        if ((definition.retextures != null ? 1 : 0) != 0) {
            this.textureReplacements = new short[definition.retextures.length];
            System.arraycopy(definition.retextures, 0, this.textureReplacements, 0, this.textureReplacements.length);
        }

        this.mode = definition.inventoryModel * -1083363491;
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "(II)Z",
            garbageValue = "1072478042"
    )
    final boolean hasOverride(int type) {
        // Type 0 tests textureFrom and type 1 tests colorIndex; any other type gives false.
        if (type == 0 && this.textureFrom != -1 || type == 1 && this.colorIndex != -1) {
            return true;
        }
        return false;
    }

    @Override
    public final short[] getColorToReplaceWith() {
        return this.colorReplacements;
    }

    @Override
    public final short[] getTextureToReplaceWith() {
        return this.textureReplacements;
    }

    @ObfuscatedName("wd")
    @ObfuscatedSignature(
            signature = "(Lia;IB)Z"
    )
    public static boolean checkOverride(TextureOverride override, int displayBuffer) {
        if (override == null) {
            int type = displayBuffer;
            TextureOverride target = override;
            if (type == 0) {
                if (target.colorFrom * -1387310255 != -1) {
                    ;
                }
            } else if (type == 1) {
                int index = target.textureIndex;
            }
        }

        // Type 0 compares textureIndex times the constant with -1, type 1 compares colorFrom, and
        // any other type gives false.
        if (displayBuffer == 0) {
            return override.textureIndex * -82315899 != -1;
        } else {
            return displayBuffer == 1 ? override.colorFrom != -1 : false;
        }
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "(II)Z",
            garbageValue = "-318781679"
    )
    public static boolean isSecondaryMode(int value) {
        // True only when value equals the GROUND_DECORATION id.
        return value == DecorationType.GROUND_DECORATION.id;
    }

    @ObfuscatedName("lr")
    @ObfuscatedSignature(
            signature = "(IIIIIIB)V",
            garbageValue = "12"
    )
    static final void rasterizeLine(int x, int y, int tox, int toy, int colour, int thickness) {
        // Draws the segment from (x,y) to (tox,toy) with the given thickness as a quadrilateral
        // split into two triangles of one colour.
        int dx = tox - x;
        int dy = toy - y;
        int adx;
        if (dx >= 0) {
            adx = dx;
        } else {
            adx = -dx;
        }

        int ady;
        if (dy >= 0) {
            ady = dy;
        } else {
            ady = -dy;
        }

        // maxDelta is the larger of |dx| and |dy|. It is zero only when the endpoints coincide,
        // and then nothing is drawn.
        int maxDelta = adx;
        if (adx < ady) {
            maxDelta = ady;
        }

        if (maxDelta != 0) {
            // Scaling dx and dy by 65536/maxDelta makes the major axis exactly ±65536. Example:
            // dx=10 and dy=5 give 65536 and 32768.
            int lineLength = (dx << 16) / maxDelta;
            int dyLength = (dy << 16) / maxDelta;
            // Negating one component turns the direction into a perpendicular. In the example,
            // 32768 <= 65536, so lineLength becomes -65536.
            if (dyLength <= lineLength) {
                lineLength = -lineLength;
            } else {
                dyLength = -dyLength;
            }

            // The shift by 17 divides by 65536*2, giving half the thickness along the
            // perpendicular. With thickness 4 in the example, perpX1 = perpX2 = 1 and perpY1 =
            // perpY2 = -2, so the sides lie at offsets (1,-2) and (-1,2).
            int perpX1 = thickness * dyLength >> 17;
            int perpX2 = thickness * dyLength + 1 >> 17;
            int perpY1 = thickness * lineLength >> 17;
            int perpY2 = thickness * lineLength + 1 >> 17;
            // Coordinates are taken relative to the rasterizer's centre before the corners are
            // built.
            int startX = x - Rasterizer3D.centerX;
            int startY = y - Rasterizer3D.centerY;
            // The corners run start+p1, start-p2, end-p2, end+p1, so triangles (1,2,3) and (1,3,4)
            // together cover the quad.
            int x1 = startX + perpX1;
            int x2 = startX - perpX2;
            int x3 = startX + dx - perpX2;
            int x4 = startX + perpX1 + dx;
            int y1 = startY + perpY1;
            int y2 = startY - perpY2;
            int y3 = startY + dy - perpY2;
            int y4 = startY + perpY1 + dy;
            Rasterizer3D.prepareTriangle(x1, x2, x3);
            Rasterizer3D.fillTriangle(y1, y2, y3, x1, x2, x3, 0.0F, 0.0F, 0.0F, colour);
            Rasterizer3D.prepareTriangle(x1, x3, x4);
            Rasterizer3D.fillTriangle(y1, y3, y4, x1, x3, x4, 0.0F, 0.0F, 0.0F, colour);
        }
    }

    @ObfuscatedName("th")
    @ObfuscatedSignature(
            signature = "(Lia;IB)I"
    )
    public static int getReplacementIndex(TextureOverride override, int type) {
        // For a non-null override, type 0 yields textureFrom and any other type yields colorIndex.
        return override == null ? (type == 0 ? override.colorFrom * -1146879511 : override.mode * -547761083) : (type == 0 ? override.textureFrom : override.colorIndex);
    }

    @ObfuscatedName("to")
    @ObfuscatedSignature(
            signature = "(Lia;IB)I"
    )
    public static int getTextureIndex(TextureOverride override, int type) {
        // For a non-null override, type 0 yields textureIndex times the constant and any other
        // type yields colorFrom.
        return override == null ? (type == 0 ? override.mode * -82315899 : override.mode * -625907211) : (type == 0 ? override.textureIndex * -82315899 : override.colorFrom);
    }

    @ObfuscatedName("wj")
    @ObfuscatedSignature(
            signature = "(Lia;I)Z"
    )
    public static boolean hasReplacements(TextureOverride to) {
        // For a non-null override, the result is true only when colorReplacements is set.
        if (to == null) {
            if (to.textureReplacements != null) {
                return true;
            }
        } else if (to.colorReplacements != null) {
            return true;
        }

        return false;
    }
}
