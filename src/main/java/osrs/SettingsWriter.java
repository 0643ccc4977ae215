/*
 * Saves the fields of the shared Lookup in ValueType.lookup through java.util.Properties, and
 * loads them back into a given Lookup. read leaves the settings untouched when the file is missing
 * or unreadable; otherwise it overwrites each field, using a default for any absent key.
 */
package osrs;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Writes the preferences to the cache directory: the file preferences.txt, one "name=value" line
 * each (the remembered username, window mode, brightness and the three volumes).
 */
public final class SettingsWriter {
	static final String FILE = "preferences.txt";

	public static void write() {
		Lookup settings = ValueType.lookup;
		Properties values = new Properties();
		// A null username is left out, so read later gets null back.
		if (settings.rememberedUsername != null) {
			values.setProperty("username", settings.rememberedUsername);
		}
		values.setProperty("mode", Integer.toString(settings.mode));
		// Double.toString keeps full precision for Double.parseDouble to read back.
		values.setProperty("brightness", Double.toString(settings.brightness));
		values.setProperty("volume", Integer.toString(settings.musicVolume));
		values.setProperty("soundVolume", Integer.toString(settings.soundEffectVolume));
		values.setProperty("areaVolume", Integer.toString(settings.areaSoundVolume));
		try (Writer out = new FileWriter(CacheFileLocator.getFile(FILE))) {
			values.store(out, null);
			// Cleared only after store succeeds, so a failed write leaves the flag as it was.
			Lookup.changed = false;
		} catch (IOException e) {
			client.logger.warn("preferences not written", e);
		}
	}

	// Reads the preferences back at start; without the file the defaults stay.
	static void read(Lookup settings) {
		File file = new File(CacheRoot.directory, FILE);
		if (!file.exists()) {
			return;
		}
		Properties values = new Properties();
		try (Reader in = new FileReader(file)) {
			values.load(in);
		} catch (IOException e) {
			client.logger.warn("preferences not read", e);
			return;
		}
		// A malformed number throws NumberFormatException, which is not caught, after the earlier
		// fields have already been set.
		settings.rememberedUsername = values.getProperty("username");
		// Mode falls back to 1 when the key is absent.
		settings.mode = Integer.parseInt(values.getProperty("mode", "1"));
		settings.brightness = Double.parseDouble(values.getProperty("brightness", "0.8"));
		settings.musicVolume = Integer.parseInt(values.getProperty("volume", "255"));
		settings.soundEffectVolume = Integer.parseInt(values.getProperty("soundVolume", "127"));
		settings.areaSoundVolume = Integer.parseInt(values.getProperty("areaVolume", "127"));
	}
}
