/*
 * Holds one clan channel member's world, rank byte and name reference, and exposes them through
 * the ClanChannelMember interface. Names are cleaned when read, and ordering compares the cleaned
 * names.
 */
package osrs;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fw")
public final class ClanMember implements ClanChannelMember {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1001783433
   )
   public int world;
   @ObfuscatedName("ay")
   public byte rank;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lwb;"
   )
   public ReflectionRef displayName;

   ClanMember() {
   }

   @Override
   public final String getName() {
      ReflectionRef name;
      // A member with no reference, or with no name set in it, reports a null name.
      if((name = this.displayName) == null) {
         return null;
      }

      String value;
      // Non-breaking spaces become plain spaces before markup is stripped, so the final trim can
      // remove them too; trim alone would leave them.
      return (value = name.displayName) == null?null:stripMarkup(value.replace('\u00a0', ' '));
   }

   public static String stripMarkup(CharSequence text) {
      // Drops <title>...</title> blocks (non-greedy, so each pair separately), <img=N> and </img>
      // tags, then trims; e.g. "<img=2>Bob " becomes "Bob".
      return text == null?null:String.valueOf(text).replaceAll("<title>(.*?)</title>", "").replaceAll("<img=(\\d)*>", "").replaceAll("</img>", "").trim();
   }

   @Override
   public final int getWorld() {
      return this.world;
   }

   @Override
   public final String getPrevName() {
      // Previous names are not tracked, so this is always null.
      return null;
   }

   @Override
   public final ClanRank getRank() {
      return client.createClanRank(this.rank);
   }

   @Override
   public final int compareTo(Object other) {
      Nameable nameable = (Nameable)other;
      // Throws ClassCastException for a non-Nameable argument, and NullPointerException if either
      // name is null.
      return this.getName().compareTo(nameable.getName());
   }
}
