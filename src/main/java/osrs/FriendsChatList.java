/*
 * Holds the friends chat the player is in: its owner, name, kick rank, the local player's rank and
 * a registry of ChatMember entries. readChannel builds a fresh list from a packet and publishes it
 * in ClanChat.current, calling readMember once per member to add, update or remove entries. The
 * afterEntryAdded and beforeEntryRemoved hooks look a member up by name and post
 * FriendsChatMemberJoined or FriendsChatMemberLeft through the client callbacks' postDeferred.
 * Rank fields turn into FriendsChatRank through valueOf.
 */
package osrs;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sa")
public class FriendsChatList extends AbstractNameableRegistry<FriendsChatMember> implements FriendsChatManager
{

	@ObfuscatedName("ad")
	public String owner;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = 1655402779)
	public int rank;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Luo;")
	final Network loginType;
	@ObfuscatedName("an")
	public byte kickRank;
	@ObfuscatedName("ao")
	public String name;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -99232999)
	int sequence;
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lsw;")
	private NameFactory localNameSource;

	@ObfuscatedSignature(signature = "(Luo;Lsw;)V")
	public FriendsChatList(Network loginType, NameFactory localNameSource)
	{
		super(500);
		this.owner = null;
		this.name = null;
		// readMember gives each member it reads the next sequence value, starting at 1, even when
		// that member already existed.
		this.sequence = 1;
		this.loginType = loginType;
		this.localNameSource = localNameSource;
	}

	@Override
	@ObfuscatedName("yp")
	@ObfuscatedSignature(signature = "(Lso;)V")
	public final void beforeEntryRemoved(NameableEntry entry)
	{
		FriendsChatMember member;
		// No event is posted when findEntry finds nothing for the name.
		if ((member = (FriendsChatMember) this.findEntry(entry.name)) != null) {
			FriendsChatMemberLeft left = new FriendsChatMemberLeft(member);
			client.clientInstance.getCallbacks().postDeferred(left);
		}

	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(II)[Lso;", garbageValue = "-1808909632")
	final NameableEntry[] createEntryArray(int size)
	{
		return new ChatMember[size];
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "(Lsc;I)V", garbageValue = "1219520794")
	final void updateRank(ChatMember member)
	{
		// Only the local player's own entry changes rank, so getMyRank reports the local player's
		// rank; in readChannel the local name comes from ClientHolder.localPlayer.
		if (member.name.equals(this.localNameSource.getLocalName((byte) -23))) {
			this.rank = member.slot * 364975233;
		}

	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)Lso;", garbageValue = "35")
	final NameableEntry createEntry()
	{
		return new ChatMember();
	}

	@Override
	public FriendsChatRank getKickRank()
	{
		return FriendsChatRank.valueOf(this.kickRank);
	}

	@Override
	public FriendsChatRank getMyRank()
	{
		return FriendsChatRank.valueOf(this.rank);
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getOwner()
	{
		return this.owner;
	}

	@Override
	@ObfuscatedName("vr")
	@ObfuscatedSignature(signature = "(Lwb;Lwb;)V")
	public final void afterEntryAdded(ReflectionRef memberName)
	{
		FriendsChatMember member;
		if ((member = (FriendsChatMember) this.findEntry(memberName)) != null) {
			FriendsChatMemberJoined joined = new FriendsChatMemberJoined(member);
			client.clientInstance.getCallbacks().postDeferred(joined);
		}

	}

	// Resets every member's friend state so it is looked up again after the friend list changed.
	static void resetFriendStates(FriendsChatList list)
	{
		// The cast holds because createEntry and createEntryArray produce ChatMember objects.
		for (int i = 0; i < list.count; ++i) {
			((ChatMember) list.getEntry(i)).friendState = MemberState.DEFAULT;
		}
	}

	/**
	 * Walks the first count entries and passes each to ChatMember.clearIgnoreStatus.
	 */
	@ObfuscatedName("di")
	@ObfuscatedSignature(signature = "(Lsa;B)V")
	public static void resetIgnoreStates(FriendsChatList list)
	{
		if (list != null) {
			for (int i = 0; i < list.count; ++i) {
				ChatMember.clearIgnoreStatus((ChatMember) list.getEntry(i));
			}
		} else {
			for (int i = 0; i < list.count; ++i) {
				ChatMember.clearIgnoreStatus((ChatMember) list.getEntry(i));
			}

		}
	}

	// The friends chat packet: empty once the player has left the chat, else the owner, the
	// chat's name, the kick rank and the members.
	static void readChannel(Buffer packet, int end)
	{
		if (packet.offset >= end) {
			ClanChat.current = null;
			return;
		}

		// Each packet yields a new list instead of patching the previous one, so sequence restarts
		// at 1; the lambda ignores its argument.
		FriendsChatList list = new FriendsChatList(LoginTypes.current, check -> ClientHolder.localPlayer.name);
		list.owner = packet.readCString();
		list.name = packet.readCString();
		list.kickRank = packet.readByte();
		// The member count is an unsigned short, 0 to 65535.
		for (int count = packet.readUnsignedShort(); count > 0; --count) {
			list.readMember(packet);
		}

		// Sorted and fully filled before being published, so readers of ClanChat.current never see
		// a partial list.
		list.sort();
		ClanChat.current = list;
	}

	// A member's name, world and rank: the member joins or is updated, or leaves at rank -128.
	final void readMember(Buffer packet)
	{
		ReflectionRef name = new ReflectionRef(packet.readCString(), this.loginType);
		int world = packet.readUnsignedShort();
		byte rank = packet.readByte();
		ChatMember member = (ChatMember) this.findEntry(name);
		if (rank == -128) {
			// A leave for a name not in the list is ignored.
			if (member != null) {
				this.removeEntry(member);
			}
			return;
		}

		if (member == null) {
			member = (ChatMember) this.addEntry(name, null);
		}

		// World and sequence are refreshed for new and existing members alike, and updateRank runs
		// after the new rank is stored so it reads the current value.
		member.setWorldAndIndex(world, this.sequence++);
		member.slot = rank * 2109942657;
		this.updateRank(member);
	}
}
