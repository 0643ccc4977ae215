package osrs;

import net.runelite.api.GroundObject;

// The client's ground object, as the host API sees it.
public final class GroundObjectImpl implements GroundObject {
}
