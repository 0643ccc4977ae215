package osrs;

// Script op 3200: plays a sound effect (id, loops, delay in cycles), as op 3201 beside it plays a
// song with the values of the song packet. It queues the sound as the sound effect packet does.
public final class DrawOps {
	static void apply(int id, int loops, int delay) {
		// Skipped when sound effects are muted, when loops is zero or less, or once 50 sounds are
		// queued.
		if (Lookup.getSoundEffectVolume(ValueType.lookup) != 0 && loops > 0 && client.queuedSoundCount < 50) {
			client.queuedSoundIds[client.queuedSoundCount] = id;
			client.queuedSoundEffects[client.queuedSoundCount] = null;
			client.queuedSoundAreas[client.queuedSoundCount] = 0;
			client.queuedSoundLoops[client.queuedSoundCount] = loops;
			client.queuedSoundDelays[client.queuedSoundCount] = delay;
			client.queuedSoundSettings[client.queuedSoundCount] = 0;
			// Counting up only after the slot is written keeps every slot below the count filled.
			++client.queuedSoundCount;
		}
	}
}
