package osrs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.mapping.ObfuscatedName;

// The world map: its areas (sectors), the area shown, zoom, and element highlighting.
@ObfuscatedName("ua")
public final class WorldMap {
	// The fonts its labels use, by size.
	static final FontType SMALL_FONT = FontType.VERDANA_11;
	static final FontType MEDIUM_FONT = FontType.VERDANA_13;
	static final FontType LARGE_FONT = FontType.VERDANA_15;
	SceneObject[] mapIcons;
	IndexStore mapArchive;
	IndexStore geographyArchive;
	IndexStore groundArchive;
	BitmapFont labelFont;
	// Label fonts by MapFontSize.
	HashMap fonts;
	MapDataCache loader;
	// Every area by name.
	HashMap sectors;
	// The main area, shown first.
	BufferRecycler currentSector;
	// The area being shown, and the renderer of its regions.
	BufferRecycler region;
	RegionMapManager regionManager;
	// The map position that a scroll moves the view towards, or null.
	Tile pendingTarget;
	// The map position at the view centre.
	int centerX;
	int centerY;
	// Pixels per tile.
	float zoom = 4.0F;
	// The size of the view, in tiles, as last drawn.
	int width;
	int height;
	// The map positions of the area shown, once its regions are loaded.
	Rectangle bounds;
	HashSet hiddenCategories = new HashSet();
	HashSet hiddenElements = new HashSet();
	boolean iconsHidden;
	HashSet highlightedElements;
	int highlightCycle;
	int highlightTimer;
	int highlightRepeats = 3;
	int highlightDuration = 50;
	boolean highlightLoop;
	LinkedList elementQueue;
	Iterator elementIterator;

	// Shows the given area: a new region renderer is made and the area's data is loaded.
	void setRegion(BufferRecycler area) {
		// Only a different area resets the view. Showing the area already shown keeps its centre,
		// zoom and scroll target.
		if (this.region == null || area != this.region) {
			this.region = area;
			// The renderer is made anew for each area, so the previous area's loaded regions are
			// dropped. draw loads the new area's regions once the loader is done.
			this.regionManager = new RegionMapManager(this.mapIcons, this.fonts, this.geographyArchive, this.groundArchive);
			this.loader.reset(area.name);
			// A scroll towards a position in the old area would end in the wrong place, so it is
			// cancelled.
			this.pendingTarget = null;
			// The view starts at the area's origin.
			Tile origin = BufferRecycler.getOrigin(area);
			jumpToTile(this, origin.plane, origin.x * -556958301, origin.y);
		}
	}

	// Draws the area in view into the rectangle (x, y, width, height); the interface component that
	// hosts the map calls it each frame. The area's data loads first ("Loading..." shows until
	// then), a scroll moves a step, then the regions around the view centre are drawn at the zoom
	// with their map icons and labels, less the hidden elements and categories.
	final void draw(int x, int y, int width, int height) {
		// The caller's clip is saved here and restored at the end, so narrowing it to the map's
		// rectangle leaks into nothing drawn afterwards.
		int[] clip = new int[4];
		Painter2D.saveClip(clip);
		Painter2D.narrowClip(x, y, x + width, y + height);
		Painter2D.fillRect(x, y, width, height, -16777216);
		// isRegionLoaded keeps this to one load per renderer. Until then, each frame retries only
		// once the loader reports done.
		if (this.loader.load() && !RegionMapManager.isRegionLoaded(this.regionManager)) {
			this.regionManager.loadRegions(this.mapArchive, this.loader.name, false);
			this.bounds = new Rectangle(this.regionManager.originX, this.regionManager.originY, this.regionManager.pixelWidth, this.regionManager.pixelHeight);
		}

		if (!RegionMapManager.isRegionLoaded(this.regionManager)) {
			this.labelFont.drawCentered("Loading...", x + width / 2, y + height / 2, 16777215, -1);
		} else {
			if (this.pendingTarget != null) {
				// A scroll covers a quarter of the way each frame, and at least a tile.
				int dx = this.pendingTarget.x * -556958301 - this.centerX;
				int dy = this.pendingTarget.y - this.centerY;
				// Integer division truncates towards zero, so signum adds the one-tile minimum.
				// For example, dx 10 moves 3, dx -10 moves -3, dx 2 moves 1 and dx 0 moves 0.
				this.centerX += dx / 4 + Integer.signum(dx);
				this.centerY += dy / 4 + Integer.signum(dy);
				// The test uses the distance before this step. A gap of one tile is closed by the
				// step above, so the target is reached when it is dropped.
				if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
					this.pendingTarget = null;
				}
			}

			// These are pixels over zoom, truncated. For example, 400 pixels at zoom 4 is 100
			// tiles.
			this.width = (int)(width / this.zoom);
			this.height = (int)(height / this.zoom);
			// hidden is a fresh copy each frame, so adding the elements of hidden categories never
			// changes hiddenElements. When icons are hidden it stays null.
			HashSet hidden = null;
			if (!this.iconsHidden) {
				hidden = new HashSet(this.hiddenElements);
				for (int id = 0; id < Group35Definition.count; ++id) {
					if (Group35Definition.get(id) != null && this.hiddenCategories.contains(Group35Definition.get(id).category)) {
						hidden.add(id);
					}
				}
			}

			// This is the view's left edge relative to the renderer's origin. For example, centerX
			// 3200, width 100 and originX 3136 give 14.
			int startX = this.centerX - this.width / 2 - this.regionManager.originX;
			int startY = this.centerY - this.height / 2 - this.regionManager.originY;
			this.regionManager.draw(startX, startY, startX + this.width, startY + this.height, x, y, height, hidden);
		}

		Painter2D.restoreClip(clip);
	}

	// Adds to the menu the options of the map elements under the mouse in the view as last drawn at
	// (x, y), height high: options 1 to 5 of each element's definition (ops 1008 to 1012, option 1 on
	// top) with its id, world tile and map position; hidden elements offer none.
	final void addMenuEntries(int x, int y, int height, int mouseX, int mouseY) {
		if (!RegionMapManager.isRegionLoaded(this.regionManager) || this.iconsHidden) {
			return;
		}

		// The view size is taken from the last draw, so the entries match what is on screen.
		int startX = this.centerX - this.width / 2 - this.regionManager.originX;
		int startY = this.centerY - this.height / 2 - this.regionManager.originY;
		for (Object found : this.regionManager.collectRegionObjects(startX, startY, startX + this.width, startY + this.height, x, y, height, mouseX, mouseY)) {
			MapElement element = (MapElement)found;
			Label def = Group35Definition.get(element.getElementId());
			// A null definition ends the loop at once. Going from 4 down to 0 inserts actions[0]
			// last.
			for (int option = 4; def != null && option >= 0; --option) {
				if (def.actions[option] != null && !this.hiddenElements.contains(def.id) && !this.hiddenCategories.contains(def.category)) {
					MenuEntryInserter.insertMenuItem(def.actions[option], def.targetName == null ? "" : def.targetName, 1008 + option, def.id, element.source.packed(), element.position.packed(), -1);
				}
			}
		}
	}

	// The area with the given id, or null.
	BufferRecycler getRegion(int id) {
		// This is a linear search; when two areas share an id, the first one the map yields wins.
		Iterator areas = this.sectors.values().iterator();

		while (areas.hasNext()) {
			BufferRecycler area = (BufferRecycler)areas.next();
			if (BufferRecycler.getAreaFileId(area) == id) {
				return area;
			}
		}

		return null;
	}

	// The area that shows the world tile, or null when no area does.
	BufferRecycler findRegionAt(int plane, int x, int y) {
		Iterator areas = this.sectors.values().iterator();

		while (areas.hasNext()) {
			BufferRecycler area = (BufferRecycler)areas.next();
			if (area.hasElementAt(plane, x, y)) {
				return area;
			}
		}

		return null;
	}

	// Shows the world tile at the view centre, changing to an area that shows it when the area
	// shown does not; jump or scroll there. A tile that no area shows changes nothing.
	void centerOn(int plane, int x, int y, boolean jump) {
		// The area already shown is preferred, so a tile that several areas hold does not switch
		// the area.
		BufferRecycler area = this.region != null && this.region.hasElementAt(plane, x, y) ? this.region : this.findRegionAt(plane, x, y);
		if (area != null) {
			// A new area first jumps to its origin; the jump or scroll below then starts from
			// there.
			this.setRegion(area);
			if (jump) {
				jumpToTile(this, plane, x, y);
			} else {
				scrollToTile(this, plane, x, y);
			}
		}
	}

	int getDisplayX() {
		return this.centerX;
	}

	int getDisplayY() {
		return this.centerY;
	}

	// Zoom for a script percentage: 37 is 1.5, 50 is 2, 75 is 3, 100 is 4, others 1 (25) or 8.
	static float zoomFromPercent(int percent) {
		if (percent == 25) {
			return 1.0F;
		} else if (percent == 37) {
			return 1.5F;
		} else if (percent == 50) {
			return 2.0F;
		} else if (percent == 75) {
			return 3.0F;
		} else {
			return percent == 100 ? 4.0F : 8.0F;
		}
	}

	// Moves the view to a map position over the next frames.
	static void scrollTo(WorldMap map, int x, int y) {
		// Plane 0 is a placeholder; draw reads only x and y.
		map.pendingTarget = new Tile(0, x, y);
	}

	// Puts a map position at the view centre at once.
	static void jumpTo(WorldMap map, int x, int y) {
		map.centerX = x;
		map.centerY = y;
		// This cancels any scroll, which would otherwise pull the view away on the next frame.
		map.pendingTarget = null;
	}

	// Scrolls to where the area shown has the world tile; nothing when it does not have it.
	static void scrollToTile(WorldMap map, int plane, int x, int y) {
		int[] position = map.region == null ? null : map.region.getMapPosition(plane, x, y);
		if (position != null) {
			scrollTo(map, position[0], position[1]);
		}
	}

	// Jumps to where the area shown has the world tile; nothing when it does not have it.
	static void jumpToTile(WorldMap map, int plane, int x, int y) {
		int[] position = map.region == null ? null : map.region.getMapPosition(plane, x, y);
		if (position != null) {
			jumpTo(map, position[0], position[1]);
		}
	}

	// The world tile at the view centre, or null when the area has none there.
	static Tile getFocusTile(WorldMap map) {
		return map.region == null ? null : map.region.getTileCoord(map.centerX, map.centerY);
	}

	static int getCurrentRegionId(WorldMap map) {
		return map.region == null ? -1 : BufferRecycler.getAreaFileId(map.region);
	}

	static BufferRecycler getCurrentRegion(WorldMap map) {
		return map.region;
	}

	static int getWidth(WorldMap map) {
		return map.width;
	}

	static void clearHighlight(WorldMap map) {
		map.highlightedElements = null;
		map.highlightCycle = 0;
		map.highlightTimer = 0;
	}

	// Shows or hides the icons of a category; shown is the script's flag.
	static void setCategoryHidden(WorldMap map, int category, boolean shown) {
		// A set holds each id once, so hiding twice, or showing an id never hidden, changes
		// nothing.
		if (!shown) {
			map.hiddenCategories.add(category);
		} else {
			map.hiddenCategories.remove(category);
		}
	}

	// Shows or hides the icons of a element; shown is the script's flag.
	static void setElementHidden(WorldMap map, int element, boolean shown) {
		if (!shown) {
			map.hiddenElements.add(element);
		} else {
			map.hiddenElements.remove(element);
		}
	}

	static boolean isHighlightActive(WorldMap map) {
		return map.highlightedElements != null;
	}

	// The next element of the queue that script op 6639 filled, or null at its end.
	static MapElement nextElement(WorldMap map) {
		// elementIterator must be set whenever elementQueue is. A null queue gives null.
		if (map.elementQueue != null && map.elementIterator.hasNext()) {
			return (MapElement)map.elementIterator.next();
		} else {
			return null;
		}
	}
}
