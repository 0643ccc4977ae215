/*
 * Loads one world map's definition from an archive into a grid of regions and then serves drawing,
 * hit-testing and element-grouping queries over that grid. Each grid cell covers 64 world units on
 * a side, between the definition's minimum and maximum region coordinates. A caller passes a
 * map-local rectangle, getRegionBounds offsets it by originX/originY into world coordinates,
 * divides by 64 into region coordinates, shifts it by the definition minimum into grid indices and
 * clips it to the grid. draw and collectRegionObjects then place each region on screen with the
 * same formula at the current map zoom, and both do nothing until loadRegions has set loaded.
 * getElementsByType rebuilds a per-id index of visible elements each time it is called.
 */
package osrs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;
import net.runelite.api.worldmap.WorldMapRenderer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// Loads the regions of one world map and answers queries against them
@ObfuscatedName("ln")
public final class RegionMapManager implements WorldMapRenderer {

	@ObfuscatedName("aa")
	@ObfuscatedGetter(
		intValue = 2006955759
	)
	int pixelHeight;

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	final IndexChecker groundStore;

	@ObfuscatedName("ad")
	HashMap mapCache = new HashMap();

	/**
	 * Maps an element id to the list of visible elements with that id. It is created on first use
	 * and cleared and refilled on each grouping.
	 */
	@ObfuscatedName("ae")
	HashMap elementsByType;

	@ObfuscatedName("af")
	@ObfuscatedGetter(
		intValue = -1728469507
	)
	int pixelWidth;

	/**
	 * Set on the first loadRegions call and never cleared, so one instance loads at most once,
	 * even when that load fails.
	 */
	@ObfuscatedName("ah")
	private boolean loadStarted = false;

	@ObfuscatedName("ak")
	@ObfuscatedGetter(
		intValue = -1812520287
	)
	public int planeIndex = 0;

	/**
	 * Indexed [column][row], where each index is a region coordinate minus the definition minimum.
	 * After a finished load, every cell holds a region.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "[[Lki;"
	)
	MapRegion[][] regions;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lvf;"
	)
	MapIcons mapIcons;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(
		intValue = -716092027
	)
	int originY;

	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = -245797833
	)
	int originX;

	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	final IndexChecker geographyStore;

	@ObfuscatedName("au")
	private HashMap labelFonts;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "[Lvi;"
	)
	SceneObject[] mapSceneSprites;

	/**
	 * This becomes true only at the end of a full load. If decoding throws, it stays false for
	 * good because loadStarted is already set.
	 */
	@ObfuscatedName("ay")
	private boolean loaded = false;

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Llv;"
	)
	SpawnGroup mapDefinition;

	@ObfuscatedSignature(
		signature = "([Lvi;Ljava/util/HashMap;Lpq;Lpq;)V"
	)
	public RegionMapManager(SceneObject[] tileSets, HashMap objectDefs, IndexChecker landscapeArchive, IndexChecker objectArchive) {
		this.mapSceneSprites = tileSets;
		this.labelFonts = objectDefs;
		this.geographyStore = landscapeArchive;
		this.groundStore = objectArchive;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(I)Ljava/util/HashMap;",
		garbageValue = "-1053205519"
	)
	public final HashMap getElementsByType() {
		// A negative guard lets the grouping run to the end, while a guard of zero or more makes
		// it return at its first check.
		groupElementsByType(this, (byte) -111);
		return this.elementsByType;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "(IIIII)Lla;",
		garbageValue = "1044915427"
	)
	final RegionBounds getRegionBounds(int startX, int startY, int endX, int endY) {
		// Example: with a minimum region x of 48, originX is 3072. A startX of 0 and an endX of
		// 200 give regions 48 through 51, a width of 4 and a grid startX of 0. On a 3-column grid,
		// the right-edge clamp cuts the width to 3.
		RegionBounds bounds = new RegionBounds(this);
		int worldStartX = this.originX + startX;
		int worldStartY = startY + this.originY;
		int worldEndX = endX + this.originX;
		int worldEndY = endY + this.originY;
		int firstRegionX = worldStartX / 64;
		int firstRegionY = worldStartY / 64;
		int lastRegionX = worldEndX / 64;
		int lastRegionY = worldEndY / 64;
		bounds.width = lastRegionX - firstRegionX + 1;
		bounds.height = lastRegionY - firstRegionY + 1;
		bounds.startX = firstRegionX - this.mapDefinition.minX * -706980989;
		bounds.startY = firstRegionY - this.mapDefinition.minY;
		if (bounds.startX < 0) {
			bounds.width += bounds.startX;
			bounds.startX = 0;
		}

		// A rectangle wholly past the grid ends up with a width of zero or less, so callers' loops
		// run no iterations. For example, a grid startX of 12 on a 3-column grid gives a width of
		// -9.
		if (bounds.startX > this.regions.length - bounds.width) {
			bounds.width = this.regions.length - bounds.startX;
		}

		if (bounds.startY < 0) {
			bounds.height += bounds.startY;
			bounds.startY = 0;
		}

		if (bounds.startY > this.regions[0].length - bounds.height) {
			bounds.height = this.regions[0].length - bounds.startY;
		}

		// After clipping on both sides, width and height are capped at the grid size.
		bounds.width = Math.min(bounds.width, this.regions.length);
		bounds.height = Math.min(bounds.height, this.regions[0].length);
		return bounds;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(IIIIIIIIIII)Ljava/util/List;",
		garbageValue = "1531797459"
	)
	public final List collectRegionObjects(int startX, int startY, int endX, int endY, int screenX, int screenY, int screenHeight, int pointX, int pointY) {
		List result = new LinkedList();
		if (!this.loaded) {
			return result;
		} else {
			RegionBounds bounds = this.getRegionBounds(startX, startY, endX, endY);
			// The size in pixels of one region on screen, truncated to an int, so a zoom of 1.5
			// gives 96.
			int regionSize = (int) (getMapZoom() * 64.0F);
			int worldStartX = this.originX + startX;
			int worldStartY = startY + this.originY;

			for (int regionX = bounds.startX; regionX < bounds.width + bounds.startX; ++regionX) {
				for (int regionY = bounds.startY; regionY < bounds.startY + bounds.height; ++regionY) {
					// Worked placement at a zoom of 2 (a region size of 128): a region whose x
					// sits one region past worldStartX is drawn at screenX + 128. The y axis is
					// flipped, and the extra 64 gives the region's top edge, so a region whose y
					// equals worldStartY lands with its bottom on the rectangle's bottom edge.
					List elements = MapRegion.getElementsAt(this.regions[regionX][regionY], screenX + regionSize * (this.regions[regionX][regionY].regionX * 64 - worldStartX) / 64, screenHeight + screenY - regionSize * (this.regions[regionX][regionY].regionY * 64 - worldStartY + 64) / 64, regionSize, pointX, pointY);
					if (!elements.isEmpty()) {
						result.addAll(elements);
					}
				}
			}

			return result;
		}
	}

	// Draws the regions in view into the screen rectangle at (screenX, screenY), screenHeight high:
	// the map-local rectangle startX..endX, startY..endY (startY at the bottom edge), as
	// collectRegionObjects places it at the map's zoom. Each region's image is scaled to its size on
	// screen, then every region's elements and map icons are drawn over them, leaving out the
	// element ids in hidden, or all of them when hidden is null. A region still loading stays blank.
	final void draw(int startX, int startY, int endX, int endY, int screenX, int screenY, int screenHeight, HashSet hidden) {
		if (this.loaded) {
			RegionBounds bounds = this.getRegionBounds(startX, startY, endX, endY);
			float zoom = getMapZoom();
			int regionSize = (int) (zoom * 64.0F);
			int worldStartX = this.originX + startX;
			int worldStartY = startY + this.originY;

			// Every region image is drawn in the first pass before any element is drawn in the
			// second, so a neighbouring region's image cannot paint over elements near a region
			// edge.
			for (int pass = 0; pass < 2; ++pass) {
				for (int regionX = bounds.startX; regionX < bounds.width + bounds.startX; ++regionX) {
					for (int regionY = bounds.startY; regionY < bounds.startY + bounds.height; ++regionY) {
						MapRegion region = this.regions[regionX][regionY];
						int x = screenX + regionSize * (region.regionX * 64 - worldStartX) / 64;
						int y = screenHeight + screenY - regionSize * (region.regionY * 64 - worldStartY + 64) / 64;
						if (pass == 0) {
							// Images are drawn at whole pixels a tile and scaled, so zoom 1.5 uses 2.
							MapIcons image = region.getImage((int) Math.ceil(zoom), this.geographyStore, this.mapSceneSprites);
							if (image != null) {
								MapIcons.drawScaled(image, x, y, regionSize, regionSize);
							}
						} else if (hidden != null) {
							MapRegion.draw(region, x, y, regionSize, hidden);
						}
					}
				}
			}
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(III)F",
		garbageValue = "1398040002"
	)
	static float getMapZoom() {
		// draw and collectRegionObjects each read the zoom here, so they place regions identically
		// only while the zoom stays unchanged between the two calls.
		return client.clientInstance.getCurrentWorldMap().zoom;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lpq;Ljava/lang/String;ZB)V",
		garbageValue = "90"
	)
	public final void loadRegions(IndexChecker archive, String mapName, boolean removed) {
		// Reads the named map's main and detail files and decodes them into a fresh definition,
		// with removed passed through to the decoder. If decoding throws, this returns without
		// building a grid.
		if (!this.loadStarted) {
			this.loaded = false;
			this.loadStarted = true;
			System.nanoTime();
			int fileId = IndexChecker.getFileId(archive, IndexChecker.getGroupId(archive, MapArchiveName.mainData.name), mapName);
			Buffer mainData = new Buffer(archive.getFileByName(MapArchiveName.mainData.name, mapName));
			Buffer detailData = new Buffer(archive.getFileByName(MapArchiveName.detailData.name, mapName));
			System.nanoTime();
			System.nanoTime();
			this.mapDefinition = new SpawnGroup();

			try {
				SpawnGroup.decodeInto(this.mapDefinition, mainData, detailData, fileId, removed);
			} catch (IllegalStateException e) {
				return;
			}

			this.mapDefinition.getZoom();
			int positionX = this.mapDefinition.origin.x;
			int positionY = this.mapDefinition.origin.y;
			this.originX = this.mapDefinition.minX * -706980989 << 6;
			this.originY = this.mapDefinition.minY << 6;
			// The map's size in world units, for example 192 when the minimum region x is 48 and
			// the maximum is 50.
			this.pixelWidth = (this.mapDefinition.maxX - this.mapDefinition.minX * -706980989 + 1) << 6;
			this.pixelHeight = (this.mapDefinition.maxY - this.mapDefinition.minY + 1) << 6;
			int regionsWide = this.mapDefinition.maxX - this.mapDefinition.minX * -706980989 + 1;
			int regionsHigh = this.mapDefinition.maxY - this.mapDefinition.minY + 1;
			System.nanoTime();
			System.nanoTime();
			// The image cache is static and shared by every region, so clearing it stops images
			// from a previously loaded map being reused.
			MapRegion.imageCache.clear();
			this.regions = new MapRegion[regionsWide][regionsHigh];
			Iterator definitions = this.mapDefinition.secondaryEntries.iterator();

			// Each whole-region definition fills the cell at its target coordinates minus the
			// minimum, so those coordinates must lie within the definition's min..max range. A
			// later definition for the same cell replaces an earlier one.
			while (definitions.hasNext()) {
				WholeRegionData definition = (WholeRegionData) definitions.next();
				int regionX = definition.targetRegionX;
				int regionY = definition.targetRegionY;
				int column = regionX - this.mapDefinition.minX * -706980989;
				int row = regionY - this.mapDefinition.minY;
				this.regions[column][row] = new MapRegion(regionX, regionY, BufferRecycler.getGroupId(this.mapDefinition), this.labelFonts);
				MapRegion region = this.regions[column][row];
				region.mapIcons.clear();
				region.origin = definition;
				region.addElements(this.mapDefinition.groupNodes);
			}

			// Cells without a definition get an empty region holding the sections that lie inside it
			for (int column = 0; column < regionsWide; ++column) {
				for (int row = 0; row < regionsHigh; ++row) {
					if (this.regions[column][row] == null) {
						this.regions[column][row] = new MapRegion(this.mapDefinition.minX * -706980989 + column, this.mapDefinition.minY + row, BufferRecycler.getGroupId(this.mapDefinition), this.labelFonts);
						MapRegion region = this.regions[column][row];
						region.mapIcons.clear();
						Iterator sections = this.mapDefinition.primaryEntries.iterator();

						// Every section is scanned once for each empty cell, so the cost grows
						// with the empty cells multiplied by the sections.
						while (sections.hasNext()) {
							SetEntry section = (SetEntry) sections.next();
							if (section.regionX == region.regionX && section.regionY == region.regionY) {
								region.chunkSections.add(section);
							}
						}

						region.addElements(this.mapDefinition.groupNodes);
					}
				}
			}

			System.nanoTime();
			System.nanoTime();
			// Icon data is optional, and mapIcons is left unset when the archive has none.
			if (archive.containsFile(MapArchiveName.iconData.name, mapName)) {
				this.mapIcons = IconLoader.decode(archive.getFileByName(MapArchiveName.iconData.name, mapName));
			}

			System.nanoTime();

			// Drop the archive's cached file data now that it has been decoded
			for (int index = 0; index < archive.packedGroups.length; ++index) {
				if (archive.packedGroups[index] instanceof Disposable) {
					((Disposable) archive.packedGroups[index]).free();
				}

				// Every slot is nulled, including those that are not Disposable, before the
				// archive cache is reset.
				archive.packedGroups[index] = null;
			}

			archive.resetCache();
			// Set last, so draw and collectRegionObjects skip the grid until all cells and icons
			// have been filled.
			this.loaded = true;
		}
	}

	@Override
	public final WorldMapRegion[][] getMapRegions() {
		// Returns the manager's own array, which is null before a load.
		return this.regions;
	}

	@Override
	public final boolean isLoaded() {
		return this.loaded;
	}

	@ObfuscatedName("cj")
	@ObfuscatedSignature(
		signature = "(Lln;B)V"
	)
	static void groupElementsByType(RegionMapManager manager, byte guard) {
		// Lists follow grid order: column by column, then row, then each region's element order.
		// Only elements reporting themselves visible are grouped.
		if (manager.elementsByType == null) {
			manager.elementsByType = new HashMap();
		}

		manager.elementsByType.clear();

		for (int regionX = 0; regionX < manager.regions.length; ++regionX) {
			if (guard >= 0) {
				return;
			}

			for (int regionY = 0; regionY < manager.regions[regionX].length; ++regionY) {
				if (guard >= 0) {
					return;
				}

				Iterator elements = manager.regions[regionX][regionY].getElements().iterator();

				while (elements.hasNext()) {
					if (guard >= 0) {
						return;
					}

					MapElement element = (MapElement) elements.next();
					if (element.isVisible()) {
						int key = element.getElementId();
						if (!manager.elementsByType.containsKey(key)) {
							LinkedList group = new LinkedList();
							group.add(element);
							manager.elementsByType.put(key, group);
						} else {
							((List) manager.elementsByType.get(key)).add(element);
						}
					}
				}
			}
		}

	}

	@ObfuscatedName("pw")
	@ObfuscatedSignature(
		signature = "(Lln;I)Z"
	)
	public static boolean isRegionLoaded(RegionMapManager manager) {
		if (manager == null) {
			return manager.loadStarted;
		} else {
			// For a non-null manager, this reports whether the load finished.
			return manager.loaded;
		}
	}

}
