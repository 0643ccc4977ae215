package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ot")
public final class ScriptOpcodeHandler {
   @ObfuscatedName("bb")
   @ObfuscatedSignature(
      signature = "(ILdm;ZB)I",
      garbageValue = "8"
   )
   static int runOpcode(int opcode) {
      // Each branch pops its operands from the script stacks and pushes its results; 1 means
      // handled, 2 means the opcode belongs to another handler.
      if(opcode == 3600) {
         // Status 0 pushes -2 and status 1 pushes -1 in place of a count, so scripts can tell a
         // list still loading from an empty one.
         if(SocialState.friendSystem.status == 0) {
            Interpreter.intStack[++IntStackPointer.index - 1] = -2;
         } else if(SocialState.friendSystem.status == 1) {
            Interpreter.intStack[++IntStackPointer.index - 1] = -1;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = SocialState.friendSystem.friends.size;
         }

         return 1;
      } else if(opcode == 3601) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         // Out of range or unloaded lists still push two strings, keeping the stack depth the
         // script expects.
         if(FriendSystem.isLoaded(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.friends.size) {
            Nameable friend = (FriendEntry)SocialState.friendSystem.friends.get(index);
            Interpreter.stringStack[++ResourceCache.sequence - 1] = friend.getDisplayName();
            Interpreter.stringStack[++ResourceCache.sequence - 1] = friend.getPrevDisplayName();
         } else {
            // Both names are pushed empty so the string stack always grows by exactly two.
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
         }

         return 1;
      } else if(opcode == 3602) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         if(FriendSystem.isLoaded(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.friends.size) {
            Interpreter.intStack[++IntStackPointer.index - 1] = ((WorldEntry)SocialState.friendSystem.friends.get(index)).world;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         }

         return 1;
      } else if(opcode == 3603) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         if(FriendSystem.isLoaded(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.friends.size) {
            Interpreter.intStack[++IntStackPointer.index - 1] = ((WorldEntry)SocialState.friendSystem.friends.get(index)).slot * 364975233;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         }

         return 1;
      } else if(opcode == 3604) {
         // The name is popped before the rank because the string and int stacks are separate; the
         // order between them does not matter.
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         int rank = Interpreter.intStack[--IntStackPointer.index];
         FriendRanks.setRank(name, rank);
         return 1;
      } else if(opcode == 3605) {
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         FriendSystem system = SocialState.friendSystem;
         if(name != null) {
            ReflectionRef username = new ReflectionRef(name, system.loginType);
            if(ReflectionRef.isValid(username)) {
               boolean full;
               // Free users stop at 200 friends; members pass the size test and are limited only
               // by the registry being full.
               if(!AbstractNameableRegistry.isFull(system.friends) && (system.friends.size < 200 || client.membersFlag == 1)) {
                  full = false;
               } else {
                  full = true;
               }

               // Checks run in a fixed order, so a full list is reported even when the name is the
               // player's own or already present.
               if(full) {
                  Interpreter.addMessage(30, "", "Your friend list is full. Max of 200 for free users, and 400 for members");
               } else if(Players.local.username.equals(username)) {
                  SelfFriendNotice.show();
               } else if(system.isFriended(username, false)) {
                  DuplicateFriendNotice.show(name);
               } else if(system.isIgnored(username)) {
                  Interpreter.addMessage(30, "", "Please remove " + name + " from your ignore list first");
               } else {
                  // The name is sent with its encoded length first; the list itself is only
                  // changed when the server replies.
                  OutgoingPacket packet = PacketFactory.create(ClientPacket.ADD_FRIEND, client.packetWriter.cipher);
                  packet.buffer.writeByte(StringEncoding.lengthOf(name));
                  packet.buffer.writeString(name);
                  client.packetWriter.addPacket(packet);
               }
            }
         }

         return 1;
      } else if(opcode == 3606) {
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         FriendSystem system = SocialState.friendSystem;
         if(system == null) {
            system.prepareRemoval(name);
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               if(system.friends.remove(username)) {
                  client.lastSocialChange = client.cycleCounter;
                  OutgoingPacket packet = PacketFactory.create(ClientPacket.DEL_FRIEND_ALT, client.packetWriter.cipher);
                  packet.buffer.writeByteAlt(StringEncoding.lengthOf(name));
                  packet.buffer.writeString(name);
                  client.packetWriter.addPacket(packet);
               }

               for(NpcDefinition definition : (Iterable<NpcDefinition>)client.npcDefinitions.values) {
                  for(int slot = 0; slot < client.slotTable.cachedCount * -286477909; ++slot) {
                     DynamicLoc loc;
                     if((loc = definition.locs[client.slotTable.cachedSlots[slot]]) != null) {
                        DynamicLoc.refresh(loc);
                     }
                  }
               }

               Interpreter.refreshFriendList(-112141464);
               if(ClanChat.current != null) {
                  ClanChatStatus.invalidate(ClanChat.current);
               }
            }
         } else {
            system.prepareRemoval(name);
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               // The entry is removed locally first, and the packet is only sent if it was
               // actually present.
               if(system.friends.remove(username)) {
                  client.lastSocialChange = client.cycleCounter;
                  OutgoingPacket packet = PacketFactory.create(ClientPacket.REMOVE_FRIEND, client.packetWriter.cipher);
                  packet.buffer.writeByte(StringEncoding.lengthOf(name));
                  packet.buffer.writeString(name);
                  client.packetWriter.addPacket(packet);
               }

               // Every active loc slot of each definition is refreshed so that markers tied to
               // this player update.
               for(NpcDefinition definition : (Iterable<NpcDefinition>)client.npcDefinitions) {
                  for(int slot = 0; slot < client.slotTable.activeCount; ++slot) {
                     DynamicLoc loc;
                     if((loc = definition.locs[client.slotTable.activeSlots[slot]]) != null) {
                        DynamicLoc.refresh(loc);
                     }
                  }
               }

               // Listeners and the clan view are told after the local list and packet are settled.
               Interpreter.onFriendListChanged();
               if(ClanChat.current != null) {
                  ClanChatStatus.invalidate(ClanChat.current);
               }
            }
         }

         return 1;
      } else if(opcode == 3607) {
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         FriendSystem system = SocialState.friendSystem;
         if(system == null) {
            system.prepareRemoval(name);
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               if(system.friends.remove(username)) {
                  client.lastSocialChange = client.cycleCounter;
                  OutgoingPacket packet = PacketFactory.create(ClientPacket.DEL_IGNORE_ALT, client.packetWriter.cipher);
                  packet.buffer.writeByteAlt(StringEncoding.lengthOf(name));
                  packet.buffer.writeString(name);
                  client.packetWriter.addPacket(packet);
               }

               for(NpcDefinition definition : (Iterable<NpcDefinition>)client.npcDefinitions.values) {
                  for(int slot = 0; slot < client.slotTable.overlayCount * -424710833; ++slot) {
                     if(definition.overlays[client.slotTable.overlaySlots[slot]] != null) {
                        return 1;
                     }
                  }
               }

               Interpreter.onIgnoreListChanged();
               if(ClanChat.current != null) {
                  ClanChatStatus.invalidate(ClanChat.current);
               }
            }
         } else {
            ReflectionRef username;
            if(name != null && ReflectionRef.isValid(username = new ReflectionRef(name, system.loginType))) {
               boolean full;
               if(system == null) {
                  // Free users stop at 100 ignores; members pass the size test and are limited
                  // only by the registry being full.
                  if(!AbstractNameableRegistry.isFull(system.ignores) && (system.ignores.size < 100 || client.memberStatus * -578705747 == 1)) {
                     full = false;
                  } else {
                     full = true;
                  }
               } else if(!AbstractNameableRegistry.isFull(system.ignores) && (system.ignores.size < 100 || client.membersFlag == 1)) {
                  full = false;
               } else {
                  full = true;
               }

               // Order matters: a full list wins over a self or duplicate check, and an existing
               // friend must be removed before being ignored.
               if(full) {
                  IgnoreListFullNotice.show();
               } else if(Players.local.username.equals(username)) {
                  Interpreter.addMessage(30, "", "You can't add yourself to your own ignore list");
               } else if(system.isIgnored(username)) {
                  DuplicateIgnoreNotice.show(name);
               } else if(system.isFriended(username, false)) {
                  Interpreter.addMessage(30, "", "Please remove " + name + " from your friend list first");
               } else {
                  OutgoingPacket packet = PacketFactory.create(ClientPacket.ADD_IGNORE, client.packetWriter.cipher);
                  packet.buffer.writeByte(StringEncoding.lengthOf(name));
                  packet.buffer.writeString(name);
                  client.packetWriter.addPacket(packet);
               }
            }
         }

         return 1;
      } else if(opcode == 3608) {
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         SocialState.friendSystem.removeIgnore(name, true);
         return 1;
      } else if(opcode == 3609) {
         String name = NameUtil.normalize(Interpreter.stringStack[--ResourceCache.sequence]);
         // The name is normalized before lookup so case and spacing differences still match an
         // entry.
         Interpreter.intStack[++IntStackPointer.index - 1] = SocialState.friendSystem.isFriended(new ReflectionRef(name, LoginTypes.current), false)?1:0;
         return 1;
      } else if(opcode == 3611) {
         if(ClanChat.current != null) {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = ClanChat.current.displayName;
         } else {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
         }

         return 1;
      } else if(opcode == 3612) {
         if(ClanChat.current != null) {
            Interpreter.intStack[++IntStackPointer.index - 1] = ClanChat.current.size;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         }

         return 1;
      } else if(opcode == 3613) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         // Clan lookups check only the upper bound; a negative index is passed through to the
         // list.
         if(ClanChat.current != null && index < ClanChat.current.size) {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = ReflectionRef.nameOf(ClanChat.current.get(index).username);
         } else {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
         }

         return 1;
      } else if(opcode == 3614) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         if(ClanChat.current != null && index < ClanChat.current.size) {
            Interpreter.intStack[++IntStackPointer.index - 1] = WorldEntry.getWorldOrDefault((WorldEntry)ClanChat.current.get(index));
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         }

         return 1;
      } else if(opcode == 3615) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         if(ClanChat.current != null && index < ClanChat.current.size) {
            Interpreter.intStack[++IntStackPointer.index - 1] = ((WorldEntry)ClanChat.current.get(index)).slot * 364975233;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         }

         return 1;
      } else if(opcode == 3616) {
         // minKick is narrowed to int for the int stack.
         Interpreter.intStack[++IntStackPointer.index - 1] = ClanChat.current != null?(int)ClanChat.current.minKick:0;
         return 1;
      } else if(opcode == 3617) {
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         ClanKicker.kick(name);
         return 1;
      } else if(opcode == 3618) {
         Interpreter.intStack[++IntStackPointer.index - 1] = ClanChat.current != null?ClanChat.current.rank:0;
         return 1;
      } else if(opcode == 3619) {
         String name = Interpreter.stringStack[--ResourceCache.sequence];
         ClanJoiner.join(name);
         return 1;
      } else if(opcode == 3620) {
         RankComparator.leaveChat();
         return 1;
      } else if(opcode == 3621) {
         if(!FriendSystem.isLoaded(SocialState.friendSystem)) {
            Interpreter.intStack[++IntStackPointer.index - 1] = -1;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = SocialState.friendSystem.ignores.size;
         }

         return 1;
      } else if(opcode == 3622) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         if(FriendSystem.isLoaded(SocialState.friendSystem) && index >= 0 && index < SocialState.friendSystem.ignores.size) {
            Nameable ignored = (IgnoreEntry)SocialState.friendSystem.ignores.get(index);
            Interpreter.stringStack[++ResourceCache.sequence - 1] = ignored.getDisplayName();
            Interpreter.stringStack[++ResourceCache.sequence - 1] = ignored.getPrevDisplayName();
         } else {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
         }

         return 1;
      } else if(opcode == 3623) {
         String name = NameUtil.normalize(Interpreter.stringStack[--ResourceCache.sequence]);
         Interpreter.intStack[++IntStackPointer.index - 1] = SocialState.friendSystem.isIgnored(new ReflectionRef(name, LoginTypes.current))?1:0;
         return 1;
      } else if(opcode == 3624) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         if(ClanChat.current != null && index < ClanChat.current.size && ClanChat.current.get(index).username.equals(Players.local.username)) {
            Interpreter.intStack[++IntStackPointer.index - 1] = 1;
         } else {
            Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         }

         return 1;
      } else if(opcode == 3625) {
         if(ClanChat.current != null && ClanChat.current.ownerName != null) {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = ClanChat.current.ownerName;
         } else {
            Interpreter.stringStack[++ResourceCache.sequence - 1] = "";
         }

         return 1;
      } else if(opcode == 3626) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         ClanMember member;
         if(ClanChat.current != null && index < ClanChat.current.size) {
            member = (ClanMember)ClanChat.current.get(index);
            // Friend status is looked up once and cached on the member until reset to UNCHECKED.
            if(member.friendStatus == TriBoolean.UNCHECKED) {
               member.friendStatus = SocialState.friendSystem.friends.contains(member.username)?TriBoolean.TRUE:TriBoolean.FALSE;
            }

            if(member.friendStatus == TriBoolean.TRUE) {
               Interpreter.intStack[++IntStackPointer.index - 1] = 1;
               return 1;
            }
         }

         Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         return 1;
      } else if(opcode == 3627) {
         int index = Interpreter.intStack[--IntStackPointer.index];
         ClanMember member;
         if(ClanChat.current != null && index < ClanChat.current.size) {
            member = (ClanMember)ClanChat.current.get(index);
            // Ignore status is likewise computed on first request and reused afterwards.
            if(member.ignoreStatus == TriBoolean.UNCHECKED) {
               ClanMember.updateIgnoreStatus(member);
            }

            if(member.ignoreStatus == TriBoolean.TRUE) {
               Interpreter.intStack[++IntStackPointer.index - 1] = 1;
               return 1;
            }
         }

         Interpreter.intStack[++IntStackPointer.index - 1] = 0;
         return 1;
      } else if(opcode == 3628) {
         // Clearing the comparator drops all sort keys added so far; later adds start a fresh
         // chain.
         SocialState.friendSystem.friends.comparator = null;
         return 1;
      } else if(opcode == 3629) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         // Each add appends a sort key; nothing reorders until the matching sort opcode runs.
         SocialState.friendSystem.friends.addComparator(new NameComparator(ascending));
         return 1;
      } else if(opcode == 3630) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new PreviousNameComparator(ascending));
         return 1;
      } else if(opcode == 3631) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new WorldComparator(ascending));
         return 1;
      } else if(opcode == 3632) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new RankComparator(ascending));
         return 1;
      } else if(opcode == 3633) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new OnlineComparator(ascending));
         return 1;
      } else if(opcode == 3634) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new SameWorldComparator(ascending));
         return 1;
      } else if(opcode == 3635) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new FriendshipComparator(ascending));
         return 1;
      } else if(opcode == 3636) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new IgnoreComparator(ascending));
         return 1;
      } else if(opcode == 3637) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new ClanRankComparator(ascending));
         return 1;
      } else if(opcode == 3638) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new LastSeenComparator(ascending));
         return 1;
      } else if(opcode == 3639) {
         // Applies every comparator added since the last clear.
         SocialState.friendSystem.friends.sort();
         return 1;
      } else if(opcode == 3640) {
         SocialState.friendSystem.ignores.comparator = null;
         return 1;
      } else if(opcode == 3641) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.ignores.addComparator(new NameComparator(ascending));
         return 1;
      } else if(opcode == 3642) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.ignores.addComparator(new PreviousNameComparator(ascending));
         return 1;
      } else if(opcode == 3643) {
         SocialState.friendSystem.ignores.sort();
         return 1;
      } else if(opcode == 3644) {
         // Clan opcodes do nothing when no clan chat is joined, but still pop their flag.
         if(ClanChat.current != null) {
            ClanChat.current.comparator = null;
         }

         return 1;
      } else if(opcode == 3645) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new NameComparator(ascending));
         }

         return 1;
      } else if(opcode == 3646) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new PreviousNameComparator(ascending));
         }

         return 1;
      } else if(opcode == 3647) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new WorldComparator(ascending));
         }

         return 1;
      } else if(opcode == 3648) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new RankComparator(ascending));
         }

         return 1;
      } else if(opcode == 3649) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new OnlineComparator(ascending));
         }

         return 1;
      } else if(opcode == 3650) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new SameWorldComparator(ascending));
         }

         return 1;
      } else if(opcode == 3651) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new FriendshipComparator(ascending));
         }

         return 1;
      } else if(opcode == 3652) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new IgnoreComparator(ascending));
         }

         return 1;
      } else if(opcode == 3653) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new ClanRankComparator(ascending));
         }

         return 1;
      } else if(opcode == 3654) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new LastSeenComparator(ascending));
         }

         return 1;
      } else if(opcode == 3655) {
         if(ClanChat.current != null) {
            ClanChat.current.sort();
         }

         return 1;
      } else if(opcode == 3656) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         SocialState.friendSystem.friends.addComparator(new MemberComparator(ascending));
         return 1;
      } else if(opcode == 3657) {
         boolean ascending = Interpreter.intStack[--IntStackPointer.index] == 1;
         if(ClanChat.current != null) {
            ClanChat.current.addComparator(new MemberComparator(ascending));
         }

         return 1;
      } else {
         // Opcodes outside this range are left for another handler.
         return 2;
      }
   }
}
