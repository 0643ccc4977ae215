/*
 * Defines three fixed priority levels, IDLE, NORMAL and URGENT, carrying the values 0, 1 and 2.
 * Because the constructor is private, these are the only instances, so a level can be compared by
 * identity as well as by its value.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("wk")
public final class LoadPriority {

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Lwk;"
    )
    static final LoadPriority IDLE = new LoadPriority(0);

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "Lwk;"
    )
    public static final LoadPriority NORMAL = new LoadPriority(1);

    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "Lwk;"
    )
    static final LoadPriority URGENT = new LoadPriority(2);

    @ObfuscatedName("ao")
    @ObfuscatedGetter(
            intValue = 1741787281
    )
    public final int value;

    private LoadPriority(int value) {
        this.value = value;
    }
}
