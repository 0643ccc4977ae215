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
	int backgroundDelay;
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
	static NodeList ambientSounds;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -798105153
	)
	int distanceY;
	
	static {
		ambientSounds = new NodeList();
	}
	
	AmbientSoundNode() {
	}
	
	@ObfuscatedName("yx")
	private static int getTopLevelWorldViewId() {
		return GameShell.topLevelWorldView.getId();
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
			this.distanceY = resolved.distanceY << 7;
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
			AbstractNameableRegistry.soundEffectMixer.removeStream(this.secondaryStream);
			this.secondaryStream = null;
		}
	}
	
	// Adds the area sound of a loc of the top-level view whose definition, or a variant of it, can
	// carry one: its area is the loc's tiles (the size turned by the rotation), in fine units.
	static void add(int plane, int x, int y, ObjectDef def, int rotation) {
		if (def.soundEffectId != -1 || def.transforms != null) {
			AmbientSoundNode node = new AmbientSoundNode();
			node.plane = plane;
			node.minX = x << 7;
			node.minY = y << 7;
			node.maxX = x + ((rotation & 1) == 0 ? def.sizeX : def.sizeY) << 7;
			node.maxY = y + ((rotation & 1) == 0 ? def.sizeY : def.sizeX) << 7;
			node.definition = def;
			node.updateFromDefinition();
			ambientSounds.add(node);
		}
	}

	// Removes the area sound of a loc, stopping its sounds.
	static void remove(int plane, int x, int y, ObjectDef def) {
		for (AmbientSoundNode node = (AmbientSoundNode)NodeList.first(ambientSounds); node != null; node = (AmbientSoundNode)ambientSounds.next()) {
			if (node.definition.id == def.id && node.plane == plane && node.minX == x << 7 && node.minY == y << 7) {
				node.stop();
				Node.unlink(node);
			}
		}
	}

	// Each cycle: an area sound of the local player's plane plays, looping, while the player is
	// within its reach of its area (distanceX and distanceY, fine units), at the area sound volume
	// times its own (0-255), falling off with distance to silence at the reach, and fades out when
	// the player leaves. Its background sounds meanwhile play one at a time, picked at random, each
	// after a pause of up to variant seconds (backgroundDelay counts the pause's cycles).
	static void update() {
		int x = ClientHolder.localPlayer.x;
		int y = ClientHolder.localPlayer.y;
		int steps = SoundLock.sampleRate / 50;
		for (AmbientSoundNode node = (AmbientSoundNode)NodeList.first(ambientSounds); node != null; node = (AmbientSoundNode)ambientSounds.next()) {
			if (node.definition.transforms != null) {
				int previousId = node.soundEffectId;
				node.updateFromDefinition();
				if (node.soundEffectId != previousId) {
					node.stop();
				}
			}

			int dx = Math.max(Math.max(node.minX - x, x - node.maxX), 0);
			int dy = Math.max(Math.max(node.minY - y, y - node.maxY), 0);
			int volume = 0;
			if (node.soundEffectId != -1 && node.plane == GameShell.topLevelWorldView.plane && dx <= node.distanceX && dy <= node.distanceY) {
				int falloff = Math.max(node.distanceX == 0 ? 0 : dx * 256 / node.distanceX, node.distanceY == 0 ? 0 : dy * 256 / node.distanceY);
				volume = ValueType.lookup.areaSoundVolume * node.volume * (256 - falloff) >> 7;
			}

			if (volume <= 0) {
				node.stop();
				continue;
			}

			if (node.primaryStream == null) {
				node.primaryStream = play(node.soundEffectId, volume);
			} else {
				node.primaryStream.fadeTo(steps, volume, 8192);
			}

			if (node.backgroundSoundEffectIds != null && (node.secondaryStream == null || node.secondaryStream.isStopped()) && --node.backgroundDelay <= 0) {
				node.secondaryStream = play(node.backgroundSoundEffectIds[(int)(Math.random() * node.backgroundSoundEffectIds.length)], volume);
				if (node.secondaryStream != null) {
					node.secondaryStream.setLoopCount(0);
					node.backgroundDelay = (int)(Math.random() * (node.variant * 50 + 1));
				}
			} else if (node.secondaryStream != null) {
				node.secondaryStream.fadeTo(steps, volume, 8192);
			}
		}
	}

	// Starts a sound effect looping in the sound effects mixer, or null while it is not loaded.
	private static SoundStream play(int id, int volume) {
		SoundEffect effect = SoundEffect.loadSoundEffect(GameWorld.soundEffectsArchive, id, 0);
		if (effect == null) {
			return null;
		}

		SoundStream stream = new SoundStream(SoundBuffer.resample(effect), 256, volume, 8192);
		stream.setLoopCount(-1);
		AbstractNameableRegistry.soundEffectMixer.addStream(stream);
		return stream;
	}

	// Fades the node's sounds out (over a cycle); the mixer drops them once silent.
	private void stop() {
		if (this.primaryStream != null) {
			this.primaryStream.fadeOut(SoundLock.sampleRate / 50);
			this.primaryStream = null;
		}

		if (this.secondaryStream != null) {
			this.secondaryStream.fadeOut(SoundLock.sampleRate / 50);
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
		return new LocalPoint(this.maxX, this.maxY, getTopLevelWorldViewId());
	}
	
	@Override
	public final int[] getBackgroundSoundEffectIds() {
		return this.backgroundSoundEffectIds;
	}
	
	@Override
	public final LocalPoint getMinPosition() {
		return new LocalPoint(this.minX, this.minY, getTopLevelWorldViewId());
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
