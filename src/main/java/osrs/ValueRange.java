/*
 * A map element spanning two tiles whose icon comes from an object definition. The constructor
 * stores the definition id and provider and then runs load, which resolves the definition's map
 * icon id, asks the provider to build a label for that icon type, and caches the sprite's width
 * and height. The getters only return these cached values, so they reflect the definition as it
 * stood when load last ran.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kf")
public final class ValueRange extends MapElement {

	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = 441142667
	)
	private int iconWidth;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lki;"
	)
	private MapRegion provider;

	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = -575586641
	)
	private int iconHeight;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lli;"
	)
	private SourceData sourceData;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = 1352700713
	)
	private int definitionId;

	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 2131429413
	)
	private int typeIndex;

	@ObfuscatedSignature(
		signature = "(Lnz;Lnz;ILki;)V"
	)
	ValueRange(Tile start, Tile end, int definitionId, MapRegion provider) {
		super(start, end);
		this.definitionId = definitionId;
		this.provider = provider;
		// load reads definitionId and provider, so it must run after both are assigned.
		this.load();
	}

	@Override
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "1685687159"
	)
	final int getSpriteHeight() {
		return this.iconHeight;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "468922444"
	)
	public final int getElementId() {
		return this.typeIndex;
	}

	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "1283952551"
	)
	final int getSpriteWidth() {
		return this.iconWidth;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "-76"
	)
	final void load() {
		// The definition is resolved before its mapIconId is taken.
		this.typeIndex = ObjectDefs.get(this.definitionId).resolve().mapIconId;
		// Labels.get is looked up again just below for the sprite, with the same index.
		this.sourceData = this.provider.createLabel(Labels.get(this.typeIndex));
		MapIcons icons;
		// Without a sprite the size is 0 by 0.
		if((icons = Labels.get(this.typeIndex).getSprite(false)) != null) {
			this.iconWidth = icons.width;
			this.iconHeight = icons.height;
		} else {
			this.iconWidth = 0;
			this.iconHeight = 0;
		}

	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)Lli;",
		garbageValue = "24"
	)
	final SourceData getLabelText() {
		return this.sourceData;
	}
}
