/*
 * An abstract node for handlers that decode their state from a Buffer in readPayload and later
 * apply it to an IndexedArrays in applyTo, together with static client helpers. In CacheQueue,
 * applyTo uses the index that readPayload stored, so readPayload must run first. The static
 * helpers copy three strings into CredentialStore, dispatch a ClientScriptEvent either to a
 * JavaScriptCallback or to a loaded script, close the cache files, and walk the pending
 * sub-interface events so widgets in qualifying groups get invalidated.
 */
package osrs;

import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fp")
public abstract class BaseHandler extends Node {

    BaseHandler() {
    }

    /**
     * Applies the decoded change to the given arrays; implementations may mutate or empty them.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(Lgq;B)V",
            garbageValue = "0"
    )
    abstract void applyTo(IndexedArrays arrays);

    /**
     * Fills the handler's fields from the packet; it has to be called before applyTo for that call
     * to see the decoded values.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Lvy;I)V",
            garbageValue = "-1355269794"
    )
    abstract void readPayload(Buffer packet);

    @ObfuscatedName("ag")
    @ObfuscatedSignature(
            signature = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;B)V",
            garbageValue = "1"
    )
    static void setCredentials(String recoveryDays, String unread, String ids) {
        // Overwrites all three static fields with the given strings as they are, with no null or
        // format checks.
        CredentialStore.recoveryDays = recoveryDays;
        CredentialStore.unread = unread;
        CredentialStore.ids = ids;
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(Ldf;III)V",
            garbageValue = "-2022231235"
    )
    static void runCallback(ClientScriptEvent callback, int limit, int warnAt) {
        // The route is chosen from getArguments(): if its first element is a JavaScriptCallback,
        // it is run directly; a null, empty or other first element takes the script path. The
        // script path reads the args field instead.
        Object[] arguments = callback.getArguments();
        if (arguments == null || arguments.length <= 0 || !(arguments[0] instanceof JavaScriptCallback)) {
            try {
                // runningScriptEvent stays set for the whole script run, so code reached from
                // ScriptRunner.run can see which event is executing.
                client.runningScriptEvent = callback;
                Object[] args = callback.args;
                Script script;
                // Target scripts get their first argument as an InteractionHandler and load the script
                // for its component; the others take a script id as an Integer.
                if (ScriptTypes.needsTarget(callback.scriptEventType)) {
                    OrderComparator.scriptTarget = (InteractionHandler) args[0];
                    ComponentRef component = CameraZHolder.lookupComponent(OrderComparator.scriptTarget.mode);
                    script = RequestWorker.loadScript(callback.scriptEventType, component.parentId, component.childId);
                } else {
                    // The first argument must be an Integer script id here; any other type throws,
                    // and the finally block still clears runningScriptEvent.
                    script = ClanLeaveEntry.loadDefinition((Integer) args[0]);
                }

                // A script lookup that returns null ends the call quietly; limit and warnAt pass
                // unchanged to the runner.
                if (script != null) {
                    ScriptRunner.run(callback, script, limit, warnAt);
                }
            } finally {
                // runningScriptEvent is cleared even when the script throws.
                client.runningScriptEvent = null;
            }

        } else {
            try {
                ((JavaScriptCallback) arguments[0]).run(callback);
            } catch (Exception ex) {
                // Exceptions from the callback are logged and swallowed, so they never reach the
                // caller.
                client.logger.error("Error in JavaScriptCallback", ex);
            }

        }
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(I)V",
            garbageValue = "2034697086"
    )
    public static void releaseAll() {
        // All closes share one try, so the first close that throws skips every later one, and the
        // exception is dropped.
        try {
            CacheFiles.dataFile.close();

            // indexCount must not exceed the length of CacheIndexes.files, or the loop throws
            // inside the try.
            for (int i = 0; i < CacheSettings.indexCount; ++i) {
                CacheIndexes.files[i].close();
            }

            CacheFiles.masterIndexFile.close();
            StorageFiles.buffer.close();
        } catch (Exception ignored) {
            ;
        }

    }

    @ObfuscatedName("mx")
    @ObfuscatedSignature(
            signature = "(I)V",
            garbageValue = "1571030654"
    )
    static void processPendingEvents() {
        // Walks the subInterfaces collection with first()/next() until next() returns null.
        PendingEvent event = (PendingEvent) client.subInterfaces.first();

        while (event != null) {
            int groupId = event.groupId;
            // An event whose group is not loaded yet is passed over on this pass.
            if (ClanChannelImpl.widgetDefinitions.loadGroup(groupId)) {
                // Starts as true, so a group with no non-null entries leaves the event untouched.
                boolean silent = true;
                Widget[] group = ClanChannelImpl.widgetDefinitions.entries[groupId];

                // the first present entry decides for the whole group
                for (int i = 0; i < group.length; ++i) {
                    if (group[i] != null) {
                        silent = group[i].extendedFormat;
                        break;
                    }
                }

                if (!silent) {
                    // The event hash is narrowed to int to form the widget key, which drops its
                    // upper 32 bits.
                    int key = (int) event.hash;
                    Widget entry;
                    if ((entry = ClanChannelImpl.widgetDefinitions.getEntry(key)) != null) {
                        // Reached only when the group's first present widget has extendedFormat
                        // false.
                        MenuCallback.invalidate(entry);
                    }
                }
            }

            event = (PendingEvent) client.subInterfaces.next();
        }

    }

}
