/*
 * Holds one animation sequence definition and turns its frames into posed FrameState copies.
 * decodeSequence fills the fields from an opcode stream, and applyFrame, blendFrames and the
 * Animation getters read what it stored. Each frame reference packs an archive key in its high 16
 * bits and an entry index in its low 16 bits. The key is looked up in SkeletonCache, and a missing
 * archive makes the result an unposed copy of the input. Sequences whose scaled mayaId is
 * non-negative take their pose from an AnimMaya loaded through MayaIndex and MayaAnimCache instead
 * of from frame archives, and the class also carries a static evaluator for a widget's numeric
 * instruction lists.
 */
package osrs;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Animation;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kb")
public class AnimSequence extends CacheableNode implements Animation {

   /**
    * Shared by all instances; the static block sizes this cache and animCache at 100 entries each
    * and smallCache at 64.
    */
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache sequenceCache;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static IndexStore animationsArchive;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static IndexStore skeletonsArchive;
   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache animCache;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache smallCache;
   /**
    * Animation ids, compared with animId, for which applyFrame sets the tween target past the last
    * frame to -1 instead of stepping it back or wrapping it.
    */
   @ObfuscatedName("bi")
   public static final Set noLoopIds;
   /**
    * One packed reference per frame, filled by opcode 1: the high 16 bits select an archive from
    * SkeletonCache and the low 16 bits select the entry in it. For example, a low half of 7 and a
    * high half of 3 give 0x30007, which resolves to archive 3, entry 7. The unpacked frame number
    * must be below this array's length.
    */
   @ObfuscatedName("aa")
   public int[] frameRefs;
   @ObfuscatedName("ab")
   @ObfuscatedGetter(
      intValue = 1098686809
   )
   public int sortKey;
   /**
    * End of the maya range from opcode 15. getMayaLength subtracts mayaStart from it, so with both
    * left at 0 the length is 0.
    */
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = -1744682479
   )
   private int mayaEnd = 0;
   /**
    * Set by opcode 10 from one unsigned byte, so it is 0 to 255 when present and -1 otherwise.
    */
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = -1458237697
   )
   public int leftHandSlot = -1;
   /**
    * Holds 256 flags indexed by bone number, built by opcode 17, and blendFrames passes it to both
    * maya masked passes. It is null when opcode 17 is absent, and then blending two maya sequences
    * applies only this one's pose.
    */
   @ObfuscatedName("ai")
   boolean[] maskBones;
   /**
    * Set by opcode 2. When it is positive, applyFrame moves a tween target that runs past the end
    * back by this many frames; at -1 or 0 that branch is skipped.
    */
   @ObfuscatedName("aj")
   @ObfuscatedGetter(
      intValue = -1359646447
   )
   public int frameStep = -1;
   /**
    * Built by opcode 3 and used by blendFrames as the mask for frame-based masked passes. When it
    * is null, blendFrames poses this sequence alone.
    */
   @ObfuscatedName("ak")
   int[] breakpoints;
   /**
    * Per-frame lengths from opcode 1, the same size as frameRefs. applyFrame passes the current
    * frame's entry to interpolate along with the tween.
    */
   @ObfuscatedName("al")
   public int[] frameLengths;
   /**
    * Defaults to 2 and is replaced by opcode 11 or setRestartMode; this class only stores and
    * returns it.
    */
   @ObfuscatedName("am")
   @ObfuscatedGetter(
      intValue = 94594965
   )
   public int restartMode = 2;
   /**
    * Set by opcode 9 from one unsigned byte, and -1 when absent.
    */
   @ObfuscatedName("ap")
   @ObfuscatedGetter(
      intValue = 1885296837
   )
   public int rightHandSlot = -1;
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -678949869
   )
   private int mayaStart = 0;
   /**
    * Becomes true only when opcode 8 also supplies blendRate.
    */
   @ObfuscatedName("ar")
   public boolean hasExtra = false;
   /**
    * Maps a frame key to an ArrayList of FrameEvent, created on the first opcode 14. It stays null
    * when that opcode never appears, and a key whose events were all rejected gets no entry.
    */
   @ObfuscatedName("as")
   public Map frameEvents;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 1573723465
   )
   public int blendRate = 99;
   /**
    * Set by opcode 6 from an unsigned short; -1 means the opcode was absent.
    */
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = 200620891
   )
   public int startFrame = -1;
   /**
    * Packed like frameRefs, with the low halves read first and the high halves second, but built
    * by opcode 12 with a one-byte count.
    */
   @ObfuscatedName("aw")
   int[] auxFrames;
   /**
    * Set by opcode 7 from an unsigned short; -1 means the opcode was absent.
    */
   @ObfuscatedName("bb")
   @ObfuscatedGetter(
      intValue = 1447383493
   )
   public int endFrame = -1;
   /**
    * Stored in scaled form. hasMayaId and the maya loaders multiply it by 60028421 before using
    * it.
    */
   @ObfuscatedName("bh")
   public int mayaId = -1860593357;
   @ObfuscatedName("bu")
   public boolean looping = false;
   /**
    * Returned by getId and checked against noLoopIds; decodeSequence does not set it.
    */
   @ObfuscatedName("bw")
   public int animId = -1;
   /**
    * Defaults to 5, and opcode 5 replaces it with one unsigned byte.
    */
   @ObfuscatedName("pa")
   @ObfuscatedGetter(
      intValue = 1521215721
   )
   public int priority = 5;

   static {
      sequenceCache = new LruCache(100);
      animCache = new LruCache(100);
      smallCache = new LruCache(64);
      noLoopIds = ImmutableSet.of(Integer.valueOf(472), Integer.valueOf(1729));
   }

   /**
    * Leaves every field at its declared default; decodeSequence is what fills a new instance.
    */
   AnimSequence() {
   }

   /**
    * Returns null both when the sequence has no maya id and when MayaIndex reports missing parts
    * for the key, so a null result does not tell the caller which case occurred.
    */
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "(I)Lfl;",
      garbageValue = "-165631079"
   )
   private AnimMaya loadMayaFrameRaw() {
      if(this.hasMayaId()) {
         int mayaKey = this.mayaId * 60028421;
         return (MayaIndex.missingParts(mayaKey) != 0)?null:MayaAnimCache.load(mayaKey);
      } else {
         return null;
      }
   }

   /**
    * Builds a posed copy of frameState for one frame. A non-negative frame is a plain index, and a
    * negative frame from a non-maya sequence is a packed tween request handled by the first
    * branch. Any missing archive or maya data yields a copy made with the flag true and no pose
    * applied.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lhv;II)Lhv;",
      garbageValue = "638240262"
   )
   public final FrameState applyFrame(FrameState frameState, int frame) {
      if(frame < 0 && !this.isMayaAnim()) {
         // a negative frame packs the current frame, the tween position and a wrap flag
         int packed = frame ^ -2147483648;
         // Flipping the sign bit recovers the packing: bits 0-15 hold the current frame, bits
         // 16-29 the tween and bit 30 the wrap flag. For example, frame 0x80050003 gives packed
         // 0x00050003, so tween is 5, current is 3 and next is 4.
         int tween = packed >> 16 & 0x3fff;
         boolean wrap = (packed & 0x40000000) != 0;
         int current = packed & '\uffff';
         int next = current + 1;
         // Past the last frame, the target is chosen in this order: none for noLoopIds, moved back
         // by frameStep, wrapped to 0 when the wrap bit is set, or otherwise left at the length,
         // which the range check below turns into no target. With 10 frames, current 9 and
         // frameStep 3, next becomes 7.
         if(next >= this.frameRefs.length) {
            if(noLoopIds.contains(this.animId)) {
               next = -1;
            } else if(this.frameStep > 0) {
               next -= this.frameStep;
            } else if(wrap) {
               next = 0;
            }
         }

         int currentRef = this.frameRefs[current];
         FileArchive currentFile = SkeletonCache.get(currentRef >> 16);
         int currentIdx = currentRef & '\uffff';
         int nextIdx = -1;
         FileArchive nextFile = null;
         // Only an in-range next frame is resolved; otherwise interpolate receives a null archive
         // and index -1.
         if(next >= 0 && next < this.frameRefs.length) {
            int nextRef = this.frameRefs[next];
            nextFile = SkeletonCache.get(nextRef >> 16);
            nextIdx = nextRef & '\uffff';
         }

         // Without the current archive no pose can be built, so the input is only copied.
         if(currentFile == null) {
            return FrameState.copyOf(frameState, true);
         }

         // The copy flag follows whether the current entry is loaded, matching the isLoaded check
         // in the plain-index path below.
         boolean share = !currentFile.entries[currentIdx].loaded;
         FrameState result = FrameState.copyOf(frameState, share);
         result.interpolate(currentFile, currentIdx, nextFile, nextIdx, tween, this.frameLengths[current]);
         return result;
      }

      // Maya sequences also arrive here with packed frames. Only the low 16 bits are kept, so the
      // tween and wrap bits are discarded.
      if(frame < 0) {
         frame = (frame ^ -2147483648) & '\uffff';
      }

      FrameState result;
      if(!this.hasMayaId()) {
         int ref = this.frameRefs[frame];
         FileArchive file = SkeletonCache.get(ref >> 16);
         int idx = ref & '\uffff';
         if(file == null) {
            result = FrameState.copyOf(frameState, true);
         } else {
            result = FrameState.copyOf(frameState, !file.isLoaded(idx));
            result.animate(file, idx);
         }
      } else {
         // Same key and readiness check as loadMayaFrameRaw. Missing parts skip the load entirely,
         // and the unposed copy is returned.
         int mayaKey = this.mayaId * 60028421;
         AnimMaya maya = (MayaIndex.missingParts(mayaKey) != 0)?null:MayaAnimCache.load(mayaKey);
         if(maya == null) {
            result = FrameState.copyOf(frameState, true);
         } else {
            result = FrameState.copyOf(frameState, !AnimMaya.isCyclic(maya));
            result.animateMaya(maya, frame);
         }
      }

      return result;
   }

   /**
    * Length of the maya range set by opcode 15; for example, start 10 and end 40 give 30.
    */
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "-2097289927"
   )
   public final int getMayaLength() {
      return this.mayaEnd - this.mayaStart;
   }

   /**
    * True when mayaId times 60028421 is non-negative. The maya branches of applyFrame,
    * blendFrames, getDuration and getNumFrames all depend on this test.
    */
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "1695266658"
   )
   public final boolean hasMayaId() {
      return this.mayaId * 60028421 >= 0;
   }

   /**
    * Poses frameState from two sequences at once: this sequence at thisFrame and otherSequence at
    * otherFrame, with this sequence's maskBones or breakpoints deciding which bones each one
    * drives. Packed frames are reduced to their low 16 bits, so no tweening happens here. It falls
    * back to a single-sequence pose whenever the split cannot be made: no mask, an otherFrame of
    * -1, or missing data on either side.
    */
   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(Lhv;ILkb;IB)Lhv;",
      garbageValue = "0"
   )
   public final FrameState blendFrames(FrameState frameState, int thisFrame, AnimSequence otherSequence, int otherFrame) {
      if(thisFrame < 0) {
         thisFrame = (thisFrame ^ -2147483648) & '\uffff';
      }

      // -1 is left alone because it marks the absence of an other frame, which is checked below;
      // only lower negative values are unpacked.
      if(otherFrame < -1) {
         otherFrame = (otherFrame ^ -2147483648) & '\uffff';
      }

      int frameFileIndex = thisFrame;
      // Unlike applyFrame, the working copy is made with the flag false regardless of the
      // archives' state.
      FrameState blended = FrameState.copyOf(frameState, false);
      boolean mayaInit = false;
      FileArchive frameArchive = null;
      Skeleton skeleton = null;
      AnimMaya mayaAnim;
      if(this.hasMayaId()) {
         mayaAnim = this.loadMayaFrameRaw();
         // Missing maya data for this sequence returns the unposed copy without consulting
         // otherSequence.
         if(mayaAnim == null) {
            return blended;
         }

         // Two maya sequences with no bone mask cannot be split, so only this sequence's pose is
         // applied.
         if(otherSequence.hasMayaId() && this.maskBones == null) {
            blended.animateMaya(mayaAnim, thisFrame);
            return blended;
         }

         // This skeleton is kept for the second maya pass, which uses it instead of the other
         // animation's skeleton.
         skeleton = mayaAnim.skeleton;
         // This sequence drives the bones outside the mask, and otherSequence drives the bones inside it.
         // The final flag asks for a full reset only when otherSequence has no maya data of its own.
         blended.animateMayaMasked(skeleton, mayaAnim, thisFrame, this.maskBones, false, !otherSequence.hasMayaId());
      } else {
         // frameFileIndex started as the plain frame number and is replaced here by the unpacked
         // entry index.
         int frameRef = this.frameRefs[thisFrame];
         frameArchive = SkeletonCache.get(frameRef >> 16);
         frameFileIndex = frameRef & '\uffff';
         if(frameArchive == null) {
            // If this sequence's frame archive is not available, the blend degrades to otherSequence's
            // frame alone.
            return otherSequence.applyFrame(frameState, otherFrame);
         }

         if(!otherSequence.hasMayaId() && (this.breakpoints == null || otherFrame == -1)) {
            blended.animate(frameArchive, frameFileIndex);
            return blended;
         }

         // When there are no breakpoints or no other frame, only this sequence's frame is posed,
         // and a maya otherSequence is ignored in that case too.
         if(this.breakpoints == null || otherFrame == -1) {
            blended.animate(frameArchive, frameFileIndex);
            return blended;
         }

         // When otherSequence is a maya animation, this sequence's masked frame pass is deferred until
         // after otherSequence's maya pass. The frame-based bones are written last.
         mayaInit = otherSequence.hasMayaId();
         if(!mayaInit) {
            blended.animateMasked(frameArchive, frameFileIndex, this.breakpoints, false);
         }
      }

      // Second pass: otherSequence poses the masked side, passing true where this sequence's pass
      // passed false.
      if(otherSequence.hasMayaId()) {
         mayaAnim = otherSequence.loadMayaFrameRaw();
         if(mayaAnim == null) {
            return blended;
         }

         // A frame-based first pass chose no skeleton, so the other maya animation's own skeleton
         // is used.
         if(skeleton == null) {
            skeleton = mayaAnim.skeleton;
         }

         blended.animateMayaMasked(skeleton, mayaAnim, otherFrame, this.maskBones, true, true);
      } else {
         int otherFrameRef = otherSequence.frameRefs[otherFrame];
         FileArchive otherFrameArchive = SkeletonCache.get(otherFrameRef >> 16);
         int otherFrameFileIndex = otherFrameRef & '\uffff';
         // A missing archive for the other frame abandons the blend and poses this sequence alone.
         // Because thisFrame is already unpacked, applyFrame takes its plain-index path.
         if(otherFrameArchive == null) {
            return this.applyFrame(frameState, thisFrame);
         }

         blended.animateMasked(otherFrameArchive, otherFrameFileIndex, this.breakpoints, true);
      }

      // frameArchive is non-null whenever mayaInit is true, because mayaInit is only assigned
      // after the archive check above.
      if(mayaInit && frameArchive != null) {
         blended.animateMasked(frameArchive, frameFileIndex, this.breakpoints, false);
      }

      // Only the fully blended result reaches this call; each early return above skips it.
      blended.invalidate();
      return blended;
   }

   @Override
   public boolean isMayaAnim() {
      return this.hasMayaId();
   }

   /**
    * For frame-based sequences this is the number of frame lengths, not their sum, and 1 when
    * frameLengths is null. Maya sequences report the maya range length.
    */
   @Override
   public int getDuration() {
      return this.isMayaAnim()?this.getMayaLength():(this.frameLengths != null?this.frameLengths.length:1);
   }

   /**
    * Counts frameRefs and falls back to 1 when it is null, so a sequence decoded without opcode 1
    * reports one frame.
    */
   @Override
   public int getNumFrames() {
      return this.isMayaAnim()?this.getMayaLength():(this.frameRefs != null?this.frameRefs.length:1);
   }

   /**
    * Returns the stored array itself, so callers see and can change the sequence's own lengths.
    */
   @Override
   public int[] getFrameLengths() {
      return this.frameLengths;
   }

   @Override
   public int getId() {
      return this.animId;
   }

   @Override
   public int getFrameStep() {
      return this.frameStep;
   }

   @Override
   public void setRestartMode(int restartMode) {
      this.restartMode = restartMode;
   }

   @Override
   public int getRestartMode() {
      return this.restartMode;
   }

   /**
    * Reads opcode records until a 0 opcode, each followed by its own operands, and writes the
    * matching fields of sequence. A repeated opcode overwrites the earlier value, except opcode
    * 14, which adds to the existing map. An opcode with no branch here, such as 16, reads no
    * operands, so the next byte is taken as an opcode.
    */
   @ObfuscatedName("mg")
   @ObfuscatedSignature(
      signature = "(Lkb;Lvy;I)V"
   )
   public static void decodeSequence(AnimSequence sequence, Buffer buffer) {
      int opcode;
      while((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
         int count;
         int index;
         // Opcode 1 reads a frame count, then all lengths, then all low halves of the references,
         // then all high halves. The three loops must stay in this order because each one consumes
         // the next block of the buffer.
         if(opcode == 1) {
            count = buffer.readUnsignedShort();
            sequence.frameLengths = new int[count];

            for(index = 0; index < count; ++index) {
               sequence.frameLengths[index] = buffer.readUnsignedShort();
            }

            sequence.frameRefs = new int[count];

            for(index = 0; index < count; ++index) {
               sequence.frameRefs[index] = buffer.readUnsignedShort();
            }

            // Each high half is added after its low half was stored, forming archive << 16 |
            // index.
            for(index = 0; index < count; ++index) {
               sequence.frameRefs[index] += buffer.readUnsignedShort() << 16;
            }
         } else if(opcode == 2) {
            sequence.frameStep = buffer.readUnsignedShort();
         } else if(opcode == 3) {
            // Opcode 3 reads a byte count and that many byte values, then fills the extra final
            // slot. For example, count 2 with bytes 4 and 9 gives [4, 9, 9999999].
            count = Buffer.readUnsignedByte(buffer);
            sequence.breakpoints = new int[count + 1];

            for(index = 0; index < count; ++index) {
               sequence.breakpoints[index] = Buffer.readUnsignedByte(buffer);
            }

            sequence.breakpoints[count] = 9999999;
         } else if(opcode == 4) {
            sequence.looping = true;
         } else if(opcode == 5) {
            sequence.priority = Buffer.readUnsignedByte(buffer);
         } else if(opcode == 6) {
            sequence.startFrame = buffer.readUnsignedShort();
         } else if(opcode == 7) {
            sequence.endFrame = buffer.readUnsignedShort();
         } else if(opcode == 8) {
            sequence.blendRate = Buffer.readUnsignedByte(buffer);
            sequence.hasExtra = true;
         } else if(opcode == 9) {
            sequence.rightHandSlot = Buffer.readUnsignedByte(buffer);
         } else if(opcode == 10) {
            sequence.leftHandSlot = Buffer.readUnsignedByte(buffer);
         } else if(opcode == 11) {
            sequence.restartMode = Buffer.readUnsignedByte(buffer);
         } else if(opcode == 12) {
            count = Buffer.readUnsignedByte(buffer);
            sequence.auxFrames = new int[count];

            for(index = 0; index < count; ++index) {
               sequence.auxFrames[index] = buffer.readUnsignedShort();
            }

            for(index = 0; index < count; ++index) {
               sequence.auxFrames[index] += buffer.readUnsignedShort() << 16;
            }
         } else if(opcode == 13) {
            // The int read here is stored multiplied by 1860593357, and hasMayaId and the loaders
            // multiply the field by 60028421 before using it.
            sequence.mayaId = buffer.readInt() * 1860593357;
         } else if(opcode == 14) {
            // Each record is a frame key short, an event id short and four bytes, all consumed
            // whether or not the event is kept. An event is kept only when eventId and param2 are
            // positive, and events for the same key accumulate in one list.
            count = buffer.readUnsignedShort();
            if(sequence.frameEvents == null) {
               sequence.frameEvents = new HashMap();
            }

            for(index = 0; index < count; ++index) {
               int frameKey = buffer.readUnsignedShort();
               FrameEvent event;
               if(buffer != null) {
                  int eventId = buffer.readUnsignedShort();
                  int param1 = Buffer.readUnsignedByte(buffer);
                  int param2 = Buffer.readUnsignedByte(buffer);
                  int param3 = Buffer.readUnsignedByte(buffer);
                  int param4 = Buffer.readUnsignedByte(buffer);
                  if(eventId > 0 && param2 > 0 && param3 >= 0 && param4 >= 0) {
                     event = new FrameEvent(eventId, param1, param2, param3, param4);
                  } else {
                     event = null;
                  }
               } else {
                  event = null;
               }

               if(event != null) {
                  if(!sequence.frameEvents.containsKey(Integer.valueOf(frameKey))) {
                     sequence.frameEvents.put(Integer.valueOf(frameKey), new ArrayList());
                  }

                  ((ArrayList)sequence.frameEvents.get(Integer.valueOf(frameKey))).add(event);
               }
            }
         } else if(opcode == 15) {
            // The start is read before the end, and getMayaLength uses both.
            sequence.mayaStart = buffer.readUnsignedShort();
            sequence.mayaEnd = buffer.readUnsignedShort();
         } else if(opcode == 17) {
            // Opcode 17 starts from 256 cleared flags and sets one for each listed bone byte. A
            // byte is at most 255, so every index fits, and duplicates set the same flag again.
            sequence.maskBones = new boolean[256];

            for(index = 0; index < sequence.maskBones.length; ++index) {
               sequence.maskBones[index] = false;
            }

            count = Buffer.readUnsignedByte(buffer);

            for(index = 0; index < count; ++index) {
               sequence.maskBones[Buffer.readUnsignedByte(buffer)] = true;
            }
         }
      }
   }

   /**
    * Runs instruction list scriptIndex of the widget as a left-to-right calculator. Each op either
    * produces a value from client state, consuming its operands from the list, or, for ops 15 to
    * 17, selects subtract, divide or multiply for the next value; otherwise values are added. For
    * example, [20, 10, 15, 20, 3, 0] loads 10, selects subtract, subtracts 3 and returns 7 at op
    * 0.
    */
   @ObfuscatedName("mw")
   @ObfuscatedSignature(
      signature = "(Lna;II)I",
      garbageValue = "-1403304937"
   )
   static final int evaluateScript(Widget entry, int scriptIndex) {
      // Returns -2 when there is no script at scriptIndex, and -1 if evaluation throws, for example on an
      // index past the end of an array.
      if(entry.cs1Instructions != null && scriptIndex < entry.cs1Instructions.length) {
         try {
            int[] instructions = entry.cs1Instructions[scriptIndex];
            int total = 0;
            int pc = 0;
            int prevOp = 0;

            while(true) {
               // An unrecognised op consumes no operands and leaves value 0, which is then
               // combined with the total under the pending operator.
               int op = instructions[pc++];
               int value = 0;
               int curOp = 0;
               if(op == 0) {
                  return total;
               }

               if(op == 1) {
                  value = client.skillCurrentLevels[instructions[pc++]];
               }

               if(op == 2) {
                  value = client.skillBaseLevels[instructions[pc++]];
               }

               if(op == 3) {
                  value = client.skillExperience[instructions[pc++]];
               }

               int componentId;
               int type;
               Widget inventory;
               // Op 4 reads a component id from two entries, high then low, since Java evaluates
               // left to right, and then an item type. Slots matching type + 1 have their counts
               // summed, and a members item outside a members world yields 0.
               if(op == 4) {
                  componentId = (instructions[pc++] << 16) + instructions[pc++];
                  inventory = ClanChannelImpl.widgetDefinitions.getEntry(componentId);
                  type = instructions[pc++];
                  if(type != -1 && (!ItemDefinitions.get(type).members || client.membersWorld)) {
                     for(int item = 0; item < inventory.itemIds.length; ++item) {
                        if(type + 1 == inventory.itemIds[item]) {
                           value += inventory.itemCounts[item];
                        }
                     }
                  }
               }

               if(op == 5) {
                  value = VarpState.values[instructions[pc++]];
               }

               // Op 6 indexes thresholds by base level minus one, so level 1 reads entry 0.
               if(op == 6) {
                  value = SkillLevels.thresholds[client.skillBaseLevels[instructions[pc++]] - 1];
               }

               // Op 7 multiplies before the integer division; for example, 93750 gives 9375000 /
               // 46875 = 200.
               if(op == 7) {
                  value = VarpState.values[instructions[pc++]] * 100 / 46875;
               }

               if(op == 8) {
                  value = ClientHolder.localPlayer.level;
               }

               int i1;
               // Sums base levels over the first 25 skills whose enabled flag is set.
               if(op == 9) {
                  for(i1 = 0; i1 < 25; ++i1) {
                     if(SkillLevels.enabled[i1]) {
                        value += client.skillBaseLevels[i1];
                     }
                  }
               }

               // Op 10 reads its operands like op 4 but yields 999999999 as soon as one slot
               // matches, and 0 otherwise.
               if(op == 10) {
                  componentId = (instructions[pc++] << 16) + instructions[pc++];
                  inventory = ClanChannelImpl.widgetDefinitions.getEntry(componentId);
                  type = instructions[pc++];
                  if(type != -1 && (!ItemDefinitions.get(type).members || client.membersWorld)) {
                     for(i1 = 0; i1 < inventory.itemIds.length; ++i1) {
                        if(type + 1 == inventory.itemIds[i1]) {
                           value = 999999999;
                           break;
                        }
                     }
                  }
               }

               if(op == 11) {
                  value = client.cs1Op11Value;
               }

               if(op == 12) {
                  value = client.cs1Op12Value;
               }

               // Op 13 reads a varp index, then a bit number, and yields 1 when that bit is set;
               // for example, bit 3 of the value 8 gives 1.
               if(op == 13) {
                  boolean bitSet = (VarpState.values[instructions[pc++]] & 1 << instructions[pc++]) != 0;
                  value = bitSet?1:0;
               }

               if(op == 14) {
                  componentId = instructions[pc++];
                  value = VarbitReader.get(componentId);
               }

               if(op == 15) {
                  curOp = 1;
               }

               if(op == 16) {
                  curOp = 2;
               }

               if(op == 17) {
                  curOp = 3;
               }

               // Ops 18 and 19 shift the local player's coordinate right by 7 and add the
               // top-level view's base.
               if(op == 18) {
                  value = (ClientHolder.localPlayer.x >> 7) + GameShell.topLevelWorldView.baseX;
               }

               if(op == 19) {
                  value = (ClientHolder.localPlayer.y >> 7) + GameShell.topLevelWorldView.baseY;
               }

               if(op == 20) {
                  value = instructions[pc++];
               }

               // A value op combines with the total using the operator chosen before it, then
               // resets the operator to add, while an operator op only records itself. Division by
               // zero is skipped, leaving the total unchanged.
               if(curOp == 0) {
                  if(prevOp == 0) {
                     total += value;
                  }

                  if(prevOp == 1) {
                     total -= value;
                  }

                  if(prevOp == 2 && value != 0) {
                     total /= value;
                  }

                  if(prevOp == 3) {
                     total *= value;
                  }

                  prevOp = 0;
               } else {
                  prevOp = curOp;
               }
            }
         } catch (Exception ex) {
            return -1;
         }
      } else {
         return -2;
      }
   }

   /**
    * Static counterpart of applyFrame that builds copies with FrameState.derive instead of copyOf.
    */
   @ObfuscatedName("uo")
   @ObfuscatedSignature(
      signature = "(Lkb;Lhv;II)Lhv;",
      garbageValue = "1769373549"
   )
   public static FrameState applyFrameStatic(AnimSequence sequence, FrameState frameState, int frame) {
      if(sequence == null) {
         FrameState source = frameState;
         AnimSequence seq = sequence;
         if(frame < 0 && !(seq.mayaId * -140488827 >= 0)) {
            int packed = frame ^ -2147483648;
            int tween = packed >> 16 & 0x3fff;
            int current = packed & '\uffff';
            int next = current + 1;
            if(next >= seq.frameRefs.length) {
               next = -1;
            }

            int currentRef = seq.frameRefs[current];
            FileArchive currentFile = SkeletonCache.get(currentRef >> 16);
            int currentIdx = currentRef & '\uffff';
            int nextIdx = -1;
            FileArchive nextFile = null;
            if(next != -1) {
               int nextRef = seq.frameLengths[next];
               nextFile = SkeletonCache.get(nextRef >> 16);
               nextIdx = nextRef & '\uffff';
            }

            if(currentFile == null) {
               return FrameState.derive(source, true);
            }

            boolean share = !currentFile.entries[currentIdx].loaded;
            if(!share && FrameState.scratch.length < source.vertexCount) {
               FrameState.scratch = new byte[source.vertexCount + 100];
            }

            FrameState result = FrameState.derive(source, share);
            result.interpolate(currentFile, currentIdx, nextFile, nextIdx, tween, seq.frameLengths[current]);
            return result;
         }

         if(frame < 0) {
            frame = (frame ^ -2147483648) & '\uffff';
         }

         FrameState result;
         if(!seq.hasMayaId()) {
            int ref = seq.frameLengths[frame];
            FileArchive file = SkeletonCache.get(ref >> 16);
            int idx = ref & '\uffff';
            if(file == null) {
               result = FrameState.derive(source, true);
            } else {
               FrameState derived = FrameState.derive(source, !file.isLoaded(idx));
               if(derived.vertexGroups != null && idx != -1) {
                  SkinFrame animFrame = file.entries[idx];
                  Skeleton skeleton = animFrame.skeleton;
                  FrameState.centerX = 0;
                  FrameState.centerY = 0;
                  FrameState.centerZ = 0;

                  for(int step = 0; step < animFrame.count; ++step) {
                     int bone = animFrame.indices[step];
                     derived.transform(skeleton.types[bone], skeleton.labels[bone], animFrame.deltaX[step], animFrame.deltaY[step], animFrame.deltaZ[step]);
                  }

                  derived.invalidate();
               }

               result = derived;
            }
         } else {
            int mayaKey = seq.mayaId * 60028421;
            AnimMaya maya = (MayaIndex.missingParts(mayaKey) != 0)?null:MayaAnimCache.load(mayaKey);
            if(maya == null) {
               result = FrameState.derive(source, true);
            } else {
               FrameState derived = FrameState.derive(source, !AnimMaya.isCyclic(maya));
               Skeleton skeleton = maya.skeleton;
               if(skeleton.rig != null) {
                  skeleton.rig.update(maya, frame);
                  SkeletonRig rig = skeleton.rig;
                  int mayaFrame = maya.frameIndex;
                  FrameState.applyRig(derived, rig, mayaFrame);
               }

               if(AnimMaya.isCyclic(maya)) {
                  derived.applyMayaTransforms(maya, frame);
               }

               derived.invalidate();
               result = derived;
            }
         }

         return result;
      }

      if(frame < 0 && !sequence.isMayaAnim()) {
         int packed = frame ^ -2147483648;
         int tween = packed >> 16 & 0x3fff;
         int current = packed & '\uffff';
         int next = current + 1;
         // Unlike applyFrame, there is no noLoopIds, frameStep or wrap handling here. With 5
         // frames and a packed current of 4, next becomes -1 and interpolate receives no target
         // archive.
         if(next >= sequence.frameRefs.length) {
            next = -1;
         }

         int currentRef = sequence.frameRefs[current];
         FileArchive currentFile = SkeletonCache.get(currentRef >> 16);
         int currentIdx = currentRef & '\uffff';
         int nextIdx = -1;
         FileArchive nextFile = null;
         if(next != -1) {
            int nextRef = sequence.frameRefs[next];
            nextFile = SkeletonCache.get(nextRef >> 16);
            nextIdx = nextRef & '\uffff';
         }

         if(currentFile == null) {
            return FrameState.derive(frameState, true);
         }

         boolean share = !currentFile.entries[currentIdx].loaded;
         FrameState result = FrameState.derive(frameState, share);
         result.interpolate(currentFile, currentIdx, nextFile, nextIdx, tween, sequence.frameLengths[current]);
         return result;
      }

      if(frame < 0) {
         frame = (frame ^ -2147483648) & '\uffff';
      }

      FrameState result;
      // The plain-index and maya paths match applyFrame's, differing only in building the copy
      // with derive.
      if(!sequence.hasMayaId()) {
         int ref = sequence.frameRefs[frame];
         FileArchive file = SkeletonCache.get(ref >> 16);
         int idx = ref & '\uffff';
         if(file == null) {
            result = FrameState.derive(frameState, true);
         } else {
            result = FrameState.derive(frameState, !file.isLoaded(idx));
            result.animate(file, idx);
         }
      } else {
         int mayaKey = sequence.mayaId * 60028421;
         AnimMaya maya = (MayaIndex.missingParts(mayaKey) != 0)?null:MayaAnimCache.load(mayaKey);
         if(maya == null) {
            result = FrameState.derive(frameState, true);
         } else {
            result = FrameState.derive(frameState, !AnimMaya.isCyclic(maya));
            result.animateMaya(maya, frame);
         }
      }

      return result;
   }

}
