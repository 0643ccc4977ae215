/*
 * Reads and writes numbered records in a two-file store, under a lock on the data file. load
 * follows a record's sector chain from its index entry, checks each sector header, and copies the
 * payloads in order. store first tries writeBlock in overwrite mode along the record's existing
 * chain. If that fails, it writes the record again in append mode, taking new sectors from the end
 * of the data file. writeBlock updates the index entry only after all sectors have been written.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Stores records as chains of 520-byte sectors in the data file, located
 * through 6-byte entries (length, first sector) in the index file.
 */
@ObfuscatedName("sh")
public final class SectorStore {
   /**
    * Shared buffer for index entries, sector headers and read data; every use here is inside a
    * block synchronized on the data file.
    */
   @ObfuscatedName("ay")
   private static byte[] scratch = new byte[520];
   /**
    * Lengths outside 0..maxSize are rejected by store and make load return null.
    */
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1224551879
   )
   private int maxSize = 65000;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Luc;"
   )
   private BufferedFileCache indexFile = null;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 541395447
   )
   private int storeId;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Luc;"
   )
   private BufferedFileCache dataFile = null;

   @ObfuscatedSignature(
      signature = "(ILuc;Luc;I)V"
   )
   public SectorStore(int storeId, BufferedFileCache dataFile, BufferedFileCache indexFile, int maxSize) {
      this.storeId = storeId;
      this.dataFile = dataFile;
      this.indexFile = indexFile;
      this.maxSize = maxSize;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I[BII)Z",
      garbageValue = "88936568"
   )
   public final boolean store(int id, byte[] data, int length) {
      synchronized(this.dataFile) {
         // A length out of range throws an exception naming the store id, record id and length,
         // and nothing is written.
         if (length >= 0 && length <= this.maxSize) {
            boolean ok = this.transfer(id, data, length, true);
            if (!ok) {
               // A failed overwrite, such as a missing index entry or a header mismatch, is
               // retried by appending a whole new chain; the result of that retry is returned.
               ok = this.transfer(id, data, length, false);
            }

            return ok;
         } else {
            throw new IllegalArgumentException(this.storeId + "," + id + "," + length);
         }
      }
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(I[BIZI)Z",
      garbageValue = "1973649601"
   )
   private boolean transfer(int id, byte[] data, int length, boolean write) {
      return this.writeBlock(id, data, length, write);
   }

   @ObfuscatedName("fg")
   public final byte[] load(int id) {
      synchronized(this.dataFile) {
         ByteFile file = this.dataFile.file;

         try {
            // Entry n fills index bytes n*6 to n*6+5; for example, id 2 needs an index of at least
            // 18 bytes.
            if (this.indexFile.length() < id * 6 + 6) {
               return null;
            } else {
               BufferedFileCache.seek(this.indexFile, (id * 6));
               this.indexFile.read(scratch, 0, 6);
               // The length is 3 bytes big-endian, followed by the first sector as 3 bytes
               // big-endian.
               int length = ((scratch[0] & 255) << 16) + (scratch[2] & 255) + ((scratch[1] & 255) << 8);
               int sector = (scratch[5] & 255) + ((scratch[3] & 255) << 16) + ((scratch[4] & 255) << 8);
               if (length >= 0 && length <= this.maxSize) {
                  // Sector 0 is never a chain start, and the first sector must lie within the data
                  // file's 520-byte sectors.
                  if (sector > 0 && sector <= file.file.length() / 520L) {
                     byte[] out = new byte[length];
                     int copied = 0;
                     int part = 0;

                     while(copied < length) {
                        // A chain that ends while data remains gives null.
                        if (sector == 0) {
                           return null;
                        }

                        file.seek(520L * sector);
                        int chunk = length - copied;
                        int headerSize;
                        int storedId;
                        int storedPart;
                        int nextSector;
                        int storedStore;
                        // Ids above 65535 need a 4-byte id, so their header is 10 bytes with 510
                        // payload bytes. Smaller ids use an 8-byte header with 512 payload bytes.
                        // For example, a small-id record of 1200 bytes takes sectors of 512, 512
                        // and 176 bytes, as parts 0, 1 and 2.
                        if (id > 65535) {
                           if (chunk > 510) {
                              chunk = 510;
                           }

                           headerSize = 10;
                           file.read(scratch, 0, chunk + 10);
                           storedId = ((scratch[1] & 255) << 16) + ((scratch[0] & 255) << 24) + (scratch[3] & 255) + ((scratch[2] & 255) << 8);
                           storedPart = (scratch[5] & 255) + ((scratch[4] & 255) << 8);
                           nextSector = (scratch[8] & 255) + ((scratch[7] & 255) << 8) + ((scratch[6] & 255) << 16);
                           storedStore = scratch[9] & 255;
                        } else {
                           if (chunk > 512) {
                              chunk = 512;
                           }

                           headerSize = 8;
                           file.read(scratch, 0, chunk + 8);
                           storedId = (scratch[1] & 255) + ((scratch[0] & 255) << 8);
                           storedPart = (scratch[3] & 255) + ((scratch[2] & 255) << 8);
                           nextSector = ((scratch[5] & 255) << 8) + ((scratch[4] & 255) << 16) + (scratch[6] & 255);
                           storedStore = scratch[7] & 255;
                        }

                        // The header must name this record, the expected part number and this
                        // store. Otherwise the chain belongs to something else and the read gives
                        // null.
                        if (storedId != id || part != storedPart || storedStore != this.storeId) {
                           return null;
                        }

                        if (nextSector < 0 || nextSector > file.file.length() / 520L) {
                           return null;
                        }

                        int end = headerSize + chunk;

                        for(int j = headerSize; j < end; ++j) {
                           out[copied++] = scratch[j];
                        }

                        sector = nextSector;
                        ++part;
                     }

                     return out;
                  } else {
                     return null;
                  }
               } else {
                  return null;
               }
            }
         } catch (IOException ex) {
            // I/O errors are logged at debug level and read as a missing record.
            client.logger.debug("dat2 read io error", ex);
            return null;
         }
      }
   }

   @ObfuscatedName("ki")
   private boolean writeBlock(int id, byte[] data, int length, boolean write) {
      synchronized(this.dataFile) {
         ByteFile file = this.dataFile.file;

         try {
            int sectors;
            // In overwrite mode, writing starts at the record's current first sector. An absent
            // entry or an out-of-range sector returns false, so store falls back to appending.
            if (write) {
               if (this.indexFile.length() < id * 6 + 6) {
                  return false;
               }

               BufferedFileCache.seek(this.indexFile, (id * 6));
               this.indexFile.read(scratch, 0, 6);
               sectors = (scratch[5] & 255) + ((scratch[3] & 255) << 16) + ((scratch[4] & 255) << 8);
               if (sectors <= 0 || sectors > file.file.length() / 520L) {
                  return false;
               }
            } else {
               // The sector count rounded up is the first sector past the end of the file. An
               // empty file starts at sector 1, since 0 is kept free.
               sectors = (int)((file.file.length() + 519L) / 520L);
               if (sectors == 0) {
                  sectors = 1;
               }
            }

            int copied = 0;
            int part = 0;
            int sector = sectors;

            while(copied < length) {
               int nextSector = 0;
               // While overwriting, each sector's existing header must match before it is reused,
               // and its next pointer says where the old chain goes.
               if (write) {
                  file.seek(520L * sector);
                  int storedId;
                  int storedPart;
                  int storedStore;
                  if (id > 65535) {
                     file.read(scratch, 0, 10);
                     storedId = ((scratch[1] & 255) << 16) + ((scratch[0] & 255) << 24) + (scratch[3] & 255) + ((scratch[2] & 255) << 8);
                     storedPart = (scratch[5] & 255) + ((scratch[4] & 255) << 8);
                     nextSector = (scratch[8] & 255) + ((scratch[7] & 255) << 8) + ((scratch[6] & 255) << 16);
                     storedStore = scratch[9] & 255;
                  } else {
                     file.read(scratch, 0, 8);
                     storedId = (scratch[1] & 255) + ((scratch[0] & 255) << 8);
                     storedPart = (scratch[3] & 255) + ((scratch[2] & 255) << 8);
                     nextSector = ((scratch[5] & 255) << 8) + ((scratch[4] & 255) << 16) + (scratch[6] & 255);
                     storedStore = scratch[7] & 255;
                  }

                  if (storedId != id || part != storedPart || storedStore != this.storeId) {
                     return false;
                  }

                  if (nextSector < 0 || nextSector > file.file.length() / 520L) {
                     return false;
                  }
               }

               // Once the old chain runs out, or at once when appending, later sectors come from
               // the end of the file and no more headers are read. If the end equals the sector
               // about to be written, the next one is bumped past it. For example, a 2600-byte
               // file starts at sector 5, so the next sector becomes 6.
               if (nextSector == 0) {
                  write = false;
                  nextSector = (int)((file.file.length() + 519L) / 520L);
                  if (nextSector == 0) {
                     ++nextSector;
                  }

                  if (nextSector == sector) {
                     ++nextSector;
                  }
               }

               int chunk;
               if (id > 65535) {
                  // The last sector of a record holds 0 as its next pointer, which is what makes
                  // load stop.
                  if (length - copied <= 510) {
                     nextSector = 0;
                  }

                  scratch[0] = (byte)(id >> 24);
                  scratch[1] = (byte)(id >> 16);
                  scratch[2] = (byte)(id >> 8);
                  scratch[3] = (byte)id;
                  scratch[4] = (byte)(part >> 8);
                  scratch[5] = (byte)part;
                  scratch[6] = (byte)(nextSector >> 16);
                  scratch[7] = (byte)(nextSector >> 8);
                  scratch[8] = (byte)nextSector;
                  scratch[9] = (byte)this.storeId;
                  file.seek(sector * 520L);
                  file.write(scratch, 0, 10);
                  chunk = length - copied;
                  if (chunk > 510) {
                     chunk = 510;
                  }

                  file.write(data, copied, chunk);
                  copied += chunk;
               } else {
                  if (length - copied <= 512) {
                     nextSector = 0;
                  }

                  scratch[0] = (byte)(id >> 8);
                  scratch[1] = (byte)id;
                  scratch[2] = (byte)(part >> 8);
                  scratch[3] = (byte)part;
                  scratch[4] = (byte)(nextSector >> 16);
                  scratch[5] = (byte)(nextSector >> 8);
                  scratch[6] = (byte)nextSector;
                  scratch[7] = (byte)this.storeId;
                  file.seek(520L * sector);
                  file.write(scratch, 0, 8);
                  chunk = length - copied;
                  if (chunk > 512) {
                     chunk = 512;
                  }

                  file.write(data, copied, chunk);
                  copied += chunk;
               }

               sector = nextSector;
               ++part;
            }

            // The index entry is written only after every sector, with the length and the chain's
            // first sector in the same 3+3 byte layout that load reads.
            scratch[0] = (byte)(length >> 16);
            scratch[1] = (byte)(length >> 8);
            scratch[2] = (byte)length;
            scratch[3] = (byte)(sectors >> 16);
            scratch[4] = (byte)(sectors >> 8);
            scratch[5] = (byte)sectors;
            BufferedFileCache.seek(this.indexFile, (id * 6));
            this.indexFile.write(scratch, 0, 6);
            return true;
         } catch (IOException ex) {
            // I/O errors are logged and reported as false, and in overwrite mode store then
            // retries by appending.
            client.logger.debug("dat2 write io error", ex);
            return false;
         }
      }
   }

   @Override
   public final String toString() {
      return "" + this.storeId;
   }
}
