package osrs;

// The files the title screen needs, by name: those in the binary archive, the sprite groups, and
// the sprite groups used only when the sprites archive has them.
public final class TitleAssets {
	/**
	 * Each name must match a file or group name in its archive exactly, since lookups go by name.
	 */
	static final String[] binaryFiles = new String[]{"title.jpg"};
	static final String[] spriteFiles = new String[]{"logo", "titlebox", "titlebutton", "runes", "title_mute", "options_radio_buttons", "sl_back", "sl_flags", "sl_arrows", "sl_stars", "sl_button"};
	static final String[] optionalSpriteFiles = new String[]{"logo_deadman_mode", "logo_seasonal_mode", "titlebutton_large", "play_now_text", "titlebutton_wide42,1"};
}
