package osrs;

import java.security.SecureRandom;
import java.util.Arrays;

import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cv")
public final class AmbientSoundNode extends Node implements AmbientSoundEffect {
	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SoundStream primaryStream;
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SoundStream secondaryStream;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = 942339623
	)
	int minX;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 1131317725
	)
	int plane;
	@ObfuscatedName("af")
	@ObfuscatedGetter(
		intValue = -1328904845
	)
	int variant;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = 40578233
	)
	int soundEffectId;
	@ObfuscatedName("ak")
	@ObfuscatedSignature(
		signature = "Lkl;"
	)
	ObjectDef definition;
	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = -1696715089
	)
	int minY;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = -1635286519
	)
	int maxX;
	@ObfuscatedName("aq")
	int[] backgroundSoundEffectIds;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = 941532923
	)
	int maxY;
	@ObfuscatedName("at")
	@ObfuscatedGetter(
		intValue = 408592797
	)
	int rangeMin;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		intValue = -553453707
	)
	int volume;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = -975525999
	)
	int distanceX;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lpm;"
	)
	static NodeList sharedList;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -798105153
	)
	int distanceY;
	
	static {
		sharedList = new NodeList();
	}
	
	AmbientSoundNode() {
	}
	
	@ObfuscatedName("yx")
	private static int getCurrentPlane() {
		return class45.field289.getId();
	}
	
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "677879489"
	)
	final void updateFromDefinition() {
		// The old id is kept so a changed sound can release its stale secondary stream.
		int previousId = this.soundEffectId;
		ObjectDef resolved;
		if ((resolved = this.definition.resolve()) != null) {
			this.soundEffectId = resolved.soundEffectId;
			// Distances are shifted by 7, which is a factor of 128.
			this.distanceX = resolved.distanceX << 7;
			this.distanceY = resolved.distanceY * -1741851776;
			this.variant = resolved.variant;
			this.volume = resolved.volume;
			this.backgroundSoundEffectIds = resolved.backgroundSoundEffectIds;
		} else {
			// No resolved definition clears the node to a silent state with id -1.
			this.soundEffectId = -1;
			this.distanceX = 0;
			this.distanceY = 0;
			this.variant = 0;
			this.volume = 0;
			this.backgroundSoundEffectIds = null;
		}
		
		// The secondary stream belongs to the old effect and must be released once the id changes.
		if (previousId != this.soundEffectId && this.secondaryStream != null) {
			AbstractNameableRegistry.defaultFactory.removeStream(this.secondaryStream);
			this.secondaryStream = null;
		}
	}
	
	@Override
	public final int getSoundEffectId() {
		return this.soundEffectId;
	}
	
	@Override
	public final int getPlane() {
		return this.plane;
	}
	
	@Override
	public final LocalPoint getMaxPosition() {
		// The plane argument is the current world's id, not the plane field.
		return new LocalPoint(this.maxX, this.maxY, getCurrentPlane());
	}
	
	@Override
	public final int[] getBackgroundSoundEffectIds() {
		return this.backgroundSoundEffectIds;
	}
	
	@Override
	public final LocalPoint getMinPosition() {
		return new LocalPoint(this.minX, this.minY, getCurrentPlane());
	}
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)[Lkn;",
		garbageValue = "1572526147"
	)
	static AmbientSoundType[] getTypeValues() {
		return new AmbientSoundType[]{AmbientSoundType.FIRST, AmbientSoundType.SECOND, AmbientSoundType.THIRD, AmbientSoundType.FOURTH, AmbientSoundType.FIFTH, AmbientSoundType.SIXTH, AmbientSoundType.SEVENTH};
	}
	
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(I)Ljava/security/SecureRandom;",
		garbageValue = "21906822"
	)
	static SecureRandom createSecureRandom() {
		SecureRandom random;
		(random = new SecureRandom()).nextInt();
		return random;
	}
	
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "52"
	)
	public static void clearBuffers() {
		Arrays.fill(VarpState.temp, 0);
		Arrays.fill(VarpState.values, 0);
	}
}
