package osrs;

public final class WidgetDefs {
	static LruCache cache = new LruCache(64);

	// The npc definition with the given id, from config group 9 (see WidgetDef.decode); a missing
	// file gives the defaults.
	static WidgetDef lookup(int id) {
		WidgetDef def = (WidgetDef) cache.get(id);
		if (def != null) {
			return def;
		}

		byte[] data = ConfigHolder.archive.getFile(9, id);
		def = new WidgetDef();
		def.id = id;
		if (data != null) {
			def.decode(new Buffer(data));
		}

		// Defaults for a missing file are cached too, so the archive is not asked again for that
		// id while it stays cached.
		cache.put(def, id);
		return def;
	}
}
