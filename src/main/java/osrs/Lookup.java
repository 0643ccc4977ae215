package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// The player's client settings: window mode, brightness and sound levels.
@ObfuscatedName("dq")
public final class Lookup {
	// Window mode: 1 fixed, 2 resizable.
	int mode = 1;
	double brightness = 0.8D;
	// Music volume, 0 to 255.
	int musicVolume = 255;
	// Sound effect volume, 0 to 127.
	int soundEffectVolume = 127;
	// Area sound volume, 0 to 127.
	int areaSoundVolume = 127;
	boolean enabled;
	boolean roofsHidden;
	// The username shown on the login screen, or null.
	String rememberedUsername;
	// Set when a setting changes and is not yet written out.
	static boolean changed;
	// The three on/off device options (script options 1 to 3) and the numeric one (option 4).
	boolean deviceOption1;
	boolean deviceOption2;
	boolean deviceOption3;
	@ObfuscatedGetter(intValue = 360808631)
	int deviceOption4;

	static int getMusicVolume(Lookup settings) {
		return settings.musicVolume;
	}

	static int getSoundEffectVolume(Lookup settings) {
		return settings.soundEffectVolume;
	}

	// Sets the sound effect volume and saves the preferences.
	static void setSoundEffectVolume(Lookup settings, int volume) {
		// The volume is stored as given, so callers keep it within 0 to 127.
		settings.soundEffectVolume = volume;
		// Of these setters, only this one writes the settings out.
		SettingsWriter.write();
	}

	static boolean hidesRoofs(Lookup settings) {
		return settings.roofsHidden;
	}

	static void markChanged() {
		// The flag is static, so it is shared by every Lookup instance.
		changed = true;
	}

	static boolean isEnabled(Lookup settings) {
		return settings.enabled;
	}

	static void setEnabled(Lookup settings, boolean enabled) {
		settings.enabled = enabled;
	}

	void setDeviceOption1(boolean value) {
		this.deviceOption1 = value;
	}

	void setDeviceOption2(boolean value) {
		this.deviceOption2 = value;
	}

	void setDeviceOption3(boolean value) {
		this.deviceOption3 = value;
	}
}
