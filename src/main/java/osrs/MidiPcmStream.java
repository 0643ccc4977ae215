/*
 * Renders a MIDI song into PCM audio. load parses the file header and track chunks into the
 * sequencer. readSamples and skipSamples then move a sample clock forward, letting the mixer
 * render voices up to each event time before advanceSequence dispatches that tick's events to
 * processMidiEvent. processMidiEvent keeps 16 channels of controller state and creates or releases
 * SoundVoice entries in the mixer's voice list. renderVoice steps each voice's glide and envelopes
 * and updates its stream's rate, volume and pan through computeRate, computeVoiceVolume and
 * computeVoicePan. Notes only sound for patches that prepareSounds has already cached in
 * patchSounds, and the public methods serialize on the shared lock.
 */
package osrs;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.PriorityQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ma")
public final class MidiPcmStream extends PcmStream {

   @ObfuscatedName("bm")
   static ThreadPoolExecutor executor;
   @ObfuscatedName("by")
   static AtomicBoolean running;
   /**
    * Per-channel bit flags. Bit 1 comes from controller 64 and holds releases in renderVoice. Bit
    * 2 comes from controller 65 and makes a new note retune a held voice instead of starting a new
    * one. Bit 4 comes from controller 81, and resetModulation only zeroes voice modulation while
    * it is set.
    */
   @ObfuscatedName("ab")
   int[] channelFlags;
   /**
    * Parameter number chosen with controllers 98 to 101 as two 7-bit halves, plus 16384 when it
    * was chosen with 100 or 101. Data entry (6 and 38) writes the bend range only when this is
    * exactly 16384, that is 100 and 101 both 0. The reset value 32767 never matches.
    */
   @ObfuscatedName("ac")
   private int[] rpnState;
   /**
    * 14-bit value from controllers 5 and 37. In renderVoice a larger value makes the glide counter
    * drop faster.
    */
   @ObfuscatedName("ad")
   private int[] channelPortamentoTime;
   /**
    * 14-bit channel volume from controllers 7 and 39, multiplied with expression in
    * computeVoiceVolume.
    */
   @ObfuscatedName("ae")
   private int[] channelVolume;
   /**
    * Master gain applied last in computeVoiceVolume as amplitude * volume + 128 >> 8. 256 passes
    * the amplitude through unchanged and 128 halves it.
    */
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -410635123
   )
   int volume;
   /**
    * 14-bit expression from controllers 11 and 43, reset to its maximum of 16383.
    */
   @ObfuscatedName("ai")
   private int[] channelExpression;
   /**
    * Held voice for each channel and note number, so a note off can find the voice it ends. A slot
    * is cleared when its voice is released or moved to another note by a glide.
    */
   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "[[Lne;"
   )
   private SoundVoice[][] activeVoices;
   /**
    * Program and bank restored on each channel by resetAllControllers. Only resetDrums changes it
    * here.
    */
   @ObfuscatedName("am")
   private int[] channelDefaultProgram;
   /**
    * Current program per channel, used as the patchSounds key when a note starts.
    */
   @ObfuscatedName("an")
   private int[] channelProgram;
   /**
    * Pitch bend sensitivity, multiplied with the bend offset and shifted right by 12 in
    * computeRate.
    */
   @ObfuscatedName("ao")
   private int[] channelBendRange;
   /**
    * 14-bit modulation wheel from controllers 1 and 33. Its top 7 bits add to vibrato depth in
    * computeRate, and any nonzero value turns vibrato on even when the envelope has no depth.
    */
   @ObfuscatedName("ap")
   private int[] channelModulationWheel;
   /**
    * Bank part of a program number. A program change adds its 7-bit program to this, so bank
    * select 1 on controller 0 plus program 5 gives 16384 + 5 = 16389.
    */
   @ObfuscatedName("ar")
   private int[] channelBank;
   /**
    * 14-bit value from controllers 16 and 48. When nonzero, new notes start part way into their
    * sample through setVoiceRate.
    */
   @ObfuscatedName("as")
   int[] channelSampleOffset;
   /**
    * 14-bit pitch bend with 8192 as the centre, so 8192 means no bend.
    */
   @ObfuscatedName("at")
   private int[] channelPitchBend;
   /**
    * Derived from channelBalance by setPitchWheel and refreshed every time that value changes.
    */
   @ObfuscatedName("au")
   int[] channelPitchScale;
   /**
    * 14-bit pan from controllers 10 and 42, 8192 centre, combined with the voice's own pan in
    * computeVoicePan.
    */
   @ObfuscatedName("aw")
   private int[] channelPan;
   /**
    * Raw 14-bit value from controllers 17 and 49, stored by setPitchWheel.
    */
   @ObfuscatedName("ax")
   private int[] channelBalance;
   /**
    * CachedSound per patch id, filled by prepareSounds and looked up by channel program when a
    * note starts.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lub;"
   )
   private NodeHashTable patchSounds;
   /**
    * Clock units per second. readSamples divides it by the output rate to get how far one output
    * sample moves sampleClock.
    */
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 734475531
   )
   private int sampleRate;
   /**
    * Track holding the earliest pending event. nextEventTick and nextEventTime hold that event's
    * tick and clock time, so readSamples can compare times without asking the sequencer each
    * sample.
    */
   @ObfuscatedName("bb")
   @ObfuscatedGetter(
      intValue = 1656712043
   )
   private int nextTrack;
   /**
    * Position of the rendered audio in the same units as nextEventTime. load sets it to 0 and the
    * render loops advance it.
    */
   @ObfuscatedName("bd")
   @ObfuscatedGetter(
      longValue = 3254050521887839121L
   )
   private long sampleClock;
   /**
    * QueuedSound entries built by prepareSounds and ordered by QueuePriorityComparator. It is
    * cleared at the start of each prepareSounds call and locked on its own monitor when changed.
    */
   @ObfuscatedName("bf")
   PriorityQueue pendingQueue;
   /**
    * Parsed track data with per-track read positions and ticks. It counts as loaded until the song
    * ends or reset clears it.
    */
   @ObfuscatedName("bh")
   @ObfuscatedSignature(
      signature = "Lmu;"
   )
   private MidiSequencer sequencer;
   @ObfuscatedName("bi")
   @ObfuscatedGetter(
      longValue = -3823371857040521559L
   )
   private long nextEventTime;
   @ObfuscatedName("bp")
   @ObfuscatedGetter(
      intValue = 1132771239
   )
   public int playbackLevel;
   // How many player slots use this stream; at zero it is stopped and emptied.
   int activeCount;
   /**
    * Monitor for the public methods that change song, patch or volume state.
    */
   @ObfuscatedName("bt")
   @ObfuscatedSignature(
      signature = "Lbq;"
   )
   private SoundLock lock;
   /**
    * Latest voice per channel and exclusive group. A new note in a group releases the previous
    * held one, and setProgram clears the channel's row.
    */
   @ObfuscatedName("bu")
   @ObfuscatedSignature(
      signature = "[[Lne;"
   )
   private SoundVoice[][] exclusiveGroupVoices;
   /**
    * When set, advanceSequence rewinds the song once every track has ended instead of stopping.
    */
   @ObfuscatedName("bw")
   private boolean loopEnabled;
   @ObfuscatedName("bx")
   @ObfuscatedGetter(
      intValue = 754007923
   )
   private int nextEventTick;
   /**
    * Owns the list of live voices and the streams that finish fading after their voice is dropped.
    * getMainStream exposes it as this stream's only child.
    */
   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "Lnv;"
   )
   private VoiceMixer mixer;

   static {
      executor = null;
      running = null;
   }

   /**
    * Sizes every per-channel array for 16 channels and the voice tables for 128 notes or groups.
    * It then runs resetAllControllers so each channel starts at its default controller values and
    * program.
    */
   @ObfuscatedSignature(
      signature = "(Lbq;)V"
   )
   public MidiPcmStream(SoundLock lock) {
      this.channelFlags = new int[16];
      this.rpnState = new int[16];
      this.channelPortamentoTime = new int[16];
      this.channelVolume = new int[16];
      this.volume = 256;
      this.channelExpression = new int[16];
      this.activeVoices = new SoundVoice[16][128];
      this.channelDefaultProgram = new int[16];
      this.channelProgram = new int[16];
      this.channelBendRange = new int[16];
      this.channelModulationWheel = new int[16];
      this.channelBank = new int[16];
      this.channelSampleOffset = new int[16];
      this.channelPitchBend = new int[16];
      this.channelPitchScale = new int[16];
      this.channelPan = new int[16];
      this.channelBalance = new int[16];
      this.sampleRate = 1000000;
      this.pendingQueue = new PriorityQueue(5, new QueuePriorityComparator());
      this.sequencer = new MidiSequencer();
      this.playbackLevel = 0;
      this.lock = null;
      this.exclusiveGroupVoices = new SoundVoice[16][128];
      this.mixer = new VoiceMixer(this);
      this.lock = lock;
      this.patchSounds = new NodeHashTable(128);
      this.resetAllControllers();
   }

   /**
    * True when at least one patch is cached, read under the lock.
    */
   @ObfuscatedName("aa")
   private boolean hasQueuedSounds() {
      synchronized(this.lock) {
         return NodeHashTable.count(this.patchSounds) > 0;
      }
   }

   /**
    * Unlinks every cached patch from the table, so the next prepareSounds loads each one again
    * from the index.
    */
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-272372987"
   )
   public final void releaseAll() {
      synchronized(this.lock) {
         for(CachedSound sound = (CachedSound)this.patchSounds.first(); sound != null; sound = (CachedSound)this.patchSounds.next()) {
            Node.unlink(sound);
         }

      }
   }

   /**
    * Keeps every cached patch but drops its sampleIds array, the per-note list prepareSounds reads
    * to find samples still to load.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1485904141"
   )
   public final void detachAll() {
      synchronized(this.lock) {
         for(CachedSound sound = (CachedSound)this.patchSounds.first(); sound != null; sound = (CachedSound)this.patchSounds.next()) {
            sound.sampleIds = null;
         }

      }
   }

   /**
    * Only the mixer feeds this stream, so no second child is offered.
    */
   @Override
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "()Lbn;"
   )
   protected final PcmStream getSubStream() {
      return null;
   }

   /**
    * Same test as hasQueuedSounds: at least one cached patch.
    */
   @ObfuscatedName("af")
   private boolean isQueueNonEmpty() {
      synchronized(this.lock) {
         return NodeHashTable.count(this.patchSounds) > 0;
      }
   }

   /**
    * Frees the note's slot and starts its release, unless the glide flag keeps the voice sounding
    * for the next note.
    */
   @ObfuscatedName("ai")
   @ObfuscatedSignature(
      signature = "(IIIB)V",
      garbageValue = "125"
   )
   private void releaseVoice(int channel, int note) {
      SoundVoice voice;
      if((voice = this.activeVoices[channel][note]) != null) {
         this.activeVoices[channel][note] = null;
         // with flag 2 set, the voice is only released when another held voice shares its channel
         if((this.channelFlags[channel] & 2) != 0) {
            SoundVoice other = (SoundVoice)NodeList.first(this.mixer.voices);

            while(true) {
               if(other == null) {
                  return;
               }

               if(other.channel == voice.channel && other.releaseProgress * 819626183 < 0 && voice != other) {
                  break;
               }

               other = (SoundVoice)this.mixer.voices.next();
            }
         }

         // A zero releaseProgress switches the voice from held to releasing. renderVoice then
         // advances it through the release envelope.
         voice.releaseProgress = 0;
      }

   }

   /**
    * Stores the raw value and a derived scale of 2^21 * 2^(9 * value / 16384), rounded. At the
    * reset value 8192 the exponent is 4.5, giving 2097152 * 22.627 = 47453133.
    */
   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "1501925798"
   )
   private void setPitchWheel(int channel, int value) {
      this.channelBalance[channel] = value;
      this.channelPitchScale[channel] = (int)(2.097152E6D * Math.pow(2.0D, 5.4931640625E-4D * (double)value) + 0.5D);
   }

   /**
    * The mixer is the only stream this one reads from.
    */
   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "()Lbn;"
   )
   protected final PcmStream getMainStream() {
      return this.mixer;
   }

   /**
    * Stops the current song and returns every channel to its defaults. Held voices fade out
    * through releaseChannel.
    */
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "0"
   )
   public final void reset() {
      synchronized(this.lock) {
         this.sequencer.clear();
         this.resetAllControllers();
      }
   }

   /**
    * Resets state, then parses a standard MIDI file from request.midi and primes each track's
    * first event. The monitor is reentrant, so calling reset while holding the lock is fine.
    */
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "(Lnx;ZI)V",
      garbageValue = "-1658894017"
   )
   public final void load(MidiRequest request, boolean loop) {
      synchronized(this.lock) {
         this.reset();
         MidiSequencer midiSequencer = this.sequencer;
         midiSequencer.buffer.data = request.midi;
         // Offset 10 skips the "MThd" id, the 4-byte header length and the 2-byte format, so the
         // next two shorts are the track count and the ticks per quarter note.
         midiSequencer.buffer.offset = 10;
         int trackCount = midiSequencer.buffer.readUnsignedShort();
         midiSequencer.division = midiSequencer.buffer.readUnsignedShort();
         // 500000 microseconds per quarter note is the MIDI default tempo, 120 beats per minute.
         midiSequencer.tempo = 500000;
         midiSequencer.trackStarts = new int[trackCount];
         int track = 0;

         // Runs until trackCount "MTrk" chunks are found. Chunks of any other type are stepped
         // over by their length.
         while(track < trackCount) {
            int chunkType = midiSequencer.buffer.readInt();
            int chunkLength = midiSequencer.buffer.readInt();
            // 0x4D54726B is the "MTrk" chunk id
            if(chunkType == 1297379947) {
               // The recorded start is just past the 8-byte chunk header, where the first delta
               // time begins.
               midiSequencer.trackStarts[track] = midiSequencer.buffer.offset;
               ++track;
            }

            midiSequencer.buffer.offset += chunkLength;
         }

         midiSequencer.elapsedTime = 0L;
         midiSequencer.trackPositions = new int[trackCount];

         for(int index = 0; index < trackCount; ++index) {
            midiSequencer.trackPositions[index] = midiSequencer.trackStarts[index];
         }

         midiSequencer.trackTicks = new int[trackCount];
         midiSequencer.trackStatus = new int[trackCount];
         this.loopEnabled = loop;
         this.sampleClock = 0L;
         // Reading each track's first delta time fills trackTicks with the tick of its first
         // event, which nextTrack compares.
         int tracks = TrackCounter.getTrackCount(this.sequencer);

         for(int index = 0; index < tracks; ++index) {
            this.sequencer.gotoTrack(index);
            TrackProcessor.readDeltaTime(this.sequencer, index);
            this.sequencer.saveTrackPosition(index);
         }

         // Starts with the track whose first event is earliest and caches that event's tick and
         // time.
         this.nextTrack = this.sequencer.nextTrack();
         this.nextEventTick = this.sequencer.trackTicks[this.nextTrack];
         this.nextEventTime = this.sequencer.tickToTime(this.nextEventTick);
      }
   }

   /**
    * Renders the mixer in pieces that end at each event time, so events take effect on the right
    * sample. With no song loaded it only renders the mixer.
    */
   @Override
   @ObfuscatedName("at")
   protected final void readSamples(int[] buffer, int offset, int length) {
      if(this.sequencer.isLoaded()) {
         // Clock units per output sample. For example division 480 at 22050 Hz gives 480 * 1000000
         // / 22050 = 21768 in integer division.
         int step = this.sequencer.division * this.sampleRate / SoundLock.sampleRate;

         do {
            long end = (long)step * (long)length + this.sampleClock;
            // If the next event lies past this buffer, the whole request is rendered below and
            // only the clock moves.
            if(this.nextEventTime - end >= 0L) {
               this.sampleClock = end;
               break;
            }

            // Rounds up so the event starts on the first sample at or after its time. With a gap
            // of 50000 and a step of 21768, (50000 + 21767) / 21768 = 3 samples.
            int count = (int)((this.nextEventTime - this.sampleClock + (long)step - 1L) / (long)step);
            this.sampleClock += (long)count * (long)step;
            this.mixer.readSamples(buffer, offset, count);
            offset += count;
            length -= count;
            // advanceSequence may clear the sequencer at the end of the song, which ends this
            // loop. The rest of the buffer is then rendered below with no further events.
            this.advanceSequence();
         } while(this.sequencer.isLoaded());
      }

      this.mixer.readSamples(buffer, offset, length);
   }

   /**
    * Sets where a newly started voice begins in its sample, from channelSampleOffset read as a
    * fraction of 16384. The position is in 1/256 sample units, so an offset of 16384 on a
    * 1000-sample sound gives 256000, the end.
    */
   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "(Lne;ZB)V",
      garbageValue = "-63"
   )
   final void setVoiceRate(SoundVoice voice, boolean looping) {
      int length = voice.sample.samples.length;
      int position;
      if(looping && voice.sample.looping) {
         // A looping sample spreads the offset over a forward pass plus a backward pass of the
         // looped part. For length 1000, loopStart 200 and offset 16000 this gives 450000, which
         // reflects to 511999 - 450000 = 61999 and plays in reverse from about sample 242.
         position = (int)((long)(length + length - voice.sample.loopStart) * (long)this.channelSampleOffset[voice.channel] >> 6);
         if(position >= length << 8) {
            position = (length << 8) + (length << 8) - 1 - position;
            voice.stream.reverse();
         }
      } else {
         position = (int)((long)length * (long)this.channelSampleOffset[voice.channel] >> 6);
      }

      voice.stream.setPosition(position);
   }

   /**
    * The song position is not reported through this stream.
    */
   @Override
   @ObfuscatedName("ax")
   protected final int getPosition() {
      return 0;
   }

   /**
    * Voices started afterwards use the new gain at once. Voices already sounding pick it up when
    * renderVoice next recomputes their volume.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "1287356357"
   )
   public final void setVolume(int volume) {
      synchronized(this.lock) {
         this.volume = volume;
      }
   }

   /**
    * Loads each patch the request needs and the samples its notes use. It returns false while any
    * patch file or sample is not yet available, and already loaded parts are kept for the next
    * call. Each fully loaded patch queues its samples in pendingQueue at the patch's priority.
    */
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Lnx;Lpq;Lbs;I)Z",
      garbageValue = "580591264"
   )
   public final boolean prepareSounds(MidiRequest request, IndexChecker checker, SoundGroup group) {
      synchronized(this.lock) {
         boolean complete = true;
         synchronized(this.pendingQueue) {
            this.pendingQueue.clear();
         }

         for(SoundRequest patch = (SoundRequest)request.patches.first(); patch != null; patch = (SoundRequest)request.patches.next()) {
            // The patch's hash is its id, the same number a program change selects.
            int id = (int)patch.hash;
            CachedSound sound;
            if((sound = (CachedSound)this.patchSounds.get(id)) == null) {
               byte[] data;
               // A file not yet in the index leaves this patch unprepared and moves on to the
               // next.
               if((sound = (data = IndexChecker.getFlatFile(checker, id)) == null?null:new CachedSound(data)) == null) {
                  complete = false;
                  continue;
               }

               NodeHashTable.put(this.patchSounds, sound, id);
            }

            BitSet notes = patch.notes;
            boolean loaded = true;
            int lastSampleId = 0;
            SoundStep step = new SoundStep();
            int clearBit;

            // Walks the requested notes as runs of set bits, using nextSetBit for the start of a
            // run and nextClearBit for its end.
            for(int setBit = notes.nextSetBit(0); setBit != -1; setBit = notes.nextSetBit(clearBit)) {
               clearBit = notes.nextClearBit(setBit);

               for(; setBit < clearBit; ++setBit) {
                  int sampleId;
                  if(notes.get(setBit) && (sampleId = sound.sampleIds[setBit]) != 0) {
                     // Neighbouring notes often share a sample, so a repeat of the last id reuses
                     // step without loading again.
                     if(sampleId != lastSampleId) {
                        // Ids are stored one higher so 0 means no sample. Stored 5 becomes 4:
                        // even, so an effect, with index 4 >> 2 = 1. Stored 6 becomes 5: odd, so a
                        // sample, also index 1.
                        lastSampleId = sampleId--;
                        SoundStep next;
                        if((sampleId & 1) == 0) {
                           int index = sampleId >> 2;
                           SoundBuffer buffer;
                           // If the archive has a single group, the index picks a file in group 0.
                           // Otherwise it picks a group that must hold exactly one file, or a
                           // RuntimeException is thrown.
                           if(IndexChecker.getGroupCount(group.effectArchive) == 1) {
                              buffer = group.getEffect(0, index, null);
                           } else {
                              if(IndexChecker.getFileCount(group.effectArchive, index) != 1) {
                                 throw new RuntimeException();
                              }

                              buffer = group.getEffect(index, 0, null);
                           }

                           next = new SoundStep(buffer);
                        } else {
                           int index = sampleId >> 2;
                           if(IndexChecker.getGroupCount(group.sampleArchive) == 1) {
                              next = group.getSample(0, index);
                           } else {
                              if(IndexChecker.getFileCount(group.sampleArchive, index) != 1) {
                                 throw new RuntimeException();
                              }

                              next = group.getSample(index, 0);
                           }
                        }

                        step = next;
                        // An empty step means the data is not available yet. The patch is then
                        // left out of pendingQueue and the call reports incomplete.
                        if(next.isEmpty()) {
                           loaded = false;
                        } else {
                           sound.loadedSamples.add(sound.loadedSamples.size(), step);
                        }
                     }

                     if(!step.isEmpty()) {
                        // Zeroing the id stores the note's sample for good, so later calls skip
                        // this note.
                        sound.samples[setBit] = step;
                        sound.sampleIds[setBit] = 0;
                     }
                  }
               }
            }

            if(!loaded) {
               complete = false;
            } else if(this.pendingQueue != null) {
               synchronized(this.pendingQueue) {
                  for(SoundStep queued : (ArrayList<SoundStep>)sound.loadedSamples) {
                     this.pendingQueue.add(new QueuedSound(patch.priority, queued));
                  }
               }
            }
         }

         return complete;
      }
   }

   /**
    * Returns a channel to its defaults, or every channel when given a negative number.
    */
   @ObfuscatedName("be")
   @ObfuscatedSignature(
      signature = "(IB)V",
      garbageValue = "1"
   )
   private void resetChannel(int channel) {
      if(channel >= 0) {
         // 12800 is 100 in the upper 7 bits. Pan, pitch bend and portamento time start at their
         // 8192 centre, and expression starts at its 16383 maximum.
         this.channelVolume[channel] = 12800;
         this.channelPan[channel] = 8192;
         this.channelExpression[channel] = 16383;
         this.channelPitchBend[channel] = 8192;
         this.channelModulationWheel[channel] = 0;
         this.channelPortamentoTime[channel] = 8192;
         // resetSustain and resetModulation only act while their flag bits are set, so they must
         // run before the flags are cleared.
         this.resetSustain(channel);
         this.resetModulation(channel);
         this.channelFlags[channel] = 0;
         this.rpnState[channel] = 32767;
         // 256 gives a bend range of 2 semitones in computeRate.
         this.channelBendRange[channel] = 256;
         this.channelSampleOffset[channel] = 0;
         this.setPitchWheel(channel, 8192);
      } else {
         for(int index = 0; index < 16; ++index) {
            this.resetChannel(index);
         }

      }
   }

   /**
    * Same clock stepping as readSamples, with the mixer skipping output so events and envelopes
    * stay in time.
    */
   @Override
   @ObfuscatedName("bf")
   protected final void skipSamples(int length) {
      if(this.sequencer.isLoaded()) {
         int step = this.sequencer.division * this.sampleRate / SoundLock.sampleRate;

         do {
            long end = (long)step * (long)length + this.sampleClock;
            if(this.nextEventTime - end >= 0L) {
               this.sampleClock = end;
               break;
            }

            int count = (int)(((long)step + this.nextEventTime - this.sampleClock - 1L) / (long)step);
            this.sampleClock += (long)count * (long)step;
            this.mixer.skipSamples(count);
            length -= count;
            this.advanceSequence();
         } while(this.sequencer.isLoaded());
      }

      this.mixer.skipSamples(length);
   }

   /**
    * Stops every voice on a channel, or on all channels when given a negative number, and removes
    * them from the voice list.
    */
   @ObfuscatedName("bg")
   @ObfuscatedSignature(
      signature = "(IB)V",
      garbageValue = "80"
   )
   private void releaseChannel(int channel) {
      for(SoundVoice voice = (SoundVoice)NodeList.first(this.mixer.voices); voice != null; voice = (SoundVoice)this.mixer.voices.next()) {
         if(channel < 0 || voice.channel == channel) {
            if(voice.stream != null) {
               // Fades over a hundredth of a second, 220 samples at 22050 Hz. A stream still
               // sounding goes to the mixer's stream list to finish its fade after the voice is
               // gone.
               voice.stream.fadeOut(SoundLock.sampleRate / 100);
               if(voice.stream.isActive()) {
                  this.mixer.streams.addStream(voice.stream);
               }

               voice.clearStream();
            }

            // Only held voices still own their note slot, so only they clear it.
            if(voice.releaseProgress * 819626183 < 0) {
               this.activeVoices[voice.channel][voice.note] = null;
            }

            Node.unlink(voice);
         }
      }

   }

   @ObfuscatedName("bl")
   @ObfuscatedSignature(
      signature = "(Lne;I)I"
   )
   private int computeVolume(SoundVoice voice) {
      int value;
      return (value = this.channelVolume[voice.vibratoPhase]) < 8192?value * voice.pan * 1141112663 + 32 >> 6:16384 - ((16384 - value) * (128 - voice.exclusiveGroup * 311618215) + 32 >> 6);
   }

   /**
    * A changed program clears the channel's exclusive group row, so notes of the new program never
    * cut off voices started by the old one.
    */
   @ObfuscatedName("bn")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "1660313788"
   )
   private void setProgram(int channel, int program) {
      if(program != this.channelProgram[channel]) {
         this.channelProgram[channel] = program;

         for(int index = 0; index < 128; ++index) {
            this.exclusiveGroupVoices[channel][index] = null;
         }

      }
   }

   @ObfuscatedName("br")
   @ObfuscatedSignature(
      signature = "(Lne;I)I"
   )
   private int computeBalance(SoundVoice voice) {
      int value;
      return (value = this.rpnState[voice.attackIndex * -174819385]) < 8192?value * voice.portamento * 632953039 + 32 >> 6:16384 - ((128 - voice.releaseProgress * 1141112663) * (16384 - value) + 32 >> 6);
   }

   /**
    * Stops all voices, resets all channels and restores each channel's default program. The bank
    * is the default program with its low 7 bits cleared.
    */
   @ObfuscatedName("bs")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "10"
   )
   private void resetAllControllers() {
      this.releaseChannel(-1);
      this.resetChannel(-1);

      int channel;
      for(channel = 0; channel < 16; ++channel) {
         this.channelProgram[channel] = this.channelDefaultProgram[channel];
      }

      for(channel = 0; channel < 16; ++channel) {
         this.channelBank[channel] = this.channelDefaultProgram[channel] & -128;
      }

   }

   /**
    * Handles one packed channel message: status byte in bits 0 to 7 with the channel in its low 4
    * bits, first data byte in bits 8 to 15 and second in bits 16 to 23.
    */
   @ObfuscatedName("bt")
   @ObfuscatedSignature(
      signature = "(IB)V",
      garbageValue = "33"
   )
   private void processMidiEvent(int message) {
      int status;
      if((status = message & 240) == 128) {
         this.releaseVoice(message & 15, message >> 8 & 127);
      } else if(status == 144) {
         int channel = message & 15;
         int note = message >> 8 & 127;
         int velocity;
         // A note on with velocity 0 falls through to the release below, the usual MIDI
         // shorthand for note off.
         if((velocity = message >> 16 & 127) > 0) {
            // A repeated note first releases the voice already playing it.
            this.releaseVoice(channel, note);
            if((this.channelFlags[channel] & 2) != 0) {
               // With the glide flag set, a held voice on the channel is retuned to the new note
               // instead of starting a new voice.
               for(SoundVoice held = (SoundVoice)this.mixer.voices.last(); held != null; held = (SoundVoice)this.mixer.voices.previous()) {
                  if(held.channel == channel && held.releaseProgress * 819626183 < 0) {
                     this.activeVoices[channel][held.note] = null;
                     this.activeVoices[channel][note] = held;
                     // currentPitch is the pitch the held voice sounds now, including any glide
                     // still in progress. The new offset keeps that sound at first, then
                     // renderVoice counts portamento down from 4096 to slide onto the new note.
                     int currentPitch = (held.portamentoOffset * held.portamento * 1792906037 >> 12) + held.pitch;
                     held.pitch += note - held.note << 8;
                     held.portamentoOffset = (currentPitch - held.pitch) * -847485155;
                     held.portamento = 4096;
                     held.note = note;
                     return;
                  }
               }
            }

            CachedSound sound;
            SoundBuffer buffer;
            // A note with no cached patch, no sample for that note, or an empty sample is silently
            // dropped.
            if((sound = (CachedSound)this.patchSounds.get(this.channelProgram[channel])) != null && sound.samples[note] != null && (buffer = sound.samples[note].getValue()) != null) {
               SoundVoice voice;
               (voice = new SoundVoice()).channel = channel;
               voice.instrument = sound;
               voice.sample = buffer;
               voice.envelope = sound.envelopes[note];
               voice.exclusiveGroup = sound.exclusiveGroups[note];
               voice.note = note;
               // Loudness grows with the square of velocity, scaled by the note's and the patch's
               // volume.
               voice.volume = (velocity * velocity * sound.noteVolumes[note] * sound.volume + 1024 >> 11) * 883811251;
               voice.pan = (sound.notePans[note] & 255) * 986143847;
               // The 0x7FFF mask drops the sign bit. That bit is used separately as the loop
               // marker, where the voice's loop count is set.
               voice.pitch = (note << 8) - (sound.pitchOffsets[note] & '翿');
               voice.decayProgress = 0;
               voice.attackProgress = 0;
               voice.attackIndex = 0;
               voice.releaseProgress = 685489929;
               voice.releaseIndex = 0;
               // With a nonzero channelSampleOffset, the voice starts at volume 0 from an offset
               // position set by setVoiceRate.
               if(this.channelSampleOffset[channel] == 0) {
                  voice.stream = VoiceFactory.create(buffer, computeRate(this, voice), computeVoiceVolume(this, voice), computeVoicePan(this, voice));
               } else {
                  voice.stream = VoiceFactory.create(buffer, computeRate(this, voice), 0, computeVoicePan(this, voice));
                  this.setVoiceRate(voice, sound.pitchOffsets[note] < 0);
               }

               if(sound.pitchOffsets[note] < 0) {
                  voice.stream.setLoopCount(-1);
               }

               // Starting a note releases the previous held voice of the same exclusive group on
               // this channel and takes its place.
               if(voice.exclusiveGroup >= 0) {
                  SoundVoice previous;
                  if((previous = this.exclusiveGroupVoices[channel][voice.exclusiveGroup]) != null && previous.releaseProgress * 819626183 < 0) {
                     this.activeVoices[channel][previous.note] = null;
                     previous.releaseProgress = 0;
                  }

                  this.exclusiveGroupVoices[channel][voice.exclusiveGroup] = voice;
               }

               this.mixer.voices.add(voice);
               this.activeVoices[channel][note] = voice;
            }

            return;
         }

         this.releaseVoice(channel, note);
      } else if(status != 160) {
         if(status == 176) {
            int channel = message & 15;
            int controller = message >> 8 & 127;
            int value = message >> 16 & 127;
            if(controller == 0) {
               // Bank select MSB (controller 0) goes into bits 14 to 20 and LSB (controller 32)
               // into bits 7 to 13. Bits 0 to 6 stay clear for the program number added on a
               // program change.
               this.channelBank[channel] = (this.channelBank[channel] & -2080769) + (value << 14);
            }

            if(controller == 32) {
               this.channelBank[channel] = (this.channelBank[channel] & -16257) + (value << 7);
            }

            if(controller == 1) {
               this.channelModulationWheel[channel] = (this.channelModulationWheel[channel] & -16257) + (value << 7);
            }

            if(controller == 33) {
               this.channelModulationWheel[channel] = (this.channelModulationWheel[channel] & -128) + value;
            }

            if(controller == 5) {
               this.channelPortamentoTime[channel] = (this.channelPortamentoTime[channel] & -16257) + (value << 7);
            }

            if(controller == 37) {
               this.channelPortamentoTime[channel] = (this.channelPortamentoTime[channel] & -128) + value;
            }

            if(controller == 7) {
               this.channelVolume[channel] = (this.channelVolume[channel] & -16257) + (value << 7);
            }

            if(controller == 39) {
               this.channelVolume[channel] = (this.channelVolume[channel] & -128) + value;
            }

            if(controller == 10) {
               this.channelPan[channel] = (this.channelPan[channel] & -16257) + (value << 7);
            }

            if(controller == 42) {
               this.channelPan[channel] = (this.channelPan[channel] & -128) + value;
            }

            if(controller == 11) {
               this.channelExpression[channel] = (this.channelExpression[channel] & -16257) + (value << 7);
            }

            if(controller == 43) {
               this.channelExpression[channel] = (this.channelExpression[channel] & -128) + value;
            }

            // Sustain pedal: at 64 or above, flag 1 is set. While set, releases in renderVoice do
            // not advance.
            if(controller == 64) {
               if(value >= 64) {
                  this.channelFlags[channel] |= 1;
               } else {
                  this.channelFlags[channel] &= -2;
               }
            }

            if(controller == 65) {
               if(value >= 64) {
                  this.channelFlags[channel] |= 2;
               } else {
                  this.resetSustain(channel);
                  this.channelFlags[channel] &= -3;
               }
            }

            if(controller == 99) {
               // 99 and 98 set the upper and lower halves of a non-registered number. 101 and 100
               // set those of a registered number and also add 16384, so data entry can tell the
               // two kinds apart.
               this.rpnState[channel] = (this.rpnState[channel] & 127) + (value << 7);
            }

            if(controller == 98) {
               this.rpnState[channel] = (this.rpnState[channel] & 16256) + value;
            }

            if(controller == 101) {
               this.rpnState[channel] = (this.rpnState[channel] & 127) + (value << 7) + 16384;
            }

            if(controller == 100) {
               this.rpnState[channel] = (this.rpnState[channel] & 16256) + value + 16384;
            }

            // 120 silences the channel at once through releaseChannel.
            if(controller == 120) {
               this.releaseChannel(channel);
            }

            // 121 resets the channel's controllers.
            if(controller == 121) {
               this.resetChannel(channel);
            }

            // 123 starts the release of every held voice on the channel, so envelopes still run
            // out.
            if(controller == 123) {
               for(SoundVoice voice = (SoundVoice)NodeList.first(this.mixer.voices); voice != null; voice = (SoundVoice)this.mixer.voices.next()) {
                  if((channel < 0 || voice.channel == channel) && voice.releaseProgress * 819626183 < 0) {
                     this.activeVoices[voice.channel][voice.note] = null;
                     voice.releaseProgress = 0;
                  }
               }
            }

            if(controller == 6 && this.rpnState[channel] == 16384) {
               this.channelBendRange[channel] = (this.channelBendRange[channel] & -16257) + (value << 7);
            }

            if(controller == 38 && this.rpnState[channel] == 16384) {
               this.channelBendRange[channel] = (this.channelBendRange[channel] & -128) + value;
            }

            // 16 and 48 set the start offset that setVoiceRate applies to new notes.
            if(controller == 16) {
               this.channelSampleOffset[channel] = (this.channelSampleOffset[channel] & -16257) + (value << 7);
            }

            if(controller == 48) {
               this.channelSampleOffset[channel] = (this.channelSampleOffset[channel] & -128) + value;
            }

            if(controller == 81) {
               if(value >= 64) {
                  this.channelFlags[channel] |= 4;
               } else {
                  this.resetModulation(channel);
                  this.channelFlags[channel] &= -5;
               }
            }

            // 17 and 49 change one 7-bit half and pass the whole value to setPitchWheel so the
            // derived scale follows.
            if(controller == 17) {
               this.setPitchWheel(channel, (this.channelBalance[channel] & -16257) + (value << 7));
            }

            if(controller == 49) {
               this.setPitchWheel(channel, (this.channelBalance[channel] & -128) + value);
            }
         } else if(status == 192) {
            int channel = message & 15;
            // The program number is the channel's bank plus the 7-bit program from the message.
            this.setProgram(channel, this.channelBank[channel] + (message >> 8 & 127));
         } else if(status != 208) {
            if(status == 224) {
               // Rebuilds the 14-bit bend with the second data byte as the upper half. Data bytes
               // 0 and 64 give 64 << 7 = 8192, no bend.
               this.channelPitchBend[message & 15] = (message >> 9 & 16256) + (message >> 8 & 127);
            } else if((message & 255) == 255) {
               this.resetAllControllers();
            }

         }
      }
   }

   @ObfuscatedName("cb")
   @ObfuscatedSignature(
      signature = "(Lne;I)I"
   )
   private int computeExpression(SoundVoice voice) {
      int value;
      return (value = this.channelBank[voice.vibratoPhase]) < 8192?value * voice.exclusiveGroup * 311618215 + 32 >> 6:16384 - ((128 - voice.releaseProgress * 1141112663) * (16384 - value) + 32 >> 6);
   }

   /**
    * Plays every event due at the cached tick on any track. It then finds the next pending event
    * and caches its track, tick and time, or stops the song when all tracks end.
    */
   @ObfuscatedName("cn")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2071802591"
   )
   private void advanceSequence() {
      int track = this.nextTrack;
      int tick = this.nextEventTick;
      long time = this.nextEventTime;

      while(tick == this.nextEventTick) {
         // One track may hold several events at the same tick, so it is read until its tick moves
         // on.
         while(tick == this.sequencer.trackTicks[track]) {
            this.sequencer.gotoTrack(track);
            int event;
            // A result of 1 means the track has ended. Any other value is dispatched only if its
            // status bit 128 is set.
            if((event = MidiSequencer.readMessage(this.sequencer, track)) != 1) {
               if((event & 128) != 0) {
                  this.processMidiEvent(event);
               }

               TrackProcessor.readDeltaTime(this.sequencer, track);
               this.sequencer.saveTrackPosition(track);
               continue;
            }

            this.sequencer.markTrackDone();
            this.sequencer.saveTrackPosition(track);
            if(this.sequencer.isDone()) {
               // Without looping the song stops. A song that ends at tick 0 would restart at the
               // same tick forever, so it stops too.
               if(!this.loopEnabled || tick == 0) {
                  this.resetAllControllers();
                  this.sequencer.clear();
                  return;
               }

               // Rewinding restarts the tracks at a later time, so the loop keeps playing forward
               // in time.
               this.sequencer.rewind(time);
            }
            break;
         }

         track = this.sequencer.nextTrack();
         tick = this.sequencer.trackTicks[track];
         time = this.sequencer.tickToTime(tick);
      }

      this.nextTrack = track;
      this.nextEventTick = tick;
      this.nextEventTime = time;
   }

   /**
    * While bit 4 is set, zeroes the modulation of every voice on the channel.
    */
   @ObfuscatedName("dg")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "305479985"
   )
   private void resetModulation(int channel) {
      if((this.channelFlags[channel] & 4) != 0) {
         for(SoundVoice voice = (SoundVoice)NodeList.first(this.mixer.voices); voice != null; voice = (SoundVoice)this.mixer.voices.next()) {
            if(voice.channel == channel) {
               voice.modulation = 0;
            }
         }

      }
   }

   /**
    * While the glide flag is set, starts the release of voices that no longer own a note slot but
    * still read as held. This ends notes left sounding by releaseVoice.
    */
   @ObfuscatedName("dn")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "-168204805"
   )
   private void resetSustain(int channel) {
      if((this.channelFlags[channel] & 2) != 0) {
         for(SoundVoice voice = (SoundVoice)NodeList.first(this.mixer.voices); voice != null; voice = (SoundVoice)this.mixer.voices.next()) {
            if(voice.channel == channel && this.activeVoices[channel][voice.note] == null && voice.releaseProgress * 819626183 < 0) {
               voice.releaseProgress = 0;
            }
         }

      }
   }

   /**
    * Computes a voice's amplitude. Channel volume times expression is squared for a curve, scaled
    * by the voice's volume and the master gain, then shaped by exponential decay and the attack
    * and release envelopes.
    */
   @ObfuscatedName("xy")
   @ObfuscatedSignature(
      signature = "(Lma;Lne;I)I"
   )
   private static int computeVoiceVolume(MidiPcmStream midiStream, SoundVoice voice) {
      if(midiStream == null) {
         return midiStream.computeExpression(voice);
      } else {
         SoundEnvelope envelope = voice.envelope;
         // With the defaults, 12800 * 16383 + 4096 >> 13 = 25598, and squaring gives 25598 * 25598
         // + 16384 >> 15 = 19997.
         int level = midiStream.channelVolume[voice.channel] * midiStream.channelExpression[voice.channel] + 4096 >> 13;
         int amplitude = ((level * level + 16384 >> 15) * voice.volume * 1003848571 + 16384 >> 15) * midiStream.volume + 128 >> 8;
         if(envelope.decayRate > 0) {
            amplitude = (int)((double)amplitude * Math.pow(0.5D, 1.953125E-5D * (double)(voice.decayProgress * -12686733) * (double)envelope.decayRate) + 0.5D);
         }

         // Envelopes are pairs of position byte and level, with positions taken times 256. The
         // level is interpolated between the current point and the next. Points at 0 and 10 with
         // levels 0 and 64 give 32 at progress 1280, which halves the amplitude since 64 is unity.
         if(envelope.attackEnvelope != null) {
            int progress = voice.attackProgress;
            int factor = envelope.attackEnvelope[voice.attackIndex + 1];
            if(voice.attackIndex < envelope.attackEnvelope.length - 2) {
               int start = (envelope.attackEnvelope[voice.attackIndex] & 255) << 8;
               int end = (envelope.attackEnvelope[voice.attackIndex + 2] & 255) << 8;
               factor += (envelope.attackEnvelope[voice.attackIndex + 3] - factor) * (progress - start) / (end - start);
            }

            amplitude = amplitude * factor + 32 >> 6;
         }

         // The release envelope applies only once release progress is above zero, after
         // releaseVoice has started it.
         if(voice.releaseProgress * 819626183 > 0 && envelope.releaseEnvelope != null) {
            int progress = voice.releaseProgress * 819626183;
            int factor = envelope.releaseEnvelope[voice.releaseIndex + 1];
            if(voice.releaseIndex < envelope.releaseEnvelope.length - 2) {
               int start = (envelope.releaseEnvelope[voice.releaseIndex] & 255) << 8;
               int end = (envelope.releaseEnvelope[voice.releaseIndex + 2] & 255) << 8;
               factor += (progress - start) * (envelope.releaseEnvelope[voice.releaseIndex + 3] - factor) / (end - start);
            }

            amplitude = factor * amplitude + 32 >> 6;
         }

         return amplitude;
      }
   }

   /**
    * Sets channel index 9, which MIDI uses for percussion, to program 128, bank 1 and program 0,
    * and selects it now as well as after resets.
    */
   @ObfuscatedName("ce")
   @ObfuscatedSignature(
      signature = "(Lma;III)V",
      garbageValue = "-1971479199"
   )
   public static void resetDrums(MidiPcmStream midiStream) {
      synchronized(midiStream.lock) {
         midiStream.channelDefaultProgram[9] = 128;
         midiStream.channelBank[9] = 128;
         midiStream.setProgram(9, 128);
      }
   }

   /**
    * Combines the 14-bit channel pan with the voice's own pan p. Both branches give 128 * p when
    * the channel is at 8192, so a centred channel keeps the voice's pan. Channel pan 0 gives 0 and
    * channel pan near 16384 moves the result towards 16384.
    */
   @ObfuscatedName("fl")
   @ObfuscatedSignature(
      signature = "(Lma;Lne;I)I"
   )
   private static int computeVoicePan(MidiPcmStream midiStream, SoundVoice voice) {
      if(midiStream == null) {
         return midiStream.computeBalance(voice);
      } else {
         int value;
         return (value = midiStream.channelPan[voice.channel]) < 8192?value * voice.pan * 1141112663 + 32 >> 6:16384 - ((128 - voice.pan * 1141112663) * (16384 - value) + 32 >> 6);
      }
   }

   /**
    * Advances one voice by one call: counts its glide down, updates its rate, and steps its
    * vibrato, decay, attack and release. It returns true when the voice is done. A voice that is
    * done writes or skips its final length samples itself, and its stream may go to the mixer's
    * list to finish the fade.
    */
   @ObfuscatedName("jp")
   @ObfuscatedSignature(
      signature = "(Lma;Lne;[IIII)Z",
      garbageValue = "-2055070840"
   )
   public static boolean renderVoice(MidiPcmStream midiStream, SoundVoice voice, int[] buffer, int offset, int length) {
      if(midiStream == null) {
         voice.releaseFade = SoundLock.sampleRate / 100;
         if(voice.pitch * -1090805117 >= 0 && (voice.stream == null || voice.stream.isActive())) {
            voice.clearStream();
            Node.unlink(voice);
            if(voice.pan * -704590895 > 0 && midiStream.activeVoices[voice.vibratoPhase][voice.modulation * 593866629] == voice) {
               midiStream.exclusiveGroupVoices[voice.portamento * -1538421353][voice.modulation * 593866629] = null;
            }

            return true;
         } else {
            int offsetValue;
            if((offsetValue = voice.portamentoOffset * -725892359) > 0) {
               int remaining;
               if((remaining = offsetValue - (int)(16.0D * Math.pow(2.0D, (double)midiStream.rpnState[voice.pitch * 441902331] * 4.921259842519685E-4D) + 0.5D)) < 0) {
                  remaining = 0;
               }

               voice.modulation = remaining * 221921285;
            }

            voice.stream.setRate(computeRate(midiStream, voice));
            SoundEnvelope envelope = voice.envelope;
            boolean finished = false;
            voice.modulation = voice.vibratoTicks * -658302969 - 658302969;
            voice.pan = voice.vibratoPhase * 1074124319 + envelope.decayRate * -1831036341;
            double scale = (double)((voice.releaseIndex * voice.releaseIndex * 1215097325 >> 12) + (voice.portamento * 1724592513 - 60 << 8)) * 5.086263020833333E-6D;
            if(envelope.attackScale * 624522237 > 0) {
               if(envelope.decayScale > 0) {
                  voice.exclusiveGroup = (voice.pan + (int)(128.0D * Math.pow(2.0D, scale * (double)(envelope.vibratoRate * 840565605)) + 0.5D) * -2127077723) * -704590895;
               } else {
                  voice.pitch += 1382195328;
               }
            }

            if(envelope.releaseEnvelope != null) {
               if(envelope.vibratoDelay * -478126853 > 0) {
                  voice.releaseFade = voice.vibratoPhase * -1802542841 + (int)(128.0D * Math.pow(2.0D, scale * (double)(envelope.vibratoDelay * -478126853)) + 0.5D) * 1904368087;
               } else {
                  voice.exclusiveGroup = voice.attackIndex * 553431657 - 373338240;
               }

               while(voice.portamento * 1263885233 < envelope.releaseEnvelope.length - 2 && voice.vibratoTicks * 1894838141 > (envelope.attackEnvelope[voice.attackIndex + 2] & 255) << 8) {
                  voice.releaseFade = (voice.portamentoOffset - 537151950) * -1943828455;
               }

               if(envelope.releaseEnvelope.length - 2 == voice.note * -247602639 && envelope.attackEnvelope[voice.releaseFade * -1826983023 + 1] == 0) {
                  finished = true;
               }
            }

            if(voice.note * 1859642175 >= 0 && envelope.attackEnvelope != null && (midiStream.channelBank[voice.portamentoOffset * 235415007] & 1) == 0 && (voice.exclusiveGroup < 0 || midiStream.exclusiveGroupVoices[voice.attackIndex * -174819385][voice.exclusiveGroup] != voice)) {
               if(envelope.vibratoDepth * 246929063 > 0) {
                  voice.portamento = voice.vibratoTicks * -1314516581 + (int)(128.0D * Math.pow(2.0D, 246929063 * envelope.vibratoDepth * scale) + 0.5D) * -1142202817;
               } else {
                  voice.note = voice.pitch * -152509507 + 1288068992;
               }

               while(voice.releaseFade * 671452999 < envelope.attackEnvelope.length - 2 && voice.portamentoOffset * 819626183 > (envelope.attackEnvelope[voice.note * 1574029223 + 2] & 255) << 8) {
                  voice.releaseFade = voice.attackIndex * -325407375 + 1902302446;
               }

               if(envelope.attackEnvelope.length - 2 == voice.attackProgress * -1534524511) {
                  finished = true;
               }
            }

            if(!finished) {
               voice.stream.fadeTo(voice.portamento * 1142822433, computeVoiceVolume(midiStream, voice), computeVoicePan(midiStream, voice));
               return false;
            } else {
               voice.stream.setRate(voice.channel * -1802542841);
               if(buffer != null) {
                  voice.stream.readSamples(buffer, offset, offset);
               } else {
                  voice.stream.skipSamples(offset);
               }

               if(voice.stream.isStopped()) {
                  midiStream.mixer.streams.addStream(voice.stream);
               }

               voice.clearStream();
               if(voice.exclusiveGroup * -366059241 >= 0) {
                  Node.unlink(voice);
                  if(voice.releaseFade * -1661978503 > 0 && voice == midiStream.activeVoices[voice.attackIndex * -174819385][voice.portamentoOffset * -704590895]) {
                     midiStream.activeVoices[voice.volume * 235415007][voice.note * -1042032615] = null;
                  }
               }

               return true;
            }
         }
      } else {
         // Default fade of a hundredth of a second for the volume and pan ramp.
         voice.releaseFade = SoundLock.sampleRate / 100;
         // A released voice whose stream has stopped is removed and frees its exclusive group
         // slot.
         if(voice.releaseProgress * 819626183 >= 0 && (voice.stream == null || voice.stream.isStopped())) {
            voice.clearStream();
            Node.unlink(voice);
            if(voice.exclusiveGroup > 0 && midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] == voice) {
               midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] = null;
            }

            return true;
         } else {
            int portamento;
            if((portamento = voice.portamento) > 0) {
               int remaining;
               // Each call lowers the glide counter by 16 * 2^(portamento time / 2032). At the
               // default 8192 that is 262, so a glide starting at 4096 ends after 16 calls.
               if((remaining = portamento - (int)(16.0D * Math.pow(2.0D, (double)midiStream.channelPortamentoTime[voice.channel] * 4.921259842519685E-4D) + 0.5D)) < 0) {
                  remaining = 0;
               }

               voice.portamento = remaining;
            }

            voice.stream.setRate(computeRate(midiStream, voice));
            SoundEnvelope envelope = voice.envelope;
            boolean finished = false;
            // vibratoTicks counts calls for the vibrato delay in computeRate.
            ++voice.vibratoTicks;
            voice.vibratoPhase += envelope.vibratoRate * -1601179533;
            // Distance of the current pitch from note 60 in 1/196608 of a semitone step. Each
            // envelope step is 128 * 2^(scale * envelope scale), so note 72 gives a scale of 1/64,
            // and a scale of 64 doubles the step to 256.
            double scale = (double)((voice.note - 60 << 8) + (voice.portamento * voice.portamentoOffset * 1792906037 >> 12)) * 5.086263020833333E-6D;
            if(envelope.decayRate > 0) {
               if(envelope.decayScale > 0) {
                  voice.decayProgress += (int)(128.0D * Math.pow(2.0D, scale * (double)envelope.decayScale) + 0.5D) * -1961801029;
               } else {
                  voice.decayProgress -= 2002428544;
               }
            }

            if(envelope.attackEnvelope != null) {
               if(envelope.attackScale > 0) {
                  voice.attackProgress += (int)(128.0D * Math.pow(2.0D, scale * (double)envelope.attackScale) + 0.5D);
               } else {
                  voice.attackProgress += 128;
               }

               // Moves to later points once progress passes the next point's position, so
               // interpolation always uses the pair around the current progress.
               while(voice.attackIndex < envelope.attackEnvelope.length - 2 && voice.attackProgress > (envelope.attackEnvelope[voice.attackIndex + 2] & 255) << 8) {
                  voice.attackIndex += 2;
               }

               // Reaching the last attack point with level 0 means the voice is silent for good.
               if(envelope.attackEnvelope.length - 2 == voice.attackIndex && envelope.attackEnvelope[voice.attackIndex + 1] == 0) {
                  finished = true;
               }
            }

            // The release only advances when release has started, the channel's sustain bit is
            // clear, and the voice is not its group's current voice.
            if(voice.releaseProgress * 819626183 >= 0 && envelope.releaseEnvelope != null && (midiStream.channelFlags[voice.channel] & 1) == 0 && (voice.exclusiveGroup < 0 || midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] != voice)) {
               if(envelope.releaseScale > 0) {
                  voice.releaseProgress += (int)(128.0D * Math.pow(2.0D, (double)envelope.releaseScale * scale) + 0.5D) * -685489929;
               } else {
                  voice.releaseProgress -= 1843364992;
               }

               while(voice.releaseIndex < envelope.releaseEnvelope.length - 2 && voice.releaseProgress * 819626183 > (envelope.releaseEnvelope[voice.releaseIndex + 2] & 255) << 8) {
                  voice.releaseIndex += 2;
               }

               // Reaching the last release point ends the voice.
               if(envelope.releaseEnvelope.length - 2 == voice.releaseIndex) {
                  finished = true;
               }
            }

            // While still sounding, the stream ramps to the new volume and pan over releaseFade
            // samples.
            if(!finished) {
               voice.stream.fadeTo(voice.releaseFade, computeVoiceVolume(midiStream, voice), computeVoicePan(midiStream, voice));
               return false;
            } else {
               // A finished voice fades out and renders the rest of this request itself. If its
               // stream is still active, it goes to the mixer's list to finish the fade.
               voice.stream.fadeOut(voice.releaseFade);
               if(buffer != null) {
                  voice.stream.readSamples(buffer, offset, length);
               } else {
                  voice.stream.skipSamples(length);
               }

               if(voice.stream.isActive()) {
                  midiStream.mixer.streams.addStream(voice.stream);
               }

               voice.clearStream();
               // Only a released voice leaves the list. A held voice whose attack ended stays
               // listed, keeping its note slot until its note off.
               if(voice.releaseProgress * 819626183 >= 0) {
                  Node.unlink(voice);
                  if(voice.exclusiveGroup > 0 && midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] == voice) {
                     midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] = null;
                  }
               }

               return true;
            }
         }
      }
   }

   /**
    * True while a song is loaded in the sequencer, read under the lock.
    */
   @ObfuscatedName("my")
   @ObfuscatedSignature(
      signature = "(Lma;I)Z"
   )
   public static boolean isPlaying(MidiPcmStream midiStream) {
      if(midiStream == null) {
         return midiStream.isQueueNonEmpty();
      } else {
         synchronized(midiStream.lock) {
            return midiStream.sequencer.isLoaded();
         }
      }
   }

   /**
    * True when at least one patch is cached, read under the lock.
    */
   @ObfuscatedName("pp")
   @ObfuscatedSignature(
      signature = "(Lma;I)Z"
   )
   public static boolean hasLoadedPatches(MidiPcmStream midiStream) {
      if(midiStream == null) {
         midiStream.hasQueuedSounds();
      }

      synchronized(midiStream.lock) {
         return NodeHashTable.count(midiStream.patchSounds) > 0;
      }
   }

   /**
    * Converts the voice's pitch into a playback rate for its stream. The pitch is in 1/256
    * semitone units and combines the note, the glide, the channel bend and vibrato.
    */
   @ObfuscatedName("qm")
   @ObfuscatedSignature(
      signature = "(Lma;Lne;I)I"
   )
   private static int computeRate(MidiPcmStream midiStream, SoundVoice voice) {
      if(midiStream == null) {
         midiStream.computeVolume(voice);
      }

      // The bend is scaled by channelBendRange. With the default 256, a full bend of
      // 8191 gives 8191 * 256 >> 12, about 512, which is 2 semitones in 1/256 units.
      int pitch = (voice.portamento * voice.portamentoOffset * 1792906037 >> 12) + voice.pitch + ((midiStream.channelPitchBend[voice.channel] - 8192) * midiStream.channelBendRange[voice.channel] >> 12);
      SoundEnvelope envelope;
      // Vibrato needs a rate in the envelope plus either envelope depth or a nonzero modulation
      // wheel.
      if((envelope = voice.envelope).vibratoRate > 0 && (envelope.vibratoDepth * -271486323 > 0 || midiStream.channelModulationWheel[voice.channel] > 0)) {
         int depth = envelope.vibratoDepth * -271486323 << 2;
         int delay = envelope.vibratoDelay << 1;
         // During the first delay ticks the envelope depth ramps up linearly from 0.
         if(voice.vibratoTicks < delay) {
            depth = depth * voice.vibratoTicks / delay;
         }

         int vibrato = depth + (midiStream.channelModulationWheel[voice.channel] >> 7);
         // The phase wraps every 512 steps, and 0.0122718 is 2 pi / 512, so one wrap is a full
         // sine cycle.
         vibrato = (int)((double)vibrato * Math.sin((double)(voice.vibratoPhase * -252955461 & 511) * 0.01227184630308513D));
         pitch += vibrato;
      }

      int rate;
      // 2^(pitch / 3072) is 2^(semitones / 12) in 1/256 units. A sample recorded at the output
      // rate with pitch 0 gives 256. Pitch 3072, one octave, gives 512. Results of 0 or less
      // become 1.
      if((rate = (int)((double)(voice.sample.rate << 8) * Math.pow(2.0D, (double)pitch * 3.255208333333333E-4D) / (double)SoundLock.sampleRate + 0.5D)) <= 0) {
         rate = 1;
      }

      return rate;
   }

   /**
    * True once the voice has no stream. A voice with no stream that has been released is also
    * removed from the list and frees its exclusive group slot.
    */
   @ObfuscatedName("sk")
   @ObfuscatedSignature(
      signature = "(Lma;Lne;I)Z"
   )
   public static boolean isVoiceDone(MidiPcmStream midiStream, SoundVoice voice) {
      if(midiStream == null) {
         if(voice.stream == null && voice.pitch * -1090805117 >= 0) {
            Node.unlink(voice);
            if(voice.volume * -704590895 > 0 && voice == midiStream.activeVoices[voice.attackIndex * -174819385][voice.channel * -812751793]) {
               midiStream.exclusiveGroupVoices[voice.decayProgress][voice.portamentoOffset * -704590895] = null;
            }
         }
      }

      if(voice.stream == null) {
         if(voice.releaseProgress * 819626183 >= 0) {
            Node.unlink(voice);
            if(voice.exclusiveGroup > 0 && midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] == voice) {
               midiStream.exclusiveGroupVoices[voice.channel][voice.exclusiveGroup] = null;
            }
         }

         return true;
      } else {
         return false;
      }
   }
}
