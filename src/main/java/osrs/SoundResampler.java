/*
 * Converts 8-bit signed samples from a rate of 22050 to the rate given to the constructor, using a
 * windowed-sinc filter. The constructor reduces the two rates by their greatest common divisor and
 * precomputes one 14-tap fixed-point filter row per phase. resample spreads each input sample over
 * 14 outputs through the row for the current phase, and scaledLength predicts the resulting
 * length. The class also reads four floats from JSON and starts or restarts an actor animation by
 * priority.
 */
package osrs;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ObfuscatedName("cg")
public class SoundResampler
{

	@ObfuscatedName("ai")
	public static String text;

	@ObfuscatedName("df")
	@ObfuscatedSignature(
			signature = "Lvi;"
	)
	static SceneObject sceneObject;

	/**
	 * 22050 divided by the common divisor; it is also the number of phases and kernel rows.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
			intValue = 801369339
	)
	int outRate;

	@ObfuscatedName("an")
	int[][] kernel;

	/**
	 * Target rate divided by the common divisor; output advances inRate/outRate samples per input
	 * sample.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
			intValue = 2125733325
	)
	int inRate;

	public SoundResampler(int rate)
	{
		// At exactly 22050 no kernel is built, so scaledLength and resample pass data through
		// unchanged.
		if (rate != 22050)
		{
			int larger = 22050;
			int smaller = rate;
			if (rate > 22050)
			{
				larger = rate;
				smaller = 22050;
			}

			// Greatest common divisor of both rates
			while (smaller != 0)
			{
				int remainder = larger % smaller;
				larger = smaller;
				smaller = remainder;
			}

			// Example: rate 11025 has divisor 11025, giving outRate 2 and inRate 1, so the output
			// is about half as long; rate 44100 gives outRate 1 and inRate 2.
			int outCount = 22050 / larger;
			int inCount = rate / larger;
			this.outRate = outCount;
			this.inRate = inCount;
			this.kernel = new int[outCount][14];

			for (int phase = 0; phase < outCount; ++phase)
			{
				int[] row = this.kernel[phase];
				// Each phase shifts the filter centre by phase/outCount of a sample, and the 6.0
				// offset places the centre inside the 14 taps.
				double center = (double)phase / outCount + 6.0;
				// Taps are clamped to the row. For phase 0 (centre 6), taps 0 to 12 get values and
				// tap 13 stays zero.
				int start = (int)Math.floor(center - 7.0 + 1.0);
				if (start < 0)
				{
					start = 0;
				}

				int end = (int)Math.ceil(center + 7.0);
				if (end > 14)
				{
					end = 14;
				}

				double scale = (double)inCount / outCount;

				for (int tap = start; tap < end; ++tap)
				{
					double angle = 3.141592653589793 * (tap - center);
					double value = scale;
					// Near the centre, sin(x)/x would divide by almost zero, so its limit of 1 is
					// used and only the scale remains.
					if (angle < -1.0E-4 || angle > 1.0E-4)
					{
						value = scale * (Math.sin(angle) / angle);
					}

					// A Hamming-style window tapers the sinc toward the edges of the row.
					value *= 0.54 + 0.46 * Math.cos(0.2243994752564138 * (tap - center));
					// Stored as 16.16 fixed point rounded to nearest; for example, 0.5 becomes
					// 32768.
					row[tap] = (int)Math.floor(65536.0 * value + 0.5);
				}
			}
		}

	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
			signature = "(II)I",
			garbageValue = "1868959261"
	)
	final int scaledLength(int length)
	{
		if (this.kernel != null)
		{
			// Computed in long so length * inRate cannot overflow an int, with 6 added for the
			// filter tail; for example, 100 samples at rate 44100 give 206.
			length = (int)((long)length * this.inRate / this.outRate) + 6;
		}

		return length;
	}

	/**
	 * Elements the array lacks default to 0, 0, 1, 1. A missing key or a non-array value makes
	 * getJSONArray throw JSONException, which is caught so the same defaults come back.
	 */
	@ObfuscatedName("au")
	@ObfuscatedSignature(
			signature = "(Lorg/json/JSONObject;Ljava/lang/String;I)[F",
			garbageValue = "459813264"
	)
	static float[] readFloats(JSONObject json, String key) throws JSONException
	{
		float[] values = new float[4];

		try {
			JSONArray array = json.getJSONArray(key);
			values[0] = (float) array.optDouble(0, 0.0);
			values[1] = (float) array.optDouble(1, 0.0);
			values[2] = (float) array.optDouble(2, 1.0);
			values[3] = (float) array.optDouble(3, 1.0);
		} catch (JSONException e) {
			values[0] = 0.0F;
			values[1] = 0.0F;
			values[2] = 1.0F;
			values[3] = 1.0F;
		}

		return values;
	}

	@ObfuscatedName("iy")
	@ObfuscatedSignature(
			signature = "(Ldx;III)V",
			garbageValue = "1611710142"
	)
	static void setAnimation(ActorModel actor, int animationId, int animationFrame)
	{
		// Replaying the running animation follows the sequence's restartMode: 1 restarts from the
		// first frame with the given delay, 2 only clears the loop count, and any other mode
		// leaves playback as it is.
		if (actor.animation == animationId && animationId != -1)
		{
			int restartMode = ClickFlags.getSequence(animationId).restartMode;
			if (restartMode == 1)
			{
				actor.animationFrame = 0;
				actor.frameCycle = 0;
				actor.sequenceDelay = animationFrame;
				actor.loopCount = 0;
			}

			if (restartMode == 2)
			{
				actor.loopCount = 0;
			}
		}
		else if (animationId == -1 || actor.animation == -1 || ClickFlags.getSequence(animationId).priority >= ClickFlags.getSequence(actor.animation).priority)
		{
			// Reached when stopping with -1, when nothing is playing, or when the new priority is
			// at least the current one, so equal priority replaces. A -1 over a -1 also lands
			// here.
			actor.animation = animationId;
			// While batchUpdate is set, the change is only marked in bit 2 of updateFlags;
			// otherwise an AnimationChanged event is posted at once.
			if(Npc.batchUpdate)  {
				actor.updateFlags |= 2;
			} else {
				AnimationChanged animationChanged = new AnimationChanged();
				animationChanged.setActor(actor);
				client.clientInstance.getCallbacks().post(animationChanged);
			}
			// Any accepted change restarts playback from the first frame with the given delay.
			actor.animationFrame = 0;
			actor.frameCycle = 0;
			actor.sequenceDelay = animationFrame;
			actor.loopCount = 0;
			actor.sequencePathLength = actor.pathLength * -365925281;
		}
	}

	@ObfuscatedName("oh")
	@ObfuscatedSignature(
			signature = "(Lcg;[BB)[B"
	)
	public static byte[] resample(SoundResampler n, byte[] input)
	{
		// A null resampler is dereferenced here and fails.
		if (n == null)
		{
			if (n.kernel != null)
			{
				int outLength = (int)((long)n.inRate * (long)input.length / (long)(n.inRate * -100651545)) + 14;
				int[] samples = new int[outLength];
				int outIndex = 0;
				int inIndex = 0;

				for (int i = 0; i < input.length; ++i)
				{
					byte in = input[i];
					int[] kernel = n.kernel[inIndex];

					for (int k = 0; k < 14; ++k)
					{
						samples[k + outIndex] += in * kernel[k];
					}

					inIndex += n.outRate * -1618045481;
					outIndex += inIndex / n.outRate;
					inIndex -= inIndex / n.outRate * n.outRate;
				}

				input = new byte[outLength];

				for (int i = 0; i < outLength; ++i)
				{
					int in = samples[i] + 32768 >> 16;
					if (in < -128)
					{
						input[i] = -128;
					}
					else if (in > 127)
					{
						input[i] = 127;
					}
					else
					{
						input[i] = (byte)in;
					}
				}
			}

			return input;
		}
		else
		{
			if (n.kernel != null)
			{
				// The 14 extra samples hold the tail, since each input sample writes 14
				// consecutive outputs starting at outIndex; for example, rate 44100 and 100 input
				// bytes give 214.
				int outLength = (int)((long)n.inRate * input.length / n.outRate) + 14;
				int[] samples = new int[outLength];
				int outIndex = 0;
				int inIndex = 0;

				for (int outPos = 0; outPos < input.length; ++outPos)
				{
					byte in = input[outPos];
					// inIndex is the current phase and stays below outRate because of the
					// remainder step.
					int[] kernel = n.kernel[inIndex];

					for (int outPos2 = 0; outPos2 < 14; ++outPos2)
					{
						samples[outPos2 + outIndex] += in * kernel[outPos2];
					}

					// outIndex advances by whole output samples while inIndex keeps the remainder;
					// with inRate 1 and outRate 2, outIndex moves on every second input sample.
					inIndex += n.inRate;
					outIndex += inIndex / n.outRate;
					inIndex -= inIndex / n.outRate * n.outRate;
				}

				input = new byte[outLength];

				for (int i = 0; i < outLength; ++i)
				{
					// Adding 32768 before the shift rounds the 16.16 sum to the nearest integer,
					// which is then clamped to the signed byte range.
					int in = samples[i] + 32768 >> 16;
					if (in < -128)
					{
						input[i] = -128;
					}
					else if (in > 127)
					{
						input[i] = 127;
					}
					else
					{
						input[i] = (byte)in;
					}
				}
			}

			return input;
		}
	}
}
