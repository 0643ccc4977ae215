package osrs;

/**
 * Fading music out.
 */
public final class MusicFade {
	public static void stop(int delay, int duration) {
		throw new UnsupportedOperationException("audio mixing: fading out and stopping music");
	}
}
