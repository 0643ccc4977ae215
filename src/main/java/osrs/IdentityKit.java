/*
 * Decodes a kit definition from an opcode-tagged buffer and builds 3D models from it. decode fills
 * the slot, the body model ids, the recolor pairs, the texture pairs and up to five head model
 * ids. getModel loads each body model from modelsArchive, merges them and applies the recolor and
 * texture pairs. getHeadModel does the same with the head ids that are not -1. modelsLoaded
 * reports whether every body model file that getModel would load is present in modelsArchive, and
 * matchesSlot compares the decoded slot with a body part number.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jx")
public final class IdentityKit extends CacheableNode {
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
        signature = "Lpq;"
    )
    public static IndexStore modelsArchive;
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "Lpq;"
    )
    public static IndexStore kitArchive;
    // One value per palette channel.
    static int[] flags;
    @ObfuscatedName("ao")
    @ObfuscatedSignature(
        signature = "Lmi;"
    )
    public static LruCache cache = new LruCache(64);
    @ObfuscatedName("ag")
    static int[] recolorFrom;
    @ObfuscatedName("ad")
    @ObfuscatedGetter(
        intValue = -2047161983
    )
    private int slot = -1;
    @ObfuscatedName("an")
    private int[] modelIds;
    @ObfuscatedName("ac")
    private short[] recolorTo;
    @ObfuscatedName("at")
    private short[] recolorSources;
    @ObfuscatedName("ax")
    private short[] textureFrom;
    @ObfuscatedName("ae")
    private short[] textureTo;
    @ObfuscatedName("as")
    public boolean nonSelectable = false;
    @ObfuscatedName("au")
    int[] headModelIds = new int[]{-1, -1, -1, -1, -1};
    @ObfuscatedName("az")
    @ObfuscatedGetter(
        intValue = -596329219
    )
    public static int kitCount;

    @ObfuscatedName("ad")
    @ObfuscatedSignature(
        signature = "(I)Lgx;",
        garbageValue = "-364982580"
    )
    public final Model getModel() {
        // Null when decode never met opcode 2.
        if (this.modelIds == null) {
            return null;
        } else {
            Model[] models = new Model[this.modelIds.length];

            for(int i = 0; i < this.modelIds.length; ++i) {
                models[i] = Model.load(modelsArchive, this.modelIds[i], 0);
            }

            Model model;
            // A single model is returned as loaded, with no merge; two or more are combined into
            // one Model.
            if (models.length == 1) {
                model = models[0];
            } else {
                model = new Model(models, models.length);
            }

            int i;
            // recolorTo has the same length as recolorSources, because opcode 40 allocates both
            // arrays with one count, so index i pairs them.
            if (this.recolorSources != null) {
                for(i = 0; i < this.recolorSources.length; ++i) {
                    model.recolor(this.recolorSources[i], this.recolorTo[i]);
                }
            }

            // The texture pairs are applied after the recolors, and textureTo matches textureFrom
            // in length for the same reason.
            if (this.textureFrom != null) {
                for(i = 0; i < this.textureFrom.length; ++i) {
                    Model.setTexture(model, this.textureFrom[i], this.textureTo[i]);
                }
            }

            return model;
        }
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(Lvy;I)V",
        garbageValue = "-1334569402"
    )
    public final void decode(Buffer buffer) {
        int opcode;
        // A 0 opcode ends the definition, and each other opcode is followed by its own payload.
        while((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
            int count;
            if (opcode == 1) {
                this.slot = Buffer.readUnsignedByte(buffer);
            } else if (opcode == 2) {
                // The count is one unsigned byte, so at most 255 model ids, each an unsigned short
                // in 0..65535.
                count = Buffer.readUnsignedByte(buffer);
                this.modelIds = new int[count];

                for(int i = 0; i < count; ++i) {
                    this.modelIds[i] = buffer.readUnsignedShort();
                }
            } else if (opcode == 3) {
                // Opcode 3 carries no payload.
                this.nonSelectable = true;
            } else if (opcode == 40) {
                // The count is followed by count pairs of (source, target); casting to short turns
                // values above 32767 negative, so 40000 is stored as -25536.
                count = Buffer.readUnsignedByte(buffer);
                this.recolorSources = new short[count];
                this.recolorTo = new short[count];

                for(int i = 0; i < count; ++i) {
                    this.recolorSources[i] = (short)buffer.readUnsignedShort();
                    this.recolorTo[i] = (short)buffer.readUnsignedShort();
                }
            } else if (opcode == 41) {
                count = Buffer.readUnsignedByte(buffer);
                this.textureFrom = new short[count];
                this.textureTo = new short[count];

                for(int i = 0; i < count; ++i) {
                    this.textureFrom[i] = (short)buffer.readUnsignedShort();
                    this.textureTo[i] = (short)buffer.readUnsignedShort();
                }
            } else if (opcode >= 60 && opcode < 70) {
                // Opcode 60 fills index 0 and opcode 64 fills index 4.
                this.headModelIds[opcode - 60] = buffer.readUnsignedShort();
            }
        }

    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(
        signature = "(III)Z",
        garbageValue = "1978820722"
    )
    public final boolean matchesSlot(int part, int gender) {
        // For gender 1 the part is offset by 7, so part 2 matches slot 9; any other gender value
        // compares the part directly.
        if (gender == 1) {
            return part + 7 == this.slot;
        } else {
            return this.slot == part;
        }
    }

    @ObfuscatedName("yw")
    @ObfuscatedSignature(
        signature = "(Ljx;I)Lgx;"
    )
    public static Model getHeadModel(IdentityKit kit) {
        if (kit == null) {
            if (kit.headModelIds != null) {
                Model[] models = new Model[kit.modelIds.length];

                for(int i = 0; i < kit.modelIds.length; ++i) {
                    models[i] = Model.load(kitArchive, kit.modelIds[i], 0);
                }

                Model model;
                if (models.length == 1) {
                    model = models[0];
                } else {
                    model = new Model(models, models.length);
                }

                if (kit.recolorSources != null) {
                    for(int i = 0; i < kit.recolorTo.length; ++i) {
                        short from = kit.recolorTo[i];
                        short to = kit.recolorTo[i];

                        for(int face = 0; face < model.faceCount; ++face) {
                            if (model.faceColors[face] == from) {
                                model.faceColors[face] = to;
                            }
                        }
                    }
                }

                if (kit.textureTo != null) {
                    for(int i = 0; i < kit.textureFrom.length; ++i) {
                        Model.setTexture(model, kit.textureTo[i], kit.recolorTo[i]);
                    }
                }
            }
        }

        // Non-empty head ids are packed to the front of a five-slot array, with count tracking how
        // many were found; for {10, -1, 12, -1, -1}, models[0] and models[1] receive the models
        // for 10 and 12, and count ends at 2.
        Model[] models = new Model[5];
        int count = 0;

        for(int i = 0; i < 5; ++i) {
            if (kit.headModelIds[i] != -1) {
                models[count++] = Model.load(modelsArchive, kit.headModelIds[i], 0);
            }
        }

        // Unlike getModel, this always builds a merged Model, passing count so that only the
        // filled slots are used, even when count is 1.
        Model model = new Model(models, count);
        // The same recolor and then texture pairs as getModel are applied to the merged head
        // model.
        if (kit.recolorSources != null) {
            for(int i = 0; i < kit.recolorSources.length; ++i) {
                model.recolor(kit.recolorSources[i], kit.recolorTo[i]);
            }
        }

        if (kit.textureFrom != null) {
            for(int i = 0; i < kit.textureFrom.length; ++i) {
                Model.setTexture(model, kit.textureFrom[i], kit.textureTo[i]);
            }
        }

        return model;
    }

    @ObfuscatedName("ws")
    @ObfuscatedSignature(
        signature = "(Ljx;I)Z"
    )
    public static boolean modelsLoaded(IdentityKit kit) {
        if (kit == null) {
            if (kit.modelIds == null) {
                return true;
            }

            boolean loaded = true;

            for(int i = 0; i < kit.modelIds.length; ++i) {
                if (!IndexChecker.isFileLoaded(modelsArchive, kit.modelIds[i], 0)) {
                    loaded = false;
                }
            }

            return loaded;
        }

        // A kit with no body models has nothing to wait for, so it counts as loaded.
        if (kit.modelIds == null) {
            return true;
        }

        boolean loaded = true;

        // The loop checks file 0 of each model id, the same group and file that getModel loads,
        // and keeps going after the first missing one.
        for(int i = 0; i < kit.modelIds.length; ++i) {
            if (!IndexChecker.isFileLoaded(modelsArchive, kit.modelIds[i], 0)) {
                loaded = false;
            }
        }

        return loaded;
    }

}
