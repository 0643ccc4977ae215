/*
 * Interface with one method that returns a name reference from a single byte argument.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sw")
public interface NameFactory {
	@ObfuscatedName("oe")
	@ObfuscatedSignature(signature = "(B)Lwb;", garbageValue = "-23")
	ReflectionRef getLocalName(byte check);
}
