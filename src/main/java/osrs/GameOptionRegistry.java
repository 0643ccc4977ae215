/*
 * Builds a fresh five-element array of option constants on each call, in a fixed order.
 */
package osrs;

// Every game option.
public final class GameOptionRegistry {
	static DirectionType[] all() {
		return new DirectionType[]{DirectionType.noGameOption, DirectionType.enabledOption, DirectionType.musicVolumeOption, DirectionType.soundEffectVolumeOption, DirectionType.areaSoundVolumeOption};
	}
}
