// Stand-in for the host's mapping annotation: records a member's obfuscated descriptor and the
// garbage value of its dropped trailing parameter.
package net.runelite.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ObfuscatedSignature
{
	String signature();

	String garbageValue() default "";
}
