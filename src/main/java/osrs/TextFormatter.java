package osrs;

public final class TextFormatter {
	// The spell target mask held in bits 11 to 16 of a widget's flags.
	static int getSpellTargetMask(int flags) {
		// Six bits: flags 0x1F800 give 63.
		return flags >> 11 & 63;
	}

	// Script ops 2600-2699: the component getters of DefaultWidgets.execute.
	static int dispatch(int opcode) {
		return DefaultWidgets.execute(opcode);
	}

	// Escapes the tag brackets of chat text, so that < and > are drawn and not read as tags.
	static String format(String text) {
		int length = text.length();
		StringBuilder escaped = new StringBuilder(length);
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				// Each bracket becomes four characters, so the result may be up to four times as
				// long.
				escaped.append("<lt>");
			} else if (c == '>') {
				escaped.append("<gt>");
			} else {
				escaped.append(c);
			}
		}

		return escaped.toString();
	}
}
