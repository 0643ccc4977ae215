package osrs;

import java.awt.Polygon;
import java.awt.Shape;
import java.util.Arrays;

import net.runelite.mapping.ObfuscatedName;

// A lit model ready for drawing, posed for one animation frame. Drawing goes through the stand-in
// rasterizer (flat faces, see Rasterizer3D).
@ObfuscatedName("hv")
public class FrameState extends TileRenderable {
	// Shared buffers for posed copies: face alphas, and the model reused as the copy.
	static byte[] scratch = new byte[1];
	/**
	 * Target of copyOf. Its arrays are reused, so each copyOf overwrites the previous copy.
	 */
	static FrameState template = new FrameState();
	// The copy that derive reuses, apart from template so a model posed by each can be drawn
	// in one frame.
	static FrameState derived = new FrameState();
	// Centre of the vertices of the group being transformed.
	static int centerX;
	static int centerY;
	static int centerZ;

	// Per-frame buffers of draw: camera-space depth and screen position of each vertex.
	private static int[] vertexDepths = new int[1];
	private static int[] screenXs = new int[1];
	private static int[] screenYs = new int[1];
	/**
	 * Sort keys of render: negated depth sum in the high bits, face index in the low 20.
	 */
	private static long[] faceOrder = new long[1];

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	// RGB colour of each face.
	int[] faceColors;
	// Transparency of each face, 0 opaque to 255 (-1) invisible; null when all are opaque.
	byte[] faceAlphas;
	// Vertex indices of each label group, and face indices of each (a face takes the label of its
	// first vertex), used by frame transforms; the labels themselves for the maya rig.
	int[][] vertexGroups;
	int[][] faceGroups;
	int[] vertexLabels;
	// Bounds from calculateBounds: height above the origin, lowest point, horizontal radius and
	// radius around the origin.
	int modelHeight;
	int bottomY;
	int radius;
	int sphereRadius;
	boolean boundsValid;

	@Override
	FrameState toModel() {
		return this;
	}

	// A copy of the model that frames can pose; shareAlpha keeps the face alphas shared.
	static FrameState copyOf(FrameState model, boolean shareAlpha) {
		return copy(model, template, shareAlpha);
	}

	// The same copy into the derived buffer.
	static FrameState derive(FrameState model, boolean shareAlpha) {
		return copy(model, derived, shareAlpha);
	}

	// Copies the vertices into copy's own arrays; faces, colours and groups stay shared.
	private static FrameState copy(FrameState model, FrameState copy, boolean shareAlpha) {
		int vertices = model.vertexCount;
		// Grows with 100 spare entries and never shrinks. A 300-vertex model allocates 400.
		if (copy.verticesX == null || copy.verticesX.length < vertices) {
			copy.verticesX = new int[vertices + 100];
			copy.verticesY = new int[vertices + 100];
			copy.verticesZ = new int[vertices + 100];
		}

		System.arraycopy(model.verticesX, 0, copy.verticesX, 0, vertices);
		System.arraycopy(model.verticesY, 0, copy.verticesY, 0, vertices);
		System.arraycopy(model.verticesZ, 0, copy.verticesZ, 0, vertices);
		copy.vertexCount = vertices;
		copy.faceCount = model.faceCount;
		copy.faceA = model.faceA;
		copy.faceB = model.faceB;
		copy.faceC = model.faceC;
		copy.faceColors = model.faceColors;
		copy.vertexGroups = model.vertexGroups;
		copy.faceGroups = model.faceGroups;
		copy.vertexLabels = model.vertexLabels;
		// Shared alphas mean a type-5 transform on the copy writes into the source model's alphas.
		if (shareAlpha) {
			copy.faceAlphas = model.faceAlphas;
		} else {
			// the alphas go to the shared scratch buffer, where a frame may change them
			if (scratch.length < model.faceCount) {
				scratch = new byte[model.faceCount + 100];
			}

			// No alphas means all opaque, so the scratch is zeroed. The copy then has alphas,
			// letting type-5 transforms apply.
			if (model.faceAlphas == null) {
				Arrays.fill(scratch, 0, model.faceCount, (byte)0);
			} else {
				System.arraycopy(model.faceAlphas, 0, scratch, 0, model.faceCount);
			}

			copy.faceAlphas = scratch;
		}

		copy.heightEncoded = model.heightEncoded;
		// Frames will move the copied vertices, so bounds must be recomputed.
		copy.boundsValid = false;
		return copy;
	}

	// A new model of both, part raised by height; it takes no further frames.
	static FrameState combine(FrameState base, FrameState part, int height) {
		// Fresh arrays, so the result survives later copyOf and derive calls. It has no
		// vertexGroups, so interpolate and animate return at once.
		FrameState model = new FrameState();
		int vertices = model.vertexCount = base.vertexCount + part.vertexCount;
		int faces = model.faceCount = base.faceCount + part.faceCount;
		model.verticesX = Arrays.copyOf(base.verticesX, vertices);
		model.verticesY = Arrays.copyOf(base.verticesY, vertices);
		model.verticesZ = Arrays.copyOf(base.verticesZ, vertices);
		model.faceA = Arrays.copyOf(base.faceA, faces);
		model.faceB = Arrays.copyOf(base.faceB, faces);
		model.faceC = Arrays.copyOf(base.faceC, faces);
		model.faceColors = Arrays.copyOf(base.faceColors, faces);
		// A side without alphas reads as 0 (opaque) in the new array.
		model.faceAlphas = base.faceAlphas == null && part.faceAlphas == null ? null : new byte[faces];
		for (int i = 0; i < part.vertexCount; ++i) {
			model.verticesX[base.vertexCount + i] = part.verticesX[i];
			// y grows downward (modelHeight is -top), so subtracting raises the part. Height 50
			// moves y -10 to -60.
			model.verticesY[base.vertexCount + i] = part.verticesY[i] - height;
			model.verticesZ[base.vertexCount + i] = part.verticesZ[i];
		}

		if (base.faceAlphas != null) {
			System.arraycopy(base.faceAlphas, 0, model.faceAlphas, 0, base.faceCount);
		}

		for (int face = 0; face < part.faceCount; ++face) {
			int i = base.faceCount + face;
			// Part indices shift past base's vertices. With 100 base vertices, part face (0,1,2)
			// becomes (100,101,102).
			model.faceA[i] = part.faceA[face] + base.vertexCount;
			model.faceB[i] = part.faceB[face] + base.vertexCount;
			model.faceC[i] = part.faceC[face] + base.vertexCount;
			model.faceColors[i] = part.faceColors[face];
			if (part.faceAlphas != null) {
				model.faceAlphas[i] = part.faceAlphas[face];
			}
		}

		return model;
	}

	/**
	 * Moves each vertex by the joint of its label (vertices whose label is no joint stay): the
	 * joint's matrix, composed with its parents' (SkeletonRig), maps the vertex from where it
	 * stands in pose set frame of the rig to where the posed joints carry it.
	 */
	static void applyRig(FrameState model, SkeletonRig rig, int frame) {
		// Without labels the model has no rig binding, and the vertices stay.
		if (model.vertexLabels == null) {
			return;
		}

		// Pooled matrix, handed back by release at the end.
		SceneProjector matrix = RegionBase.borrowPool();
		for (int i = 0; i < model.vertexCount; ++i) {
			int label = model.vertexLabels[i];
			if (label < rig.joints.length) {
				// Inverse bind first, then the joint's world matrix: into joint space, then out to
				// the posed joint.
				matrix.set(rig.bindInverse(label, frame));
				matrix.multiply(rig.joints[label].world);
				float x = model.verticesX[i];
				float y = model.verticesY[i];
				float z = model.verticesZ[i];
				// Row-vector form with m30..m32 as translation. Results are rounded to whole
				// units.
				model.verticesX[i] = Math.round(x * matrix.m00 + y * matrix.m10 + z * matrix.m20 + matrix.m30);
				model.verticesY[i] = Math.round(x * matrix.m01 + y * matrix.m11 + z * matrix.m21 + matrix.m31);
				model.verticesZ[i] = Math.round(x * matrix.m02 + y * matrix.m12 + z * matrix.m22 + matrix.m32);
			}
		}

		matrix.release();
	}

	// Applies a frame's transforms to the label groups of its skeleton.
	final void animate(FileArchive frames, int frame) {
		this.interpolate(frames, frame, null, -1, 0, 0);
	}

	// Applies a frame's transforms whose bones move label groups inside the groups list (or,
	// with inside false, outside it); origins are taken in both passes, so rotations and scales
	// of either pass turn about the right centre. The caller invalidates the bounds.
	final void animateMasked(FileArchive frames, int frame, int[] groups, boolean inside) {
		SkinFrame skin;
		if (this.vertexGroups == null || frame == -1 || (skin = frames.entries[frame]) == null) {
			return;
		}

		Skeleton skeleton = skin.skeleton;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		for (int i = 0; i < skin.count; ++i) {
			int bone = skin.indices[i];
			boolean masked = false;
			for (int label : skeleton.labels[bone]) {
				for (int group : groups) {
					// A bone counts as masked when any of its labels is in groups.
					masked |= group == label;
				}
			}

			// Origin bones (type 0) always run, so either pass's rotations use the right centre.
			if (skeleton.types[bone] == 0 || masked == inside) {
				this.transform(skeleton.types[bone], skeleton.labels[bone], skin.deltaX[i], skin.deltaY[i], skin.deltaZ[i]);
			}
		}
	}

	/**
	 * Poses the model with the maya animation's frame: the rig's joints take the frame, the
	 * vertices follow their joints, and the animation's bone tracks change the alphas.
	 */
	final void animateMaya(AnimMaya anim, int frame) {
		this.animateMayaMasked(anim.skeleton, anim, frame, null, false, true);
	}

	/**
	 * Poses the rig joints inside bones (or, with inside false, outside it; every joint when
	 * bones is null) with the animation's frame. Joints left out keep the pose another
	 * animation gave them. With vertices set, the vertices then follow the whole rig.
	 */
	final void animateMayaMasked(Skeleton skeleton, AnimMaya anim, int frame, boolean[] bones, boolean inside, boolean vertices) {
		SkeletonRig rig = skeleton.rig;
		if (rig != null) {
			for (int joint = 0; joint < rig.joints.length; ++joint) {
				// bones null poses every joint. Otherwise the joint's flag must equal inside.
				if (bones == null || bones[joint] == inside) {
					anim.applyTransform(frame, rig.joints[joint], joint);
				}
			}

			// Compose after every joint is set, so children see their parents' new pose.
			rig.compose();
			if (vertices) {
				applyRig(this, rig, anim.frameIndex);
			}
		}

		if (AnimMaya.isCyclic(anim)) {
			this.applyMayaTransforms(anim, frame);
		}

		// Bounds are dropped even when the skeleton has no rig.
		this.invalidate();
	}

	// The animation's bone tracks: each alpha bone (type 5) of the skeleton with a track takes
	// the track's value at the frame as its alpha change.
	final void applyMayaTransforms(AnimMaya anim, int frame) {
		Skeleton skeleton = anim.skeleton;
		for (int bone = 0; bone < skeleton.boneCount; ++bone) {
			int track = anim.boneTracks[bone];
			if (track != 0 && skeleton.types[bone] == 5) {
				// The frame is shifted by ClockSource.frameOffset before sampling. The sample is
				// truncated to an int alpha change.
				this.transform(5, skeleton.labels[bone], (int)anim.sampleTrack(track, (frame + ClockSource.frameOffset)), 0, 0);
			}
		}
	}

	/**
	 * Applies a frame, moved tween / length of the way towards the next frame (none when
	 * nextFrames is null): each bone's amounts are taken between the two frames (rotations the
	 * short way round), a bone missing from one frame counting as unmoved there.
	 */
	final void interpolate(FileArchive frames, int frame, FileArchive nextFrames, int nextFrame, int tween, int length) {
		SkinFrame skin;
		if (this.vertexGroups == null || frame == -1 || (skin = frames.entries[frame]) == null) {
			return;
		}

		// length 0 or below disables tweening. This also keeps tweenDelta from dividing by zero.
		SkinFrame next = nextFrames == null || nextFrame == -1 || length <= 0 ? null : nextFrames.entries[nextFrame];
		// Frames on another skeleton cannot be matched by bone index, so the next frame is
		// ignored.
		if (next != null && next.skeleton != skin.skeleton) {
			next = null;
		}

		Skeleton skeleton = skin.skeleton;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		int i = 0;
		int j = 0;
		// both frames hold their transforms in bone order
		while (i < skin.count || next != null && j < next.count) {
			// 65536 is above any bone index compared here. Once skin runs out, the next frame's
			// bone wins.
			int bone = i < skin.count ? skin.indices[i] : 65536;
			if (next != null && j < next.count && next.indices[j] < bone) {
				bone = next.indices[j];
			}

			int type = skeleton.types[bone];
			// Rest value: scale 128 means unchanged size, and every other type rests at 0.
			int rest = type == 3 ? 128 : 0;
			int x = rest;
			int y = rest;
			int z = rest;
			// Each list advances only when it holds the current bone (a merge of two sorted
			// lists).
			if (i < skin.count && skin.indices[i] == bone) {
				x = skin.deltaX[i];
				y = skin.deltaY[i];
				z = skin.deltaZ[i];
				++i;
			}

			if (next != null) {
				boolean moved = j < next.count && next.indices[j] == bone;
				x += tweenDelta(type, x, moved ? next.deltaX[j] : rest, tween, length);
				y += tweenDelta(type, y, moved ? next.deltaY[j] : rest, tween, length);
				z += tweenDelta(type, z, moved ? next.deltaZ[j] : rest, tween, length);
				if (moved) {
					++j;
				}
			}

			this.transform(type, skeleton.labels[bone], x, y, z);
		}

		this.invalidate();
	}

	private static int tweenDelta(int type, int from, int to, int tween, int length) {
		int delta = to - from;
		if (type == 2) {
			// Rotation deltas wrap to -1024..1023. Going from 2000 to 100 gives 148, not -1900.
			delta = (delta + 1024 & 2047) - 1024;
		}

		// Truncating division: delta 148 at tween 1 of length 4 gives 37.
		return delta * tween / length;
	}

	/**
	 * One transform of a frame on the vertices of the label groups: 0 sets the centre to the
	 * middle of those vertices moved by (dx, dy, dz); 1 moves them by (dx, dy, dz); 2 turns them
	 * about the centre by dz about z, then dx about x, then dy about y (2048ths of a turn); 3
	 * scales them about the centre by d / 128 on each axis; 5 adds dx to the alpha of the faces
	 * of the groups (0 opaque, 255 invisible).
	 */
	final void transform(int type, int[] labels, int dx, int dy, int dz) {
		if (type == 0) {
			int count = 0;
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			for (int label : labels) {
				// Labels past the model's groups are skipped.
				if (label < this.vertexGroups.length) {
					for (int vertex : this.vertexGroups[label]) {
						centerX += this.verticesX[vertex];
						centerY += this.verticesY[vertex];
						centerZ += this.verticesZ[vertex];
						++count;
					}
				}
			}

			// With no vertices, the centre is the origin moved by the delta.
			if (count > 0) {
				centerX /= count;
				centerY /= count;
				centerZ /= count;
			}

			centerX += dx;
			centerY += dy;
			centerZ += dz;
		} else if (type == 5) {
			if (this.faceGroups != null && this.faceAlphas != null) {
				for (int label : labels) {
					if (label < this.faceGroups.length) {
						for (int face : this.faceGroups[label]) {
							// Read unsigned and clamped. 200 + 100 gives 255, stored as -1, and
							// render skips such faces.
							this.faceAlphas[face] = (byte)Math.max(0, Math.min(255, (this.faceAlphas[face] & 255) + dx));
						}
					}
				}
			}
		} else {
			for (int label : labels) {
				if (label >= this.vertexGroups.length) {
					continue;
				}

				for (int vertex : this.vertexGroups[label]) {
					if (type == 1) {
						this.verticesX[vertex] += dx;
						this.verticesY[vertex] += dy;
						this.verticesZ[vertex] += dz;
					} else if (type == 2) {
						int x = this.verticesX[vertex] - centerX;
						int y = this.verticesY[vertex] - centerY;
						int z = this.verticesZ[vertex] - centerZ;
						int t;
						// Zero angles skip the turn. The tables are scaled by 65536, which the
						// shift by 16 undoes.
						if ((dz & 2047) != 0) {
							t = y * Rasterizer3D.SINE[dz & 2047] + x * Rasterizer3D.COSINE[dz & 2047] >> 16;
							y = y * Rasterizer3D.COSINE[dz & 2047] - x * Rasterizer3D.SINE[dz & 2047] >> 16;
							x = t;
						}

						if ((dx & 2047) != 0) {
							t = y * Rasterizer3D.COSINE[dx & 2047] - z * Rasterizer3D.SINE[dx & 2047] >> 16;
							z = y * Rasterizer3D.SINE[dx & 2047] + z * Rasterizer3D.COSINE[dx & 2047] >> 16;
							y = t;
						}

						if ((dy & 2047) != 0) {
							t = z * Rasterizer3D.SINE[dy & 2047] + x * Rasterizer3D.COSINE[dy & 2047] >> 16;
							z = z * Rasterizer3D.COSINE[dy & 2047] - x * Rasterizer3D.SINE[dy & 2047] >> 16;
							x = t;
						}

						this.verticesX[vertex] = x + centerX;
						this.verticesY[vertex] = y + centerY;
						this.verticesZ[vertex] = z + centerZ;
					} else if (type == 3) {
						// 128 is unit scale: 256 doubles the distance from the centre and 64
						// halves it.
						this.verticesX[vertex] = (this.verticesX[vertex] - centerX) * dx / 128 + centerX;
						this.verticesY[vertex] = (this.verticesY[vertex] - centerY) * dy / 128 + centerY;
						this.verticesZ[vertex] = (this.verticesZ[vertex] - centerZ) * dz / 128 + centerZ;
					}
				}
			}
		}
	}

	// Drops cached bounds and normals after the vertices moved.
	final void invalidate() {
		this.boundsValid = false;
	}

	final void calculateBounds() {
		if (this.boundsValid) {
			return;
		}

		// Both extremes start at 0, so modelHeight and bottomY are never negative.
		int top = 0;
		int bottom = 0;
		long horizontal = 0L;
		long sphere = 0L;
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			top = Math.min(top, y);
			bottom = Math.max(bottom, y);
			// Squares are taken in long so large coordinates cannot overflow int.
			horizontal = Math.max(horizontal, (long)x * x + (long)z * z);
			sphere = Math.max(sphere, (long)x * x + (long)y * y + (long)z * z);
		}

		this.modelHeight = -top;
		this.bottomY = bottom;
		// ceil keeps the radius covering the farthest vertex: (1, 1) gives 2.
		this.radius = (int)Math.ceil(Math.sqrt(horizontal));
		this.sphereRadius = (int)Math.ceil(Math.sqrt(sphere));
		this.heightEncoded = this.modelHeight * -452632425;
		this.boundsValid = true;
	}

	/**
	 * Draws the model: each vertex is turned by orientation and roll and yaw, moved by (x, y, z),
	 * turned by pitch, and projected from the origin looking along z (angles in 2048ths of a turn).
	 * The scene passes its camera's yaw and pitch with the model's position relative to the camera
	 * turned by the yaw; the item icons pass their view angles and distance.
	 */
	final void draw(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		this.render(orientation, yaw, roll, pitch, x, y, z, false, 0, 0);
	}

	// As draw; with pick set, tells whether a drawn face covers the point (pickX, pickY), which is
	// relative to the projection centre.
	final boolean render(int orientation, int yaw, int roll, int pitch, int x, int y, int z, boolean pick, int pickX, int pickY) {
		int vertices = this.vertexCount;
		if (vertexDepths.length < vertices) {
			vertexDepths = new int[vertices + 100];
			screenXs = new int[vertices + 100];
			screenYs = new int[vertices + 100];
		}

		int orientationSine = Rasterizer3D.SINE[orientation & 2047];
		int orientationCosine = Rasterizer3D.COSINE[orientation & 2047];
		int rollSine = Rasterizer3D.SINE[roll & 2047];
		int rollCosine = Rasterizer3D.COSINE[roll & 2047];
		int yawSine = Rasterizer3D.SINE[yaw & 2047];
		int yawCosine = Rasterizer3D.COSINE[yaw & 2047];
		int pitchSine = Rasterizer3D.SINE[pitch & 2047];
		int pitchCosine = Rasterizer3D.COSINE[pitch & 2047];
		for (int i = 0; i < vertices; ++i) {
			int vx = this.verticesX[i];
			int vy = this.verticesY[i];
			int vz = this.verticesZ[i];
			int t;
			if ((orientation & 2047) != 0) {
				t = vz * orientationSine + vx * orientationCosine >> 16;
				vz = vz * orientationCosine - vx * orientationSine >> 16;
				vx = t;
			}

			if ((roll & 2047) != 0) {
				t = vy * rollSine + vx * rollCosine >> 16;
				vy = vy * rollCosine - vx * rollSine >> 16;
				vx = t;
			}

			if ((yaw & 2047) != 0) {
				t = vz * yawSine + vx * yawCosine >> 16;
				vz = vz * yawCosine - vx * yawSine >> 16;
				vx = t;
			}

			vx += x;
			vy += y;
			vz += z;
			// Long products, since the added offsets can push the products past int range.
			t = (int)((long)vy * pitchCosine - (long)vz * pitchSine >> 16);
			vz = (int)((long)vy * pitchSine + (long)vz * pitchCosine >> 16);
			vy = t;
			vertexDepths[i] = vz;
			// Vertices nearer than 50 keep stale screen entries. Faces touching them are dropped
			// below.
			if (vz >= 50) {
				screenXs[i] = (int)((long)vx * Rasterizer3D.zoom / vz);
				screenYs[i] = (int)((long)vy * Rasterizer3D.zoom / vz);
			}
		}

		// faces in front of the near plane, sorted far to near
		if (faceOrder.length < this.faceCount) {
			faceOrder = new long[this.faceCount + 100];
		}

		int count = 0;
		for (int face = 0; face < this.faceCount; ++face) {
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			// Alpha -1 (255) is invisible, so the face is neither drawn nor picked.
			if (vertexDepths[a] >= 50 && vertexDepths[b] >= 50 && vertexDepths[c] >= 50 && (this.faceAlphas == null || this.faceAlphas[face] != -1)) {
				long depth = (long)vertexDepths[a] + vertexDepths[b] + vertexDepths[c];
				// Ascending sort draws the farthest first. Face indices must stay below 1048576 to
				// fit the low 20 bits.
				faceOrder[count++] = -depth << 20 | face;
			}
		}

		Arrays.sort(faceOrder, 0, count);
		boolean hit = false;
		for (int i = 0; i < count; ++i) {
			int face = (int)(faceOrder[i] & 1048575L);
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			Rasterizer3D.prepareTriangle(screenXs[a], screenXs[b], screenXs[c]);
			Rasterizer3D.fillTriangle(screenYs[a], screenYs[b], screenYs[c], screenXs[a], screenXs[b], screenXs[c], vertexDepths[a], vertexDepths[b], vertexDepths[c], this.faceColors[face]);
			// Testing stops at the first hit, but drawing goes on for every face.
			if (pick && !hit) {
				hit = SceneGraph.inTriangle(pickX, pickY, screenXs[a], screenYs[a], screenXs[b], screenYs[b], screenXs[c], screenYs[c]);
			}
		}

		return hit;
	}

	// The outline on the canvas of the model standing at (x, y) on ground of that height, seen
	// from the scene camera; null when no vertex is in front of it.
	final Shape buildConvexHull(int x, int y, int orientation, int tileHeight) {
		int sine = Rasterizer3D.SINE[orientation & 2047];
		int cosine = Rasterizer3D.COSINE[orientation & 2047];
		int[] xs = new int[this.vertexCount];
		int[] ys = new int[this.vertexCount];
		int count = 0;
		for (int i = 0; i < this.vertexCount; ++i) {
			int vx = this.verticesX[i];
			int vz = this.verticesZ[i];
			if ((orientation & 2047) != 0) {
				int t = vz * sine + vx * cosine >> 16;
				vz = vz * cosine - vx * sine >> 16;
				vx = t;
			}

			// Vertices that fail projection are left out of the hull.
			if (SceneGraph.project(x + vx, y + vz, tileHeight + this.verticesY[i])) {
				// The viewport origin is added to give canvas coordinates.
				xs[count] = SceneGraph.screenX + client.sceneViewportX;
				ys[count] = SceneGraph.screenY + client.sceneViewportY;
				++count;
			}
		}

		if (count == 0) {
			return null;
		}

		// gift wrapping from the leftmost point
		Polygon hull = new Polygon();
		int start = 0;
		for (int i = 1; i < count; ++i) {
			// The leftmost point, ties broken by smallest y, is always on the hull.
			if (xs[i] < xs[start] || xs[i] == xs[start] && ys[i] < ys[start]) {
				start = i;
			}
		}

		int current = start;
		do {
			hull.addPoint(xs[current], ys[current]);
			// Any point other than current is the first candidate. With one point, 1 % 1 is 0.
			int next = current == 0 ? 1 % count : 0;
			for (int i = 0; i < count; ++i) {
				long cross = (long)(xs[next] - xs[current]) * (ys[i] - ys[current]) - (long)(ys[next] - ys[current]) * (xs[i] - xs[current]);
				long farther = (long)(xs[i] - xs[current]) * (xs[i] - xs[current]) + (long)(ys[i] - ys[current]) * (ys[i] - ys[current]) - (long)(xs[next] - xs[current]) * (xs[next] - xs[current]) - (long)(ys[next] - ys[current]) * (ys[next] - ys[current]);
				// Keep the point on the negative-cross side. On a collinear tie take the farther
				// one, so middle points are skipped.
				if (cross < 0L || cross == 0L && farther > 0L) {
					next = i;
				}
			}

			current = next;
		} while (current != start && hull.npoints < count);

		return hull;
	}
}
