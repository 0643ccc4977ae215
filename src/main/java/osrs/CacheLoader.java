/*
 * Static helpers. They decode health bar definitions from a cache archive with a memo cache,
 * reverse the low bits of an int, locate and open the on-disk cache files, answer three
 * keyboard-state script ops, and check readiness. initCache fills shared static state: the OS
 * name, the home directory, the candidate directories, and the data and index files. It must
 * therefore run before those files are used. ImageIO's disk cache is switched off when the class
 * is first loaded.
 */
package osrs;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.events.PostHealthBarConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bx")
public final class CacheLoader {
   @ObfuscatedName("fo")
   @ObfuscatedSignature(signature = "Lth;")
   static CacheStore cacheStore;
   @ObfuscatedName("gr")
   @ObfuscatedGetter(intValue = -2093912385)
   static int pendingCount;
   @ObfuscatedName("jl")
   @ObfuscatedSignature(signature = "Ldz;")
   static NpcDefinition currentWorldView;

   static {
      // Keeps ImageIO decoding in memory instead of using temporary files.
      ImageIO.setUseCache(false);
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(signature = "(II)Ljc;", garbageValue = "-1834814068")
   public static HealthBarDefinition loadHealthBarConfig(int id) {
      HealthBarDefinition cached;
      if((cached = (HealthBarDefinition)HealthBarDefinition.cache.get(id)) != null) {
         return cached;
      } else {
         byte[] data = HealthBarDefinition.archive.getFile(33, id);
         HealthBarDefinition config;
         (config = new HealthBarDefinition()).id = id;
         if(data != null) {
            Buffer reader = new Buffer(data);

            while(true) {
               int opcode;
               // Opcode 0 ends the record, and only then is a PostHealthBarConfig event posted
               // with the decoded definition. The event goes out before caching. A definition
               // without data posts no event.
               if((opcode = Buffer.readUnsignedByte(reader)) == 0) {
                  PostHealthBarConfig event;
                  (event = new PostHealthBarConfig()).setHealthBarConfig(config);
                  client.clientInstance.getCallbacks().post(event);
                  break;
               }

               if(opcode == 1) {
                  // Opcodes 1 and 6 read their value and discard it, so the reader stays aligned.
                  // Opcodes not listed here consume no bytes.
                  reader.readUnsignedShort();
               } else if(opcode == 2) {
                  config.displayMode = Buffer.readUnsignedByte(reader);
               } else if(opcode == 3) {
                  config.fadeDelay = Buffer.readUnsignedByte(reader);
               } else if(opcode == 4) {
                  // Opcode 4 has no payload and sets duration to zero; opcode 11 sets it from a
                  // short. Whichever comes later in the record wins.
                  config.duration = 0;
               } else if(opcode == 5) {
                  config.lifetime = reader.readUnsignedShort();
               } else if(opcode == 6) {
                  Buffer.readUnsignedByte(reader);
               } else if(opcode == 7) {
                  config.frontSpriteId = Buffer.readSmartNullable(reader);
               } else if(opcode == 8) {
                  config.backSpriteId = Buffer.readSmartNullable(reader);
               } else if(opcode == 11) {
                  config.duration = reader.readUnsignedShort();
               } else if(opcode == 14) {
                  config.width = Buffer.readUnsignedByte(reader);
               } else if(opcode == 15) {
                  config.padding = Buffer.readUnsignedByte(reader);
               }
            }
         }

         HealthBarDefinition.cache.put(config, id);
         return config;
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(signature = "(III)I", garbageValue = "-1094768085")
   public static int reverseBits(int value, int count) {
      int reversed = 0;

      for(int remaining = count; remaining > 0; --remaining) {
         reversed = reversed << 1 | value & 1;
         value >>>= 1;
      }

      return reversed;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(signature = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIB)V", garbageValue = "1")
   public static void initCache(String cachedir, String suffix, String ondemand) throws IOException {
      if(suffix != null && !suffix.isEmpty()) {
         cachedir = cachedir + "-" + suffix;
      }

      // Must be set before the index file array is built at the end.
      CacheSettings.indexCount = 23;
      CacheId.value = 0;

      try {
         SystemInfo.osName = System.getProperty("os.name");
      } catch (Exception ex) {
         SystemInfo.osName = "Unknown";
      }

      HostInfo.lowerOsName = SystemInfo.osName.toLowerCase();
      UserPaths.userHome = null;

      // Home directory lookup order: a client-specific system property, then user.home, then
      // USERPROFILE on Windows or HOME elsewhere, and finally "~/". Lookup failures are swallowed.
      try {
         UserPaths.userHome = System.getProperty("jagex.userhome");
      } catch (Exception ex) {
         ;
      }

      if(UserPaths.userHome == null) {
         try {
            UserPaths.userHome = System.getProperty("user.home");
         } catch (Exception ex) {
            ;
         }
      }

      if(UserPaths.userHome != null) {
         UserPaths.userHome = UserPaths.userHome + "/";
      }

      try {
         if(HostInfo.lowerOsName.startsWith("win")) {
            if(UserPaths.userHome == null) {
               UserPaths.userHome = client.getEnvironmentVariable("USERPROFILE");
            }
         } else if(UserPaths.userHome == null) {
            UserPaths.userHome = client.getEnvironmentVariable("HOME");
         }

         if(UserPaths.userHome != null) {
            UserPaths.userHome = UserPaths.userHome + "/";
         }
      } catch (Exception ex) {
         ;
      }

      if(UserPaths.userHome == null) {
         UserPaths.userHome = "~/";
      }

      // Candidate directories and file-name prefixes are kept in shared static state.
      CacheDirectories.candidates = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", UserPaths.userHome, "/tmp/", ""};
      CacheNames.prefixes = new String[]{".jagex_cache_" + 0, ".file_store_" + 0};

      // try each candidate location until one holds only readable files
      int attempt = 0;
      search:
      while(attempt < 4) {
         // Each attempt resolves a directory for its attempt number and creates it if it is
         // missing. If the listing fails, the search stops on that directory. If any file fails
         // probeFile, the next attempt is tried. After 4 failed attempts the last directory is
         // kept.
         if(!(CacheFiles.directory = CachePaths.resolve(cachedir, ondemand, attempt)).exists()) {
            CacheFiles.directory.mkdirs();
         }

         File[] files;
         if((files = CacheFiles.directory.listFiles()) == null) {
            break;
         }

         for(int i = 0; i < files.length; ++i) {
            if(!CachePaths.probeFile(files[i], false)) {
               ++attempt;
               continue search;
            }
         }

         break;
      }

      // Throws a RuntimeException if the chosen directory still does not exist.
      if(!(CacheRoot.directory = CacheFiles.directory).exists()) {
         throw new RuntimeException("");
      } else {
         CacheRoot.initialized = true;
         CacheSetup.prepare();
         // Opens the data file, then the master index, then index files 0 up to indexCount - 1 (0
         // to 22).
         CacheFiles.dataFile = new BufferedFileCache(new ByteFile(CacheFileLocator.getFile("main_file_cache.dat2"), "rw", 1048576000L), 5200);
         CacheFiles.masterIndexFile = new BufferedFileCache(new ByteFile(CacheFileLocator.getFile("main_file_cache.idx255"), "rw", 1048576L), 6000);
         CacheIndexes.files = new BufferedFileCache[CacheSettings.indexCount];

         for(int index = 0; index < CacheSettings.indexCount; ++index) {
            CacheIndexes.files[index] = new BufferedFileCache(new ByteFile(CacheFileLocator.getFile("main_file_cache.idx" + index), "rw", 1048576L), 6000);
         }

      }
   }

   @ObfuscatedName("bw")
   @ObfuscatedSignature(signature = "(ILdm;ZB)I", garbageValue = "-56")
   static int handleKeyboardOp(int op) {
      int arg;
      if(op == 3500) {
         // Pops by pre-decrementing the size and pushes into that same slot, so the stack size
         // ends where it started.
         arg = ChatManager.intStack[--IntStackSize.size];
         ChatManager.intStack[++IntStackSize.size - 1] = FlagTable.isSet(client.keyboardState, arg)?1:0;
         return 1;
      } else if(op == 3501) {
         arg = ChatManager.intStack[--IntStackSize.size];
         ChatManager.intStack[++IntStackSize.size - 1] = (arg >= 0 && arg < 112 ? client.keyboardState.keysHeld[arg] : false)?1:0;
         return 1;
      } else {
         if(op == 3502) {
            arg = ChatManager.intStack[--IntStackSize.size];
            ChatManager.intStack[++IntStackSize.size - 1] = (arg >= 0 && arg < 112 ? client.keyboardState.keysPressed[arg] : false)?1:0;
            return 1;
         } else {
            return 2;
         }
      }
   }

   @ObfuscatedName("oj")
   @ObfuscatedSignature(signature = "(I)Z", garbageValue = "716080260")
   public static boolean isReady() {
      // True once client.field720 reaches 2.
      return client.field720 >= 2;
   }
}
