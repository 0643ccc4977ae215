/*
 * Executes social script instructions, opcodes 3600 to 3657, covering the friend list, the ignore
 * list and the current clan chat. Arguments are popped from, and results pushed onto, the shared
 * ChatManager int and string stacks, whose depths live in IntStackSize.size and
 * StringStackSize.size. Queries read SocialState.friendSystem and ClanChat.current, list changes
 * are sent to the server as packets through client.serverConnection, and sort opcodes install a
 * comparator or sort a list. It returns 1 when the opcode was handled and 2 otherwise, 3610
 * included.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Holds only the static dispatcher and keeps no state of its own.
 */
@ObfuscatedName("ot")
public final class ScriptOpcodeHandler {
   /**
    * A push is stack[++size - 1] and a pop is stack[--size], so each branch must consume and
    * produce a fixed number of slots. Lookups that fail still push a placeholder (0, an empty
    * string, or two empty strings) to keep the depth the same. The int and string stacks are
    * separate, so the order of pops between them does not matter.
    */
   @ObfuscatedName("bb")
   @ObfuscatedSignature(
      signature = "(ILdm;ZB)I",
      garbageValue = "8"
   )
   static int runOpcode(int opcode) {
      // Friend count: -2 while the friend system state is 0, -1 while it is 1, and otherwise the
      // list size.
      if(opcode == 3600) {
         if(SocialState.friendSystem.state == 0) {
            ChatManager.intStack[++IntStackSize.size - 1] = -2;
         } else if(SocialState.friendSystem.state == 1) {
            ChatManager.intStack[++IntStackSize.size - 1] = -1;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = SocialState.friendSystem.friendList.count;
         }

         return 1;
      } else if(opcode == 3601) {
         // Pushes the display name and then the previous name of the indexed friend; an
         // out-of-range index or an unready system pushes two empty strings instead.
         int index = ChatManager.intStack[--IntStackSize.size];
         // isReady guards each friend lookup, and the index must lie in 0 to count-1.
         if(FriendSystem.isReady(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.friendList.count) {
            NameableEntry friend = (FriendEntry)SocialState.friendSystem.friendList.getEntry(index);
            ChatManager.stringStack[++StringStackSize.size - 1] = friend.getDisplayName();
            ChatManager.stringStack[++StringStackSize.size - 1] = friend.getPrevDisplayName();
         } else {
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
         }

         return 1;
      } else if(opcode == 3602) {
         // Pushes the indexed friend's world, or 0 when the friend system isn't ready or the index
         // is out of range.
         int index = ChatManager.intStack[--IntStackSize.size];
         if(FriendSystem.isReady(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.friendList.count) {
            ChatManager.intStack[++IntStackSize.size - 1] = ((WorldEntry)SocialState.friendSystem.friendList.getEntry(index)).world;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
         }

         return 1;
      } else if(opcode == 3603) {
         // Pushes the indexed friend's slot field times the constant shown, or 0 under the same
         // guard.
         int index = ChatManager.intStack[--IntStackSize.size];
         if(FriendSystem.isReady(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.friendList.count) {
            ChatManager.intStack[++IntStackSize.size - 1] = ((WorldEntry)SocialState.friendSystem.friendList.getEntry(index)).slot * 364975233;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
         }

         return 1;
      } else if(opcode == 3604) {
         // The name comes off the string stack and the rank off the int stack, and both go to
         // FriendRanks.setRank.
         String name = ChatManager.stringStack[--StringStackSize.size];
         int rank = ChatManager.intStack[--IntStackSize.size];
         FriendRanks.setRank(name, rank);
         return 1;
      } else if(opcode == 3605) {
         // Add friend: a null or invalid name is ignored silently, but the opcode still reports
         // handled.
         String name = ChatManager.stringStack[--StringStackSize.size];
         FriendSystem system = SocialState.friendSystem;
         if(name != null) {
            ReflectionRef username = new ReflectionRef(name, system.loginType);
            if(ReflectionRef.isValid(username)) {
               boolean full;
               // The friend list is full when the registry reports full, or for non-members at 200
               // or more entries; e.g. 200 friends with membersFlag 0 counts as full, while with
               // membersFlag 1 only the registry check applies.
               if(!AbstractNameableRegistry.isFull(system.friendList) && (system.friendList.count < 200 || client.membersFlag == 1)) {
                  full = false;
               } else {
                  full = true;
               }

               // The checks run in order: full list, own name, existing friend, ignored name. The
               // add request is sent only when all of them pass.
               if(full) {
                  Logger.log(30, "", "Your friend list is full. Max of 200 for free users, and 400 for members");
               } else if(ClientHolder.localPlayer.name.equals(username)) {
                  SelfFriendNotice.show();
               } else if(system.isFriend(username, false)) {
                  DuplicateFriendNotice.show(name);
               } else if(system.isIgnored(username)) {
                  Logger.log(30, "", "Please remove " + name + " from your ignore list first");
               } else {
                  // ADD_FRIEND is created with the connection's outgoingCipher and carries one
                  // byte from PacketBuilder.stringSize followed by the name as a C-string.
                  OutgoingPacket packet = PacketBuilder.create(ClientPacket.ADD_FRIEND, client.serverConnection.outgoingCipher);
                  packet.buffer.writeByte(PacketBuilder.stringSize(name));
                  packet.buffer.writeCString(name);
                  // The packet is only queued; the friend list itself is not changed here.
                  client.serverConnection.enqueue(packet);
               }
            }
         }

         return 1;
      } else if(opcode == 3606) {
         String name = ChatManager.stringStack[--StringStackSize.size];
         FriendSystem system = SocialState.friendSystem;
         if(system == null) {
            system.postFriendRemoved(name);
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               if(system.friendList.removeByName(username)) {
                  client.field751 = client.field551;
                  OutgoingPacket packet = PacketBuilder.create(ClientPacket.REMOVE_FRIEND, client.serverConnection.outgoingCipher);
                  packet.buffer.writeByte(PacketBuilder.stringSize(name));
                  packet.buffer.writeCString(name);
                  client.serverConnection.enqueue(packet);
               }

               for(NpcDefinition definition : (Iterable<NpcDefinition>)client.worldViews) {
                  for(int slot = 0; slot < client.playersInView.count; ++slot) {
                     ActorModel loc;
                     if((loc = definition.models[client.playersInView.indices[slot]]) != null) {
                        ActorModel.resetFriendState(loc);
                     }
                  }
               }

               Logger.refresh();
               if(ClanChat.current != null) {
                  FriendsChatList.resetFriendStates(ClanChat.current);
               }
            }
         } else {
            // Remove friend: postFriendRemoved runs before the name is checked for null or
            // validity.
            system.postFriendRemoved(name);
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               // The REMOVE_FRIEND packet and the client.field751 update happen only if
               // removeByName removed an entry, so an unknown name sends nothing.
               if(system.friendList.removeByName(username)) {
                  client.field751 = client.field551;
                  OutgoingPacket packet = PacketBuilder.create(ClientPacket.REMOVE_FRIEND, client.serverConnection.outgoingCipher);
                  packet.buffer.writeByte(PacketBuilder.stringSize(name));
                  packet.buffer.writeCString(name);
                  client.serverConnection.enqueue(packet);
               }

               // Each view in client.worldViews is scanned at every index in client.playersInView,
               // and the friend state of any model found there is reset, whether or not a removal
               // occurred.
               for(NpcDefinition definition : (Iterable<NpcDefinition>)client.worldViews) {
                  for(int slot = 0; slot < client.playersInView.count; ++slot) {
                     ActorModel loc;
                     if((loc = definition.models[client.playersInView.indices[slot]]) != null) {
                        ActorModel.resetFriendState(loc);
                     }
                  }
               }

               // The log is refreshed, and the current clan chat's friend states are reset when a
               // chat exists.
               Logger.refresh();
               if(ClanChat.current != null) {
                  FriendsChatList.resetFriendStates(ClanChat.current);
               }
            }
         }

         return 1;
      } else if(opcode == 3607) {
         String name = ChatManager.stringStack[--StringStackSize.size];
         FriendSystem system = SocialState.friendSystem;
         if(system == null) {
            system.postFriendRemoved(name);
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               if(system.friendList.removeByName(username)) {
                  client.field751 = client.field551;
                  OutgoingPacket packet = PacketBuilder.create(ClientPacket.REMOVE_FRIEND, client.serverConnection.outgoingCipher);
                  packet.buffer.writeByte(PacketBuilder.stringSize(name));
                  packet.buffer.writeCString(name);
                  client.serverConnection.enqueue(packet);
               }

               for(NpcDefinition definition : (Iterable<NpcDefinition>)client.worldViews) {
                  for(int slot = 0; slot < client.playersInView.count; ++slot) {
                     if(definition.models[client.playersInView.indices[slot]] != null) {
                        return 1;
                     }
                  }
               }

               SocialListeners.onChanged();
               if(ClanChat.current != null) {
                  FriendsChatList.resetFriendStates(ClanChat.current);
               }
            }
         } else {
            // Add ignore: as on the add-friend path, a null or invalid name does nothing.
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               // The ignore list counts as full when the registry reports full, or for non-members
               // from 100 entries; e.g. 100 ignores with membersFlag 0 is full.
               boolean full;
               if(system == null) {
                  if(!AbstractNameableRegistry.isFull(system.ignoreTable) && (system.ignoreTable.count < 100 || client.membersFlag == 1)) {
                     full = false;
                  } else {
                     full = true;
                  }
               } else if(!AbstractNameableRegistry.isFull(system.ignoreTable) && (system.ignoreTable.count < 100 || client.membersFlag == 1)) {
                  full = false;
               } else {
                  full = true;
               }

               // The checks run in order: full list, own name, already ignored, existing friend.
               // ADD_IGNORE goes out only when all pass, with the same length byte and C-string
               // layout as ADD_FRIEND.
               if(full) {
                  IgnoreListFullNotice.show();
               } else if(ClientHolder.localPlayer.name.equals(username)) {
                  Logger.log(30, "", "You can't add yourself to your own ignore list");
               } else if(system.isIgnored(username)) {
                  DuplicateIgnoreNotice.show(name);
               } else if(system.isFriend(username, false)) {
                  Logger.log(30, "", "Please remove " + name + " from your friend list first");
               } else {
                  OutgoingPacket packet = PacketBuilder.create(ClientPacket.ADD_IGNORE, client.serverConnection.outgoingCipher);
                  packet.buffer.writeByte(PacketBuilder.stringSize(name));
                  packet.buffer.writeCString(name);
                  client.serverConnection.enqueue(packet);
               }
            }
         }

         return 1;
      } else if(opcode == 3608) {
         // Removing an ignore is delegated entirely to removeIgnore, with true as its second
         // argument.
         String name = ChatManager.stringStack[--StringStackSize.size];
         SocialState.friendSystem.removeIgnore(name, true);
         return 1;
      } else if(opcode == 3609) {
         // The name is normalised and paired with LoginTypes.current rather than the friend
         // system's loginType used by the add and remove paths; pushes 1 for a friend, else 0.
         String name = NameUtil.normalize(ChatManager.stringStack[--StringStackSize.size]);
         ChatManager.intStack[++IntStackSize.size - 1] = SocialState.friendSystem.isFriend(new ReflectionRef(name, LoginTypes.current), false)?1:0;
         return 1;
      } else if(opcode == 3611) {
         // Clan chat queries push an empty string or 0 when no chat is current.
         if(ClanChat.current != null) {
            ChatManager.stringStack[++StringStackSize.size - 1] = ClanChat.current.name;
         } else {
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
         }

         return 1;
      } else if(opcode == 3612) {
         if(ClanChat.current != null) {
            ChatManager.intStack[++IntStackSize.size - 1] = ClanChat.current.count;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
         }

         return 1;
      } else if(opcode == 3613) {
         // The indexed member's stored name is converted with ReflectionRef.toDisplayName before
         // it is pushed.
         int index = ChatManager.intStack[--IntStackSize.size];
         if(ClanChat.current != null && index < ClanChat.current.count) {
            ChatManager.stringStack[++StringStackSize.size - 1] = ReflectionRef.toDisplayName(ClanChat.current.getEntry(index).name);
         } else {
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
         }

         return 1;
      } else if(opcode == 3614) {
         // Pushes the member's world through WorldEntry.getWorldOrDefault, or 0 without a chat or
         // an in-range index.
         int index = ChatManager.intStack[--IntStackSize.size];
         if(ClanChat.current != null && index < ClanChat.current.count) {
            ChatManager.intStack[++IntStackSize.size - 1] = WorldEntry.getWorldOrDefault((WorldEntry)ClanChat.current.getEntry(index));
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
         }

         return 1;
      } else if(opcode == 3615) {
         int index = ChatManager.intStack[--IntStackSize.size];
         if(ClanChat.current != null && index < ClanChat.current.count) {
            ChatManager.intStack[++IntStackSize.size - 1] = ((WorldEntry)ClanChat.current.getEntry(index)).slot * 364975233;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
         }

         return 1;
      } else if(opcode == 3616) {
         // kickRank is cast to int before it is pushed.
         ChatManager.intStack[++IntStackSize.size - 1] = ClanChat.current != null?(int)ClanChat.current.kickRank:0;
         return 1;
      } else if(opcode == 3617) {
         // Kick, join (3619) and leave (3620) delegate with the popped name, where there is one,
         // and push nothing.
         String name = ChatManager.stringStack[--StringStackSize.size];
         ClanKicker.kick(name);
         return 1;
      } else if(opcode == 3618) {
         ChatManager.intStack[++IntStackSize.size - 1] = ClanChat.current != null?ClanChat.current.rank:0;
         return 1;
      } else if(opcode == 3619) {
         String name = ChatManager.stringStack[--StringStackSize.size];
         ClanJoiner.join(name);
         return 1;
      } else if(opcode == 3620) {
         RankComparator.leaveChat();
         return 1;
      } else if(opcode == 3621) {
         // Ignore count: -1 when the friend system isn't ready, a single sentinel unlike the two
         // used for the friend count.
         if(!FriendSystem.isReady(SocialState.friendSystem)) {
            ChatManager.intStack[++IntStackSize.size - 1] = -1;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = SocialState.friendSystem.ignoreTable.count;
         }

         return 1;
      } else if(opcode == 3622) {
         // Same layout as the friend entry lookup: display name then previous name, or two empty
         // strings.
         int index = ChatManager.intStack[--IntStackSize.size];
         if(FriendSystem.isReady(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.ignoreTable.count) {
            NameableEntry ignored = (KeyedNode)SocialState.friendSystem.ignoreTable.getEntry(index);
            ChatManager.stringStack[++StringStackSize.size - 1] = ignored.getDisplayName();
            ChatManager.stringStack[++StringStackSize.size - 1] = ignored.getPrevDisplayName();
         } else {
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
         }

         return 1;
      } else if(opcode == 3623) {
         // Pushes 1 if the normalised name is on the ignore list, else 0.
         String name = NameUtil.normalize(ChatManager.stringStack[--StringStackSize.size]);
         ChatManager.intStack[++IntStackSize.size - 1] = SocialState.friendSystem.isIgnored(new ReflectionRef(name, LoginTypes.current))?1:0;
         return 1;
      } else if(opcode == 3624) {
         // Pushes 1 when the indexed clan member's name equals the local player's name.
         int index = ChatManager.intStack[--IntStackSize.size];
         if(ClanChat.current != null && index < ClanChat.current.count && ClanChat.current.getEntry(index).name.equals(ClientHolder.localPlayer.name)) {
            ChatManager.intStack[++IntStackSize.size - 1] = 1;
         } else {
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
         }

         return 1;
      } else if(opcode == 3625) {
         // Pushes the owner name, or an empty string when there is no chat or no owner.
         if(ClanChat.current != null && ClanChat.current.owner != null) {
            ChatManager.stringStack[++StringStackSize.size - 1] = ClanChat.current.owner;
         } else {
            ChatManager.stringStack[++StringStackSize.size - 1] = "";
         }

         return 1;
      } else if(opcode == 3626) {
         int index = ChatManager.intStack[--IntStackSize.size];
         ChatMember member;
         // friendState is resolved lazily: a DEFAULT state is replaced by ACTIVE or INACTIVE from
         // the friend list and kept on the member, so later calls skip the lookup; e.g. a member
         // not on the list becomes INACTIVE and 0 is pushed.
         if(ClanChat.current != null && index < ClanChat.current.count) {
            member = (ChatMember)ClanChat.current.getEntry(index);
            if(member.friendState == MemberState.DEFAULT) {
               member.friendState = SocialState.friendSystem.friendList.containsName(member.name)?MemberState.ACTIVE:MemberState.INACTIVE;
            }

            // Only ACTIVE pushes 1 and returns early; INACTIVE, no chat or a bad index fall
            // through to push 0.
            if(member.friendState == MemberState.ACTIVE) {
               ChatManager.intStack[++IntStackSize.size - 1] = 1;
               return 1;
            }
         }

         ChatManager.intStack[++IntStackSize.size - 1] = 0;
         return 1;
      } else if(opcode == 3627) {
         int index = ChatManager.intStack[--IntStackSize.size];
         ChatMember member;
         if(ClanChat.current != null && index < ClanChat.current.count) {
            member = (ChatMember)ClanChat.current.getEntry(index);
            // The ignore state is resolved in the same lazy way, through
            // ChatMember.updateIgnoreStatus, and again only ACTIVE yields 1.
            if(member.ignoredState == MemberState.DEFAULT) {
               ChatMember.updateIgnoreStatus(member);
            }

            if(member.ignoredState == MemberState.ACTIVE) {
               ChatManager.intStack[++IntStackSize.size - 1] = 1;
               return 1;
            }
         }

         ChatManager.intStack[++IntStackSize.size - 1] = 0;
         return 1;
      } else if(opcode == 3628) {
         // Clearing the comparator removes the friend list's sort order.
         SocialState.friendSystem.friendList.comparator = null;
         return 1;
      } else if(opcode == 3629) {
         // Each sort-order opcode pops one flag, true only for exactly 1, and installs the
         // matching comparator on the friend list; 3639 then calls sort on it.
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new NameComparator(ascending));
         return 1;
      } else if(opcode == 3630) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new PreviousNameComparator(ascending));
         return 1;
      } else if(opcode == 3631) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new DescendingComparator(ascending));
         return 1;
      } else if(opcode == 3632) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new RankComparator(ascending));
         return 1;
      } else if(opcode == 3633) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new OrderComparator(ascending));
         return 1;
      } else if(opcode == 3634) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new WorldIndexComparator(ascending));
         return 1;
      } else if(opcode == 3635) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new FriendshipComparator(ascending));
         return 1;
      } else if(opcode == 3636) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new IgnoreComparator(ascending));
         return 1;
      } else if(opcode == 3637) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new ClanRankComparator(ascending));
         return 1;
      } else if(opcode == 3638) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new AscendingComparator(ascending));
         return 1;
      } else if(opcode == 3639) {
         SocialState.friendSystem.friendList.sort();
         return 1;
      } else if(opcode == 3640) {
         // The same comparator opcodes, applied to the ignore table; 3643 sorts it.
         SocialState.friendSystem.ignoreTable.comparator = null;
         return 1;
      } else if(opcode == 3641) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.ignoreTable.setComparator(new NameComparator(ascending));
         return 1;
      } else if(opcode == 3642) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.ignoreTable.setComparator(new PreviousNameComparator(ascending));
         return 1;
      } else if(opcode == 3643) {
         SocialState.friendSystem.ignoreTable.sort();
         return 1;
      } else if(opcode == 3644) {
         if(ClanChat.current != null) {
            ClanChat.current.comparator = null;
         }

         return 1;
      } else if(opcode == 3645) {
         // The flag is popped before the clan chat null check, so the stack is consumed even when
         // no chat is current.
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new NameComparator(ascending));
         }

         return 1;
      } else if(opcode == 3646) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new PreviousNameComparator(ascending));
         }

         return 1;
      } else if(opcode == 3647) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new DescendingComparator(ascending));
         }

         return 1;
      } else if(opcode == 3648) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new RankComparator(ascending));
         }

         return 1;
      } else if(opcode == 3649) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new OrderComparator(ascending));
         }

         return 1;
      } else if(opcode == 3650) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new WorldIndexComparator(ascending));
         }

         return 1;
      } else if(opcode == 3651) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new FriendshipComparator(ascending));
         }

         return 1;
      } else if(opcode == 3652) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new IgnoreComparator(ascending));
         }

         return 1;
      } else if(opcode == 3653) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new ClanRankComparator(ascending));
         }

         return 1;
      } else if(opcode == 3654) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new AscendingComparator(ascending));
         }

         return 1;
      } else if(opcode == 3655) {
         // Sorting the clan chat is skipped when none is current.
         if(ClanChat.current != null) {
            ClanChat.current.sort();
         }

         return 1;
      } else if(opcode == 3656) {
         // MemberComparator uses two opcodes outside the ranges above: 3656 for the friend list
         // and 3657 for the clan chat.
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         SocialState.friendSystem.friendList.setComparator(new MemberComparator(ascending));
         return 1;
      } else if(opcode == 3657) {
         boolean ascending = ChatManager.intStack[--IntStackSize.size] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.setComparator(new MemberComparator(ascending));
         }

         return 1;
      } else {
         // Unhandled opcodes return 2 and leave both stacks untouched.
         return 2;
      }
   }
}
