package osrs;

import com.google.common.primitives.Doubles;

import java.util.List;

import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.SceneTileModel;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Tile accessors here cannot be used; only the static handleMinimapInput does work.
 */
@ObfuscatedName("gu")
public final class TileImpl extends Node implements Tile {
	@Override
	public final SceneTilePaint getSceneTilePaint() {
		throw null;
	}

	@Override
	public final SceneTileModel getSceneTileModel() {
		throw null;
	}

	@Override
	public final GameObject[] getGameObjects() {
		throw null;
	}

	@Override
	public final DecorativeObject getDecorativeObject() {
		throw null;
	}

	@Override
	public final GroundObject getGroundObject() {
		throw null;
	}

	@Override
	public final WallObject getWallObject() {
		throw null;
	}

	@Override
	public final ItemLayer getItemLayer() {
		throw null;
	}

	@Override
	public final Tile getBridge() {
		throw null;
	}

	@Override
	public final List getGroundItems() {
		throw new IllegalStateException();
	}

	@Override
	public final WorldPoint getWorldLocation() {
		throw new IllegalStateException();
	}

	@Override
	public final LocalPoint getLocalLocation() {
		throw new IllegalStateException();
	}

	@Override
	public final Point getSceneLocation() {
		throw new IllegalStateException();
	}

	@Override
	public final int getPlane() {
		throw null;
	}

	@Override
	public final int getRenderLevel() {
		throw null;
	}

	@Override
	public final void setGroundObject(GroundObject groundObject) {
		GroundObjectImpl impl = (GroundObjectImpl)groundObject;
		throw null;
	}

	@ObfuscatedName("hc")
	@ObfuscatedSignature(
		signature = "(Lna;IIB)V",
		garbageValue = "119"
	)
	static final void handleMinimapInput(Widget entry, int x, int y) {
		// Input is handled only when client.minimapState is 0 or 3 and no menu is open.
		if ((client.minimapState == 0 || client.minimapState == 3) && !client.clientInstance.isMenuOpen()) {
			int clickType = MouseHandler.currentPressedButton;
			// A wheelCount of 0 means no click is pending, so only the scroll zoom below can
			// apply.
			if (clickType == 0) {
				int scroll = client.mouseWheelNotches;
				if (client.wheelZoomsMinimap && scroll != 0) {
					// The pointer must lie within the entry's rectangle, covering [x, x + width)
					// by [y, y + height).
					if (MouseHandler.currentX >= x && MouseHandler.currentY >= y && MouseHandler.currentX < x + entry.getWidth() && MouseHandler.currentY < y + entry.getHeight()) {
						// Each scroll step moves minimapZoom by 0.25, kept within 2.0 to 8.0. For
						// example, 4.0 with a scroll of 2 gives 3.5.
						client.minimapZoom = Doubles.constrainToRange(client.minimapZoom + -scroll * 0.25D, 2.0D, 8.0D);
					}
				}
			} else {
				boolean enabled = true;
				SpriteMask mask;
				// With no mask there is nothing to hit-test, so the click is ignored.
				if ((mask = Widget.getMask(entry, ClanChannelImpl.widgetDefinitions, enabled)) == null) {
					return;
				}

				int relX = MouseHandler.currentPressedX - x;
				int relY = MouseHandler.currentPressedY - y;
				// the click must fall inside the mask's span for its row
				boolean inside;
				hitTest: {
					if (relY >= 0) {
						if (relY < mask.rowStarts.length) {
							int rowStart = mask.rowStarts[relY];
							// Both ends of the row span count as inside, and rows outside the mask
							// always miss.
							if (relX >= rowStart && relX <= rowStart + mask.rowWidths[relY]) {
								inside = true;
								break hitTest;
							}
						}
					}

					inside = false;
				}

				if (!inside) {
					return;
				}

				// Tile picking runs only for click type 1, or type 4 when strictMode is off. Type
				// 2 resets minimapZoom to 4.0 and clears the pending click, and any other type does
				// nothing.
				if (clickType != 1 && (GroupLoader.strictMode || clickType != 4)) {
					if (clickType == 2) {
						client.minimapZoom = 4.0D;
						MouseHandler.currentPressedButton = 0;
					}

					return;
				}

				// rotate the offset from the centre by the camera yaw and scale it to tile coordinates
				relX -= mask.width / 2;
				relY -= mask.height / 2;
				// Masking to 0..2047 keeps the yaw a valid table index.
				int yaw = client.clientInstance.getCameraYawTarget() & 2047;
				int sin = Perspective.SINE[yaw];
				int cos = Perspective.COSINE[yaw];
				// The tables hold sine and cosine scaled by 65536, so >> 16 undoes that scale. At
				// yaw 0 the offset passes through unchanged.
				int rotatedX = cos * relX + sin * relY >> 16;
				int rotatedY = cos * relY - sin * relX >> 16;
				// Dividing by minimapZoom / 128 converts pixels to local units. At 4.0 the scale is
				// 0.03125, so 10 pixels becomes 320.
				float scale = (float)client.minimapZoom / 128.0F;
				int offsetX = (int)(rotatedX / scale);
				int offsetY = (int)(rotatedY / scale);
				Sized3D origin;
				// Shifting right by 7 divides by 128 to reach tile units. offsetY is subtracted,
				// so moving the pointer down lowers tileY.
				int tileX = (origin = SoundStep.cameraFocus).getPreferredWidth() + offsetX >> 7;
				int tileY = origin.getPreferredHeight() - offsetY >> 7;
				boolean[] keys = client.keyboardState.keysHeld;
				boolean firstKey = keys[82];
				// The mode is 0 without key 82, 1 with only key 82, and 2 with both keys 82 and
				// 81.
				int mode = firstKey ? (keys[81] ? 2 : 1) : 0;
				client.walkToMinimapTile(relX, relY, tileX, tileY, mode);
				client.destinationX = tileX;
				client.destinationY = tileY;
			}

		}
	}
}
