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
	int getWidth();
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "251050381"
	)
	int getHeight();
	
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "105"
	)
	int getDepth();
	
	@ObfuscatedName("fm")
	float getScaleX();
	
	@ObfuscatedName("gw")
	float getScaleY();
	
	@ObfuscatedName("pd")
	default int getPreferredHeight() {
		return this.getHeight();
	}
	
	@ObfuscatedName("qt")
	default int getPreferredWidth() {
		return this.getWidth();
	}
	
	@ObfuscatedName("vb")
	default int getPreferredDepth() {
		return this.getDepth();
	}
}
