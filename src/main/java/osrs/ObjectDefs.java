package osrs;

/**
 * Scenery object definitions by id, decoded from group 6 of the config archive (file = id) and
 * kept in a cache. A missing file gives a definition of defaults (1 by 1, interactive, no model).
 *
 * <p>A definition is a list of entries, each an opcode byte and its values, ended by 0:
 * 1 models: count (byte), then each model's id (short) and the loc type it is for (signed byte,
 * -1 for every type); 2 size x (byte); 3 size y (byte); 4 interact type (byte, 0 neither blocks nor
 * offers interaction); 5 animated; 6 ambient and 7 contrast (signed bytes added to the base
 * lighting, 96 and 1024); 8 recolours: count (byte), then each from and to colour (shorts, 16-bit
 * HSL); 9 map scene sprite (short); 10 map icon, a map element id (short); 11 variants: varbit,
 * varp (shorts, 65535 none), count (byte), the variant ids (shorts, 65535 none); 12 ambient sound:
 * id (short), reach x and y in tiles, variant (the longest pause between background sounds, in
 * seconds) and volume (bytes); 13 background sounds: count (byte), ids (shorts), which
 * AmbientSoundNode plays; 14 name (string); 15 to 19 option 1 to 5 (string).
 */
public final class ObjectDefs {
	static final LruCache cache = new LruCache(64);

	public static ObjectDef get(int id) {
		// The object id doubles as the cache key.
		ObjectDef definition = (ObjectDef)cache.get((long)id);
		if (definition != null) {
			return definition;
		}

		// A missing file still yields a definition. It is cached like any other, so it is not
		// fetched again while it stays cached.
		byte[] data = ModelDefinitions.configArchive.getFile(6, id);
		definition = new ObjectDef();
		definition.id = id * 1068190831;
		if (data != null) {
			// Decoding starts at offset 0 of a fresh buffer over the file's bytes.
			definition.decode(new Buffer(data));
		}

		cache.put(definition, (long)id);
		return definition;
	}
}
