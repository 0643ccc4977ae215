/*
 * The base entry for named lists, holding a current and a previous name. Ordering goes through
 * compareNames, which subclasses may override, and compareTo delegates to it. The display getters
 * return an empty string for a missing name. The Nameable getters format displayName and return
 * null for a missing previous name. setNames refuses a null name and posts a NameableNameChanged
 * event through the client callbacks after each update.
 */
package osrs;

import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("so")
public class NameableEntry implements Comparable, Nameable {

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lwb;"
   )
   ReflectionRef prevName;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lwb;"
   )
   ReflectionRef name;

   NameableEntry() {
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lso;I)I",
      garbageValue = "1212702091"
   )
    public int compareNames(NameableEntry other) {
      // The base order compares the current names with ReflectionRef.compareTo, so this entry's
      // name must be set.
      return this.name.compareTo(other.name);
   }

   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "(I)Ljava/lang/String;",
      garbageValue = "-1878291951"
   )
   public final String getDisplayName() {
      return this.name == null?"":ReflectionRef.toDisplayName(this.name);
   }

   @ObfuscatedName("bh")
   @ObfuscatedSignature(
      signature = "(Lwb;Lwb;I)V",
      garbageValue = "-1893783857"
   )
    final void setNames(ReflectionRef name, ReflectionRef prevName) {
      if(name == null) {
         throw new NullPointerException();
      } else {
         this.name = name;
         this.prevName = prevName;
         this.postNameChanged();
      }
   }

   @ObfuscatedName("bu")
   @ObfuscatedSignature(
      signature = "(B)Ljava/lang/String;",
      garbageValue = "-45"
   )
   public final String getPrevDisplayName() {
      return this.prevName == null?"":ReflectionRef.toDisplayName(this.prevName);
   }

   @ObfuscatedName("no")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1"
   )
   public final void postNameChanged() {
      NameableNameChanged changed = new NameableNameChanged(this);
      client.clientInstance.getCallbacks().post(changed);
   }

   @Override
   public String getName() {
      // Unlike getDisplayName there is no null guard here, so this relies on the name having been
      // set.
      return NameFormatter.format(this.name.displayName);
   }

   @Override
   public String getPrevName() {
      return this.prevName == null?null:NameFormatter.format(this.prevName.displayName);
   }

   @Override
   public int compareTo(Object other) {
      // The cast means comparing with an object that is not a NameableEntry throws
      // ClassCastException.
      return this.compareNames((NameableEntry)other);
   }
}
