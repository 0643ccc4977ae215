/*
 * Decodes a keyframed animation from an archive file and samples its curves to build per-joint
 * transforms. The constructor reads the skeleton id and skeleton right away, then submits a
 * background task that parses track headers and key data into flat arrays indexed by track.
 * isLoaded polls that task and any pending tasks; evaluate reads the arrays the task fills, so
 * sampling before isLoaded returns true can reach unset arrays. applyTransform looks up a joint's
 * tracks in trackIds and samples each through sampleTrack and evaluate. evaluate finds and caches
 * the key for a time and rebuilds per-track cubic coefficients when the key changes, handing
 * out-of-range times to extrapolate, which remaps them and calls evaluate again.
 */
package osrs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fl")
public class AnimMaya extends CacheableNode {
	/**
	 * Futures that isLoaded waits on. The constructor sets it to an empty list, and isLoaded sets
	 * it to null once every entry has finished.
	 */
	@ObfuscatedName("ac")
	private List pendingTasks;
	/**
	 * Read by the background task; selects the row of distCalc's default rotations, scales and
	 * translations used when a joint slot has no track.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 1557858399)
	int frameIndex;
	/**
	 * Nine slots per rig joint, each holding a track index plus one, with 0 meaning no track.
	 * applyTransform reads slots 0-2 as rotation angles, 6-8 as scale and 3-5 as the matrix's
	 * m30..m32 entries.
	 */
	@ObfuscatedName("ai")
	private int[] trackIds;
	/**
	 * True if any track header in the file has type 4.
	 */
	@ObfuscatedName("an")
	private boolean hasCycle;
	/**
	 * Decoded in the constructor, before the background task starts; its joint count sizes
	 * trackIds.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lhu;")
	public Skeleton skeleton;
	/**
	 * Background decode of the track data; isLoaded sets it to null once it has finished without
	 * an exception.
	 */
	@ObfuscatedName("at")
	private Future loadTask;
	/**
	 * The high 16 bits pick the group and the low 16 bits the file in animArchive.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1373393293)
	private int fileId;
	/**
	 * Five floats per key: the value at offset 0, the in-tangent x and y at 1 and 2, and the
	 * out-tangent x and y at 3 and 4.
	 */
	@ObfuscatedName("cr")
	private float[] keyData;
	/**
	 * One slot per bone for tracks whose type is not 1, holding the track index plus one.
	 */
	@ObfuscatedName("cw")
	public int[] boneTracks;
	/**
	 * Six floats per track that has a segment: value-curve coefficients at 0-3 (constant up to
	 * cubic), the end time at 4 and a linear-time flag at 5.
	 */
	@ObfuscatedName("cy")
	private float[] segmentCoeffs;
	/**
	 * Smallest gap above 1.0f, used as a safety margin when control points are clamped.
	 */
	@ObfuscatedName("aw")
	private static float epsilon;
	/**
	 * Scratch array passed to CubicSolver, shared by every instance.
	 */
	@ObfuscatedName("cs")
	private static float[] cubicCoeffs;
	@ObfuscatedName("jr")
	private static float[] roots;
	/**
	 * Start of a track's six entries in segmentCoeffs, or -1 when the track has none; evaluate
	 * then uses the plain cubic held in hermiteCoeffs.
	 */
	@ObfuscatedName("fz")
	private int[] segmentOffsets;
	/**
	 * Two ints per track: its first key and one past its last key in keyTimes and keyData.
	 */
	@ObfuscatedName("io")
	private int[] keyRange;
	/**
	 * Two modes per track, for times before the first key and after the last key. Mode 0 holds the
	 * end value, 1 continues along the end tangent, 2 repeats, 3 repeats with a value offset and 4
	 * alternates direction.
	 */
	@ObfuscatedName("it")
	private byte[] extrapolation;
	/**
	 * Frame time of each key; the search in evaluate relies on the times ascending within a track.
	 */
	@ObfuscatedName("lm")
	private short[] keyTimes;
	/**
	 * Last key found for each track, or -1 before the first lookup. A change of key makes evaluate
	 * rebuild that track's coefficients.
	 */
	@ObfuscatedName("nf")
	private int[] cachedKeyIndex;
	/**
	 * Five floats per track, with the start time at 4. With no segment, 0-3 are the cubic,
	 * quadratic, linear and constant terms in time since that start. With a segment, 1-3 are the
	 * time-curve terms and 0 is zero.
	 */
	@ObfuscatedName("pm")
	private float[] hermiteCoeffs;
	@ObfuscatedName("pt")
	private static boolean assertDisabled;

	static {
		// For example, 1.0f plus epsilon is the next float above 1.0f.
		epsilon = Math.ulp(1.0F);
		cubicCoeffs = new float[4];
		roots = new float[5];
		// Assertions in evaluate run only when assertions are enabled for this class.
		assertDisabled = !AnimMaya.class.desiredAssertionStatus();
	}

	/**
	 * The first byte is read and skipped, then the skeleton id is read; the rest of the buffer is
	 * left for the background task.
	 */
	@ObfuscatedSignature(signature = "(Lpq;Lpq;IZ)V")
	AnimMaya(IndexChecker animArchive, IndexChecker skeletonArchive, int fileId, boolean flag) {
		this.fileId = fileId;
		Buffer buf;
		Buffer.readUnsignedByte(buf = new Buffer(animArchive.getFile(this.fileId >> 16 & 0xFFFF, this.fileId & 0xFFFF)));

		int skeletonId = buf.readUnsignedShort();
		// The skeleton comes from file 0 of the group named by the id.
		byte[] skeletonData = skeletonArchive.getFile(skeletonId, 0);
		this.skeleton = new Skeleton(skeletonId, skeletonData);

		// The remaining track data is decoded in the background
		this.loadTask = HeaderFormat.executor.submit(() -> {
			// The task reuses the same buffer, so its reads start just after the skeleton id.
			Buffer buffer = buf;
			AnimMaya anim = this;

			try {
				buffer.readUnsignedShort();
				buffer.readUnsignedShort();
				anim.frameIndex = Buffer.readUnsignedByte(buffer) * 1143034783 * 1557858399;
				// Nine component slots per rig joint.
				anim.trackIds = new int[anim.skeleton.rig.joints.length * 9];
				anim.boneTracks = new int[anim.skeleton.boneCount * -1291891535 * 771980369];
				int trackCount = buffer.readUnsignedShort();
				int[] dataOffsets = new int[trackCount];
				anim.keyRange = new int[trackCount << 1];
				anim.cachedKeyIndex = new int[trackCount];
				// -1 means no key is cached yet, so the first evaluate of a track runs the search.
				Arrays.fill(anim.cachedKeyIndex, -1);
				anim.segmentOffsets = new int[trackCount];
				anim.hermiteCoeffs = new float[trackCount * 5];
				anim.extrapolation = new byte[trackCount << 1];
				int keyCount = 0;
				int segmentCount = 0;

				// The first pass reads only headers and skips the key bytes, so total key and
				// segment counts are known before the key arrays are allocated.
				for (int t = 0; t < trackCount; ++t) {
					int type = Buffer.readUnsignedByte(buffer);
					int target = Buffer.readSignedSmart(buffer);
					int component = Buffer.readUnsignedByte(buffer);
					int keys = buffer.readUnsignedShort();
					Buffer.readUnsignedByte(buffer);
					anim.extrapolation[t << 1] = buffer.readByte();
					anim.extrapolation[(t << 1) + 1] = buffer.readByte();
					boolean hasSegment = Buffer.readUnsignedByte(buffer) != 0;
					// Each track with a segment claims the next six entries; for example, the
					// first such track gets offset 0 and the second gets 6.
					anim.segmentOffsets[t] = hasSegment ? 6 * segmentCount++ : -1;
					// Remembers where this track's keys begin, for the second pass.
					dataOffsets[t] = buffer.getOffset();
					anim.keyRange[t << 1] = keyCount;
					anim.keyRange[(t << 1) + 1] = keyCount + keys;
					keyCount += keys;
					// each key takes 22 bytes, read in the second pass
					buffer.setOffset(buffer.getOffset() + keys * 22);
					int[] targetTracks;
					int stride;
					// Type 1 tracks address joints with nine slots each; every other type
					// addresses bones with a single slot.
					if (type == 1) {
						targetTracks = anim.trackIds;
						stride = 9;
					} else {
						targetTracks = anim.boneTracks;
						stride = 1;
					}

					// Components 1-9 map to slots 0-8, 10-15 to slots 0-5 and 16 to slot 0;
					// component 0 gives -1 and is dropped. For example, component 12 on a type 1
					// track fills slot 2.
					int slot = -1;
					if (component >= 0 && component <= 9) {
						slot = component - 1;
					} else if (component >= 10 && component <= 15) {
						slot = component - 10;
					} else if (component == 16) {
						slot = 0;
					}

					// Slots outside the stride are dropped, so bone tracks keep only components 1,
					// 10 and 16. The value stored is t + 1 so that 0 can mean no track.
					if (slot >= 0 && slot < stride) {
						targetTracks[target * stride + slot] = t + 1;
					}

					if (type == 4) {
						anim.hasCycle = true;
					}
				}

				// The second pass returns to each track's saved offset and reads its keys into the
				// shared arrays.
				anim.segmentCoeffs = new float[segmentCount * 6];
				anim.keyTimes = new short[keyCount];
				anim.keyData = new float[keyCount * 5];

				for (int t = 0; t < trackCount; ++t) {
					buffer.setOffset(dataOffsets[t]);
					int k = anim.keyRange[t << 1];

					for (int keyEnd = anim.keyRange[(t << 1) + 1]; k < keyEnd; ++k) {
						// Each key is a two-byte time followed by five floats read as raw int
						// bits: 2 + 5 × 4 = 22 bytes, which matches the skip in the first pass.
						anim.keyTimes[k] = (short) buffer.readShort();

						for (int c = 0; c < 5; ++c) {
							anim.keyData[k * 5 + c] = Float.intBitsToFloat(buffer.readInt());
						}
					}
				}
			} catch (Exception ex) {
				// The exception is logged and rethrown, so the future completes exceptionally and
				// isLoaded reports false.
				client.logger.error("AnimMaya{}", anim.fileId * 693393733 * 1373393293, ex);
				throw ex;
			}
		});
		// An empty list lets isLoaded's loop finish at once and then set the field to null.
		this.pendingTasks = Collections.emptyList();
	}

	/**
	 * Returns the value of a zero-based track at a time, in frames.
	 */
	@ObfuscatedName("ys")
	private float evaluate(int track, float time) {
		int start = keyRange[track << 1];
		int end = keyRange[(track << 1) + 1];
		short firstTime = keyTimes[start];
		short lastTime = keyTimes[end - 1];

		// Before the first key, mode 0 returns the first key's value and any other mode goes to
		// extrapolate; after the last key the same is done with the last key.
		if (time < firstTime) {
			if (extrapolation[track << 1] == 0) {
				return keyData[start * 5];
			}
			return this.extrapolate(track, time, true);
		}
		if (time > lastTime) {
			if (extrapolation[(track << 1) + 1] == 0) {
				return keyData[(end - 1) * 5];
			}
			return this.extrapolate(track, time, false);
		}

		// Truncating the time gives the whole frame used for the key lookup.
		int frame = (int) time;
		int key;
		boolean keyChanged;
		// The cached key is reused while keyTimes[key] <= frame and the next key's time is greater
		// than frame; otherwise a binary search finds the key at or before the frame.
		if ((key = cachedKeyIndex[track]) < 0 || keyTimes[key] > frame || key + 1 < end && keyTimes[key + 1] <= frame) {
			// binary search for the key preceding the frame
			if (end - start > 0) {
				int low = start;
				int high = end - 1;
				do {
					int mid = high + low >> 1;
					if (frame < keyTimes[mid]) {
						if (frame > keyTimes[mid - 1]) {
							key = mid - 1;
							break;
						}
						high = mid - 1;
					} else {
						if (frame <= keyTimes[mid]) {
							key = mid;
							break;
						}
						if (frame < keyTimes[mid + 1]) {
							key = mid;
							break;
						}
						low = mid + 1;
					}
				} while (low <= high);
			}
			if (!assertDisabled && key == -1) {
				throw new AssertionError();
			}
			// keyChanged is true only when the key differs from the cached one, so the
			// coefficients below are rebuilt once per key change and reused otherwise.
			if (key != cachedKeyIndex[track]) {
				cachedKeyIndex[track] = key;
				keyChanged = true;
			} else {
				keyChanged = false;
			}
		} else {
			keyChanged = false;
		}

		int keyIndex = cachedKeyIndex[track];
		int segment = segmentOffsets[track];
		// A track with no keys evaluates to 0.
		if (end - start <= 0) {
			return 0.0F;
		}
		float outTangentX = keyData[keyIndex * 5 + 3];
		float outTangentY = keyData[keyIndex * 5 + 4];
		boolean constant = false;
		boolean stepped = false;
		// A zero out-tangent, or no following key, holds this key's value. Both components equal
		// to Float.MAX_VALUE mark a stepped key.
		if (0.0F != outTangentX || 0.0F != outTangentY) {
			if (Float.MAX_VALUE == outTangentX && Float.MAX_VALUE == outTangentY) {
				stepped = true;
			} else if (keyIndex + 1 < end) {
				if (keyChanged) {
					float startTime = keyTimes[keyIndex];
					float startValue = keyData[keyIndex * 5];
					// The control points lie one third of the way along the tangents. For example,
					// startTime 10 and out-tangent x 6 give a first control time of 12.
					float control1Time = startTime + 0.33333334F * outTangentX;
					float control1Value = outTangentY * 0.33333334F + startValue;
					float endTime = keyTimes[keyIndex + 1];
					float endValue = keyData[(keyIndex + 1) * 5];
					// keyIndex * 5 + 6 is the next key's in-tangent x.
					float control2Time = endTime - 0.33333334F * keyData[keyIndex * 5 + 6];
					float control2Value = endValue - keyData[(keyIndex + 1) * 5 + 2] * 0.33333334F;
					if (segment != -1) {
						float span;
						if ((span = endTime - startTime) != 0.0F) {
							float lead = control1Time - startTime;
							float trail = control2Time - startTime;
							// The control times are normalized to the key gap. For example, keys
							// at 0 and 30 with control times 10 and 20 give u1 = 1/3 and u2 = 2/3,
							// which sets the linear flag.
							float u1 = lead / span;
							float u2 = trail / span;
							// a flag of 1 marks a curve that is linear in time
							segmentCoeffs[segment + 5] = u1 == 0.33333334F && u2 == 0.6666667F ? 1.0F : 0.0F;
							float origU1 = u1;
							float origU2 = u2;
							if (u1 < 0.0F) {
								u1 = 0.0F;
							}
							if (u2 > 1.0F) {
								u2 = 1.0F;
							}
							// clamp the control points so the time curve stays monotonic
							if (u1 > 1.0F || u2 < -1.0F) {
								float rest;
								if ((rest = 1.0F - u2) < 0.0F) {
									rest = 0.0F;
								}
								// When this quadratic in u1 and rest is above zero within epsilon,
								// rest is moved inside that quadratic's root interval for the
								// current u1. Once u1 reaches 4/3, u1 and rest are pinned just
								// below 4/3 and 1/3.
								if ((u1 > 1.0F || rest > 1.0F)
										&& 1.0F + u1 * (u1 - 2.0F + rest) + (rest - 2.0F) * rest + epsilon > 0.0F) {
									if (epsilon + u1 < 1.3333334F) {
										float b = u1 - 2.0F;
										float c = u1 - 1.0F;
										float root = (float) Math.sqrt(b * b - c * 4.0F * c);
										float upper = (-b + root) * 0.5F;
										if (rest + epsilon > upper) {
											rest = upper - epsilon;
										} else {
											float lower = 0.5F * (-b - root);
											if (rest < lower + epsilon) {
												rest = lower + epsilon;
											}
										}
									} else {
										u1 = 1.3333334F - epsilon;
										rest = 0.33333334F - epsilon;
									}
								}
								u2 = 1.0F - rest;
							}
							// The value control points are scaled by the same ratio as their times
							// so the tangent slope stays the same. For example, u1 clamped from
							// 1.5 to 1.2 scales the first control offset by 0.8.
							if (u1 != origU1 && origU1 != 0.0F) {
								control1Value = startValue + (control1Value - startValue) * u1 / origU1;
							}
							if (u2 != origU2 && origU2 != 1.0F) {
								control2Value = endValue - (endValue - control2Value) * (1.0F - u2) / (1.0F - origU2);
							}
							// The start time is kept in hermiteCoeffs and the end time in
							// segmentCoeffs; evaluate reads both to normalize time.
							hermiteCoeffs[track * 5 + 4] = startTime;
							segmentCoeffs[segment + 4] = endTime;
							// The Bezier with control times 0, u1, u2 and 1 is converted to power
							// form: 3·u1 for s, 3·(u2 − 2·u1) for s² and 1 − 3·u2 + 3·u1 for s³.
							// With u1 = 1/3 and u2 = 2/3 this reduces to s.
							float t0 = u1;
							float t1 = u2 - u1;
							float t2 = 1.0F - u2;
							float t3 = t1 - t0;
							hermiteCoeffs[track * 5 + 3] = t2 - t1 - t3;
							hermiteCoeffs[track * 5 + 2] = t3 + t3 + t3;
							hermiteCoeffs[track * 5 + 1] = t0 + t0 + t0;
							hermiteCoeffs[track * 5] = 0.0F;
							// The value curve is converted the same way, with startValue as its
							// constant term.
							float v0 = control1Value - startValue;
							float v1 = control2Value - control1Value;
							float v2 = endValue - control2Value;
							float v3 = v1 - v0;
							segmentCoeffs[segment + 3] = v2 - v1 - v3;
							segmentCoeffs[segment + 2] = v3 + v3 + v3;
							segmentCoeffs[segment + 1] = v0 + v0 + v0;
							segmentCoeffs[segment] = startValue;
						}
					} else {
						// Without a segment, a Hermite cubic in time since startTime is built from
						// the two control slopes, scaled by the span.
						hermiteCoeffs[track * 5 + 4] = startTime;
						float span = endTime - startTime;
						float delta = endValue - startValue;
						float lead = control1Time - startTime;
						float slopeIn = 0.0F;
						float slopeOut = 0.0F;
						// A zero lead or trail leaves that slope at 0 rather than dividing by
						// zero.
						if (lead != 0.0F) {
							slopeIn = (control1Value - startValue) / lead;
						}
						float trail;
						if ((trail = endTime - control2Time) != 0.0F) {
							slopeOut = (endValue - control2Value) / trail;
						}
						// For example, span 10, delta 10 and both slopes 1 give a cubic term of 0
						// and a quadratic term of 0, so the value rises by exactly dt.
						float invSpanSq = 1.0F / (span * span);
						float tangentIn = span * slopeIn;
						float tangentOut = span * slopeOut;
						hermiteCoeffs[track * 5] = invSpanSq * (tangentIn + tangentOut - delta - delta) / span;
						hermiteCoeffs[track * 5 + 1] = (delta + delta + delta - tangentIn - tangentIn - tangentOut) * invSpanSq;
						hermiteCoeffs[track * 5 + 2] = slopeIn;
						hermiteCoeffs[track * 5 + 3] = startValue;
					}
				}
			} else {
				constant = true;
			}
		} else {
			constant = true;
		}

		if (constant) {
			return keyData[keyIndex * 5];
		}
		if (!stepped) {
			if (segment != -1) {
				float u;
				// Exact matches to the start and end times pin u to 0 or 1; otherwise, for
				// example, times 10 and 30 at time 15 give u = 0.25.
				if (hermiteCoeffs[track * 5 + 4] == time) {
					u = 0.0F;
				} else if (time == segmentCoeffs[segment + 4]) {
					u = 1.0F;
				} else {
					u = (time - hermiteCoeffs[track * 5 + 4]) / (segmentCoeffs[segment + 4] - hermiteCoeffs[track * 5 + 4]);
				}

				float value;
				// When the time curve is linear, u is already the curve parameter, so the value
				// cubic is evaluated directly.
				if (segmentCoeffs[segment + 5] != 0.0F) {
					value = u * (segmentCoeffs[segment + 1] + (u * segmentCoeffs[segment + 3] + segmentCoeffs[segment + 2]) * u) + segmentCoeffs[segment];
				} else {
					// solve the time curve for its parameter, then evaluate the value curve
					cubicCoeffs[3] = hermiteCoeffs[track * 5 + 3];
					cubicCoeffs[2] = hermiteCoeffs[track * 5 + 2];
					cubicCoeffs[1] = hermiteCoeffs[track * 5 + 1];
					// Subtracting u makes the solver look for the parameter s in [0, 1] where the
					// time curve equals u. If it reports other than one root, s = 0 is used, which
					// yields startValue.
					cubicCoeffs[0] = hermiteCoeffs[track * 5] - u;
					Arrays.fill(roots, 0.0F);
					float root;
					if (CubicSolver.findRoots(cubicCoeffs, 3, 0.0F, true, 1.0F, true, roots) == 1) {
						root = roots[0];
					} else {
						root = 0.0F;
					}
					value = root * (segmentCoeffs[segment + 1] + (root * segmentCoeffs[segment + 3] + segmentCoeffs[segment + 2]) * root) + segmentCoeffs[segment];
				}
				return value;
			}
			// Horner evaluation of the Hermite cubic in dt.
			float dt = time - hermiteCoeffs[track * 5 + 4];
			return hermiteCoeffs[track * 5 + 3] + dt * (hermiteCoeffs[track * 5 + 2] + (hermiteCoeffs[track * 5 + 1] + dt * hermiteCoeffs[track * 5]) * dt);
		}
		// A stepped key gives the next key's value at any time other than its own key time, unless
		// it is the last key.
		if (keyTimes[keyIndex] != time && keyIndex + 1 < end) {
			return keyData[(keyIndex + 1) * 5];
		}
		return keyData[keyIndex * 5];
	}

	/**
	 * Samples one joint's tracks at a frame and writes the resulting matrix into distCalc, setting
	 * its dirty and changed flags. The time is the frame plus ClockSource.frameOffset.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(ILfc;III)V", garbageValue = "-2052020098")
	public final void applyTransform(int frame, DistanceCalc distCalc, int jointId) {
		float time = (float) frame + (float) ClockSource.frameOffset;
		SceneProjector matrix = RegionBase.borrowPool();

		{
			// Defaults come from distCalc's row for frameIndex; a slot with a track replaces its
			// default with the sampled value.
			float rotXDefault = distCalc.rotations[this.frameIndex][0];
			float rotYDefault = distCalc.rotations[this.frameIndex][1];
			float rotZDefault = distCalc.rotations[this.frameIndex][2];
			float rotX;
			float rotY;
			float rotZ;
			rotX = rotXDefault;
			rotY = rotYDefault;
			rotZ = rotZDefault;
			int xTrack = this.trackIds[jointId * 9];
			int yTrack = this.trackIds[jointId * 9 + 1];
			int zTrack = this.trackIds[jointId * 9 + 2];
			if (xTrack != 0) {
				rotX = this.sampleTrack(xTrack, time);
			}

			if (yTrack != 0) {
				rotY = this.sampleTrack(yTrack, time);
			}

			if (zTrack != 0) {
				rotZ = this.sampleTrack(zTrack, time);
			}

			// Rotation angles are combined in the order Z, then X, then Y.
			Quaternion product = Quaternion.obtain();
			Quaternion tmp = Quaternion.obtain();
			tmp.setAxisAngle(0.0F, 0.0F, 1.0F, rotZ);
			Quaternion.multiply(product, tmp);
			tmp.setAxisAngle(1.0F, 0.0F, 0.0F, rotX);
			Quaternion.multiply(product, tmp);
			tmp.setAxisAngle(0.0F, 1.0F, 0.0F, rotY);
			Quaternion.multiply(product, tmp);

			// convert the quaternion into a rotation matrix
			SceneProjector rotation = RegionBase.borrowPool();
			float ww = product.w * product.w;
			float xw = product.x * product.w;
			float wy = product.w * product.y;
			float wz = product.w * product.z;
			float xx = product.x * product.x;
			float xy = product.x * product.y;
			float zx = product.z * product.x;
			float yy = product.y * product.y;
			float zy = product.z * product.y;
			float zz = product.z * product.z;
			// Standard quaternion-to-matrix entries; they form a pure rotation only when the
			// product has unit length.
			rotation.m00 = ww + xx - zz - yy;
			rotation.m01 = xy + xy + wz + wz;
			rotation.m02 = zx - wy - wy + zx;
			rotation.m10 = xy + (xy - wz - wz);
			rotation.m11 = ww + yy - xx - zz;
			rotation.m12 = zy + zy + xw + xw;
			rotation.m20 = zx + zx + wy + wy;
			rotation.m21 = zy - xw - xw + zy;
			rotation.m22 = ww + zz - yy - xx;
			// The rotation is multiplied in before the scale block runs.
			matrix.multiply(rotation);
			rotation.release();
			product.release();
			tmp.release();
		}

		{
			float posXDefault = distCalc.poseScales[this.frameIndex][0];
			float posYDefault = distCalc.poseScales[this.frameIndex][1];
			float posZDefault = distCalc.poseScales[this.frameIndex][2];
			float posX;
			float posY;
			float posZ;
			posX = posXDefault;
			posY = posYDefault;
			posZ = posZDefault;
			int transXTrack = this.trackIds[jointId * 9 + 6];
			int transYTrack = this.trackIds[jointId * 9 + 7];
			int transZTrack = this.trackIds[jointId * 9 + 8];
			if (transXTrack != 0) {
				posX = this.sampleTrack(transXTrack, time);
			}

			if (transYTrack != 0) {
				posY = this.sampleTrack(transYTrack, time);
			}

			if (transZTrack != 0) {
				posZ = this.sampleTrack(transZTrack, time);
			}

			SceneProjector scale = RegionBase.borrowPool();
			scale.setScale(posX, posY, posZ);
			matrix.multiply(scale);
			scale.release();
		}

		{
			float pivotXDefault = distCalc.poseTranslations[this.frameIndex][0];
			float pivotYDefault = distCalc.poseTranslations[this.frameIndex][1];
			float pivotZDefault = distCalc.poseTranslations[this.frameIndex][2];
			float pivotX;
			float pivotY;
			float pivotZ;
			pivotX = pivotXDefault;
			pivotY = pivotYDefault;
			pivotZ = pivotZDefault;
			int xPivotTrack = this.trackIds[jointId * 9 + 3];
			int yPivotTrack = this.trackIds[jointId * 9 + 4];
			int zPivotTrack = this.trackIds[jointId * 9 + 5];
			if (xPivotTrack != 0) {
				pivotX = this.sampleTrack(xPivotTrack, time);
			}

			if (yPivotTrack != 0) {
				pivotY = this.sampleTrack(yPivotTrack, time);
			}

			if (zPivotTrack != 0) {
				pivotZ = this.sampleTrack(zPivotTrack, time);
			}

			// Slots 3-5 are written straight into m30..m32 after both multiplications, so the
			// rotation and scale never touch them.
			matrix.m30 = pivotX;
			matrix.m31 = pivotY;
			matrix.m32 = pivotZ;
		}

		// The borrowed matrix is copied into distCalc before it is released back to the pool.
		distCalc.transform.set(matrix);
		distCalc.dirty = true;
		distCalc.changed = true;
		matrix.release();
	}

	/**
	 * Handles a time outside a track's keys using that side's extrapolation mode; mode 0 is
	 * handled in evaluate and never reaches here.
	 */
	@ObfuscatedName("bf")
	private float extrapolate(int track, float time, boolean beforeStart) {
		byte beforeMode = extrapolation[track << 1];
		byte afterMode = extrapolation[(track << 1) + 1];
		int start = keyRange[track << 1];
		int end = keyRange[(track << 1) + 1];
		if (end - start == 0) {
			return 0.0F;
		} else {
			float firstTime = keyTimes[start];
			float lastTime = keyTimes[end - 1];
			float span = lastTime - firstTime;
			// When all keys share one time there is no span to repeat, so the first value is
			// returned.
			if (0.0F == span) {
				return keyData[start * 5];
			} else {
				float spanPosition;
				// After the range, the position is measured from the last key; before it, from the
				// first key, which makes it negative.
				if (time > lastTime) {
					spanPosition = (time - lastTime) / span;
				} else {
					spanPosition = (time - firstTime) / span;
				}

				// spanCount is the number of whole spans passed and spanTime the remainder in frames. For
				// example, keys 0..10 at time 25 give spanPosition 1.5, spanCount 1, spanTime 5 and repeats 2.
				float spanCount = (int) spanPosition;
				float spanTime = Math.abs(spanPosition - spanCount) * span;
				float repeats = Math.abs(spanCount + 1.0F);
				float halfRepeats = repeats / 2.0F;
				// parity is 0 when repeats is even and 0.5 when odd; mode 4 uses this to run
				// alternate spans backward.
				float parity = halfRepeats - (float) (int) halfRepeats;
				// For example, with keys 0..10 and time −3, spanTime is 3 and repeats is 1: mode 2
				// maps the time to 7 and mode 4 maps it to 3.
				if (beforeStart) {
					if (beforeMode == 4) {
						if (0.0F == parity) {
							spanTime = lastTime - spanTime;
						} else {
							spanTime += firstTime;
						}
					} else if (beforeMode != 2 && beforeMode != 3) {
						// Mode 1 goes back along the first key's in-tangent. For example, tangent
						// (2, 4) at 3 frames before the start subtracts 6.
						if (beforeMode == 1) {
							float dt = firstTime - time;
							float inTangentX = keyData[(start * 5) + 1];
							float inTangentY = keyData[(start * 5) + 2];
							float value = keyData[start * 5];
							if (0.0F != inTangentX) {
								value -= inTangentY * dt / inTangentX;
							}

							return value;
						}
					} else {
						spanTime = lastTime - spanTime;
					}
				} else if (afterMode == 4) {
					if (parity != 0.0F) {
						spanTime = lastTime - spanTime;
					} else {
						spanTime += firstTime;
					}
				} else if (afterMode != 2 && afterMode != 3) {
					// Mode 1 continues along the last key's out-tangent slope.
					if (afterMode == 1) {
						float dt = time - lastTime;
						float outTangentX = keyData[((end - 1) * 5) + 3];
						float outTangentY = keyData[((end - 1) * 5) + 4];
						float value = keyData[(end - 1) * 5];
						if (0.0F != outTangentX) {
							value += outTangentY * dt / outTangentX;
						}

						return value;
					}
				} else {
					spanTime += firstTime;
				}

				// For modes 2 to 4 the remapped time lies within the key range, so evaluate
				// interpolates rather than extrapolating again.
				float value = this.evaluate(track, spanTime);
				if (beforeStart && beforeMode == 3) {
					// Mode 3 offsets by the first-to-last value change once per span. For example,
					// values 0 to 4 with repeats 2 shift the result by 8.
					value -= (keyData[((end - 1) * 5) + 0] - keyData[(start * 5) + 0]) * repeats;
				} else if (!beforeStart && afterMode == 3) {
					// After the range, mode 3 adds the offset, so each repeat continues from where
					// the previous one ended.
					value += (keyData[((end - 1) * 5) + 0] - keyData[(start * 5) + 0]) * repeats;
				}

				return value;
			}
		}
	}

	/**
	 * Takes a one-based track id as stored in trackIds and boneTracks, and converts it to the
	 * zero-based index that evaluate uses.
	 */
	@ObfuscatedName("gk")
	public final float sampleTrack(int track, float time) {
		return evaluate(track - 1, time);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lfl;I)Z")
	public static boolean isLoaded(AnimMaya anim) {
		if (anim == null) {
			return anim.hasCycle;
		} else if (anim.loadTask == null && anim.pendingTasks == null) {
			return true;
		} else {
			if (anim.loadTask != null) {
				if (!anim.loadTask.isDone()) {
					return false;
				}

				// A decode that failed leaves the animation unloaded.
				try {
					anim.loadTask.get();
				} catch (Exception ex) {
					return false;
				}

				// Cleared so later calls skip the wait and the exception check.
				anim.loadTask = null;
			}

			boolean loaded = true;
			for (int i = 0; i < anim.pendingTasks.size(); ++i) {
				if (!((Future) anim.pendingTasks.get(i)).isDone()) {
					loaded = false;
				} else {
					// Finished futures are removed and the index is stepped back so the next
					// element is not skipped.
					anim.pendingTasks.remove(i);
					--i;
				}
			}

			if (!loaded) {
				return false;
			}

			// Null marks everything as loaded for later calls.
			anim.pendingTasks = null;
			return true;
		}
	}

	/**
	 * Reports whether any track in the file had type 4.
	 */
	@ObfuscatedName("hv")
	@ObfuscatedSignature(signature = "(Lfl;I)Z")
	public static boolean isCyclic(AnimMaya anim) {
		return anim == null ? anim.hasCycle : anim.hasCycle;
	}
}
