/*
 * Caches reads and delays small writes over a ByteFile, keeping a logical cursor apart from the
 * underlying file's own cursor. Writes either go into a pending byte region, which flushPending
 * later writes out, or go straight to the file. Reads are served from the pending region, then
 * from the read buffer that fillBuffer loads, then from the file, with pending bytes laid over
 * whatever came from disk. Whenever bytes reach the file, the part of them that falls inside the
 * read buffer is copied into it, so later reads see the new data. An IOException sets the recorded
 * stream position to -1, so the next comparison with a non-negative offset fails and a seek is
 * issued first.
 */
package osrs;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Random-access file wrapper with two in-memory regions: a read buffer holding bytes starting at
 * bufferOffset, and a pending-write region holding unwritten bytes starting at pendingStart. Every
 * read and write has to keep both regions consistent with the file.
 */
@ObfuscatedName("uc")
public final class BufferedFileCache {

    /**
     * File offset where the pending region begins; every use first checks whether it reads as -1,
     * which marks that no region is pending.
     */
    @ObfuscatedName("ae")
    private long pendingStart = -5015044863017661131L;

    /**
     * Number of valid bytes in pendingBytes counted from pendingStart; it only grows, to the
     * furthest end written, until a flush clears it.
     */
    @ObfuscatedName("ax")
    private int pendingLength = 0;

    /**
     * Capacity of the pending region; a write remainder longer than this bypasses it and goes to
     * the file.
     */
    @ObfuscatedName("an")
    private byte[] pendingBytes;

    /**
     * Read buffer whose size is fixed at construction; a read remainder larger than it is served
     * directly from the file instead.
     */
    @ObfuscatedName("az")
    private byte[] buffer;

    /**
     * Bytes valid in buffer since the last fillBuffer; this can be short of buffer.length when the
     * file ends first.
     */
    @ObfuscatedName("ad")
    private int bufferedLength;

    /**
     * File offset that buffer[0] corresponds to.
     */
    @ObfuscatedName("ao")
    private long bufferOffset = -8537052082271162605L;

    /**
     * Logical cursor for the next read or write, moved independently of the underlying file's
     * cursor.
     */
    @ObfuscatedName("at")
    private long position;

    /**
     * Logical length, which includes bytes still pending and grows whenever a write ends past it.
     */
    @ObfuscatedName("au")
    @ObfuscatedGetter(
            longValue = 4523741511039997769L
    )
    private long length;

    /**
     * Where the underlying file's cursor is believed to be; it is compared before each file access
     * so a seek happens only when needed.
     */
    @ObfuscatedName("as")
    @ObfuscatedGetter(
            longValue = 4796728509207237293L
    )
    private long streamPosition;

    /**
     * Furthest offset actually written to the file, starting at the file's length when opened.
     */
    @ObfuscatedName("ac")
    @ObfuscatedGetter(
            longValue = -3398309533142168347L
    )
    private long maxLength;

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "Luv;"
    )
    ByteFile file;

    /**
     * Starts the logical length and the written high-water mark at the file's current length and
     * the cursor at 0, with an empty read buffer and a zero-length pending array, so only
     * zero-byte writes can take the pending path.
     */
    @ObfuscatedSignature(
            signature = "(Luv;II)V"
    )
    public BufferedFileCache(ByteFile byteFile, int bufferSize) throws IOException {
        this.file = byteFile;
        long fileLength = byteFile.file.length();
        this.maxLength = fileLength * 212202754852365285L;
        this.length = fileLength * 8602774266402262973L;
        this.buffer = new byte[bufferSize];
        this.pendingBytes = new byte[0];
        this.position = 0L;
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "(B)J",
            garbageValue = "27"
    )
    public final long length() {
        // Logical length, counting bytes not yet flushed to the file.
        return this.length * 5350795649632887701L;
    }

    @ObfuscatedName("ju")
    private void setPendingStart(long start) throws IOException {
        if (start < 0L) {
            throw new IOException("");
        } else {
            this.pendingStart = start * 244533972373490425L;
        }
    }

    // Moves the read/write position; negative positions are rejected.
    final void seek(long position) throws IOException {
        if (position < 0L) {
            throw new IOException("");
        }
        // Only the cursor moves; pending bytes stay until a write outside their region, or close,
        // flushes them.
        this.position = position * 244533972373490425L;
    }

    @ObfuscatedName("sx")
    public final void read(byte[] bytes) throws IOException {
        // Fills the whole array from the cursor, or throws EOFException if the data ends first.
        readInternal(this, bytes, 0, bytes.length);
    }

    public final void read(byte[] bytes, int offset, int count) throws IOException {
        readInternal(this, bytes, offset, count);
    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            signature = "([BIIB)V",
            garbageValue = "-33"
    )
    public final void write(byte[] bytes, int offset, int count) throws IOException {
        try {
            // The logical length grows to the end of this write before any bytes are placed.
            if (count + this.position * 4523741511039997769L > this.length * 5350795649632887701L) {
                this.length = (count + this.position * 4523741511039997769L) * 8602774266402262973L;
            }

            // A pending region may only grow contiguously: if the cursor is before it or past its
            // current end, it is flushed and the new bytes start fresh. With a region at 100
            // holding 10 bytes, a write at 110 extends it, while one at 111 or 99 flushes it.
            if (-9200289238593592605L * this.pendingStart != -1L
                    && (this.position * 4523741511039997769L < -9200289238593592605L * this.pendingStart
                    || 4523741511039997769L * this.position
                    > -9200289238593592605L * this.pendingStart + this.pendingLength * 336128357)) {
                this.flushPending();
            }

            // If the write would run past the pending array's capacity, the part that fits fills
            // the array to its end, the region is marked full and flushed, and only the rest
            // continues. With capacity 16, a region at 100, cursor 108 and 20 bytes, 8 bytes fill
            // the array and 12 remain.
            if (this.pendingStart * -9200289238593592605L != -1L
                    && 4523741511039997769L * this.position + count
                    > this.pendingStart * -9200289238593592605L + this.pendingBytes.length) {
                int fitting = (int)(this.pendingBytes.length - (this.position * 4523741511039997769L
                        - this.pendingStart * -9200289238593592605L));
                System.arraycopy(
                        bytes,
                        offset,
                        this.pendingBytes,
                        (int)(this.position * 4523741511039997769L - -9200289238593592605L * this.pendingStart),
                        fitting
                );
                this.position += 244533972373490425L * fitting;
                offset += fitting;
                count -= fitting;
                this.pendingLength = this.pendingBytes.length * -1033363347;
                this.flushPending();
            }

            // A remainder that fits the pending array is kept there; a larger one is written
            // straight to the file below.
            if (count <= this.pendingBytes.length) {
                if (count > 0) {
                    // With no region pending, a new one is anchored at the cursor.
                    if (-1L == -9200289238593592605L * this.pendingStart) {
                        this.pendingStart = 857481481214490851L * this.position;
                    }

                    System.arraycopy(
                            bytes, offset, this.pendingBytes, (int)(this.position * 4523741511039997769L
                                    - this.pendingStart * -9200289238593592605L), count
                    );
                    this.position += count * 244533972373490425L;
                    // pendingLength moves only when the write ends past it; rewriting earlier
                    // pending bytes leaves it as is.
                    if (4523741511039997769L * this.position
                            - this.pendingStart * -9200289238593592605L > this.pendingLength * 336128357) {
                        this.pendingLength = (int)(4523741511039997769L * this.position
                                - this.pendingStart * -9200289238593592605L) * -1033363347;
                    }
                }

                return;
            }

            // A seek is issued only when the file's cursor is not already at the logical cursor.
            if (this.position * 4523741511039997769L != this.streamPosition) {
                this.file.seek(this.position * 4523741511039997769L);
                this.streamPosition = this.position * 4523741511039997769L;
            }

            this.file.write(bytes, offset, count);
            this.streamPosition += (long)count;
            // The high-water mark of bytes on disk only ever rises.
            if (this.streamPosition > this.maxLength * -5340455126982204947L) {
                this.maxLength = this.streamPosition * 212202754852365285L;
            }

            // Keep the read buffer in sync with the part of it that was just written
            long overlapStart = -1L;
            long overlapEnd = -1L;
            // The overlap of the written range with the buffered range starts at the later of the
            // two starts and ends at the earlier of the two ends; -1 means no overlap. With a
            // buffer covering 0 to 100 and a write covering 90 to 120, the overlap is 90 to 100.
            if (4523741511039997769L * this.position >= -3398309533142168347L * this.bufferOffset
                    && 4523741511039997769L * this.position
                    < this.bufferedLength * 893574585 + -3398309533142168347L * this.bufferOffset) {
                overlapStart = this.position * 4523741511039997769L;
            } else if (-3398309533142168347L * this.bufferOffset >= 4523741511039997769L * this.position
                    && this.bufferOffset * -3398309533142168347L
                    < this.position * 4523741511039997769L + count) {
                overlapStart = -3398309533142168347L * this.bufferOffset;
            }

            if (4523741511039997769L * this.position + count > this.bufferOffset * -3398309533142168347L
                    && count + this.position * 4523741511039997769L
                    <= this.bufferOffset * -3398309533142168347L + this.bufferedLength * 893574585) {
                overlapEnd = this.position * 4523741511039997769L + count;
            } else if (this.bufferedLength * 893574585 + -3398309533142168347L * this.bufferOffset
                    > this.position * 4523741511039997769L && this.bufferOffset * -3398309533142168347L
                    + this.bufferedLength * 893574585 <= 4523741511039997769L * this.position + count) {
                overlapEnd = this.bufferOffset * -3398309533142168347L + this.bufferedLength * 893574585;
            }

            // Only the overlapped bytes are copied, each index taken relative to its own array's
            // start offset.
            if (overlapStart > -1L && overlapEnd > overlapStart) {
                System.arraycopy(
                        bytes, (int)(offset + overlapStart - this.position * 4523741511039997769L), this.buffer, (int)(overlapStart - this.bufferOffset * -3398309533142168347L),
                        (int)(overlapEnd - overlapStart)
                );
            }

            // The cursor advances only here, because the overlap above is measured from the
            // write's starting position.
            this.position += count * 244533972373490425L;
        } catch (IOException e) {
            // The file's cursor is unknown after a failure, so it is marked invalid before the
            // exception is rethrown.
            this.streamPosition = -1L;
            throw e;
        }
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "([BI)V",
            garbageValue = "-1249394233"
    )
    public final void write(byte[] bytes) throws IOException {
        this.write(bytes, 0, bytes.length);
    }

    // Writes the pending bytes to the file and mirrors them into the read buffer
    @ObfuscatedName("ax")
    @ObfuscatedSignature(
            signature = "(I)V",
            garbageValue = "-1915339222"
    )
    private void flushPending() throws IOException {
        // Does nothing when no region is pending; close and write both call it without checking
        // first.
        if (-1L != -9200289238593592605L * this.pendingStart) {
            if (this.streamPosition != this.pendingStart * -9200289238593592605L) {
                this.file.seek(-9200289238593592605L * this.pendingStart);
                this.streamPosition = this.pendingStart * -9200289238593592605L;
            }

            // Only the pendingLength bytes in use are written, not the whole array.
            this.file.write(this.pendingBytes, 0, this.pendingLength * 336128357);
            this.streamPosition += 336128357L * this.pendingLength;
            if (this.streamPosition > this.maxLength * -5340455126982204947L) {
                this.maxLength = this.streamPosition * 212202754852365285L;
            }

            long overlapStart = -1L;
            long overlapEnd = -1L;
            // Same overlap rule as in write, applied to the pending region, so the read buffer
            // never keeps bytes older than those on disk.
            if (-9200289238593592605L * this.pendingStart >= -3398309533142168347L * this.bufferOffset
                    && -9200289238593592605L * this.pendingStart
                    < -3398309533142168347L * this.bufferOffset + this.bufferedLength * 893574585) {
                overlapStart = -9200289238593592605L * this.pendingStart;
            } else if (-3398309533142168347L * this.bufferOffset >= this.pendingStart * -9200289238593592605L
                    && -3398309533142168347L * this.bufferOffset
                    < -9200289238593592605L * this.pendingStart + this.pendingLength * 336128357) {
                overlapStart = this.bufferOffset * -3398309533142168347L;
            }

            if (this.pendingStart * -9200289238593592605L + this.pendingLength * 336128357
                    > this.bufferOffset * -3398309533142168347L && this.pendingLength * 336128357
                    + -9200289238593592605L * this.pendingStart
                    <= this.bufferedLength * 893574585 + -3398309533142168347L * this.bufferOffset) {
                overlapEnd = -9200289238593592605L * this.pendingStart + this.pendingLength * 336128357;
            } else if (this.bufferedLength * 893574585 + this.bufferOffset * -3398309533142168347L
                    > -9200289238593592605L * this.pendingStart && this.bufferOffset * -3398309533142168347L
                    + this.bufferedLength * 893574585 <= -9200289238593592605L * this.pendingStart
                    + this.pendingLength * 336128357) {
                overlapEnd = -3398309533142168347L * this.bufferOffset + this.bufferedLength * 893574585;
            }

            if (overlapStart > -1L && overlapEnd > overlapStart) {
                System.arraycopy(
                        this.pendingBytes, (int)(overlapStart - -9200289238593592605L * this.pendingStart), this.buffer, (int)(overlapStart - -3398309533142168347L * this.bufferOffset),
                        (int)(overlapEnd - overlapStart)
                );
            }

            // The start returns to the value it was constructed with and the length is cleared, so
            // the next buffered write anchors a new region at its cursor.
            this.pendingStart = -5015044863017661131L;
            this.pendingLength = 0;
        }
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(I)V",
            garbageValue = "1326483255"
    )
    public final void close() throws IOException {
        // Pending bytes have to reach the file before it is closed, or they are lost.
        this.flushPending();
        ByteFile.close(this.file, false);
    }

    // Serves a read from the pending write bytes, the read buffer or the file itself
    @ObfuscatedName("el")
    @ObfuscatedSignature(
            signature = "(Luc;[BIII)V",
            garbageValue = "1664120562"
    )
    private static void readInternal(BufferedFileCache cache, byte[] bytes, int offset, int count) throws IOException {
        try {
            // Rejects a count larger than the whole destination array; the exception's index is
            // the excess.
            if (count > bytes.length) {
                throw new ArrayIndexOutOfBoundsException(count - bytes.length);
            }

            // Fast path: when the whole request lies inside the pending region it is copied from
            // there and the file is not touched.
            if (-1L != cache.pendingStart * -9200289238593592605L
                    && cache.position * 4523741511039997769L >= -9200289238593592605L * cache.pendingStart
                    && count + cache.position * 4523741511039997769L
                    <= -9200289238593592605L * cache.pendingStart + cache.pendingLength * 336128357) {
                System.arraycopy(
                        cache.pendingBytes,
                        (int)(cache.position * 4523741511039997769L - cache.pendingStart * -9200289238593592605L),
                        bytes,
                        0,
                        count
                );
                cache.position += count * 244533972373490425L;
                return;
            }

            // The original start and count are kept because the pending overlay below works on the
            // full requested range after position and count have moved.
            long startPosition = 4523741511039997769L * cache.position;
            int requestedCount = count;
            // First takes whatever the read buffer already holds from the cursor on, capped at
            // count. With a buffer at 200 holding 50 bytes, cursor 230 and count 40, 20 bytes are
            // copied and 20 remain.
            if (cache.position * 4523741511039997769L >= -3398309533142168347L * cache.bufferOffset
                    && cache.position * 4523741511039997769L
                    < -3398309533142168347L * cache.bufferOffset + cache.bufferedLength * 893574585) {
                int available;
                if ((available = (int)(cache.bufferedLength * 893574585
                        - (cache.position * 4523741511039997769L
                        - cache.bufferOffset * -3398309533142168347L))) > count) {
                    available = count;
                }

                System.arraycopy(
                        cache.buffer, (int)(4523741511039997769L * cache.position - cache.bufferOffset * -3398309533142168347L), bytes, 0,
                        available
                );
                cache.position += 244533972373490425L * available;
                offset += available;
                count -= available;
            }

            // A remainder bigger than the buffer is read straight from the file in a loop until it
            // is done or the file ends, and the read buffer is left unchanged.
            if (count > cache.buffer.length) {
                cache.file.seek(cache.position * 4523741511039997769L);
                cache.streamPosition = cache.position * 4523741511039997769L;

                int read;
                for (; count > 0 && (read = cache.file.read(bytes, offset, count)) != -1; count -= read) {
                    cache.streamPosition += (long)read;
                    offset += read;
                    cache.position += 244533972373490425L * read;
                }
            } else if (count > 0) {
                cache.fillBuffer();
                int copied;
                if ((copied = count) > cache.bufferedLength * 893574585) {
                    copied = cache.bufferedLength * 893574585;
                }

                System.arraycopy(cache.buffer, 0, bytes, offset, copied);
                offset += copied;
                count -= copied;
                cache.position += 244533972373490425L * copied;
            }

            // Bytes not yet flushed must win over what was read from disk.
            if (cache.pendingStart * -9200289238593592605L != -1L) {
                // If the data ran out before the pending region's start, the bytes up to that
                // start, capped at what remains, are zero-filled. With cursor 500, count 30 and a
                // region at 510, 10 zeros are written.
                if (cache.pendingStart * -9200289238593592605L > cache.position * 4523741511039997769L && count > 0) {
                    int zeroEnd;
                    if ((zeroEnd = (int)(-9200289238593592605L * cache.pendingStart
                            - cache.position * 4523741511039997769L) + offset) > count + offset) {
                        zeroEnd = count + offset;
                    }

                    while (offset < zeroEnd) {
                        bytes[offset++] = 0;
                        --count;
                        cache.position += 244533972373490425L;
                    }
                }

                // The overlap of the original request with the pending region is computed with the
                // same later-start, earlier-end rule used in write.
                long overlapStart = -1L;
                long overlapEnd = -1L;
                if (cache.pendingStart * -9200289238593592605L >= startPosition
                        && cache.pendingStart * -9200289238593592605L < startPosition + requestedCount) {
                    overlapStart = cache.pendingStart * -9200289238593592605L;
                } else if (startPosition >= -9200289238593592605L * cache.pendingStart
                        && startPosition < cache.pendingLength * 336128357 + cache.pendingStart * -9200289238593592605L) {
                    overlapStart = startPosition;
                }

                if (cache.pendingLength * 336128357 + -9200289238593592605L * cache.pendingStart > startPosition
                        && cache.pendingStart * -9200289238593592605L + cache.pendingLength * 336128357
                        <= requestedCount + startPosition) {
                    overlapEnd = cache.pendingStart * -9200289238593592605L + cache.pendingLength * 336128357;
                } else if (startPosition + requestedCount > -9200289238593592605L * cache.pendingStart
                        && startPosition + requestedCount
                        <= -9200289238593592605L * cache.pendingStart + cache.pendingLength * 336128357) {
                    overlapEnd = requestedCount + startPosition;
                }

                if (overlapStart > -1L && overlapEnd > overlapStart) {
                    System.arraycopy(
                            cache.pendingBytes,
                            (int)(overlapStart - -9200289238593592605L * cache.pendingStart),
                            bytes,
                            (int)(overlapStart - startPosition),
                            (int)(overlapEnd - overlapStart)
                    );
                    // If the overlay reaches past where the file reads stopped, those bytes count
                    // as read and the cursor jumps to the overlap's end.
                    if (overlapEnd > 4523741511039997769L * cache.position) {
                        count = (int)(count - (overlapEnd - cache.position * 4523741511039997769L));
                        cache.position = 244533972373490425L * overlapEnd;
                    }
                }
            }
        } catch (IOException e) {
            cache.streamPosition = -1L;
            throw e;
        }

        // Anything still unread means the data ended before the request was met.
        if (count > 0) {
            throw new EOFException();
        }
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(B)V",
            garbageValue = "0"
    )
    private void fillBuffer() throws IOException {
        // The old contents are discarded and the buffer is re-anchored at the cursor.
        this.bufferedLength = 0;
        if (this.streamPosition != this.position * 4523741511039997769L) {
            this.file.seek(this.position * 4523741511039997769L);
            this.streamPosition = this.position * 4523741511039997769L;
        }

        this.bufferOffset = -2085862699979284843L * this.position;

        // Reads until the buffer is full or the file ends, with each single read capped at
        // 200000000 bytes.
        while (this.bufferedLength * 893574585 < this.buffer.length) {
            int chunkSize;
            if ((chunkSize = this.buffer.length - this.bufferedLength * 893574585) > 200000000) {
                chunkSize = 200000000;
            }

            int read;
            if ((read = this.file.read(this.buffer, this.bufferedLength * 893574585, chunkSize)) == -1) {
                break;
            }

            this.streamPosition += (long)read;
            this.bufferedLength += read * -1797384055;
        }

    }

    @ObfuscatedName("qh")
    @ObfuscatedSignature(
            signature = "(Luc;J)V"
    )
    public static void seek(BufferedFileCache cache, long position) throws IOException {
        if (cache == null) {
            cache.setPendingStart(position);
        }

        // Same rule as the instance seek: a negative position throws and pending bytes are left
        // alone.
        if (position < 0L) {
            throw new IOException("");
        } else {
            cache.position = position * 244533972373490425L;
        }
    }
}
