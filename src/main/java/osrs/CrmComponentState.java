/*
 * Fetches a JSON document of CRM components through a RequestWorker, parses it, and tracks a
 * numeric state for the component chosen by a key. load stores the URL and key and starts the
 * request. parseResponse must then be called until the request reports loaded. It reads the
 * version field and then either fills activeEntry directly (below 2) or rebuilds the shared
 * CrmRegistry entries and picks activeEntry from them by key (exactly 2). loadFromString and
 * parseJson follow the first of those paths for JSON given as text, and checkAssetsLoaded polls
 * the active entry's assets.
 */
package osrs;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.json.JSONArray;
import org.json.JSONObject;

@ObfuscatedName("ii")
public final class CrmComponentState {
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lim;")
	DataStore store;
	@ObfuscatedName("aq")
	private String url;
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "Len;")
	private UrlRequest pendingRequest;
	/**
	 * Key looked up in CrmRegistry.entries once a version 2 response is parsed; load only replaces
	 * it when the key it is given is non-empty.
	 */
	@ObfuscatedName("aa")
	private String currentKey;
	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue = 771654159)
	private int version;
	/**
	 * Each branch of load, parseResponse, parseJson and checkAssetsLoaded writes one of a small
	 * set of constants here, and callers read it back through getStatus.
	 */
	@ObfuscatedName("as")
	int state;
	@ObfuscatedName("af")
	String sourceUrl;
	/**
	 * Filled in place by CrmComponent.parseComponent for versions below 2 and replaced by a
	 * registry lookup for version 2; the copy constructor shares the same object rather than
	 * copying it.
	 */
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Lic;")
	CrmComponent activeEntry;

	public CrmComponentState() {
		this.version = 0;
		this.state = 1436922261;
	}

	/**
	 * Copies every field except pendingRequest, so a copy never shares an in-flight request; a
	 * null other leaves the same defaults as the no-argument constructor.
	 */
	@ObfuscatedSignature(signature = "(Lii;)V")
	public CrmComponentState(CrmComponentState other) {
		this.version = 0;
		this.state = 1436922261;
		if (other != null) {
			this.store = other.store;
			this.activeEntry = other.activeEntry;
			this.state = other.state;
			this.url = other.url;
			this.sourceUrl = other.sourceUrl;
			this.currentKey = other.currentKey;
			this.pendingRequest = null;
			this.version = other.version;
		}

	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;Ljava/lang/String;Lez;I)Z", garbageValue = "-545197436")
	public final boolean load(String url, String key, RequestWorker context) {
		if (url != null && !url.isEmpty()) {
			if (context == null) {
				return false;
			} else {
				// Drops any earlier request first, so a later parseResponse can't read the
				// response of a superseded load even when this one fails.
				this.pendingRequest = null;

				try {
					this.url = url;
					this.pendingRequest = context.request(new URL(this.url));
					this.state = 0;
				} catch (MalformedURLException e) {
					this.pendingRequest = null;
					this.state = -1452721748;
					return false;
				}

				if (!key.isEmpty()) {
					this.currentKey = key;
				}

				return true;
			}
		} else {
			return false;
		}
	}

	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "(Lez;I)V", garbageValue = "-1659335661")
	final void parseResponse(RequestWorker context) {
		if (this.pendingRequest != null && this.pendingRequest.isLoaded()) {
			byte[] data;
			if ((data = this.pendingRequest.data) == null) {
				this.pendingRequest = null;
				this.state = -1452721748;
			} else {
				try {
					ClassLookup parsed = new ClassLookup(data);
					JSONObject json;
					if ((json = parsed.json) == null) {
						return;
					}

					try {
						this.version = json.getInt("version");
					} catch (Exception e) {
						this.pendingRequest = null;
						this.state = -31598974;
						return;
					}

					// Versions below 2 parse the whole document into the existing activeEntry;
					// versions above 2 match neither branch, so nothing is parsed for them.
					if (this.version < 2) {
						boolean parsedOk = CrmComponent.parseComponent(this.activeEntry, json, this.version, context);
						if (!parsedOk) {
							this.state = -31598974;
						}
					} else if (this.version == 2) {
						CrmRegistry registry = CrmRegistry.instance;
						int version = this.version;
						// The shared registry is emptied before parsing, so if the block below
						// throws, the registry keeps only the entries stored before the exception,
						// unsorted.
						registry.entries.clear();

						try {
							registry.version = version;
							// Both timestamps are read only so that a missing field throws and
							// ends the parse; their values are discarded.
							json.getLong("lastfullsyncat");
							json.getLong("lastcardupdatedat");
							JSONArray components = json.getJSONArray("crmcomponents");
							int registryVersion = registry.version;
							if (components != null) {
								for (int i = 0; i < components.length(); ++i) {
									JSONObject component;
									String platform;
									// Keeps components whose game field matches and whose removed
									// flag is false; a missing field makes getString or getBoolean
									// throw, which ends the whole loop through the outer catch.
									if ((component = components.getJSONObject(i)).getString("game").equals("osrs") && !component.getBoolean("removed")) {
										platform = component.getString("platform");
										// Components for the mobile, android or ios platforms are
										// skipped.
										if (!platform.equals("mobile") && !platform.equals("android") && !platform.equals("ios")) {
											CrmComponent parsedComponent = new CrmComponent();

											try {
												// Exceptions from one component are swallowed, and
												// the elementType check below decides whether
												// whatever was parsed gets stored.
												CrmComponent.parseComponent(parsedComponent, component, registryVersion, context);
											} catch (Exception e) {
												;
											}

											if (!parsedComponent.elementType.isEmpty()) {
												String location = component.getString("location");
												// Two components with the same location keep only
												// the later one, since put replaces the earlier
												// value.
												registry.entries.put(location, parsedComponent);
											}
										}
									}
								}

								// A LinkedHashMap is needed so the sorted order survives when it
								// replaces registry.entries.
								HashMap sorted = new LinkedHashMap();
								ArrayList entries;
								(entries = new ArrayList()).addAll(registry.entries.entrySet());

								// Bubble sort by component order
								boolean ordered = false;
								// Repeats passes until one makes no swap, and only a strictly
								// greater order swaps, so equal orders keep their relative
								// position. Example: orders 3,1,2 become 1,3,2 and then 1,2,3 in
								// the first pass, and a second pass with no swaps ends the loop.
								while (!ordered) {
									ordered = true;
									for (int i = 0; i < entries.size() - 1; ++i) {
										if (((CrmComponent)((Map.Entry)entries.get(i)).getValue()).order > ((CrmComponent)((Map.Entry)entries.get(i + 1)).getValue()).order) {
											Map.Entry swapped = (Map.Entry)entries.get(i);
											entries.set(i, entries.get(i + 1));
											entries.set(i + 1, swapped);
											ordered = false;
										}
									}
								}

								Iterator iterator = entries.iterator();

								while (iterator.hasNext()) {
									Map.Entry entry;
									sorted.put((entry = (Map.Entry)iterator.next()).getKey(), entry.getValue());
								}

								registry.entries = sorted;
								// Reached only when the crmcomponents array is present, after the
								// sorted map has replaced the old one.
								Clock.markContentDirty();
							}
						} catch (Exception e) {
							;
						}

						// The lookup runs even when parsing threw, against whatever the registry
						// holds; a missing key sets a different state from the found case.
						String key = this.currentKey;
						this.activeEntry = (CrmComponent)registry.entries.get(key);
						if (this.activeEntry != null) {
							// Runs before the state assignments below, which overwrite any state
							// it sets.
							checkAssetsLoaded(this, 875894095);
							this.state = -1436922261;
						} else {
							this.state = -1468521235;
						}
					}
				} catch (UnsupportedEncodingException e) {
					this.pendingRequest = null;
					this.state = -31598974;
					return;
				}

				// Whenever an active entry exists after parsing, including after a failed parse
				// below version 2, the final state depends only on whether it has assets,
				// replacing any failure state set above.
				if (this.activeEntry != null) {
					this.state = (this.activeEntry.assets.size() > 0 ? 1 : 2) * -1436922261;
				}

				// Clearing the request turns later parseResponse calls into no-ops until load
				// starts a new one.
				this.pendingRequest = null;
			}
		}
	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;Lez;I)Z")
	private boolean parseJson(String text, RequestWorker context) {
		try {
			ClassLookup parsed = new ClassLookup(text.getBytes());
			JSONObject json = parsed.json;

			try {
				this.version = json.getInt("version");
			} catch (Exception e) {
				this.pendingRequest = null;
				this.state = -31598974;
				return false;
			}

			// A failed parse sets the failure state, but the next line overwrites it, so the
			// result rests on activeEntry.items either way.
			if (!CrmComponent.parseComponent(this.activeEntry, json, this.version, context)) {
				this.state = -31598974;
			}

			this.state = (this.activeEntry.items.size() > 0 ? 1 : 2) * -1436922261;
		} catch (UnsupportedEncodingException e) {
			this.state = -31598974;
		}

		if (this.state * 1910697539 < 3) {
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("xs")
	@ObfuscatedSignature(signature = "(Lii;B)Ljava/util/ArrayList;")
	public static ArrayList getVisibleComponents(CrmComponentState holder) {
		if (holder == null) {
			return holder.activeEntry.items;
		}

		return holder.activeEntry.extraItems;
	}

	@ObfuscatedName("yh")
	@ObfuscatedSignature(signature = "(Lii;B)I")
	public static int getStatus(CrmComponentState holder) {
		if (holder == null) {
			int version = holder.version;
		}

		return holder.state * 1910697539;
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "(II)Ljava/lang/String;", garbageValue = "1684634399")
	static final String formatAmount(int amount) {
		if (amount < 100000) {
			return "<col=ffff00>" + amount + "</col>";
		} else {
			return amount < 10000000 ? "<col=ffffff>" + amount / 1000 + "K</col>" : "<col=00ff80>" + amount / 1000000 + "M</col>";
		}
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-2113223016")
	static void markDirty() {
		if (StateCheck.isActive()) {
			SharedFlags.dirty = true;
			SharedFlags.count = 0;
			SharedFlags.total = 0;
		}
	}

	@ObfuscatedName("dz")
	@ObfuscatedSignature(signature = "(Lii;I)V")
	public static void checkAssetsLoaded(CrmComponentState holder, int check) {
		// Waits until every asset has loaded, then reports whether any of them returned data
		Iterator iterator = holder.activeEntry.assets.iterator();

		while (true) {
			// Reached only once the first loop finds no asset still loading; an asset with a null
			// loader counts as done.
			if (!iterator.hasNext()) {
				Iterator loaded = holder.activeEntry.assets.iterator();

				while (true) {
					if (!loaded.hasNext()) {
						holder.pendingRequest = null;
						holder.state = 1405323287;
						return;
					}

					if (check <= 246688503) {
						return;
					}

					CrmAsset asset;
					byte[] data;
					if ((asset = (CrmAsset)loaded.next()).loader != null && (data = asset.loader.data) != null) {
						if (check <= 246688503) {
							return;
						}

						// A zero-length data array is passed over like a missing one, so only
						// actual bytes end the scan.
						if (data.length > 0) {
							holder.state = 1421122774;
							return;
						}
					}
				}
			}

			CrmAsset pending;
			if ((pending = (CrmAsset)iterator.next()).loader != null && !pending.loader.isLoaded()) {
				return;
			}
		}
	}

	@ObfuscatedName("fw")
	@ObfuscatedSignature(signature = "(Lii;Ljava/lang/String;Lez;I)Z")
	public static boolean loadFromString(CrmComponentState holder, String text, RequestWorker context) {
		if (holder == null) {
			return holder.parseJson(text, context);
		} else {
			try {
				ClassLookup parsed = new ClassLookup(text.getBytes());
				JSONObject json = parsed.json;

				try {
					holder.version = json.getInt("version");
				} catch (Exception e) {
					holder.pendingRequest = null;
					holder.state = -31598974;
					return false;
				}

				if (!CrmComponent.parseComponent(holder.activeEntry, json, holder.version, context)) {
					holder.state = -31598974;
				}

				holder.state = (holder.activeEntry.assets.size() > 0 ? 1 : 2) * -1436922261;
			} catch (UnsupportedEncodingException e) {
				holder.state = -31598974;
			}

			if (holder.state * 1910697539 < 3) {
				return true;
			} else {
				return false;
			}
		}
	}

	@ObfuscatedName("iu")
	@ObfuscatedSignature(signature = "(Lii;I)Lim;")
	public static DataStore getStore(CrmComponentState holder) {
		return holder.store;
	}

	@ObfuscatedName("lm")
	@ObfuscatedSignature(signature = "(III)V", garbageValue = "-309856839")
	static void sendUpdate(int first, int second) {
		OutgoingPacket packet;
		(packet = PacketBuilder.create(ClientPacket.VALUE_UPDATE, client.serverConnection.outgoingCipher)).buffer.writeInt(first);
		Buffer.writeIntLittle(packet.buffer, second);
		client.serverConnection.enqueue(packet);
	}
}
