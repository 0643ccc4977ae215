package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Marker states compared by identity. ChatMember starts both of its states at DEFAULT, and
 * updateFriendStatus picks ACTIVE or INACTIVE.
 */
@ObfuscatedName("sb")
public final class MemberState
{

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lvf;")
	static MapIcons sharedCache;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lsb;")
	public static final MemberState ACTIVE = new MemberState();
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lsb;")
	public static final MemberState DEFAULT = new MemberState();
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lsb;")
	public static final MemberState INACTIVE = new MemberState();

	MemberState()
	{
	}
}
