/*
 * Defines two fixed authorization scheme values, Bearer and Basic. The private constructor means
 * no other instances can be made, and schemeName reads back the stored word, for example "Bearer"
 * for BEARER.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rt")
public final class AuthScheme {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lrt;")
	static final AuthScheme BEARER = new AuthScheme("Bearer");

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lrt;")
	static final AuthScheme BASIC = new AuthScheme("Basic");

	@ObfuscatedName("az")
	private String scheme;

	private AuthScheme(String scheme) {
		this.scheme = scheme;
	}

	@ObfuscatedName("zf")
	@ObfuscatedSignature(signature = "(Lrt;I)Ljava/lang/String;")
	public static String schemeName(AuthScheme authScheme) {
		if (authScheme == null) {
			String scheme = authScheme.scheme;
		}

		return authScheme.scheme;
	}
}
