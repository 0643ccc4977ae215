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
	int volume = 255;
	// Sound effect volume, 0 to 127.
	int curveLevel = 127;
	// Area sound volume, 0 to 127.
	int scale = 127;
	boolean enabled;
	boolean roofsHidden;
	// The username shown on the login screen, or null.
	String rememberedUsername;
	// Set when a setting changes and is not yet written out.
	static boolean changed;
	// The three on/off device options (script options 1 to 3) and the numeric one (option 4).
	boolean flagged;
	boolean alpha;
	boolean dirty;
	@ObfuscatedGetter(intValue = 360808631)
	int level;

	static int getVolume(Lookup settings) {
		return settings.volume;
	}

	static int getCurveLevel(Lookup settings) {
		return settings.curveLevel;
	}

	// Sets the sound effect volume and saves the preferences.
	static void update(Lookup settings, int curveLevel) {
		settings.curveLevel = curveLevel;
		SettingsWriter.write();
	}

	static boolean hidesRoofs(Lookup settings) {
		return settings.roofsHidden;
	}

	static void markChanged() {
		changed = true;
	}

	static boolean isEnabled(Lookup settings) {
		return settings.enabled;
	}

	static void setEnabled(Lookup settings, boolean enabled) {
		settings.enabled = enabled;
	}

	void setFlagA(boolean value) {
		this.flagged = value;
	}

	void setFlagB(boolean value) {
		this.alpha = value;
	}

	void setFlagC(boolean value) {
		this.dirty = value;
	}
}
