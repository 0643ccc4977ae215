/*
 * One static int, package-visible, that holds zero until some assignment changes it.
 */
package osrs;

public final class SceneBase {
	static int baseX;
}
