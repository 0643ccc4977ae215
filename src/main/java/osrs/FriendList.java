/*
 * Holds the friend list, with room for 400 entries. readFriends parses friend records from a
 * buffer until a given offset. For each record it merges renamed entries, adds new names while
 * there is room, and updates world, rank and flags. It queues a pending login notice when a known
 * friend's world changes, unless an opposite notice for that name is already queued, in which case
 * both cancel. After the loop the whole list is sorted once. handleSpecialWidget acts on
 * appearance-designer widget codes and sends the finished appearance to the server.
 */
package osrs;

import net.runelite.api.Deque;
import net.runelite.api.Friend;
import net.runelite.api.FriendContainer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("si")
public class FriendList extends AbstractNameableRegistry<Friend> implements FriendContainer {

   /**
    * Holds PendingLoginEntry nodes with a name and a world, added only when an existing friend's
    * world changes.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lpi;"
   )
   public NodeDeque pendingLogins;
   /**
    * Starts at 1 and is handed out as an entry's index each time its world changes, so a later
    * change gets a larger index.
    */
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -1250552947
   )
   private int sortCounter;
   /**
    * Passed to every ReflectionRef built from a name read off the wire.
    */
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Luo;"
   )
   private Network loginType;

   @ObfuscatedSignature(
      signature = "(Luo;)V"
   )
   public FriendList(Network loginType) {
      // 400 is the capacity; readFriends skips new names once count reaches 400.
      super(400);
      this.pendingLogins = new NodeDeque();
      this.sortCounter = 1;
      this.loginType = loginType;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)[Lso;",
      garbageValue = "-1808909632"
   )
    final NameableEntry[] createEntryArray(int size) {
      return new FriendEntry[size];
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Lvy;IS)V",
      garbageValue = "4608"
   )
   public final void readFriends(Buffer buffer, int end) {
      // Each record is laid out as: a rename byte, the name, the previous name, a world short, a
      // rank byte and a flags byte. When world > 0 it adds a string, a byte and an int. Every
      // record ends with a string. The unused fields are still read so the offset stays aligned
      // for the next record.
      while(buffer.offset < end) {
         boolean renamed = Buffer.readUnsignedByte(buffer) == 1;
         ReflectionRef name = new ReflectionRef(buffer.readCString(), this.loginType);
         ReflectionRef previousName = new ReflectionRef(buffer.readCString(), this.loginType);
         int world = buffer.readUnsignedShort();
         int rank = Buffer.readUnsignedByte(buffer);
         int flags = Buffer.readUnsignedByte(buffer);
         // Bit value 2 marks pinned and bit value 1 marks locked, so flags 3 sets both.
         boolean isPinned = (flags & 2) != 0;
         boolean isLocked = (flags & 1) != 0;
         if(world > 0) {
            buffer.readCString();
            Buffer.readUnsignedByte(buffer);
            buffer.readInt();
         }

         buffer.readCString();
         // An invalid name throws, which ends the whole read and skips the sort.
         if(!ReflectionRef.isValid(name)) {
            throw new IllegalStateException();
         }

         FriendEntry friend = (FriendEntry)this.getByName(name);
         if(renamed) {
            // an entry still stored under the previous name replaces or merges with the current one
            FriendEntry previous;
            // This only applies when the previous name maps to a different entry. If the current
            // name already has an entry, the old one is removed. Otherwise the old entry is reused
            // and refiled under the new name by reinsertEntry.
            if((previous = (FriendEntry)this.getByName(previousName)) != null && friend != previous) {
               if(friend != null) {
                  this.removeEntry(previous);
               } else {
                  friend = previous;
               }
            }
         }

         if(friend != null) {
            this.reinsertEntry(friend, name, previousName);
            if(world != friend.world) {
               boolean addPending = true;

               // Look for a pending notice for this name that records the opposite change. For
               // example, if a queued world-0 notice meets a record with world 5, the queued one
               // is unlinked and no new notice is added.
               for(PendingLoginEntry pending = (PendingLoginEntry)this.pendingLogins.first(); pending != null; pending = (PendingLoginEntry)NodeDeque.next(this.pendingLogins)) {
                  if(pending.name.equals(name)) {
                     if(world != 0 && pending.world == 0) {
                        Node.unlink(pending);
                        addPending = false;
                     } else if(world == 0 && pending.world != 0) {
                        Node.unlink(pending);
                        addPending = false;
                     }
                  }
               }

               if(addPending) {
                  this.pendingLogins.addLast(new PendingLoginEntry(name, world));
               }
            }
         } else {
            // When the list is full, new names are dropped; names already present are still
            // updated.
            if(super.count >= 400) {
               continue;
            }

            friend = (FriendEntry)this.addEntry(name, previousName);
         }

         if(world != friend.world) {
            // ++sortCounter - 1 yields the old counter value, so with the counter at 1 the entry
            // gets index 1 and the counter becomes 2.
            friend.index = ++this.sortCounter - 1;
            // This extra index adjustment applies only when the stored world is -1 and the record
            // says offline.
            if(friend.world == -1 && world == 0) {
               friend.index = -(friend.index * -2003439171) * -1806970475;
            }

            friend.world = world;
         }

         friend.slot = rank * 2109942657;
         friend.pinned = isPinned;
         friend.locked = isLocked;
      }

      // Sorting runs once per call, after all records are read.
      super.sort();
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)Lso;",
      garbageValue = "35"
   )
   final NameableEntry createEntry() {
      return new FriendEntry();
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Lwb;ZI)Z",
      garbageValue = "-1389788629"
   )
   public final boolean hasFriend(ReflectionRef name, boolean onlineOnly) {
      WorldEntry entry;
      if((entry = (FriendEntry)this.findEntry(name)) == null) {
         return false;
      } else {
         // An unknown name gives false. With onlineOnly set, the result is true only if the stored
         // world is nonzero.
         return !onlineOnly || entry.world != 0;
      }
   }

   @Override
   public Deque getPendingLogins() {
      // Returns the live deque itself.
      return this.pendingLogins;
   }

   @ObfuscatedName("nf")
   @ObfuscatedSignature(
      signature = "(Lna;I)Z",
      garbageValue = "-2072637535"
   )
   static final boolean handleSpecialWidget(Widget input) {
      // Returns true only for codes 205 and 326. Codes 300 to 325 change the appearance but still
      // return false. Code 205 sets logoutTimer to 250.
      int code;
      if((code = input.specialType) == 205) {
         client.logoutTimer = 250;
         return true;
      } else {
         if(code >= 300 && code <= 313) {
            // Each body part uses two codes: odd steps forward and even steps back. For example,
            // 305 gives part (305 - 300) / 2 = 2, moving forward.
            int part = (code - 300) / 2;
            int parity = code & 1;
            PlayerAppearance appearance = client.localPlayerAppearance;
            int forward = parity == 1?1:0;
            int[] equipment = appearance.equipment;
            // slotMap maps the seven body parts to equipment slot indices. It is built on first
            // use, and the same guard sits before each lookup.
            if(BodyPart.slotMap == null) {
               BodyPart.slotMap = new int[7];
               BodyPart.slotMap[BodyPart.HAIR.index] = EquipmentSlot.HAIR.value;
               BodyPart.slotMap[BodyPart.JAW.index] = EquipmentSlot.JAW.value;
               BodyPart.slotMap[BodyPart.TORSO.index] = EquipmentSlot.TORSO.value;
               BodyPart.slotMap[BodyPart.ARMS.index] = EquipmentSlot.ARMS.value;
               BodyPart.slotMap[BodyPart.HANDS.index] = EquipmentSlot.HANDS.value;
               BodyPart.slotMap[BodyPart.LEGS.index] = EquipmentSlot.LEGS.value;
               BodyPart.slotMap[BodyPart.FEET.index] = EquipmentSlot.FEET.value;
            }

            int kitId;
            // kit ids are stored offset by 256; 0 means no kit
            if((kitId = equipment[BodyPart.slotMap[part]]) != 0) {
               kitId -= 256;

               IdentityKit kit;
               // Step the kit id with wraparound inside 0..kitCount-1. Load the kit from the
               // cache, or else from archive group 3, and cache it. Stop at a kit that is
               // selectable and matches the part and gender.
               do {
                  if(forward == 0) {
                     --kitId;
                     if(kitId < 0) {
                        kitId = IdentityKit.kitCount - 1;
                     }
                  } else {
                     ++kitId;
                     if(kitId >= IdentityKit.kitCount) {
                        kitId = 0;
                     }
                  }

                  if((kit = (IdentityKit)IdentityKit.cache.get(kitId)) == null) {
                     if(IdentityKit.kitArchive == null) {
                        // With no archive the kit stays null, so the loop keeps stepping.
                        kit = null;
                     } else {
                        byte[] data = IdentityKit.kitArchive.getFile(3, kitId);
                        kit = new IdentityKit();
                        // A file with no data still caches an undecoded kit.
                        if(data != null) {
                           kit.decode(new Buffer(data));
                        }

                        IdentityKit.cache.put(kit, kitId);
                     }
                  }
               } while(kit == null || kit.nonSelectable || !kit.matchesSlot(part, appearance.gender));

               equipment = appearance.equipment;
               if(BodyPart.slotMap == null) {
                  BodyPart.slotMap = new int[7];
                  BodyPart.slotMap[BodyPart.HAIR.index] = EquipmentSlot.HAIR.value;
                  BodyPart.slotMap[BodyPart.JAW.index] = EquipmentSlot.JAW.value;
                  BodyPart.slotMap[BodyPart.TORSO.index] = EquipmentSlot.TORSO.value;
                  BodyPart.slotMap[BodyPart.ARMS.index] = EquipmentSlot.ARMS.value;
                  BodyPart.slotMap[BodyPart.HANDS.index] = EquipmentSlot.HANDS.value;
                  BodyPart.slotMap[BodyPart.LEGS.index] = EquipmentSlot.LEGS.value;
                  BodyPart.slotMap[BodyPart.FEET.index] = EquipmentSlot.FEET.value;
               }

               // The chosen id is stored back with the same +256 offset.
               equipment[BodyPart.slotMap[part]] = kitId + 256;
               appearance.update();
            }
         }

         if(code >= 314 && code <= 323) {
            // Codes 314 to 323 cycle the colours of five parts the same way. For example, 323
            // gives part 4 moving forward, and 320 gives part 3 moving back.
            int part = (code - 314) / 2;
            int parity = code & 1;
            PlayerAppearance appearance = client.localPlayerAppearance;
            int forward = parity == 1?1:0;
            int color = appearance.colors[part];
            boolean valid;
            if(forward == 0) {
               do {
                  --color;
                  if(color < 0) {
                     // Stepping below 0 wraps to the last colour option for this part.
                     color = PlayerAppearance.colorOptions[part].length - 1;
                  }

                  // part 4 only allows the first 8 colours
                  valid = true;
                  if(part == 4 && color >= 8) {
                     valid = false;
                  }
               } while(!valid);
            } else {
               do {
                  ++color;
                  if(color >= PlayerAppearance.colorOptions[part].length) {
                     color = 0;
                  }

                  valid = true;
                  if(part == 4 && color >= 8) {
                     valid = false;
                  }
               } while(!valid);
            }

            appearance.colors[part] = color;
            appearance.update();
         }

         if(code == 324) {
            client.localPlayerAppearance.setGender(0);
         }

         if(code == 325) {
            client.localPlayerAppearance.setGender(1);
         }

         if(code == 326) {
            // The payload is a gender byte, then seven shorts of kit ids in body-part order (-1
            // for no kit, otherwise the id minus 256), then five colour bytes.
            OutgoingPacket packet = PacketBuilder.create(ClientPacket.APPEARANCE, client.serverConnection.outgoingCipher);
            PlayerAppearance appearance = client.localPlayerAppearance;
            Buffer packetBuffer = packet.buffer;
            packetBuffer.writeByte(appearance.gender);

            int index;
            for(index = 0; index < 7; ++index) {
               int[] equipment = appearance.equipment;
               if(BodyPart.slotMap == null) {
                  BodyPart.slotMap = new int[7];
                  BodyPart.slotMap[BodyPart.HAIR.index] = EquipmentSlot.HAIR.value;
                  BodyPart.slotMap[BodyPart.JAW.index] = EquipmentSlot.JAW.value;
                  BodyPart.slotMap[BodyPart.TORSO.index] = EquipmentSlot.TORSO.value;
                  BodyPart.slotMap[BodyPart.ARMS.index] = EquipmentSlot.ARMS.value;
                  BodyPart.slotMap[BodyPart.HANDS.index] = EquipmentSlot.HANDS.value;
                  BodyPart.slotMap[BodyPart.LEGS.index] = EquipmentSlot.LEGS.value;
                  BodyPart.slotMap[BodyPart.FEET.index] = EquipmentSlot.FEET.value;
               }

               int kitId;
               if((kitId = equipment[BodyPart.slotMap[index]]) == 0) {
                  packetBuffer.writeShort(-1);
               } else {
                  packetBuffer.writeShort(kitId - 256);
               }
            }

            for(index = 0; index < 5; ++index) {
               packetBuffer.writeByte(appearance.colors[index]);
            }

            client.serverConnection.enqueue(packet);
            return true;
         } else {
            return false;
         }
      }
   }
}
