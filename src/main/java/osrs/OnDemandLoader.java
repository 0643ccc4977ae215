/*
 * Fetches cache files from a server over a NetworkStream on demand and hands each verified file to
 * the IndexStore that asked for it. Callers queue work through requestFile or queueRequest into
 * either a normal queue or an urgent table. Repeated calls to pump send request packets, keeping
 * at most 200 of each kind in flight, then read each response's 8-byte header and its payload in
 * chunks. Each payload is XOR-decoded when a key is set and checked against the expected CRC
 * before delivery. setConnection installs a new stream and moves every in-flight request back to
 * its waiting structure so pump sends it again. queueRequest locks on the loader, while pump does
 * not.
 */
package osrs;

import java.io.IOException;
import java.util.zip.CRC32;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pa")
public final class OnDemandLoader {
	/**
	 * Number of normal requests waiting in requestQueue; queueRequest and setConnection raise it,
	 * and pump lowers it when it sends one.
	 */
	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue=578012545)
	private int queuedCount = 0;
	/**
	 * Points at the finished response of the combined entry file while dispatchResponse reads each
	 * archive's entry from it.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature="Lvy;")
	Buffer fileData;
	/**
	 * Number of urgent requests waiting in urgentMap that have not been sent yet.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue=-315141703)
	int urgentQueued = 0;
	/**
	 * Milliseconds since bytes last arrived, grown by pump and zeroed whenever data is available;
	 * above 30000 pump treats the stream as failed.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue=-1096464379)
	private int idleMillis = 0;
	/**
	 * Normal requests still waiting to be sent, keyed by file + (index << 16), so a repeat request
	 * can be found in constant time.
	 */
	@ObfuscatedName("af")
	@ObfuscatedSignature(signature="Lub;")
	NodeHashTable pendingMap = new NodeHashTable(4096);
	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature="Lpc;")
	private FileRequest currentRequest;
	/**
	 * Buffer for the response currently being received, sized from its header; it is null between
	 * responses.
	 */
	@ObfuscatedName("ai")
	@ObfuscatedSignature(signature="Lvy;")
	private Buffer readBuffer;
	/**
	 * Stores indexed by archive number that receive their entry when the combined entry file
	 * arrives; empty slots are skipped.
	 */
	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature="[Lok;")
	IndexStore[] archiveStores = new IndexStore[256];
	/**
	 * Normal requests already sent, keyed the same way, so the arriving header can be matched back
	 * to them.
	 */
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature="Lub;")
	private NodeHashTable normalInFlightMap = new NodeHashTable(4096);
	/**
	 * Number of normal requests sent and not yet completed; pump stops sending once it reaches
	 * 200.
	 */
	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue=-150234431)
	int inFlight = 0;
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature="Lsq;")
	private NetworkStream connection;
	/**
	 * Reused for every payload and reset before each check.
	 */
	@ObfuscatedName("ap")
	private CRC32 crc = new CRC32();
	/**
	 * Sending order of normal requests; pump always takes the head, and setConnection puts resent
	 * ones back at the front.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature="Lpn;")
	NodeQueue requestQueue = new NodeQueue();
	@ObfuscatedName("ar")
	int blockOffset = 0;
	/**
	 * Number of urgent requests sent and not yet completed, also capped at 200 by pump.
	 */
	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue=-1574586861)
	int urgentInFlight = 0;
	/**
	 * Urgent requests waiting to be sent, keyed by file + (index << 16).
	 */
	@ObfuscatedName("at")
	@ObfuscatedSignature(signature="Lub;")
	private NodeHashTable urgentMap = new NodeHashTable(4096);
	/**
	 * Urgent requests already sent. An arriving header is looked up here before normalInFlightMap.
	 */
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature="Lub;")
	NodeHashTable urgentInFlightMap = new NodeHashTable(32);
	/**
	 * Records which in-flight table the current response came from, so the matching counter is
	 * lowered when it completes.
	 */
	@ObfuscatedName("av")
	private boolean currentUrgent;
	/**
	 * Holds the 8-byte response header, or the single block marker byte, while it arrives in
	 * pieces; its offset keeps progress across pump calls.
	 */
	@ObfuscatedName("aw")
	@ObfuscatedSignature(signature="Lvy;")
	private Buffer headerBuffer = new Buffer(8);
	/**
	 * Time of the last pump call, used to measure elapsed time.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedGetter(longValue=4500052521144206431L)
	private long lastTime;
	/**
	 * CRC failures since the last good file; a verified file resets it to zero.
	 */
	@ObfuscatedName("bb")
	@ObfuscatedGetter(intValue=94194841)
	public int crcErrorCount = 0;
	@ObfuscatedName("bh")
	int state = -1265555835;
	@ObfuscatedName("bu")
	int timeout = 15769751;
	/**
	 * Zero means no XOR decoding. After a CRC failure it is set to a random value from 1 to 255,
	 * and setConnection sends it to the next stream.
	 */
	@ObfuscatedName("bw")
	private byte xorKey = 0;
	/**
	 * Stream failures since the last good file; raised by failed writes and reads, and reset to
	 * zero by a verified file.
	 */
	@ObfuscatedName("bx")
	@ObfuscatedGetter(intValue=794022525)
	public int ioErrorCount = 0;

	@ObfuscatedName("ac")
	private void closeStream(short guard) {
		if(this.connection != null) {
			if(guard == 3318) {
				return;
			}

			try {
				this.connection.closeConnection();
			} catch (Exception ignored) {
				;
			}

			this.connection = null;
		}
	}

	/**
	 * Reads the 8-byte entry for archiveId from the combined entry file and passes its two ints to
	 * the store.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(Lok;II)V",
		garbageValue = "6968583"
	)
	final void dispatchResponse(IndexStore archive, int archiveId) {
		// Entries start after the five prefix bytes. Archive 3, for example, reads from offset
		// 3*8+5 = 29.
		this.fileData.offset = (archiveId << 3) + 5;
		// A file too short to hold this archive's entry is allowed only for stores marked
		// allowMissing, which are reset; any other store causes an exception.
		if(this.fileData.offset >= this.fileData.data.length) {
			if(archive.allowMissing) {
				archive.reset();
			} else {
				throw new RuntimeException("");
			}
		} else {
			archive.requestIndex(this.fileData.readInt(), this.fileData.readInt());
		}

	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "-1932547567"
	)
	public final void setPriorityMode(boolean priority) {
		if(this.connection != null) {
			try {
				Buffer packet;
				(packet = new Buffer(4)).writeByte(priority?2:3);
				Buffer.writeMedium(packet, 0);
				this.connection.write(packet.data, 4);
			} catch (IOException e) {
				try {
					this.connection.closeConnection();
				} catch (Exception ignored) {
					;
				}

				++this.ioErrorCount;
				this.connection = null;
			}
		}

	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lok;IIIBZI)V"
	)
	private void addRequest(IndexStore archive, int index, int file, int crc, byte padding, boolean urgent) {
		synchronized(this) {
			long key = file + (index << 16);
			NodeHashTable table = this.normalInFlightMap;
			if((FileRequest)table.get(key) == null && (FileRequest)this.urgentInFlightMap.get(key) == null) {
				CacheableNode queued;
				if((queued = (FileRequest)this.urgentMap.get(key)) != null) {
					if(urgent) {
						queued.unlinkSecondary();
						NodeHashTable.put(this.urgentMap, queued, key);
						this.urgentInFlight = (this.blockOffset - 9075329) * -1574586861;
						this.blockOffset = 9075329 * this.queuedCount - 37657463;
					}
				} else {
					if(!urgent && (FileRequest)this.normalInFlightMap.get(key) != null) {
						return;
					}

					FileRequest request;
					(request = new FileRequest()).archive = archive;
					request.crc = crc;
					request.padding = padding;
					if(urgent) {
						NodeHashTable.put(this.normalInFlightMap, request, key);
						this.state -= 37657463;
					} else {
						this.requestQueue.addLast(request);
						NodeHashTable.put(this.pendingMap, request, key);
						this.inFlight = (this.timeout + 9075329) * -150234431;
					}
				}
			}

		}
	}

	@ObfuscatedName("ax")
	private int getProgress(int index, int file) {
		if(this.currentRequest != null && file + (index << 16) == this.currentRequest.hash) {
			return 99 * this.headerBuffer.offset / (this.fileData.data.length - this.currentRequest.padding) + 1;
		} else {
			return 0;
		}
	}

	@ObfuscatedName("ay")
	private boolean pumpQueue() {
		boolean result = true;
		long now;
		int elapsed = (int)((now = Clock.millis()) - this.lastTime);
		this.lastTime = now;
		if(elapsed > 200) {
			elapsed = 200;
		}

		this.blockOffset = this.queuedCount * 9075329 + elapsed * -1884011315;
		if(this.inFlight == 0 && this.inFlight * 1411148243 == 0 && this.urgentInFlight * 98064539 == 0 && this.state * -315141703 == 0) {
			return true;
		} else if(this.connection == null) {
			return false;
		} else {
			try {
				int headerSize;
				if(this.idleMillis > 30000) {
					throw new IOException();
				}

				while(this.inFlight * 1411148243 < 200 && this.urgentInFlight * 1097138819 > 0) {
					Node next;
					// step to the next node of the waiting table
					scan: {
						NodeHashTable table;
						if((table = this.normalInFlightMap).index <= 0 || table.buckets[table.index - 1] == table.current) {
							Node candidate;
							do {
								if(table.index >= table.size) {
									next = null;
									break scan;
								}
							} while((candidate = table.buckets[table.index++].next) == table.buckets[table.index - 1]);
							table.current = candidate.next;
							next = candidate;
						} else {
							Node current = table.current;
							table.current = current.next;
							next = current;
						}
					}

					Node request = (FileRequest)next;
					Buffer packet;
					(packet = new Buffer(4)).writeShortLE(1);
					Buffer.writeMedium(packet, (int)request.hash);
					this.connection.write(packet.data, 4);
					NodeHashTable.put(this.normalInFlightMap, request, request.hash);
					this.blockOffset = this.urgentQueued * -37657463 - -37657463;
					this.timeout = this.idleMillis * -1884011315 - 808680421;
				}

				while(this.blockOffset * -150234431 < 200 && this.urgentQueued * 207361545 > 0) {
					NodeQueue queue;
					CacheableNode head;
					FileRequest request = (FileRequest)((head = (queue = this.requestQueue).sentinel.nextQueued) == queue.sentinel ? null : head);
					Buffer packet;
					(packet = new Buffer(4)).writeShortLE(0);
					Buffer.writeMedium(packet, (int)request.hash);
					this.connection.write(packet.data, 4);
					request.unlinkSecondary();
					NodeHashTable.put(this.normalInFlightMap, request, request.hash);
					this.inFlight = (this.timeout - 9075329) * -150234431;
					this.idleMillis = 1063457349 + this.urgentInFlight * -1014158201;
				}

				for(int attempt = 0; attempt < 100; ++attempt) {
					int available;
					if((available = this.connection.readByte()) < 0) {
						throw new IOException();
					}

					if(available == 0) {
						result = true;
						return result;
					}

					this.inFlight = 0;
					headerSize = 0;
					if(this.currentRequest == null) {
						headerSize = 8;
					} else if(this.timeout * 1583644273 == 0) {
						headerSize = 1;
					}

					int i;
					int count;
					if(headerSize > 0) {
						if((count = headerSize - this.readBuffer.offset) > available) {
							count = available;
						}

						this.connection.read(this.fileData.data, this.headerBuffer.offset, count);
						if(this.xorKey != 0) {
							for(i = 0; i < count; ++i) {
								this.fileData.data[i + this.fileData.offset] = (byte)(this.fileData.data[i + this.fileData.offset] ^ this.xorKey);
							}
						}

						this.readBuffer.offset += count;
						if(this.headerBuffer.offset < headerSize) {
							result = true;
							return result;
						}

						if(this.currentRequest == null) {
							this.fileData.offset = 0;
							int index = Buffer.readUnsignedByte(this.readBuffer);
							int file = this.headerBuffer.readUnsignedShortLE();
							int compression = Buffer.readUnsignedByte(this.fileData);
							int length = this.readBuffer.readInt();
							long key = file + (index << 16);
							NodeHashTable table = this.pendingMap;
							FileRequest request = (FileRequest)table.get(key);
							this.currentUrgent = true;
							if(request == null) {
								table = this.urgentInFlightMap;
								request = (FileRequest)table.get(key);
								this.currentUrgent = false;
							}

							if(request == null) {
								throw new IOException();
							}

							int prefixSize = compression == 0?5:9;
							if(length < 0 || (long)length + prefixSize + request.padding > Integer.MAX_VALUE) {
								throw new IOException();
							}

							this.currentRequest = request;
							this.fileData = new Buffer(length + prefixSize + this.currentRequest.padding);
							this.fileData.writeShortLE(compression);
							this.headerBuffer.writeInt(length);
							this.blockOffset = -495184760;
							this.readBuffer.offset = 0;
						} else if(this.urgentQueued * -983773575 == 0) {
							if(this.fileData.data[0] == -1) {
								this.state = 1011843729;
								this.headerBuffer.offset = 0;
							} else {
								this.currentRequest = null;
							}
						}
					} else {
						int expected = this.fileData.data.length - this.currentRequest.padding;
						if((count = 512 - this.idleMillis * 1317225597) > expected - this.readBuffer.offset) {
							count = expected - this.readBuffer.offset;
						}

						if(count > available) {
							count = available;
						}

						this.connection.read(this.fileData.data, this.fileData.offset, count);
						if(this.xorKey != 0) {
							for(i = 0; i < count; ++i) {
								this.readBuffer.data[i + this.headerBuffer.offset] = (byte)(this.readBuffer.data[i + this.headerBuffer.offset] ^ this.xorKey);
							}
						}

						this.readBuffer.offset += count;
						this.inFlight = count * -810047151 + this.urgentInFlight * 1792071259;
						if(this.readBuffer.offset != expected) {
							if(this.urgentInFlight * -422077973 != 512) {
								result = true;
								return result;
							}

							this.inFlight = 0;
							continue;
						}

						if(this.currentRequest.hash == 16711935L) {
							for(i = 0; i < 256; ++i) {
								IndexStore archive;
								if((archive = this.archiveStores[i]) != null) {
									this.dispatchResponse(archive, i);
								}
							}
						} else {
							this.crc.reset();
							this.crc.update(this.readBuffer.data, 0, expected);
							if((int)this.crc.getValue() != this.currentRequest.crc) {
								try {
									this.connection.closeConnection();
								} catch (Exception ignored) {
									;
								}

								this.crcErrorCount = 1 + this.ioErrorCount * -410091187;
								this.connection = null;
								this.xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
								result = false;
								return result;
							}

							this.ioErrorCount = 0;
							this.ioErrorCount = 0;
							this.currentRequest.archive.receiveFile((int)(this.currentRequest.hash & 65535L), this.fileData.data, (this.currentRequest.hash & 16711680L) == 16711680L, this.currentUrgent);
						}

						Node.unlink(this.currentRequest);
						if(this.currentUrgent) {
							this.timeout = this.inFlight * 1991505217 - -808680421;
						} else {
							this.inFlight = this.idleMillis * -2011549555 - 1;
						}

						this.state = 0;
						this.currentRequest = null;
						this.headerBuffer = null;
					}
				}

				result = true;
				return result;
			} catch (IOException e) {
				try {
					this.connection.closeConnection();
				} catch (Exception ignored) {
					;
				}

				this.ioErrorCount = this.crcErrorCount * -1622630523 + 1;
				this.connection = null;
				result = false;
				return result;
			}
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(Lsq;ZI)V",
		garbageValue = "231801779"
	)
	public final void setConnection(NetworkStream connection, boolean priority) {
		if(this.connection != null) {
			try {
				this.connection.closeConnection();
			} catch (Exception ignored) {
				;
			}

			this.connection = null;
		}

		this.connection = connection;
		// The priority packet goes out before the optional key packet below.
		this.setPriorityMode(priority);
		this.headerBuffer.offset = 0;
		this.currentRequest = null;
		this.readBuffer = null;
		this.blockOffset = 0;

		// requests that were in flight go back to the urgent queue
		Node node;
		while((node = (FileRequest)this.urgentInFlightMap.first()) != null) {
			NodeHashTable.put(this.urgentMap, node, node.hash);
			++this.urgentQueued;
			--this.urgentInFlight;
		}

		while(true) {
			FileRequest request;
			// Normal in-flight requests return to the front of the queue, ahead of newer ones, and
			// are made findable through pendingMap again.
			while((request = (FileRequest)this.normalInFlightMap.first()) != null) {
				this.requestQueue.addFirst(request);
				NodeHashTable.put(this.pendingMap, request, request.hash);
				++this.queuedCount;
				--this.inFlight;
			}

			// When a key is set it is sent as opcode 4 with the key byte and two zero bytes, so
			// that the server applies it to the bytes that follow.
			if(this.xorKey != 0) {
				try {
					Buffer packet;
					(packet = new Buffer(4)).writeByte(4);
					packet.writeByte(this.xorKey);
					packet.writeShort(0);
					this.connection.write(packet.data, 4);
				} catch (IOException e) {
					try {
						this.connection.closeConnection();
					} catch (Exception ignored) {
						;
					}

					++this.ioErrorCount;
					this.connection = null;
				}
			}

			// Resetting the idle time and clock stops the time spent before reconnecting from
			// counting toward the 30000 ms limit.
			this.idleMillis = 0;
			this.lastTime = Clock.millis();
			return;
		}
	}

	@ObfuscatedName("sy")
	@ObfuscatedSignature(
		signature = "(Lok;IIIBZ)V"
	)
	public final void requestFile(IndexStore archive, int index, int file, int crc, byte padding, boolean urgent) {
		queueRequest(this, archive, index, file, crc, padding, urgent);
	}

	@ObfuscatedName("yo")
	@ObfuscatedSignature(
		signature = "(Lpa;Lok;IIIBZI)V",
		garbageValue = "-2140838067"
	)
	public static void queueRequest(OnDemandLoader loader, IndexStore archive, int index, int file, int crc, byte padding, boolean urgent) {
		if(loader == null) {
			loader.addRequest(archive, index, index, index, padding, urgent);
		}
		synchronized(loader) {
			// For example, index 2 and file 10 give key 10 + (2 << 16) = 131082.
			long key = file + (index << 16);
			if((FileRequest)loader.urgentMap.get(key) == null && (FileRequest)loader.urgentInFlightMap.get(key) == null) {
				CacheableNode queued;
				if((queued = (FileRequest)loader.pendingMap.get(key)) != null) {
					if(urgent) {
						// Taking the request out of requestQueue prevents pump from also sending
						// it as a normal request.
						queued.unlinkSecondary();
						NodeHashTable.put(loader.urgentMap, queued, key);
						loader.queuedCount--;
						loader.urgentQueued++;
					}
				} else {
					if(!urgent && (FileRequest)loader.normalInFlightMap.get(key) != null) {
						return;
					}

					FileRequest request;
					(request = new FileRequest()).archive = archive;
					request.crc = crc;
					request.padding = padding;
					if(urgent) {
						NodeHashTable.put(loader.urgentMap, request, key);
						loader.urgentQueued++;
					} else {
						loader.requestQueue.addLast(request);
						NodeHashTable.put(loader.pendingMap, request, key);
						loader.queuedCount++;
					}
				}
			}

		}
	}

	@ObfuscatedName("ft")
	@ObfuscatedSignature(
		signature = "(Lpa;S)V"
	)
	public static void shutdown(OnDemandLoader loader, short guard) {
		if(loader == null) {
			loader.closeStream(guard);
		}

		if(loader.connection != null) {
			if(guard == 3318) {
				return;
			}

			try {
				loader.connection.closeConnection();
			} catch (Exception ignored) {
				;
			}

			loader.connection = null;
		}
	}

	@ObfuscatedName("fu")
	@ObfuscatedSignature(
		signature = "(Lpa;III)I",
		garbageValue = "1504854630"
	)
	public static int getProgressOf(OnDemandLoader loader, int index, int file) {
		if(loader == null) {
			return loader.getProgress(index, index);
		}
		if(loader.currentRequest != null && file + (index << 16) == loader.currentRequest.hash) {
			return 99 * loader.readBuffer.offset / (loader.readBuffer.data.length - loader.currentRequest.padding) + 1;
		} else {
			return 0;
		}
	}

	@ObfuscatedName("rr")
	@ObfuscatedSignature(
		signature = "(Lpa;B)Z"
	)
	public static boolean pump(OnDemandLoader loader) {
		if(loader == null) {
			loader.pumpQueue();
		}
		boolean result = true;
		long now;
		int elapsed = (int)((now = Clock.millis()) - loader.lastTime);
		loader.lastTime = now;
		// Capping each step at 200 ms keeps one long stall from pushing idleMillis past its limit
		// in a single call.
		if(elapsed > 200) {
			elapsed = 200;
		}

		loader.idleMillis += elapsed;
		// Nothing queued or outstanding means no stream is needed, so the result is true even
		// without a connection.
		if(loader.inFlight == 0 && loader.urgentInFlight == 0 && loader.queuedCount == 0 && loader.urgentQueued == 0) {
			return true;
		} else if(loader.connection == null) {
			return false;
		} else {
			try {
				int headerSize;
				if(loader.idleMillis > 30000) {
					throw new IOException();
				}

				// Urgent requests are sent first, using opcode 1 followed by the low three bytes
				// of the key.
				while(loader.urgentInFlight < 200 && loader.urgentQueued > 0) {
					Node request = (FileRequest)loader.urgentMap.first();

					Buffer packet;
					(packet = new Buffer(4)).writeByte(1);
					Buffer.writeMedium(packet, (int)request.hash);
					loader.connection.write(packet.data, 4);
					NodeHashTable.put(loader.urgentInFlightMap, request, request.hash);
					--loader.urgentQueued;
					++loader.urgentInFlight;
				}

				// Normal requests use opcode 0 and are moved from the queue into
				// normalInFlightMap.
				while(loader.inFlight < 200 && loader.queuedCount > 0) {
					NodeQueue queue;
					CacheableNode head;
					FileRequest request = (FileRequest)((head = (queue = loader.requestQueue).sentinel.nextQueued) == queue.sentinel ? null : head);
					Buffer packet;
					(packet = new Buffer(4)).writeByte(0);
					Buffer.writeMedium(packet, (int)request.hash);
					loader.connection.write(packet.data, 4);
					request.unlinkSecondary();
					NodeHashTable.put(loader.normalInFlightMap, request, request.hash);
					--loader.queuedCount;
					++loader.inFlight;
				}

				// At most 100 reads happen per call, so one busy stream cannot hold the caller
				// indefinitely.
				for(int attempt = 0; attempt < 100; ++attempt) {
					int available;
					if((available = loader.connection.availableBytes()) < 0) {
						throw new IOException();
					}

					if(available == 0) {
						result = true;
						return result;
					}

					loader.idleMillis = 0;
					headerSize = 0;
					// Without a current request the next bytes are an 8-byte header; when the
					// block counter test passes, a single marker byte is read instead.
					if(loader.currentRequest == null) {
						headerSize = 8;
					} else if(loader.blockOffset * 1583644273 == 0) {
						headerSize = 1;
					}

					int i;
					int count;
					if(headerSize > 0) {
						if((count = headerSize - loader.headerBuffer.offset) > available) {
							count = available;
						}

						loader.connection.read(loader.headerBuffer.data, loader.headerBuffer.offset, count);
						// Bytes are XOR-decoded in place as they arrive, over just the newly read
						// range.
						if(loader.xorKey != 0) {
							for(i = 0; i < count; ++i) {
								loader.headerBuffer.data[i + loader.headerBuffer.offset] = (byte)(loader.headerBuffer.data[i + loader.headerBuffer.offset] ^ loader.xorKey);
							}
						}

						loader.headerBuffer.offset += count;
						if(loader.headerBuffer.offset < headerSize) {
							result = true;
							return result;
						}

						if(loader.currentRequest == null) {
							// response header: index, file, compression type, length
							loader.headerBuffer.offset = 0;
							int index = Buffer.readUnsignedByte(loader.headerBuffer);
							int file = loader.headerBuffer.readUnsignedShort();
							int compression = Buffer.readUnsignedByte(loader.headerBuffer);
							int length = loader.headerBuffer.readInt();
							long key = file + (index << 16);
							FileRequest request = (FileRequest)loader.urgentInFlightMap.get(key);

							loader.currentUrgent = true;
							if(request == null) {
								request = (FileRequest)loader.normalInFlightMap.get(key);
								loader.currentUrgent = false;
							}

							if(request == null) {
								throw new IOException();
							}

							// Compression 0 reserves 5 prefix bytes (type and length) and any
							// other value reserves 9. For example, length 100, type 0 and padding
							// 2 give a 107-byte buffer.
							int prefixSize = compression == 0?5:9;
							// The long arithmetic rejects sizes that would overflow an int array
							// length.
							if(length < 0 || (long)length + prefixSize + request.padding > Integer.MAX_VALUE) {
								throw new IOException();
							}

							loader.currentRequest = request;
							// Padding bytes are allocated but never read from the stream, so they
							// remain zero at the end of the buffer.
							loader.readBuffer = new Buffer(length + prefixSize + loader.currentRequest.padding);
							loader.readBuffer.writeByte(compression);
							loader.readBuffer.writeInt(length);
							loader.blockOffset = -495184760;
							loader.headerBuffer.offset = 0;
						} else if(loader.blockOffset * 1583644273 == 0) {
							// A marker byte of 0xFF (read as -1) lets the payload continue. Any
							// other value clears currentRequest, so the next pass expects a fresh
							// header.
							if(loader.headerBuffer.data[0] == -1) {
								loader.blockOffset = 1011843729;
								loader.headerBuffer.offset = 0;
							} else {
								loader.currentRequest = null;
							}
						}
					} else {
						// In the 107-byte example, expected is 105, of which 5 prefix bytes are
						// already written, so 100 payload bytes remain to be read.
						int expected = loader.readBuffer.data.length - loader.currentRequest.padding;
						// Each read is limited by the 512 limit less the counter, by the bytes
						// still expected, and by what is available.
						if((count = 512 - loader.blockOffset * 1583644273) > expected - loader.readBuffer.offset) {
							count = expected - loader.readBuffer.offset;
						}

						if(count > available) {
							count = available;
						}

						loader.connection.read(loader.readBuffer.data, loader.readBuffer.offset, count);
						if(loader.xorKey != 0) {
							for(i = 0; i < count; ++i) {
								loader.readBuffer.data[i + loader.readBuffer.offset] = (byte)(loader.readBuffer.data[i + loader.readBuffer.offset] ^ loader.xorKey);
							}
						}

						loader.readBuffer.offset += count;
						loader.blockOffset += count * 1011843729;
						// Until the block counter test hits 512, a partial payload just returns.
						// At 512 the counter is zeroed and the loop continues, which sends the
						// next pass into the one-byte marker branch.
						if(expected != loader.readBuffer.offset) {
							if(loader.blockOffset * 1583644273 != 512) {
								result = true;
								return result;
							}

							loader.blockOffset = 0;
							continue;
						}

						// file 255 of index 255 carries the entries of every archive
						if(loader.currentRequest.hash == 16711935L) {
							// This file skips the CRC check; it is exposed through fileData so
							// that dispatchResponse can read every store's entry.
							loader.fileData = loader.readBuffer;

							for(i = 0; i < 256; ++i) {
								IndexStore archive;
								if((archive = loader.archiveStores[i]) != null) {
									loader.dispatchResponse(archive, i);
								}
							}
						} else {
							loader.crc.reset();
							loader.crc.update(loader.readBuffer.data, 0, expected);
							// The CRC covers the prefix and payload but not the padding.
							if((int)loader.crc.getValue() != loader.currentRequest.crc) {
								try {
									loader.connection.closeConnection();
								} catch (Exception ignored) {
									;
								}

								++loader.crcErrorCount;
								loader.connection = null;
								// The value falls from 1 to 255, so it is never zero, and the next
								// setConnection will send it.
								loader.xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
								result = false;
								return result;
							}

							loader.crcErrorCount = 0;
							loader.ioErrorCount = 0;
							// The file number is the low 16 bits of the key, and the flag is true
							// when all eight index bits are set.
							loader.currentRequest.archive.receiveFile((int)(loader.currentRequest.hash & 65535L), loader.readBuffer.data, (loader.currentRequest.hash & 16711680L) == 16711680L, loader.currentUrgent);
						}

						// Unlinking removes the request from its in-flight table; the counter
						// chosen by currentUrgent is then lowered.
						Node.unlink(loader.currentRequest);
						if(loader.currentUrgent) {
							--loader.urgentInFlight;
						} else {
							--loader.inFlight;
						}

						loader.blockOffset = 0;
						loader.currentRequest = null;
						loader.readBuffer = null;
					}
				}

				result = true;
				return result;
			} catch (IOException e) {
				try {
					loader.connection.closeConnection();
				} catch (Exception ignored) {
					;
				}

				++loader.ioErrorCount;
				loader.connection = null;
				result = false;
				return result;
			}
		}
	}
}
