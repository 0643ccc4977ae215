package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One client packet waiting to be sent: its type, its buffer and its size.
 */
@ObfuscatedName("mb")
public class OutgoingPacket extends Node {
	static OutgoingPacket[] pool = new OutgoingPacket[300];
	static int poolSize = 0;
	public ClientPacket clientPacket;
	public int typeLength;
	public Packet buffer;
	public int size;

	// Returns a packet to the pool for reuse; beyond the pool's size it is dropped.
	public static void release(OutgoingPacket packet) {
		if (poolSize < pool.length) {
			// Pre-increment then -1 stores the packet at the old poolSize.
			pool[++poolSize - 1] = packet;
		}
	}

	// Takes a packet from the pool, or a new one when the pool is empty.
	public static OutgoingPacket acquire() {
		// A pooled packet keeps its old fields; PacketBuilder.create sets all four again.
		return poolSize == 0 ? new OutgoingPacket() : pool[--poolSize];
	}

	// Whether the player's name is drawn above it this cycle: over every player but the local one.
	static boolean shouldShowName(ActorModel player) {
		// A player whose name is still null gets no name drawn.
		return player != ClientHolder.localPlayer && player.name != null;
	}
}
