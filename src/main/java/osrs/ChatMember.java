package osrs;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Friends-chat entry with a current and a previous MemberState, both DEFAULT until changed.
 */
@ObfuscatedName("sc")
public final class ChatMember extends WorldEntry implements FriendsChatMember
{

	@ObfuscatedName("ck")
	@ObfuscatedGetter(intValue = 706986527)
	static int pendingCount;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lsb;")
	MemberState state;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lsb;")
	MemberState previousState;

	ChatMember()
	{
		this.previousState = MemberState.DEFAULT;
		this.state = MemberState.DEFAULT;
	}

	@Override
	public final FriendsChatRank getRank()
	{
		return FriendsChatRank.valueOf(this.slot * 364975233);
	}

	/**
	 * ACTIVE when the friend list contains this member's name, otherwise INACTIVE;
	 * previousState is left as it was.
	 */
	@ObfuscatedName("ja")
	@ObfuscatedSignature(signature = "(Lsc;I)V")
	public static void updateState(ChatMember member)
	{
		member.state = SocialState.friendSystem.friendList.containsName(member.name) ? MemberState.ACTIVE : MemberState.INACTIVE;
	}

	// ACTIVE when the ignore list contains this member's name, otherwise INACTIVE.
	public static void updateIgnoreStatus(ChatMember member)
	{
		member.previousState = SocialState.friendSystem.ignoreTable.containsName(member.name) ? MemberState.ACTIVE : MemberState.INACTIVE;
	}

	/**
	 * For a non-null member only previousState is reset to DEFAULT, and state keeps its value.
	 */
	@ObfuscatedName("je")
	@ObfuscatedSignature(signature = "(Lsc;I)V")
	public static void clearState(ChatMember member)
	{
		if (member == null) {
			member.state = MemberState.DEFAULT;
		} else {
			member.previousState = MemberState.DEFAULT;
		}

	}
}
