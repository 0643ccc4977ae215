package osrs;

/**
 * The angle that HttpFetchTask.unwrapAngle brings other angles near.
 */
public final class AngleReference {
	public static int angle;
}
