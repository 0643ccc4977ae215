/*
 * Interface for objects with integer X, Y and Z values and float X and Y values; by default the
 * preferred width is getX, the preferred height getY and the preferred depth getZ, so an
 * implementer overrides these only when they differ.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cw")
public interface Sized3D {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "392218032"
	)
	int getX();
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "251050381"
	)
	int getY();
	
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "105"
	)
	int getZ();
	
	@ObfuscatedName("fm")
	float getPreciseX();
	
	@ObfuscatedName("gw")
	float getPreciseY();
	
	@ObfuscatedName("pd")
	default int getPreferredHeight() {
		return this.getY();
	}
	
	@ObfuscatedName("qt")
	default int getPreferredWidth() {
		return this.getX();
	}
	
	@ObfuscatedName("vb")
	default int getPreferredDepth() {
		return this.getZ();
	}
}
