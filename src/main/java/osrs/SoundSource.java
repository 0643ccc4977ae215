package osrs;

import net.runelite.mapping.ObfuscatedName;

// An encoded (Vorbis) music sample that decodes into a SoundBuffer.
@ObfuscatedName("cc")
public class SoundSource {
	byte[] data;

	SoundSource(byte[] data) {
		this.data = data;
	}

	SoundBuffer createBuffer(int[] budget) {
		throw new UnsupportedOperationException("audio mixing: Vorbis sample decoding");
	}
}
