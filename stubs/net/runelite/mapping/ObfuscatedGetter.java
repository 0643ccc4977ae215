// Stand-in for the host's mapping annotation: records a field's getter multiplier, with which a
// reflection check encodes the field's value.
package net.runelite.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ObfuscatedGetter
{
	int intValue() default 0;

	long longValue() default 0;
}
