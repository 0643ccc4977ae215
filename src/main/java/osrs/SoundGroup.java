package osrs;

import java.util.HashMap;

import net.runelite.mapping.ObfuscatedName;

// Loads and caches the sound effects and music samples that music patches play.
@ObfuscatedName("bs")
public class SoundGroup {
	IndexChecker effectArchive;
	IndexChecker sampleArchive;
	private HashMap effects;
	private HashMap samples;

	SoundGroup(IndexChecker effectArchive, IndexChecker sampleArchive) {
		this.effects = new HashMap();
		this.samples = new HashMap();
		this.effectArchive = effectArchive;
		this.sampleArchive = sampleArchive;
	}

	// Synthesizes the sound effect once and caches it. A non-null budget is reduced by the
	// sample count, and nothing new is built once it is spent.
	SoundBuffer getEffect(int groupId, int fileId, int[] budget) {
		// For ids under 65536 the key is unique: the high half is the group, and the low half is
		// the file XOR the group rotated left by 4 bits.
		int key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12);
		key |= groupId << 16;
		SoundBuffer buffer = (SoundBuffer)this.effects.get(Long.valueOf(key));
		if(buffer != null) {
			return buffer;
		} else if(budget != null && budget[0] <= 0) {
			// The budget is only checked before a build, so one build can leave it below zero.
			return null;
		} else {
			SoundEffect effect = SoundEffect.loadSoundEffect(this.effectArchive, groupId, fileId);
			if(effect == null) {
				return null;
			} else {
				buffer = effect.toAudio();
				this.effects.put(Long.valueOf(key), buffer);
				if(budget != null) {
					budget[0] -= buffer.samples.length;
				}

				return buffer;
			}
		}
	}

	// A music sample as a step that decodes it when first read (on the sample thread or at its
	// first note); an empty step while its group is not loaded.
	SoundStep getSample(int groupId, int fileId) {
		// Distinct only while fileId stays under 65536.
		Long key = Long.valueOf((long)groupId << 16 | fileId);
		SoundStep step = (SoundStep)this.samples.get(key);
		if(step == null) {
			byte[] data = this.sampleArchive.getFile(groupId, fileId);
			if(data == null) {
				// Nothing is cached here, so a later call asks the archive again.
				return new SoundStep();
			}

			step = new SoundStep(new SoundSource(data));
			this.samples.put(key, step);
		}

		return step;
	}

	/**
	 * Returns 2 whatever the arguments.
	 */
	static int dispatch(int opcode, boolean active) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}

	// The level that device option 5 sets through AudioOps.setLevel.
	static int getLevel() {
		return AudioOps.level;
	}
}
