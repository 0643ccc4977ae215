/*
 * Defines a fixed set of ModeType instances, each holding one int value that matches its
 * constant's name, such as 9 for NINE. The constructor is private, so instances exist only where
 * this class creates them.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kr")
public final class ModeType {
    @ObfuscatedName("ac")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType NINE = new ModeType(9);
    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType FOUR = new ModeType(4);
    @ObfuscatedName("ae")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType SIX = new ModeType(6);
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType FIVE = new ModeType(5);
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType THREE = new ModeType(3);
    @ObfuscatedName("as")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType ELEVEN = new ModeType(11);
    @ObfuscatedName("at")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType EIGHT = new ModeType(8);
    @ObfuscatedName("au")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType TEN = new ModeType(10);
    @ObfuscatedName("ax")
    @ObfuscatedSignature(signature = "Lkr;")
    public static final ModeType SEVEN = new ModeType(7);
    /**
     * Fixed at construction and public, so callers read it directly rather than through a getter.
     */
    @ObfuscatedName("ak")
    @ObfuscatedGetter(intValue = -1452858941)
    public final int value;

    /**
     * Private, so code outside the class cannot make new instances beyond those this class builds.
     */
    private ModeType(int value) {
        this.value = value;
    }

    static {
        new ModeType(13);
        new ModeType(1);
        new ModeType(12);
        new ModeType(0);
        new ModeType(2);
    }
}
