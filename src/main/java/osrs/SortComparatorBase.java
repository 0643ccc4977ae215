/*
 * Comparator base that can chain a further comparator, plus two static client routines: one
 * applies per-NPC update blocks read from a server packet, and one copies player positions into a
 * shared list. append walks the chain of SortComparatorBase delegates and attaches a comparator at
 * its end, and compareChain defers to the next link. applyNpcUpdates has to read fields in exactly
 * the order the packet holds them, so its flag tests run in packet order, not bit order. Each
 * npc's block is read in full before the next one starts.
 */
package osrs;

import java.util.Comparator;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sx")
public abstract class SortComparatorBase implements Comparator {
   @ObfuscatedName("ah")
   private Comparator delegate;

   protected SortComparatorBase() {
   }

   /**
    * Stops at the first link whose delegate is a plain Comparator and leaves the chain as it is,
    * so a new tail is attached only when every link is a SortComparatorBase.
    */
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Ljava/util/Comparator;I)V",
      garbageValue = "1210153578"
   )
   final void append(Comparator comparator) {
      SortComparatorBase current;
      for(current = this; current.delegate != null; current = (SortComparatorBase)current.delegate) {
         if(!(current.delegate instanceof SortComparatorBase)) {
            return;
         }
      }

      current.delegate = comparator;
   }

   @Override
   public boolean equals(Object other) {
      return super.equals(other);
   }

   /**
    * A missing delegate gives 0, so the two entries count as equal.
    */
   @ObfuscatedName("go")
   @ObfuscatedSignature(
      signature = "(Lsx;Lso;Lso;I)I"
   )
   public static int compareChain(SortComparatorBase comparator, NameableEntry first, NameableEntry second) {
      return comparator.delegate == null?0:comparator.delegate.compare(first, second);
   }

   /**
    * Reads one update block for each of the first client.updatedNpcCount entries of
    * client.updatedNpcIndices and applies it to the matching slot in view.slots.
    */
   @ObfuscatedName("kq")
   @ObfuscatedSignature(
      signature = "(Ldz;Lvv;I)V",
      garbageValue = "-1570915856"
   )
   static final void applyNpcUpdates(NpcDefinition view, Packet packet) {
      for(int i = 0; i < client.updatedNpcCount; ++i) {
         int npcIndex = client.updatedNpcIndices[i];
         ItemSlot npc = view.slots[npcIndex];
         // The flag mask grows by bytes: bit 16 in the first byte signals a second byte for bits 8
         // to 15, and bit 2048, which lives in that second byte, signals a third byte for bits 16
         // to 23. For first byte 20 and second byte 8 the mask becomes 2068, so a third byte is
         // read.
         int mask = packet.readUnsignedByteSub();
         if((mask & 16) != 0) {
            mask += packet.readUnsignedByteSub() << 8;
         }

         if((mask & 2048) != 0) {
            mask += packet.readUnsignedByteSub() << 16;
         }

         int value;
         int j;
         if((mask & 32) != 0) {
            // The override is a 24-bit value: a 16-bit part, then a byte moved up to bits 16 to
            // 23. All 24 bits set (16777215) is stored as -1, and the change callback runs after
            // each step.
            npc.packedOverride = Buffer.readUnsignedShortB(packet);
            npc.onPackedOverrideChanged();
            npc.packedOverride += packet.readUnsignedByteSub() << 16;
            npc.onPackedOverrideChanged();
            if(16777215 == npc.packedOverride) {
               npc.packedOverride = -1;
               npc.onPackedOverrideChanged();
            }
         }

         if((mask & 4) != 0) {
            npc.overheadText = packet.readCString();
            npc.onOverheadTextChanged();
            npc.textCycle = 100;
         }

         if((mask & 262144) != 0) {
            // Each set bit of this 15-bit mask means the packet carries that sequence, and a clear
            // bit takes the definition's value. For example, value 1 reads only the idle sequence
            // and takes the other fourteen from npc.definition.
            value = packet.readUnsignedShortA();
            npc.idleSequence = (value & 1) != 0?packet.readUnsignedShort():npc.definition.idleSequence;
            npc.turnLeftSequence = (value & 2) != 0?packet.readUnsignedShortA():npc.definition.turnLeftSequence * 1787010155;
            npc.turnRightSequence = (value & 4) != 0?Buffer.readUnsignedShortB(packet):npc.definition.turnRightSequence;
            npc.walkSequence = (value & 8) != 0?Buffer.readUnsignedShortB(packet):npc.definition.walkSequence * 826218875;
            npc.walkBackSequence = (value & 16) != 0?Buffer.readUnsignedShortB(packet):npc.definition.walkBackSequence;
            npc.walkLeftSequence = (value & 32) != 0?packet.readUnsignedShort():npc.definition.walkLeftSequence;
            npc.walkRightSequence = (value & 64) != 0?packet.readUnsignedShortLE():npc.definition.walkRightSequence;
            npc.runSequence = (value & 128) != 0?Buffer.readUnsignedShortB(packet):npc.definition.runSequence * -1047450869;
            npc.runBackSequence = ((value & 256) != 0?packet.readUnsignedShort():npc.definition.runBackSequence) * -721608155;
            npc.runLeftSequence = (value & 512) != 0?packet.readUnsignedShortA():npc.definition.runLeftSequence;
            npc.runRightSequence = (value & 1024) != 0?packet.readUnsignedShort():npc.definition.runRightSequence;
            npc.crawlSequence = (value & 2048) != 0?Buffer.readUnsignedShortB(packet):npc.definition.crawlSequence * -1731932631;
            npc.crawlBackSequence = (value & 4096) != 0?packet.readUnsignedShortLE():npc.definition.crawlBackSequence * -2101240889;
            npc.crawlLeftSequence = (value & 8192) != 0?packet.readUnsignedShort():npc.definition.crawlLeftSequence;
            npc.crawlRightSequence = (value & 16384) != 0?packet.readUnsignedShortLE():npc.definition.crawlRightSequence;
         }

         if((mask & 65536) != 0) {
            // A count byte, then for each effect a slot byte, a graphic id and an int whose upper
            // 16 bits (sign-extended) and lower 16 bits are passed separately, e.g. 327690 gives 5
            // and 10.
            value = Buffer.readUnsignedByteC(packet);

            for(j = 0; j < value; ++j) {
               int slot = packet.readUnsignedByteSub();
               int graphicId = packet.readUnsignedShort();
               int packedInfo = packet.readInt();
               npc.addEffect(slot, graphicId, packedInfo >> 16, '\uffff' & packedInfo);
            }
         }

         if((mask & 2) != 0) {
            // onDefinitionChanged runs while npc.definition still holds the old definition;
            // WidgetList.update runs after the swap.
            WidgetDef definition = WidgetDefs.lookup(packet.readUnsignedShort());
            npc.onDefinitionChanged(definition);
            npc.definition = definition;
            WidgetList.update(npc);
         }

         if((mask & 4096) != 0) {
            ItemSlot.applyNameOverride(npc, packet.readCString());
         }

         if((mask & 8) != 0) {
            value = Buffer.readUnsignedByteC(packet);

            for(j = 0; j < value; ++j) {
               int secondHitType = -1;
               int hitAmount = -1;
               int secondHitAmount = -1;
               // Hit type 32767 marks a double hit carrying both types and amounts, and 32766
               // marks no type and no amount. Any other value is the type, followed by one amount.
               // A delay follows in every case, and each hit is stamped with client.gameCycle.
               int hitType = packet.readShortSmart();
               if(hitType == 32767) {
                  hitType = packet.readShortSmart();
                  hitAmount = packet.readShortSmart();
                  secondHitType = packet.readShortSmart();
                  secondHitAmount = packet.readShortSmart();
               } else if(hitType == 32766) {
                  hitType = -1;
               } else {
                  hitAmount = packet.readShortSmart();
               }

               int hitDelay = packet.readShortSmart();
               npc.addHitsplat(hitType, hitAmount, secondHitType, secondHitAmount, client.gameCycle, hitDelay);
            }

            value = Buffer.readUnsignedByteC(packet);

            for(j = 0; j < value; ++j) {
               int barType = packet.readShortSmart();
               int barDuration;
               // Duration 32767 removes that bar type instead of adding one. A positive duration
               // carries a separate end health; otherwise the end health equals the start.
               if((barDuration = packet.readShortSmart()) != 32767) {
                  int barDelay = packet.readShortSmart();
                  int barHealth = packet.readUnsignedByteSub();
                  int barHealthEnd = barDuration > 0?packet.readUnsignedByteSub():barHealth;
                  npc.addHealthBar(barType, client.gameCycle, barDuration, barDelay, barHealth, barHealthEnd);
               } else {
                  Npc.removeHealthBar(npc, barType);
               }
            }
         }

         if((mask & 256) != 0) {
            // Offsets from the packet become absolute cycles by adding client.gameCycle.
            npc.tintStartCycle = client.gameCycle + Buffer.readUnsignedShortB(packet);
            npc.tintEndCycle = client.gameCycle + packet.readUnsignedShortA();
            npc.tintHue = packet.readByteSub();
            npc.tintSaturation = packet.readByteNeg();
            npc.tintLightness = packet.readByteSub();
            npc.tintAmount = (byte)packet.readUnsignedByteSub();
         }

         if((mask & 64) != 0) {
            // 65535 means no animation and becomes -1.
            value = packet.readUnsignedShort();
            if(value == '\uffff') {
               value = -1;
            }

            j = Buffer.readUnsignedByteC(packet);
            // Replaying the current animation does not swap it: restart mode 1 resets frame,
            // cycle, delay and loop count, mode 2 resets only the loop count, and any other mode
            // changes nothing.
            if(value == npc.animation && value != -1) {
               int replayMode;
               if((replayMode = ClickFlags.getSequence(value).restartMode) == 1) {
                  npc.animationFrame = 0;
                  npc.frameCycle = 0;
                  npc.sequenceDelay = j;
                  npc.loopCount = 0;
               }

               if(replayMode == 2) {
                  npc.loopCount = 0;
               }
            } else if(value == -1 || npc.animation == -1 || ClickFlags.getSequence(value).priority >= ClickFlags.getSequence(npc.animation).priority) {
               // A different animation replaces the current one only if either is -1 or the new
               // sequence's priority is at least the current one's; a lower-priority animation is
               // ignored.
               npc.animation = value;
               // These npc ids never post an animation change
               switch (ItemSlot.class.isInstance(npc) ? npc.getId() : -1) {
               case 8615:
               case 8616:
               case 8617:
               case 8618:
               case 8619:
               case 8620:
               case 8621:
               case 8622:
                  break;
               default:
                  // In batch mode the change is recorded as bit 2 of updateFlags instead of being
                  // posted as an AnimationChanged event straight away.
                  if(Npc.batchUpdate) {
                     npc.updateFlags |= 2;
                  } else {
                     AnimationChanged changed = new AnimationChanged();
                     changed.setActor(npc);
                     client.clientInstance.getCallbacks().post(changed);
                  }
               }

               npc.animationFrame = 0;
               npc.frameCycle = 0;
               npc.sequenceDelay = j;
               npc.loopCount = 0;
               npc.sequencePathLength = npc.pathLength * -365925281;
            }
         }

         if((mask & 8192) != 0) {
            // Start and end points are relative to the npc's first path point and become absolute
            // once pathX[0] and pathY[0] are added below; both cycles are made absolute from
            // client.gameCycle.
            npc.forceStartX = packet.readByteC();
            npc.forceStartY = packet.readByte();
            npc.forceEndX = packet.readByteC();
            npc.forceEndY = packet.readByteC();
            npc.forceStartCycle = packet.readUnsignedShortA() + client.gameCycle;
            npc.forceEndCycle = Buffer.readUnsignedShortB(packet) + client.gameCycle;
            npc.forceDirection = Buffer.readUnsignedShortB(packet);
            npc.pathLength = 557903775;
            npc.sequencePathLength = 0;
            npc.forceStartX += npc.pathX[0];
            npc.forceStartY += npc.pathY[0];
            npc.forceEndX += npc.pathX[0];
            npc.forceEndY += npc.pathY[0];
         }

         if((mask & 512) != 0) {
            npc.targetOrientation = packet.readShortA();
         }

         ModelOverride override;
         if((mask & 16384) != 0) {
            value = packet.readUnsignedByteSub();
            // Bit 1 clears the override and nothing more is read; otherwise bits 2, 4, 8 and 16 in
            // turn say whether a model list, recolors, retextures and a flag byte follow.
            if((value & 1) == 1) {
               npc.modelOverride = null;
            } else {
               int[] models = null;
               if((value & 2) == 2) {
                  models = new int[packet.readUnsignedByteSub()];

                  for(int k = 0; k < models.length; ++k) {
                     int model;
                     // 65535 marks an empty model slot, stored as -1.
                     if((model = packet.readUnsignedShortA()) == '\uffff') {
                        model = -1;
                     }

                     models[k] = model;
                  }
               }

               short[] recolors = null;
               if((value & 4) == 4) {
                  j = 0;
                  // The recolor count is not sent: it is the length of the definition's
                  // recolorTargets, or 0 when that is null. A definition change read earlier in
                  // this block (bit 2) therefore changes how many shorts are read here.
                  if(npc.definition.recolorTargets != null) {
                     j = npc.definition.recolorTargets.length;
                  }

                  recolors = new short[j];

                  for(int k = 0; k < j; ++k) {
                     recolors[k] = (short)packet.readUnsignedShortA();
                  }
               }

               short[] retextures = null;
               if((value & 8) == 8) {
                  j = 0;
                  if(npc.definition.retextureTargets != null) {
                     j = npc.definition.retextureTargets.length;
                  }

                  retextures = new short[j];

                  for(int k = 0; k < j; ++k) {
                     retextures[k] = (short)Buffer.readUnsignedShortB(packet);
                  }
               }

               boolean flag = false;
               if((value & 16) != 0) {
                  flag = Buffer.readUnsignedByte(packet) == 1;
               }

               // Pre-increment minus one uses the counter's current value as the id and leaves the
               // counter one higher, e.g. id 5 and counter 6.
               override = new ModelOverride(++ItemSlot.modelOverrideCounter - 1L, models, recolors, retextures, flag);
               npc.modelOverride = override;
            }
         }

         if((mask & 1) != 0) {
            value = packet.readUnsignedShort();
            j = packet.readUnsignedShort();
            boolean instant = Buffer.readUnsignedByte(packet) == 1;
            npc.faceTileX = value;
            npc.instantTurn = instant;
            npc.faceTileY = j;
         }

         if((mask & 32768) != 0) {
            // Same layout as the model override above, but its shorts use different read variants,
            // so the two blocks are read separately.
            value = packet.readUnsignedByteSub();
            if((value & 1) == 1) {
               npc.headModelOverride = null;
            } else {
               int[] models = null;
               if((value & 2) == 2) {
                  models = new int[packet.readUnsignedByteSub()];

                  for(int k = 0; k < models.length; ++k) {
                     int model;
                     if((model = Buffer.readUnsignedShortB(packet)) == '\uffff') {
                        model = -1;
                     }

                     models[k] = model;
                  }
               }

               short[] recolors = null;
               if((value & 4) == 4) {
                  j = 0;
                  if(npc.definition.recolorTargets != null) {
                     j = npc.definition.recolorTargets.length;
                  }

                  recolors = new short[j];

                  for(int k = 0; k < j; ++k) {
                     recolors[k] = (short)Buffer.readUnsignedShortB(packet);
                  }
               }

               short[] retextures = null;
               if((value & 8) == 8) {
                  j = 0;
                  if(npc.definition.retextureTargets != null) {
                     j = npc.definition.retextureTargets.length;
                  }

                  retextures = new short[j];

                  for(int k = 0; k < j; ++k) {
                     retextures[k] = (short)packet.readUnsignedShort();
                  }
               }

               boolean flag = false;
               if((value & 16) != 0) {
                  flag = Buffer.readUnsignedByte(packet) == 1;
               }

               override = new ModelOverride(++ItemSlot.headModelOverrideCounter - 1L, models, recolors, retextures, flag);
               npc.headModelOverride = override;
            }
         }

         if((mask & 128) != 0) {
            // Both values are read only to step past them; the npc is not changed.
            Buffer.readUnsignedShortB(packet);
            packet.readShortA();
         }

         if((mask & 131072) != 0) {
            // Zero clears all head icons. Otherwise each of the low 8 bits says whether slot k
            // carries a group int and an index short, and unset slots get -1. For value 5, slots 0
            // and 2 are read and the other six are -1.
            if((value = packet.readUnsignedByteSub()) == 0) {
               ItemSlot.clearHeadIcons(npc);
            } else {
               int[] groups = new int[8];
               short[] indices = new short[8];

               for(int k = 0; k < 8; ++k) {
                  if((value & 1 << k) != 0) {
                     groups[k] = packet.readIntIME();
                     indices[k] = (short)packet.readShortB();
                  } else {
                     groups[k] = -1;
                     indices[k] = -1;
                  }
               }

               // An existing HeadIcons is kept and only its two arrays are replaced.
               if(npc.headIcons == null) {
                  npc.headIcons = new HeadIcons(npc.definition);
               }

               HeadIcons icons = npc.headIcons;
               icons.groups = groups;
               icons.indices = indices;
            }
         }

         if((mask & 1024) != 0) {
            value = Buffer.readUnsignedByte(packet);
            npc.levelOverride = value;
         }
      }

   }

   /**
    * Rebuilds the shared position list from the non-null models of the top-level world view and
    * records client.playerPositionsCycle; nothing happens while the list is null.
    */
   @ObfuscatedName("oa")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1138663028"
   )
   static void recordPlayerPositions() {
      if(AnimTransform.positions != null) {
         client.playerPositionsCycle = client.gameCycle;
         AnimTransform.positions.count = 0;

         for(int index = 0; index < GameShell.topLevelWorldView.models.length; ++index) {
            if(GameShell.topLevelWorldView.models[index] != null) {
               PositionList list = AnimTransform.positions;
               // Shifting right by 7 divides by 128 before the base is added, e.g. x 1664 with
               // baseX 3200 gives 3213.
               int x = (GameShell.topLevelWorldView.models[index].x >> 7) + GameShell.topLevelWorldView.baseX;
               int y = (GameShell.topLevelWorldView.models[index].y >> 7) + GameShell.topLevelWorldView.baseY;
               // Positions past the list's capacity are dropped without notice, so count never
               // exceeds xs.length.
               if(list.count < list.xs.length) {
                  list.xs[list.count] = x;
                  list.ys[list.count] = y;
                  ++list.count;
               }
            }
         }

      }
   }
}
