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
    static ResourceLoader2 queue;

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
        int slot = index;
        IndexedArrays target = entry;
        if (slot >= 0 && slot < target.count) {
            --target.count;
            // The lookup is dropped because every later entry's position changes.
            target.lookup = null;
            if (target.count == 0) {
                target.optionalNames = null;
                target.optionalValues = null;
                target.keys = null;
                target.values = null;
                target.flags = null;
                target.ranks = null;
                target.slot = -1;
                // An empty table releases all its arrays and returns to its initial state.
                target.writtenBytes = 397072791;
            } else {
                // shift the following entries down by one
                System.arraycopy(target.keys, slot + 1, target.keys, slot, target.count - slot);
                System.arraycopy(target.values, slot + 1, target.values, slot, target.count - slot);
                System.arraycopy(target.flags, slot + 1, target.flags, slot, target.count - slot);
                System.arraycopy(target.ranks, slot + 1, target.ranks, slot, target.count - slot);
                if (target.optionalNames != null) {
                    System.arraycopy(target.optionalNames, slot + 1, target.optionalNames, slot, target.count - slot);
                }

                if (target.optionalValues != null) {
                    System.arraycopy(target.optionalValues, slot + 1, target.optionalValues, slot, target.count - slot);
                }

                target.rebuildLookup();
            }
        } else {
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
        index = packet.readInt();
    }

    @ObfuscatedName("no")
    @ObfuscatedSignature(
            signature = "(II)V",
            garbageValue = "-1960898800"
    )
    static final void setVolume(int volume) {
        int clamped = ((volume) < 0 ? (0) : Math.min((volume), (255)));
        if (clamped != Lookup.getVolume(ValueType.lookup)) {
            // Going up from 0 starts playback again, going down to 0 stops the music, and any
            // other change just applies the new level.
            if (Lookup.getVolume(ValueType.lookup) == 0 && ScriptInstructions.hasPending()) {
                MusicPlayback.start(RequestWorker.musicPlayer, clamped);
                client.field542 = false;
            } else if (clamped == 0) {
                MusicFade.stop(0, 0);
                client.field542 = false;
            } else {
                ClientScriptEvent.applyVolume(clamped);
            }

            Lookup settings = ValueType.lookup;
            int level = clamped;
            Lookup setting = settings;
            // The new level is saved right after it is applied.
            settings.volume = level;
            Lookup.markChanged();
            SettingsWriter.write();
        }

    }

}
