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
	// Vertex indices of each label group, used by frame transforms.
	int[][] vertexGroups;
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
		if (shareAlpha) {
			copy.faceAlphas = model.faceAlphas;
		} else {
			// the alphas go to the shared scratch buffer, where a frame may change them
			if (scratch.length < model.faceCount) {
				scratch = new byte[model.faceCount + 100];
			}

			if (model.faceAlphas == null) {
				Arrays.fill(scratch, 0, model.faceCount, (byte)0);
			} else {
				System.arraycopy(model.faceAlphas, 0, scratch, 0, model.faceCount);
			}

			copy.faceAlphas = scratch;
		}

		copy.heightEncoded = model.heightEncoded;
		copy.boundsValid = false;
		return copy;
	}

	static void applyRig(FrameState model, SkeletonRig rig, int frame) {
		throw new UnsupportedOperationException("3D scene: maya rig posing");
	}

	final void animate(FileArchive frames, int frame) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	final void animateMasked(FileArchive frames, int frame, int[] groups, boolean inside) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	final void animateMaya(AnimMaya anim, int frame) {
		throw new UnsupportedOperationException("3D scene: maya posing");
	}

	final void animateMayaMasked(Skeleton skeleton, AnimMaya anim, int frame, boolean[] bones, boolean inside, boolean vertices) {
		throw new UnsupportedOperationException("3D scene: maya posing");
	}

	final void applyMayaTransforms(AnimMaya anim, int frame) {
		throw new UnsupportedOperationException("3D scene: maya posing");
	}

	final void interpolate(FileArchive frames, int frame, FileArchive nextFrames, int nextFrame, int tween, int length) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	final void transform(int type, int[] labels, int dx, int dy, int dz) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	// Drops cached bounds and normals after the vertices moved.
	final void invalidate() {
		this.boundsValid = false;
	}

	final void calculateBounds() {
		if (this.boundsValid) {
			return;
		}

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
			horizontal = Math.max(horizontal, (long)x * x + (long)z * z);
			sphere = Math.max(sphere, (long)x * x + (long)y * y + (long)z * z);
		}

		this.modelHeight = -top;
		this.bottomY = bottom;
		this.radius = (int)Math.ceil(Math.sqrt((double)horizontal));
		this.sphereRadius = (int)Math.ceil(Math.sqrt((double)sphere));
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
			t = (int)((long)vy * pitchCosine - (long)vz * pitchSine >> 16);
			vz = (int)((long)vy * pitchSine + (long)vz * pitchCosine >> 16);
			vy = t;
			vertexDepths[i] = vz;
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
			if (vertexDepths[a] >= 50 && vertexDepths[b] >= 50 && vertexDepths[c] >= 50 && (this.faceAlphas == null || this.faceAlphas[face] != -1)) {
				long depth = (long)vertexDepths[a] + vertexDepths[b] + vertexDepths[c];
				faceOrder[count++] = -depth << 20 | (long)face;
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
			Rasterizer3D.fillTriangle(screenYs[a], screenYs[b], screenYs[c], screenXs[a], screenXs[b], screenXs[c], (float)vertexDepths[a], (float)vertexDepths[b], (float)vertexDepths[c], this.faceColors[face]);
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

			if (SceneGraph.project(x + vx, y + vz, tileHeight + this.verticesY[i])) {
				xs[count] = SceneGraph.screenX + client.field860 * 319242269;
				ys[count] = SceneGraph.screenY + client.field861;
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
			if (xs[i] < xs[start] || xs[i] == xs[start] && ys[i] < ys[start]) {
				start = i;
			}
		}

		int current = start;
		do {
			hull.addPoint(xs[current], ys[current]);
			int next = current == 0 ? 1 % count : 0;
			for (int i = 0; i < count; ++i) {
				long cross = (long)(xs[next] - xs[current]) * (ys[i] - ys[current]) - (long)(ys[next] - ys[current]) * (xs[i] - xs[current]);
				long farther = (long)(xs[i] - xs[current]) * (xs[i] - xs[current]) + (long)(ys[i] - ys[current]) * (ys[i] - ys[current]) - (long)(xs[next] - xs[current]) * (xs[next] - xs[current]) - (long)(ys[next] - ys[current]) * (ys[next] - ys[current]);
				if (cross < 0L || cross == 0L && farther > 0L) {
					next = i;
				}
			}

			current = next;
		} while (current != start && hull.npoints < count);

		return hull;
	}
}
