package osrs;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Friends-chat entry with a friend and an ignored MemberState, both DEFAULT until changed.
 */
@ObfuscatedName("sc")
public final class ChatMember extends WorldEntry implements FriendsChatMember
{

	@ObfuscatedName("ck")
	@ObfuscatedGetter(intValue = 706986527)
	static int pendingCount;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lsb;")
	MemberState friendState;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lsb;")
	MemberState ignoredState;

	ChatMember()
	{
		this.ignoredState = MemberState.DEFAULT;
		this.friendState = MemberState.DEFAULT;
	}

	@Override
	public final FriendsChatRank getRank()
	{
		return FriendsChatRank.valueOf(this.slot * 364975233);
	}

	/**
	 * ACTIVE when the friend list contains this member's name, otherwise INACTIVE;
	 * ignoredState is left as it was.
	 */
	@ObfuscatedName("ja")
	@ObfuscatedSignature(signature = "(Lsc;I)V")
	public static void updateFriendStatus(ChatMember member)
	{
		member.friendState = SocialState.friendSystem.friendList.containsName(member.name) ? MemberState.ACTIVE : MemberState.INACTIVE;
	}

	// ACTIVE when the ignore list contains this member's name, otherwise INACTIVE.
	public static void updateIgnoreStatus(ChatMember member)
	{
		member.ignoredState = SocialState.friendSystem.ignoreTable.containsName(member.name) ? MemberState.ACTIVE : MemberState.INACTIVE;
	}

	/**
	 * For a non-null member only ignoredState is reset to DEFAULT, and friendState keeps its value.
	 */
	@ObfuscatedName("je")
	@ObfuscatedSignature(signature = "(Lsc;I)V")
	public static void clearIgnoreStatus(ChatMember member)
	{
		if (member == null) {
			member.friendState = MemberState.DEFAULT;
		} else {
			member.ignoredState = MemberState.DEFAULT;
		}

	}
}
