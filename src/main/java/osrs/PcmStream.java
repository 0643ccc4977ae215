package osrs;

import net.runelite.mapping.ObfuscatedName;

// A source of mixed PCM samples; streams nest through getMainStream/getSubStream.
@ObfuscatedName("bn")
public abstract class PcmStream extends Node {
	// When false the stream is skipped instead of rendered.
	volatile boolean active;

	protected PcmStream() {
		// Streams start active, so they render until switched off.
		this.active = true;
	}

	protected abstract PcmStream getMainStream();

	protected abstract PcmStream getSubStream();

	protected abstract int getPosition();

	protected abstract void readSamples(int[] buffer, int offset, int length);

	/**
	 * update calls this in place of readSamples, so it should move the stream on by the same
	 * length.
	 */
	protected abstract void skipSamples(int length);

	// Renders into the buffer, or only advances when the stream is inactive.
	final void update(int[] buffer, int offset, int length) {
		if(this.active) {
			this.readSamples(buffer, offset, length);
		} else {
			this.skipSamples(length);
		}

	}
}
