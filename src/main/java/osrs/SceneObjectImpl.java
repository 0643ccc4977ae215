/*
 * Adapts a scene object to the wall and tile object interfaces. The int fields and hash are stored
 * directly. The id and render level are unpacked from bit ranges of the hash. Location, minimap,
 * canvas and hull queries build a local point from x, y and the render level, then pass it to
 * Perspective with the stored plane. The two renderables are turned into models for clickbox and
 * hull shapes. bitCount is an unrelated population count.
 */
package osrs;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.TileObject;
import net.runelite.api.WallObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.geometry.Shapes;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ha")
public final class SceneObjectImpl implements TileObject, WallObject {
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = 1837012129
	)
	int z;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "Lhs;"
	)
	public TileRenderable renderable2;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = 1069251799
	)
	int config;
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Lhs;"
	)
	public TileRenderable renderable1;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = 506114547
	)
	int y;
	@ObfuscatedName("at")
	@ObfuscatedGetter(
		intValue = 1084924095
	)
	int orientationB;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		longValue = -4333333370256334569L
	)
	public long hash;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = -1738243283
	)
	int orientationA;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -1884426115
	)
	int x;
	@ObfuscatedName("tz")
	public int plane;

	SceneObjectImpl() {
		this.hash = 0L;
		this.config = 0;
	}

	@Override
	public int getId() {
		// The unsigned shift and int cast keep bits 17 to 48 of the hash.
		return (int)(this.getHash() >>> 17);
	}

	// bits 49-59 of the hash; 2047 means none
	@ObfuscatedName("fi")
	private int getRenderLevel() {
		int level = (int)(this.getHash() >> 49) & 2047;
		if (level == 2047) {
			level = -1;
		}

		return level;
	}

	@Override
	public WorldPoint getWorldLocation() {
		return WorldPoint.fromLocal(client.clientInstance, this.getX(), this.getY(), this.getPlane());
	}

	@Override
	public LocalPoint getLocalLocation() {
		// The third argument takes the render level, which is -1 when the hash holds none, not the
		// plane.
		return new LocalPoint(this.getX(), this.getY(), this.getRenderLevel());
	}

	@Override
	public Point getMinimapLocation() {
		return Perspective.localToMinimap(client.clientInstance, this.getLocalLocation());
	}

	@Override
	public Point getCanvasLocation() {
		return this.getCanvasLocation(0);
	}

	@Override
	public Point getCanvasLocation(int zOffset) {
		return Perspective.localToCanvas(client.clientInstance, this.getLocalLocation(), this.getPlane(), zOffset);
	}

	@Override
	public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
		return Perspective.getCanvasTextLocation(client.clientInstance, graphics, this.getLocalLocation(), text, zOffset);
	}

	@Override
	public Polygon getCanvasTilePoly() {
		return Perspective.getCanvasTileAreaPoly(client.clientInstance, this.getLocalLocation(), 1, 1, this.getPlane(), 0);
	}

	@Override
	public Shape getClickbox() {
		// Both models are measured at orientation 0 from the stored x, y and z. A null model is
		// passed straight through.
		Shape first = Perspective.getClickbox(client.clientInstance, this.getRenderableModel1(), 0, this.getX(), this.getY(), this.getZ());
		Shape second = Perspective.getClickbox(client.clientInstance, this.getRenderableModel2(), 0, this.getX(), this.getY(), this.getZ());
		// Both present gives their union, one present gives that one, and neither gives null.
		if (first == null && second == null) {
			return null;
		} else if (first != null && second != null) {
			return new Shapes(first, second);
		} else {
			return (first != null ? first : second);
		}
	}

	@Override
	public Shape getConvexHull() {
		FrameState model = this.getRenderableModel1();
		if (model == null) {
			return null;
		} else {
			// The tile height is looked up on the stored plane and used as the hull's base height.
			int tileHeight = Perspective.getTileHeight(client.clientInstance, this.getLocalLocation(), this.getPlane());
			return model.buildConvexHull(this.getX(), this.getY(), 0, tileHeight);
		}
	}

	@Override
	public Shape getConvexHull2() {
		FrameState model = this.getRenderableModel2();
		if (model == null) {
			return null;
		} else {
			int tileHeight = Perspective.getTileHeight(client.clientInstance, this.getLocalLocation(), this.getPlane());
			return model.buildConvexHull(this.getX(), this.getY(), 0, tileHeight);
		}
	}

	@Override
	public WorldView getWorldView() {
		// The render level taken from the hash selects the world view.
		return NpcDefinition.getWorldView(this.getRenderLevel());
	}

	@Override
	public int getX() {
		return this.x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	@Override
	public int getZ() {
		return this.z;
	}

	@Override
	public long getHash() {
		return this.hash;
	}

	@Override
	public int getPlane() {
		return this.plane;
	}

	@Override
	public int getConfig() {
		return this.config;
	}

	@ObfuscatedName("jl")
	@ObfuscatedSignature(
		signature = "()Lhv;"
	)
	private FrameState getRenderableModel1() {
		if (this.renderable1 == null) {
			return null;
		} else {
			// A renderable that is already a model is used as is. Others are converted by toModel
			// on every call.
			return this.renderable1 instanceof FrameState ? (FrameState)this.renderable1 : this.renderable1.toModel();
		}
	}

	@ObfuscatedName("tx")
	@ObfuscatedSignature(
		signature = "()Lhv;"
	)
	private FrameState getRenderableModel2() {
		// Same as the first model, but for the second renderable, which feeds getClickbox and
		// getConvexHull2.
		if (this.renderable2 == null) {
			return null;
		} else {
			return this.renderable2 instanceof FrameState ? (FrameState)this.renderable2 : this.renderable2.toModel();
		}
	}

	// parallel (SWAR) population count
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(IB)I",
		garbageValue = "-57"
	)
	public static int bitCount(int value) {
		// For example, 11 (binary 1011) becomes 6 here (pair counts 1 and 2), then 3 after the
		// next step, and 3 is returned.
		value = (value & 1431655765) + (value >>> 1 & 1431655765);
		value = (value & 858993459) + (value >>> 2 & 858993459);
		value = value + (value >>> 4) & 252645135;
		value += value >>> 8;
		value += value >>> 16;
		// The count is at most 32, so the low byte holds it. Because shifts are unsigned, -1 gives
		// 32.
		return value & 255;
	}

	@Override
	public Renderable getRenderable1() {
		return this.renderable1;
	}

	@Override
	public Renderable getRenderable2() {
		return this.renderable2;
	}

	@Override
	public final int getOrientationB() {
		return this.orientationB;
	}

	@Override
	public final int getOrientationA() {
		return this.orientationA;
	}
}
