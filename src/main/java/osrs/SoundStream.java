package osrs;

import net.runelite.mapping.ObfuscatedName;

// Plays one SoundBuffer at a variable rate, volume and pan.
@ObfuscatedName("be")
public final class SoundStream extends PcmStream {
	SoundStream() {
	}

	@Override
	protected final PcmStream getMainStream() {
		return null;
	}

	@Override
	protected final PcmStream getSubStream() {
		return null;
	}

	@Override
	protected final int getPosition() {
		throw new UnsupportedOperationException("audio mixing: sample stream position");
	}

	@Override
	protected final void readSamples(int[] buffer, int offset, int length) {
		throw new UnsupportedOperationException("audio mixing: sample stream rendering");
	}

	@Override
	protected final void skipSamples(int length) {
		throw new UnsupportedOperationException("audio mixing: sample stream skipping");
	}

	final void reverse() {
		throw new UnsupportedOperationException("audio mixing: reverse playback");
	}

	final void setPosition(int position) {
		throw new UnsupportedOperationException("audio mixing: sample stream seek");
	}

	final void setLoopCount(int count) {
		throw new UnsupportedOperationException("audio mixing: sample stream loops");
	}

	final void setRate(int rate) {
		throw new UnsupportedOperationException("audio mixing: sample stream rate");
	}

	final void fadeTo(int steps, int volume, int pan) {
		throw new UnsupportedOperationException("audio mixing: sample stream fade");
	}

	final void fadeOut(int steps) {
		throw new UnsupportedOperationException("audio mixing: sample stream fade-out");
	}

	final boolean isActive() {
		throw new UnsupportedOperationException("audio mixing: sample stream state");
	}

	final boolean isStopped() {
		throw new UnsupportedOperationException("audio mixing: sample stream state");
	}
}
