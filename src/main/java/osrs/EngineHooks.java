/*
 * Holds one shared font in a static field, null until assigned.
 */
package osrs;

public final class EngineHooks {
	static BitmapFont itemCountFont;
}
