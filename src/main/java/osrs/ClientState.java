/*
 * Holds a cached node with an origin (originX, originY), a size (sizeW, sizeH) and a layer value,
 * beside two shared statics: an LruCache built with an argument of 64 and an IndexStore.
 * markChatChanged touches no instance state; it copies one client field into another and raises a
 * shared pending-update flag.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jy")
public final class ClientState extends CacheableNode {
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "Lmi;")
    public static LruCache cache = new LruCache(64);

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "Lpq;")
    public static IndexStore indexStore;

    @ObfuscatedName("ad")
    @ObfuscatedGetter(intValue = -432148143)
    public int originX;

    @ObfuscatedName("ae")
    @ObfuscatedGetter(intValue = -660163557)
    public int originY;

    @ObfuscatedName("an")
    @ObfuscatedGetter(intValue = -1778819099)
    public int sizeW;

    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue = 636115089)
    public int sizeH;

    @ObfuscatedName("az")
    @ObfuscatedGetter(intValue = 415300407)
    int layer = 0;

    ClientState() {
    }

    @ObfuscatedName("nk")
    @ObfuscatedSignature(signature = "(I)V", garbageValue = "-752235605")
    static final void markChatChanged() {
        // The copy runs before the flag is set, so code that reacts to ClientFlags.updatePending
        // sees field754 already updated.
        client.field754 = client.field551;
        ClientFlags.updatePending = true;
    }

}
