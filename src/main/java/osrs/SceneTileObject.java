/*
 * Represents an object on a scene tile made of up to three renderable layers (top, middle and
 * bottom), placed at tile coordinates with a plane, z and height. The packed hash supplies both
 * the id, from bit 17 upward, and the world view id, from bits 49 to 59. The location methods turn
 * the tile coordinates into local, world, canvas and minimap positions through Perspective and the
 * client instance. getClickbox merges the model clickboxes of the layers that are present into one
 * Area.
 */
package osrs;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;

import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.TileObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gj")
public final class SceneTileObject implements ItemLayer, TileObject {

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lhs;")
	TileRenderable bottom;

	@ObfuscatedName("ae")
	@ObfuscatedGetter(longValue = -7391763247128294713L)
	long hash;

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lhs;")
	TileRenderable middle;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lhs;")
	TileRenderable top;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -352679989)
	int z;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -1845304357)
	int height;

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = 373348255)
	int tileX;

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 472754515)
	int tileY;

	@ObfuscatedName("gx")
	public int plane;

	// The world view id sits in the top 11 bits of the hash; all ones means none (-1).
	@ObfuscatedName("kx")
	private int getWorldViewId() {
		int worldViewId;
		// Shifting by 49 and masking with 2047 keeps bits 49 to 59; e.g. all eleven set yields
		// 2047, which is returned as -1.
		if ((worldViewId = (int)(getHash() >> 49) & 2047) == 2047) {
			worldViewId = -1;
		}
		return worldViewId;
	}

	@Override
	public final Point getCanvasLocation(int z) {
		// Projects the local location on this object's plane, with z passed to localToCanvas as
		// the height offset.
		return Perspective.localToCanvas(client.clientInstance, getLocalLocation(), this.getPlane(), z);
	}

	SceneTileObject() {
	}

	@Override
	public final long getHash() {
		return hash;
	}

	@Override
	public final int getX() {
		return tileX;
	}

	@Override
	public final LocalPoint getLocalLocation() {
		// tileX and tileY serve as local coordinates, tagged with the world view id taken from the
		// hash.
		return new LocalPoint(getX(), this.getY(), getWorldViewId());
	}

	@Override
	public final int getY() {
		return tileY;
	}

	@Override
	public final int getPlane() {
		return plane;
	}

	@Override
	public final int getZ() {
		return z;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final Renderable getMiddle() {
		return middle;
	}

	@Override
	public final Renderable getBottom() {
		return bottom;
	}

	@Override
	public final Point getCanvasLocation() {
		return this.getCanvasLocation(0);
	}

	@Override
	public final WorldView getWorldView() {
		return NpcDefinition.getWorldView(getWorldViewId());
	}

	@Override
	public final WorldPoint getWorldLocation() {
		// Converts the same coordinates through the client instance and plane, without using the
		// hash's world view id.
		return WorldPoint.fromLocal(client.clientInstance, getX(), this.getY(), this.getPlane());
	}

	@Override
	public final Renderable getTop() {
		return top;
	}

	@Override
	public final Point getMinimapLocation() {
		return Perspective.localToMinimap(client.clientInstance, this.getLocalLocation());
	}

	@Override
	public final int getId() {
		// The unsigned shift drops the low 17 bits and the int cast keeps the next 32, bits 17 to
		// 48, so the world view bits are not part of the id.
		return (int)(getHash() >>> 17);
	}

	@Override
	public final Polygon getCanvasTilePoly() {
		// Asks for a 1 by 1 tile area on this plane with zero height offset.
		return Perspective.getCanvasTileAreaPoly(client.clientInstance, this.getLocalLocation(), 1, 1, this.getPlane(), 0);
	}

	@Override
	public final Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
		return Perspective.getCanvasTextLocation(client.clientInstance, graphics, this.getLocalLocation(), text, zOffset);
	}

	@Override
	public final Shape getClickbox() {
		Area area = new Area();
		TileRenderable[] renderables;
		// The layers are tried in order: top, middle, then bottom.
		int count = (renderables = new TileRenderable[]{this.top, this.middle, this.bottom}).length;
		FrameState model;
		Shape clickbox;
		for(int index = 0; index < 3; ++index) {
			TileRenderable renderable;
			// A layer adds nothing if it is null, has no model, or its model yields no clickbox;
			// otherwise the model is placed at this tile with a height offset of z minus height.
			if ((renderable = renderables[index]) != null && (model = renderable.toModel()) != null && (clickbox = Perspective.getClickbox(client.clientInstance, model, 0, this.getX(), this.getY(), this.getZ() - this.getHeight())) != null) {
				area.add(new Area(clickbox));
			}
		}

		// With no usable layer the result is an empty Area, never null.
		return area;
	}
}
