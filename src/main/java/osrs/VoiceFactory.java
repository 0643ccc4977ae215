package osrs;

// Creates the sample stream that plays a music voice.
public final class VoiceFactory {
	static SoundStream create(SoundBuffer buffer, int rate, int volume, int pan) {
		// Each call makes a new stream; nothing is shared between voices.
		return new SoundStream(buffer, rate, volume, pan);
	}
}
