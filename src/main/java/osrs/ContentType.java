/*
 * Defines three MIME type values, of which only application/json is kept in a field, and
 * getMimeType returns the stored string. flushAll walks SinkRegistry.sinks and calls
 * IndexedArrays.flush on each element in iteration order.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tw")
public final class ContentType {

	@ObfuscatedName("am")
	static String tag;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Ltw;")
	public static final ContentType JSON;

	@ObfuscatedName("ao")
	private String mimeType;

	static {
		new ContentType("text/plain");
		JSON = new ContentType("application/json");
		new ContentType("application/x-www-form-urlencoded");
	}

	private ContentType(String mimeType) {
		this.mimeType = mimeType;
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-1950558171")
	static void flushAll() {
		// Each element is cast to IndexedArrays, so any other type in the collection stops the
		// walk with a ClassCastException.
		Iterator iterator = SinkRegistry.sinks.iterator();

		while (iterator.hasNext()) {
			IndexedArrays.flush((IndexedArrays)iterator.next());
		}

	}

	@ObfuscatedName("rj")
	@ObfuscatedSignature(signature = "(Ltw;I)Ljava/lang/String;")
	public static String getMimeType(ContentType contentType) {
		if (contentType == null) {
			String mimeType = contentType.mimeType;
		}

		return contentType.mimeType;
	}
}
