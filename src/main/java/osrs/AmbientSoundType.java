/*
 * Seven fixed ambient sound types, told apart only by identity. The private constructor stops any
 * other instance from being made, so these constants are the whole set.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("kn")
public final class AmbientSoundType {
	static final AmbientSoundType FIRST = new AmbientSoundType();
	static final AmbientSoundType SECOND = new AmbientSoundType();
	static final AmbientSoundType THIRD = new AmbientSoundType();
	static final AmbientSoundType FOURTH = new AmbientSoundType();
	static final AmbientSoundType FIFTH = new AmbientSoundType();
	static final AmbientSoundType SIXTH = new AmbientSoundType();
	static final AmbientSoundType SEVENTH = new AmbientSoundType();

	private AmbientSoundType() {
	}
}
