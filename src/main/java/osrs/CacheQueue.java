/*
 * A BaseHandler that removes one member, at an index read from a packet, from the parallel arrays
 * of an IndexedArrays. Removing the last member releases all the arrays; otherwise later entries
 * shift down by one. The file also holds a static music-volume setter that clamps its input,
 * switches playback on or off when the volume crosses zero, and saves the setting.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fo")
public final class CacheQueue extends BaseHandler {

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            signature = "Len;"
    )
    static UrlRequest queue;

    /**
     * The slot to remove. It is -1 until readPayload runs.
     */
    @ObfuscatedName("ay")
    @ObfuscatedGetter(
            intValue = 736475757
    )
    private int index;

    @ObfuscatedSignature(
            signature = "Lfv;"
    )
    private ScriptInstructions owner;

    @ObfuscatedSignature(
            signature = "(Lfv;)V"
    )
    CacheQueue(ScriptInstructions owner) {
        // With index at -1, an applyTo call before readPayload falls into the out-of-range branch
        // and throws.
        this.owner = owner;
        index = -1;
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(Lgq;B)V",
            garbageValue = "0"
    )
    final void applyTo(IndexedArrays entry) {
        // Only 0 <= slot < count is accepted. Example: count 5, slot 2 makes count 4, and each
        // arraycopy moves count - slot = 2 elements from positions 3..4 down to 2..3.
        int slot = index;
        if (slot >= 0 && slot < entry.count) {
            --entry.count;
            // lookup is dropped on every valid removal, whether or not the arrays become empty.
            entry.lookup = null;
            // Removing the only member nulls every array and resets ownerIndex to -1, rather than
            // shifting.
            if (entry.count == 0) {
                entry.optionalNames = null;
                entry.optionalValues = null;
                entry.memberHashes = null;
                entry.memberRanks = null;
                entry.flags = null;
                entry.memberValues = null;
                entry.ownerIndex = -1;
                entry.heirIndex = 397072791;
            } else {
                // shift the following entries down by one
                System.arraycopy(entry.memberHashes, slot + 1, entry.memberHashes, slot, entry.count - slot);
                System.arraycopy(entry.memberRanks, slot + 1, entry.memberRanks, slot, entry.count - slot);
                System.arraycopy(entry.flags, slot + 1, entry.flags, slot, entry.count - slot);
                System.arraycopy(entry.memberValues, slot + 1, entry.memberValues, slot, entry.count - slot);
                // The optional name and value arrays may be absent; they are shifted only when
                // present, so all present arrays stay aligned by slot.
                if (entry.optionalNames != null) {
                    System.arraycopy(entry.optionalNames, slot + 1, entry.optionalNames, slot, entry.count - slot);
                }

                if (entry.optionalValues != null) {
                    System.arraycopy(entry.optionalValues, slot + 1, entry.optionalValues, slot, entry.count - slot);
                }

                // The hook runs only when members remain, after all arrays have been shifted.
                entry.afterMemberRemoved();
            }
        } else {
            // Raised for any slot outside the current member range, including the initial -1.
            throw new RuntimeException("");
        }
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Lvy;I)V",
            garbageValue = "-1355269794"
    )
    final void readPayload(Buffer packet) {
        // The whole payload is one int, the slot later used by applyTo.
        index = packet.readInt();
    }

    @ObfuscatedName("no")
    @ObfuscatedSignature(
            signature = "(II)V",
            garbageValue = "-1960898800"
    )
    static final void setVolume(int volume) {
        // Clamps to 0..255: -5 becomes 0, 300 becomes 255, and 120 stays 120.
        int clamped = (volume < 0 ? 0 : Math.min(volume, 255));
        // An unchanged volume does nothing, including no settings write.
        if (clamped != Lookup.getMusicVolume(ValueType.lookup)) {
            // Coming up from 0 with something pending starts playback at the new volume. Going
            // down to 0 stops the music. Any other change only adjusts the volume.
            if (Lookup.getMusicVolume(ValueType.lookup) == 0 && ScriptInstructions.hasPending()) {
                MusicPlayback.start(RequestWorker.musicPlayer, clamped);
                client.field542 = false;
            } else if (clamped == 0) {
                MusicFade.stop(0, 0);
                client.field542 = false;
            } else {
                ClientScriptEvent.applyVolume(clamped);
            }

            // The new value is stored, marked changed and then written out, in that order, in each
            // of the three branches.
            Lookup settings = ValueType.lookup;
            settings.musicVolume = clamped;
            Lookup.markChanged();
            SettingsWriter.write();
        }

    }

}
