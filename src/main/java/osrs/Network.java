package osrs;

import net.runelite.mapping.ObfuscatedName;

// The login type a name belongs to; names are cleaned under it.
@ObfuscatedName("uo")
public final class Network {
}
