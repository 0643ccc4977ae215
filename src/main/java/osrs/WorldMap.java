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
	// A position to move to once the area is loaded.
	Tile pendingTarget;
	// Pixels per tile.
	float zoom = 4.0F;
	int height;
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
		if (this.region == null || area != this.region) {
			this.region = area;
			this.regionManager = new RegionMapManager(this.mapIcons, this.fonts, this.geographyArchive, this.groundArchive);
			this.loader.reset(area.name);
			this.pendingTarget = null;
		}
	}

	// The area with the given id, or null.
	BufferRecycler getRegion(int id) {
		Iterator areas = this.sectors.values().iterator();

		while (areas.hasNext()) {
			BufferRecycler area = (BufferRecycler)areas.next();
			if (BufferRecycler.getRevision(area) == id) {
				return area;
			}
		}

		return null;
	}

	BufferRecycler findRegionAt(int plane, int x, int y) {
		throw new UnsupportedOperationException("world map: find the area holding a tile");
	}

	void centerOn(int plane, int x, int y, boolean jump) {
		throw new UnsupportedOperationException("world map: centre on a tile");
	}

	int getDisplayX() {
		throw new UnsupportedOperationException("world map: x of the view centre");
	}

	int getDisplayY() {
		throw new UnsupportedOperationException("world map: y of the view centre");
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

	static void scrollTo(WorldMap map, int x, int y) {
		throw new UnsupportedOperationException("world map: scroll to a position");
	}

	static void jumpTo(WorldMap map, int x, int y) {
		throw new UnsupportedOperationException("world map: jump to a position");
	}

	static void scrollToTile(WorldMap map, int plane, int x, int y) {
		throw new UnsupportedOperationException("world map: scroll to a tile");
	}

	static void jumpToTile(WorldMap map, int plane, int x, int y) {
		throw new UnsupportedOperationException("world map: jump to a tile");
	}

	static Tile getFocusTile(WorldMap map) {
		throw new UnsupportedOperationException("world map: tile at the view centre");
	}

	static int getCurrentRegionId(WorldMap map) {
		return map.region == null ? -1 : BufferRecycler.getRevision(map.region);
	}

	static BufferRecycler getCurrentRegion(WorldMap map) {
		return map.region;
	}

	static int getWidth(WorldMap map) {
		throw new UnsupportedOperationException("world map: view width");
	}

	static void clearHighlight(WorldMap map) {
		map.highlightedElements = null;
		map.highlightCycle = 0;
		map.highlightTimer = 0;
	}

	// Shows or hides the icons of a category; shown is the script's flag.
	static void setCategoryHidden(WorldMap map, int category, boolean shown) {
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
		if (map.elementQueue != null && map.elementIterator.hasNext()) {
			return (MapElement)map.elementIterator.next();
		} else {
			return null;
		}
	}
}
