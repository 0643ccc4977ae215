/*
 * Looks up a named file within a named group of an index and loads it as an array of scene
 * objects. When the index lacks that group and file pair, null is returned without loading.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mw")
public final class IndexLoader {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      longValue = 504080126095839219L
   )
   static long stamp;

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lpq;Ljava/lang/String;Ljava/lang/String;I)[Lvi;",
      garbageValue = "-1850059826"
   )
   public static SceneObject[] load(IndexChecker index, String groupName, String fileName) {
      if(!index.containsFile(groupName, fileName)) {
         return null;
      } else {
         // The group id is resolved first because the file id is looked up within that group.
         int groupId = IndexChecker.getGroupId(index, groupName);
         int fileId = IndexChecker.getFileId(index, groupId, fileName);
         return FrameCacheLoader.load(index, groupId, fileId);
      }
   }
}
