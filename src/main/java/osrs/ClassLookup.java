/*
 * Parses downloaded bytes as UTF-8 text into a JSONObject.
 */
package osrs;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

// A downloaded JSON document.
public class ClassLookup {
	JSONObject json;

	ClassLookup(byte[] data) throws UnsupportedEncodingException {
		this.json = new JSONObject(new String(data, "UTF-8"));
	}
}
