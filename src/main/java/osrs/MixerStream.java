/*
 * Mixes PCM streams: readSamples and skipSamples pass each call to every listed stream in order,
 * removing a SoundStream once it reports stopped. getMainStream resets the cursor that
 * getSubStream advances, so each walk must start there. Adding, removing, walking and mixing all
 * lock the mixer.
 */
package osrs;

import java.util.ArrayList;

// Sums the samples of every stream added to it; a sound that has stopped is dropped.
public class MixerStream extends PcmStream {
	private final ArrayList streams;
	// Position of the sub-stream walk that getMainStream starts and getSubStream continues.
	private int cursor;

	public MixerStream() {
		this.streams = new ArrayList();
	}

	public final synchronized void addStream(PcmStream stream) {
		this.streams.add(stream);
	}

	public final synchronized void removeStream(PcmStream stream) {
		this.streams.remove(stream);
	}

	@Override
	protected final synchronized PcmStream getMainStream() {
		this.cursor = 0;
		return this.getSubStream();
	}

	@Override
	protected final synchronized PcmStream getSubStream() {
		return this.cursor < this.streams.size() ? (PcmStream)this.streams.get(this.cursor++) : null;
	}

	@Override
	protected final int getPosition() {
		return 0;
	}

	@Override
	protected final synchronized void readSamples(int[] buffer, int offset, int length) {
		for(int i = 0; i < this.streams.size(); ++i) {
			((PcmStream)this.streams.get(i)).update(buffer, offset, length);
			if(this.dropStopped(i)) {
				// The removal shifted the next stream into slot i; stepping back keeps it from
				// being skipped.
				--i;
			}
		}

	}

	@Override
	protected final synchronized void skipSamples(int length) {
		for(int i = 0; i < this.streams.size(); ++i) {
			((PcmStream)this.streams.get(i)).skipSamples(length);
			if(this.dropStopped(i)) {
				--i;
			}
		}

	}

	private boolean dropStopped(int i) {
		// Only SoundStream instances are dropped here; other streams stay until removeStream.
		boolean stopped = this.streams.get(i) instanceof SoundStream && ((SoundStream)this.streams.get(i)).isStopped();
		if(stopped) {
			this.streams.remove(i);
		}

		return stopped;
	}
}
