/*
 * FlagSet is a Node pairing a size with a BitSet. flushPendingRefresh, which runs only while
 * RefreshState.pending is set, resets the current clan chat's friend states and sets each non-null
 * model indexed by client.playersInView to MemberState.DEFAULT, then clears the flag.
 */
package osrs;

import java.util.BitSet;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ns")
public final class FlagSet extends Node {

	@ObfuscatedName("ah")
	BitSet flags;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1313234445)
	int size;

	FlagSet(int size) {
		this.size = size;
		this.flags = new BitSet(128);
	}

	@ObfuscatedName("hv")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "49")
	static final void flushPendingRefresh() {
		if(RefreshState.pending) {
			if(ClanChat.current != null) {
				FriendsChatList.resetFriendStates(ClanChat.current);
			}

			// worldView is unused, so the player pass repeats once per world view.
			for(NpcDefinition worldView : (Iterable<NpcDefinition>)client.worldViews) {
				for(int index = 0; index < client.playersInView.count; ++index) {
					ActorModel actor;
					if((actor = GameShell.topLevelWorldView.models[client.playersInView.indices[index]]) != null) {
						actor.memberState = MemberState.DEFAULT;
					}
				}
			}

			RefreshState.pending = false;
		}

	}
}
