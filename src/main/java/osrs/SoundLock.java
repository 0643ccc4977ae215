package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// The audio player: it owns the stream that is mixed for output, and music streams lock on it.
@ObfuscatedName("bq")
public class SoundLock {
	// Output rate in Hz, set by the sound engine stage.
	static int sampleRate;
	static boolean stereo;
	@ObfuscatedSignature(
		signature = "Lbn;"
	)
	PcmStream stream;

	public SoundLock() {
	}

	@ObfuscatedSignature(
		signature = "(Lbn;)V"
	)
	public final synchronized void setStream(PcmStream stream) {
		this.stream = stream;
	}

	static void dispatch(NpcDefinition npc, int first, int second, int third) {
		throw new UnsupportedOperationException("scene: menu entries for a scene entity");
	}
}
