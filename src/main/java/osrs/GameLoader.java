/*
 * Prepares the client at startup in a fixed order: cache archives, sound engine, fonts, title
 * assets, game archives, config definitions, sprites, textures, input, word pack, interfaces and
 * world map. Each stage publishes its results into static holder fields that later stages read, so
 * a stage relies on every earlier stage having finished. Progress goes to
 * LoadingScreen.setProgress as a bar value and a message, and stages that wait on downloads
 * recompute that figure on each call. A GameLoader instance only keeps an archive and its group
 * count. Separately, getDeltaColorTag picks a colour tag from the change between two ints, and
 * updateWidgets positions a parent's child widgets through layoutWidget and clamps their scroll
 * offsets.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Drives client startup as a sequence of load stages held in client.loadStage. Each call to
 * advanceLoadState does one stage's work, or one polling step of it. A stage either returns early
 * to be retried on the next call, or calls LoadStageControl.enter to move on.
 */
@ObfuscatedName("dl")
public final class GameLoader {
   /**
    * Sprite set filled in the SPRITES stage from spriteIds.imagesId; that stage counts it as done
    * only on a call where it is already non-null.
    */
   @ObfuscatedName("kt")
   @ObfuscatedSignature(
      signature = "[Lvf;"
   )
   static MapIcons[] images;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -1027900291
   )
   int progress = 0;
   /**
    * Group count of archive, taken once in the constructor; being final, it is not refreshed
    * later.
    */
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 806302351
   )
   final int archiveSize;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   final IndexStore archive;

   /**
    * Stores the archive and reads its group count immediately, so archiveSize reflects the index
    * as it stood at construction.
    */
   @ObfuscatedSignature(
      signature = "(Lok;Ljava/lang/String;)V"
   )
   GameLoader(IndexStore archive) {
      this.archive = archive;
      this.archiveSize = IndexChecker.getGroupCount(archive);
   }

   /**
    * Stage chain as coded: INIT_ARCHIVES, CHECK_ARCHIVES, SOUND_ENGINE, FONTS, TITLE_SCREEN; then
    * either TITLE_WAIT (when showTitleEarly is set) or INIT_GAME_ARCHIVES, CHECK_GAME_ARCHIVES,
    * ENGINE, CONFIG, SPRITES, TEXTURE_PROVIDER, TEXTURES, INPUT_HANDLER, WORDPACK, INTERFACES and
    * WORLD_MAP, which leads to FINISHED or TITLE_WAIT. Polling stages that are not ready leave
    * client.loadStage unchanged, so the same branch runs again on the next call. TITLE_WAIT and
    * FINISHED never call enter.
    */
   @ObfuscatedName("gk")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "688799447"
   )
   static void advanceLoadState() {
      // Only archive handles are created here; CHECK_ARCHIVES then polls them each call until the
      // weighted total reaches 100.
      if(client.loadStage == LoadStage.INIT_ARCHIVES) {
         GameWorld.soundEffectsArchive = DirectionType.openArchive(ArchiveId.SOUND_EFFECTS.id, false, true);
         ValueType.musicTracksArchive = DirectionType.openArchive(ArchiveId.MUSIC_TRACKS.id, true, true);
         MediaConfig.sprites = DirectionType.openArchive(ArchiveId.SPRITES.id, false, true);
         BinaryHolder.archive = DirectionType.openArchive(ArchiveId.BINARY.id, false, true);
         FontsHolder.archive = DirectionType.openArchive(ArchiveId.FONTS.id, true, false);
         MusicSamplesHolder.archive = DirectionType.openArchive(ArchiveId.MUSIC_SAMPLES.id, false, true);
         MusicPatchesHolder.archive = DirectionType.openArchive(ArchiveId.MUSIC_PATCHES.id, false, true);
         DefaultsHolder.archive = DirectionType.openArchive(ArchiveId.DEFAULTS.id, true, true);
         // The bar is set to 20 before any download is checked; CHECK_ARCHIVES moves it to 30
         // while checking and to 40 when done.
         LoadingScreen.setProgress(20, "Connecting to update server");
         LoadStageControl.enter(LoadStage.CHECK_ARCHIVES);
      } else if(LoadStage.CHECK_ARCHIVES == client.loadStage) {
         int percent;
         // Weighted sum whose weights are 53, 5, 36, 1, 1, 2 and 1 for the seven archives, plus 1
         // when the defaults archive has state 1 and is fully loaded, 100 in all. Each term is
         // truncated separately, so a term divided only by 100 adds 1 only once its archive
         // reports at least 100. If every display progress is 100 the terms give 53+5+36+1+1+2+1,
         // and the defaults flag adds 1. If sound effects report 50 and the rest are complete, the
         // total is 26+47 = 73.
         if((percent = 0 + GameWorld.soundEffectsArchive.getDisplayProgress() * 53 / 100 + ValueType.musicTracksArchive.getDisplayProgress() * 5 / 100 + MediaConfig.sprites.getDisplayProgress() * 36 / 100 + BinaryHolder.archive.getDisplayProgress() / 100 + FontsHolder.archive.getDisplayProgress() / 100 + (MusicSamplesHolder.archive.getDisplayProgress() << 1) / 100 + MusicPatchesHolder.archive.getDisplayProgress() / 100 + (DefaultsHolder.archive.state == 1 && DefaultsHolder.archive.isFullyLoaded()?1:0)) == 100) {
            // Names are recorded for five of the eight archives only, just before the stage
            // advances.
            GameShell.recordArchiveName(GameWorld.soundEffectsArchive, "Sound FX", (byte)0);
            GameShell.recordArchiveName(ValueType.musicTracksArchive, "Music Tracks", (byte)0);
            GameShell.recordArchiveName(MediaConfig.sprites, "Sprites", (byte)0);
            GameShell.recordArchiveName(MusicSamplesHolder.archive, "Music Samples", (byte)0);
            GameShell.recordArchiveName(MusicPatchesHolder.archive, "Music Patches", (byte)0);
            // SpriteIdHolder.spriteIds is decoded from the defaults archive here; the SPRITES
            // stage later takes every sprite id it loads from this table.
            SpriteIdConfig.decode(SpriteIdHolder.spriteIds = new SpriteIdConfig(), DefaultsHolder.archive);
            LoadingScreen.setProgress(40, "Loaded update list");
            LoadStageControl.enter(LoadStage.SOUND_ENGINE);
         } else if(percent != 0) {
            LoadingScreen.setProgress(30, "Checking for updates - " + percent + "%");
         }
      } else if(LoadStage.SOUND_ENGINE == client.loadStage) {
         // Low-memory mode (client.lowMemoryMode) turns stereo off.
         boolean stereo = !client.lowMemoryMode;
         // The fixed 22050 Hz rate is also what the effects resampler is built with at the end of
         // this stage.
         SoundLock.sampleRate = 22050;
         SoundLock.stereo = stereo;
         AudioOutput.outputMode = 2;
         // Collects the three MIDI channels created below so MusicSystem.init receives them
         // together.
         ArrayList channels = new ArrayList(3);
         AudioOutput.player = SharedResources.createAudioPlayer();
         // Sound effects get their own mixer, which is nested inside the master mixer ahead of the
         // music channels, so the player's single stream carries effects and all three channels.
         AbstractNameableRegistry.soundEffectMixer = new MixerStream();
         MixerStream mixer = new MixerStream();
         mixer.addStream(AbstractNameableRegistry.soundEffectMixer);

         for(int i = 0; i < 3; ++i) {
            MidiPcmStream channel = new MidiPcmStream(AudioOutput.player);
            // Every channel is reset and added to the master mixer before the mixer is handed to
            // the player.
            MidiPcmStream.resetDrums(channel);
            mixer.addStream(channel);
            channels.add(channel);
         }

         // The stream is attached only after all four sources are in the master mixer.
         AudioOutput.player.setStream(mixer);
         // Depends on the patches, samples and sound effects archives opened in INIT_ARCHIVES.
         MusicSystem.init(MusicPatchesHolder.archive, MusicSamplesHolder.archive, GameWorld.soundEffectsArchive, channels);
         SoundHolder.effectsResampler = new SoundResampler(SoundLock.sampleRate);
         LoadingScreen.setProgress(60, "Prepared sound engine");
         LoadStageControl.enter(LoadStage.FONTS);
      } else if(LoadStage.FONTS == client.loadStage) {
         // The loader is created once and kept across calls, so its cache holds fonts decoded on
         // earlier attempts and only the missing ones are tried again.
         if(FontLoaderHolder.fontLoader == null) {
            FontLoaderHolder.fontLoader = new FontLoader(MediaConfig.sprites, FontsHolder.archive);
         }

         FontLoader loader = FontLoaderHolder.fontLoader;
         FontType[] fontTypes = FontType.values();
         HashMap map = new HashMap();

         // Cached fonts are copied straight into the new map; uncached ones go through the name
         // and data indexes below.
         for(int idx = 0; idx < fontTypes.length; ++idx) {
            FontType fontType = fontTypes[idx];

            if(loader.cache.containsKey(fontType)) {
               map.put(fontType, loader.cache.get(fontType));
            } else {
               IndexChecker checker = loader.nameIndex;
               IndexChecker dataChecker = loader.dataIndex;
               String fileName = fontType.fileName;
               BitmapFont font;
               // A font stays null, and is retried on a later call, when its file name is missing
               // from the name index, DecodeHelper.decode rejects its group and file, or the data
               // index has no bytes for it yet.
               if(!checker.containsFile(fileName, "")) {
                  font = null;
               } else {
                  int groupId = IndexChecker.getGroupId(checker, fileName);
                  int fileId = IndexChecker.getFileId(checker, groupId, "");
                  if(!DecodeHelper.decode(checker, groupId, fileId)) {
                     font = null;
                  } else {
                     byte[] data = dataChecker.getFile(groupId, fileId);
                     if(data == null) {
                        font = null;
                     } else {
                        // The shared static sprite arrays are read only after DecodeHelper.decode
                        // succeeded, and DecodeHelper.release runs only after BitmapFont has been
                        // built from them.
                        int[] xOffsets = Packing.xOffsets;
                        int[] yOffsets = SampleBuffers.spriteYOffsets;
                        int[] widths = SampleBuffers.spriteWidths;
                        int[] heights = SpriteMetrics.heights;
                        font = new BitmapFont(data, xOffsets, yOffsets, widths, heights, SpriteData.pixels);
                        DecodeHelper.release();
                     }
                  }
               }

               // Only fonts that decoded go into the loader cache, so a failed font is not cached
               // as null.
               if(font != null) {
                  loader.cache.put(fontType, font);
                  map.put(fontType, font);
               }
            }
         }

         // client.loadedFonts is replaced on every call, even when some fonts are still missing.
         client.loadedFonts = map;
         // Completion needs at least six entries; with four the message reads 4*100/6 = 66%.
         if(map.size() < 6) {
            LoadingScreen.setProgress(80, "Loading fonts - " + client.loadedFonts.size() * 100 / 6 + "%");
         } else {
            // The default, alternate and loading fonts are published before FontSetup.apply runs,
            // and ModeCode.initItemDefinitions in the CONFIG stage later reads
            // FontType.defaultFont.
            FontType.defaultFont = (BitmapFont)client.loadedFonts.get(FontType.DEFAULT);
            AlternateFontHolder.alternateFont = (BitmapFont)client.loadedFonts.get(FontType.ALTERNATE);
            LoadingScreen.font = (BitmapFont)client.loadedFonts.get(FontType.LOADING);
            ClientValueHolder.platformText = client.platformInfo.get();
            FontSetup.apply();
            LoadingScreen.setProgress(80, "Loaded fonts");
            LoadStageControl.enter(LoadStage.TITLE_SCREEN);
         }
      } else if(client.loadStage == LoadStage.TITLE_SCREEN) {
         IndexChecker binaryIndex = BinaryHolder.archive;
         IndexChecker spriteIndex = MediaConfig.sprites;
         int loaded = 0;

         int idx;
         // Every binary and sprite file listed in TitleAssets counts toward the total whether or
         // not it has loaded yet.
         for(idx = 0; idx < TitleAssets.binaryFiles.length; ++idx) {
            if(binaryIndex.tryLoadFile(TitleAssets.binaryFiles[idx], "")) {
               ++loaded;
            }
         }

         for(idx = 0; idx < TitleAssets.spriteFiles.length; ++idx) {
            if(spriteIndex.tryLoadFile(TitleAssets.spriteFiles[idx], "")) {
               ++loaded;
            }
         }

         // Optional sprites count only when the sprite index knows their group (getGroupId is not
         // -1), so absent optional files cannot hold the stage back.
         for(idx = 0; idx < TitleAssets.optionalSpriteFiles.length; ++idx) {
            if(IndexChecker.getGroupId(spriteIndex, TitleAssets.optionalSpriteFiles[idx]) != -1 && spriteIndex.tryLoadFile(TitleAssets.optionalSpriteFiles[idx], "")) {
               ++loaded;
            }
         }

         // The total uses the same group test as the loaded count: with 3 binary files, 10 sprites
         // and 2 optional sprites of which 1 exists, the total is 14, and 12 loaded shows
         // 12*100/14 = 85%.
         int total = TitleAssets.spriteFiles.length + TitleAssets.binaryFiles.length;

         for(idx = 0; idx < TitleAssets.optionalSpriteFiles.length; ++idx) {
            if(IndexChecker.getGroupId(spriteIndex, TitleAssets.optionalSpriteFiles[idx]) != -1) {
               ++total;
            }
         }

         if(loaded < total) {
            LoadingScreen.setProgress(90, "Loading title screen - " + loaded * 100 / total + "%");
         } else {
            LoadingScreen.setProgress(100, "Loaded title screen");
            // With showTitleEarly set, the game state becomes 5 and the chain moves to TITLE_WAIT
            // instead of going straight on to the game archives.
            if(StartupFlags.showTitleEarly) {
               GameState.set(5);
               LoadStageControl.enter(LoadStage.TITLE_WAIT);
            } else {
               LoadStageControl.enter(LoadStage.INIT_GAME_ARCHIVES);
            }
         }
      } else if(client.loadStage == LoadStage.TITLE_WAIT) {
         // No enter call here, so every call while the stage is TITLE_WAIT sets game state 10
         // again.
         GameState.set(10);
      } else if(LoadStage.INIT_GAME_ARCHIVES == client.loadStage) {
         // Opens the thirteen archives the game itself needs; they are polled in
         // CHECK_GAME_ARCHIVES and used from CONFIG onward.
         SpriteIdConfig.animations = DirectionType.openArchive(ArchiveId.ANIMATIONS.id, false, true);
         SkeletonsHolder.archive = DirectionType.openArchive(ArchiveId.SKELETONS.id, false, true);
         ConfigHolder.archive = DirectionType.openArchive(ArchiveId.CONFIG.id, true, false);
         InterfacesHolder.archive = DirectionType.openArchive(ArchiveId.INTERFACES.id, false, true);
         MapsHolder.archive = DirectionType.openArchive(ArchiveId.MAPS.id, true, true);
         ModelsHolder.archive = DirectionType.openArchive(ArchiveId.MODELS.id, false, true);
         TexturesHolder.archive = DirectionType.openArchive(ArchiveId.TEXTURES.id, false, true);
         MusicJinglesHolder.archive = DirectionType.openArchive(ArchiveId.MUSIC_JINGLES.id, false, true);
         ChangeSet.clientDataArchive = DirectionType.openArchive(ArchiveId.CLIENT_DATA.id, false, true);
         GeographyHolder.archive = DirectionType.openArchive(ArchiveId.WORLD_MAP_GEOGRAPHY.id, false, true);
         WorldMapArchiveHolder.archive = DirectionType.openArchive(ArchiveId.WORLD_MAP.id, false, true);
         WorldMapGroundHolder.archive = DirectionType.openArchive(ArchiveId.WORLD_MAP_GROUND.id, false, true);
         ExtraConfigHolder.archive = DirectionType.openArchive(ArchiveId.EXTRA_CONFIG.id, false, true);
         int archiveId = ArchiveId.EXTRA_INTERFACES.id;
         SectorStore sectorStore = null;
         // A sector store over the cache data file is built only when CacheFiles.dataFile exists;
         // otherwise null goes to the IndexStore below.
         if(CacheFiles.dataFile != null) {
            sectorStore = new SectorStore(archiveId, CacheFiles.dataFile, CacheIndexes.files[archiveId], 1000000);
         }
         // This archive is built directly with IndexStore rather than openArchive, sharing
         // ExtraConfigHolder.onDemandLoader and ReflectionData.store.
         ExtraInterfacesHolder.archive = new IndexStore(sectorStore, ReflectionData.store, ExtraConfigHolder.onDemandLoader, archiveId, false, true, true, true, true);
         LoadingScreen.setProgress(20, "Connecting to update server");
         LoadStageControl.enter(LoadStage.CHECK_GAME_ARCHIVES);
      } else if(client.loadStage == LoadStage.CHECK_GAME_ARCHIVES) {
         int percent;
         // Weights are 5, 2, 1, 1, 10, 65, 1, 1, 6, 1, 2, 2, 1 and 2, summing to 100, with the
         // same separate truncation of each term as in CHECK_ARCHIVES. If models report 50 and
         // everything else is complete, the total is 100 - 65 + 32 = 67.
         if((percent = 0 + SpriteIdConfig.animations.getDisplayProgress() * 5 / 100 + (SkeletonsHolder.archive.getDisplayProgress() << 1) / 100 + ConfigHolder.archive.getDisplayProgress() / 100 + InterfacesHolder.archive.getDisplayProgress() / 100 + MapsHolder.archive.getDisplayProgress() * 10 / 100 + ModelsHolder.archive.getDisplayProgress() * 65 / 100 + TexturesHolder.archive.getDisplayProgress() / 100 + MusicJinglesHolder.archive.getDisplayProgress() / 100 + ChangeSet.clientDataArchive.getDisplayProgress() * 6 / 100 + WorldMapArchiveHolder.archive.getDisplayProgress() / 100 + (GeographyHolder.archive.getDisplayProgress() << 1) / 100 + (WorldMapGroundHolder.archive.getDisplayProgress() << 1) / 100 + ExtraConfigHolder.archive.getDisplayProgress() / 100 + (ExtraInterfacesHolder.archive.getDisplayProgress() << 1) / 100) == 100) {
            GameShell.recordArchiveName(SpriteIdConfig.animations, "Animations", (byte)0);
            GameShell.recordArchiveName(SkeletonsHolder.archive, "Skeletons", (byte)0);
            GameShell.recordArchiveName(MapsHolder.archive, "Maps", (byte)0);
            GameShell.recordArchiveName(ModelsHolder.archive, "Models", (byte)0);
            GameShell.recordArchiveName(MusicJinglesHolder.archive, "Music Jingles", (byte)0);
            GameShell.recordArchiveName(WorldMapArchiveHolder.archive, "World Map", (byte)0);
            GameShell.recordArchiveName(GeographyHolder.archive, "World Map Geography", (byte)0);
            GameShell.recordArchiveName(WorldMapGroundHolder.archive, "World Map Ground", (byte)0);
            // The bar stays at 30 both while checking and when done; only the message changes.
            LoadingScreen.setProgress(30, "Loaded update list");
            LoadStageControl.enter(LoadStage.ENGINE);
         } else if(percent != 0) {
            LoadingScreen.setProgress(30, "Checking for updates - " + percent + "%");
         }
      } else if(LoadStage.ENGINE == client.loadStage) {
         // The same top-level view is stored in two places, SpriteIdHolder.surface and GameShell.topLevelWorldView.
         SpriteIdHolder.topLevelView = GameShell.topLevelWorldView = ClientUtil.createTopLevelView(client.worldViews, ValueType.lookup.mode);
         // Creates the scratch image stored in ScratchSprite.image before config loading starts.
         ScratchSprite.image = new MapIcons(512, 512);
         LoadingScreen.setProgress(30, "Starting game engine...");
         LoadStageControl.enter(LoadStage.CONFIG);
      } else if(LoadStage.CONFIG == client.loadStage) {
         // The config archive must be fully present first. While waiting, the message shows its
         // weighted progress, then 80 plus one sixth of the extra config's progress, e.g. 60 gives
         // 80 + 10 = 90%.
         if(!ConfigHolder.archive.isFullyLoaded()) {
            LoadingScreen.setProgress(40, "Loading config - " + ConfigHolder.archive.getWeightedProgress() + "%");
            return;
         }

         if(!ExtraConfigHolder.archive.isFullyLoaded()) {
            LoadingScreen.setProgress(40, "Loading config - " + (80 + ExtraConfigHolder.archive.getWeightedProgress() / 6) + "%");
            return;
         }

         // Every definition system below shares ConfigHolder.archive, and several also take the
         // models, animations, skeletons, sprites, fonts or interface archives opened earlier.
         BaseConfig.init(ConfigHolder.archive);
         ConfigLookup.configArchive = ConfigHolder.archive;
         IdentityKit.kitArchive = ConfigHolder.archive;
         IdentityKit.modelsArchive = ModelsHolder.archive;
         // kitCount is the file count of config group 3; Group16Definitions.count below is
         // likewise that of group 16.
         IdentityKit.kitCount = IndexChecker.getFileCount(IdentityKit.kitArchive, 3);
         ModelDefinitions.configArchive = ConfigHolder.archive;
         ModelDefinitions.modelArchive = ModelsHolder.archive;
         ModelDefinitions.lowMemory = client.lowMemoryMode;
         ConfigReaderHolder.configArchive = ConfigHolder.archive;
         ModelReaderHolder.modelArchive = ModelsHolder.archive;
         GeographyHolder.configArchive = ConfigHolder.archive;
         // Needs FontType.defaultFont, which the FONTS stage set.
         ModeCode.initItemDefinitions(ConfigHolder.archive, ModelsHolder.archive, client.membersWorld, FontType.defaultFont);
         AnimationDefinitions.init(ConfigHolder.archive, SpriteIdConfig.animations, SkeletonsHolder.archive);
         ModelBackedDefinitions.init(ConfigHolder.archive, ModelsHolder.archive);
         ConfigCopy.configArchive = ConfigHolder.archive;
         Group16Definitions.configArchive = ConfigHolder.archive;
         Group16Definitions.count = IndexChecker.getFileCount(Group16Definitions.configArchive, 16);
         ClanChannelImpl.widgetDefinitions = new DefinitionStore(InterfacesHolder.archive, ModelsHolder.archive, MediaConfig.sprites, FontsHolder.archive, ExtraInterfacesHolder.archive);
         PaletteHolder.init(ConfigHolder.archive);
         ConfigArchiveRef.configArchive = ConfigHolder.archive;
         DefinitionLoader.init(ConfigHolder.archive);
         DefinitionIndex.init(ConfigHolder.archive);
         ConfigSource.configArchive = ConfigHolder.archive;
         SpriteIdConfig.init(ConfigHolder.archive);
         // The group 54 and group 47 tables share GeographyHolder.tableSource and
         // TableModes.standard, differing only in group.
         ConfigTables.group54Table = new ConfigTable(GeographyHolder.tableSource, 54, TableModes.standard, ConfigHolder.archive);
         ExtraConfigTables.group47Table = new ConfigTable(GeographyHolder.tableSource, 47, TableModes.standard, ConfigHolder.archive);
         RenderResources.renderHooks = new RenderHooks();
         SpriteFontDefinitions.init(ConfigHolder.archive, MediaConfig.sprites, FontsHolder.archive);
         SpriteDefinitions.init(ConfigHolder.archive, MediaConfig.sprites);
         IndexChecker configIndex = ConfigHolder.archive;
         Group35Definition.spriteArchive = MediaConfig.sprites;
         if(configIndex.isFullyLoaded()) {
            // Group 35 is decoded eagerly: one Label per file id from 0 up to the file count, each
            // made with its own index.
            Group35Definition.definitions = new Label[Group35Definition.count = IndexChecker.getFileCount(configIndex, 35)];

            for(int i = 0; i < Group35Definition.count; ++i) {
               byte[] data = configIndex.getFile(35, i);
               Group35Definition.definitions[i] = new Label(i);
               // A file with no data keeps a bare Label holding only its id; decode and postDecode
               // are skipped for it.
               if(data != null) {
                  Group35Definition.decode(Group35Definition.definitions[i], new Buffer(data));
                  Group35Definition.postDecode(Group35Definition.definitions[i]);
               }
            }
         }

         LoadingScreen.setProgress(50, "Loaded config");
         LoadStageControl.enter(LoadStage.SPRITES);
      } else if(client.loadStage == LoadStage.SPRITES) {
         // Each of the eleven slots is loaded only while null and counted only on a call where it
         // is already set. So even when every load succeeds on one call, completion is reported no
         // sooner than the next call.
         int loadedCount = 0;
         if(LoneSpriteHolder.sprite == null) {
            LoneSpriteHolder.sprite = SpriteLoader.loadSprite(MediaConfig.sprites, SpriteIdHolder.spriteIds.loneSpriteId);
         } else {
            ++loadedCount;
         }

         if(CanvasSpriteHolder.sprite == null) {
            CanvasSpriteHolder.sprite = SpriteLoader.loadSprite(MediaConfig.sprites, SpriteIdHolder.spriteIds.canvasSpriteId);
         } else {
            ++loadedCount;
         }

         if(SlotOp.mapSceneIcons == null) {
            SlotOp.mapSceneIcons = FrameCacheLoader.load(MediaConfig.sprites, SpriteIdHolder.spriteIds.tintedSpritesId, 0);
         } else {
            ++loadedCount;
         }

         if(FirstSheetHolder.sprites == null) {
            FirstSheetHolder.sprites = NetworkStream.loadSprites(MediaConfig.sprites, SpriteIdHolder.spriteIds.firstSheetId, 0);
         } else {
            ++loadedCount;
         }

         if(SecondSheetHolder.sprites == null) {
            SecondSheetHolder.sprites = NetworkStream.loadSprites(MediaConfig.sprites, SpriteIdHolder.spriteIds.secondSheetId, 0);
         } else {
            ++loadedCount;
         }

         if(ThirdSheetHolder.sprites == null) {
            ThirdSheetHolder.sprites = NetworkStream.loadSprites(MediaConfig.sprites, SpriteIdHolder.spriteIds.thirdSheetId, 0);
         } else {
            ++loadedCount;
         }

         if(FourthSheetHolder.sprites == null) {
            FourthSheetHolder.sprites = NetworkStream.loadSprites(MediaConfig.sprites, SpriteIdHolder.spriteIds.fourthSheetId, 0);
         } else {
            ++loadedCount;
         }

         if(images == null) {
            images = NetworkStream.loadSprites(MediaConfig.sprites, SpriteIdHolder.spriteIds.imagesId, 0);
         } else {
            ++loadedCount;
         }

         if(FifthSheetHolder.sprites == null) {
            FifthSheetHolder.sprites = NetworkStream.loadSprites(MediaConfig.sprites, SpriteIdHolder.spriteIds.fifthSheetId, 0);
         } else {
            ++loadedCount;
         }

         if(InstanceMap.scrollbarSprites == null) {
            InstanceMap.scrollbarSprites = FrameCacheLoader.load(MediaConfig.sprites, SpriteIdHolder.spriteIds.firstIndexedId, 0);
         } else {
            ++loadedCount;
         }

         if(IndexedSpritesHolder.sprites == null) {
            IndexedSpritesHolder.sprites = FrameCacheLoader.load(MediaConfig.sprites, SpriteIdHolder.spriteIds.secondIndexedId, 0);
         } else {
            ++loadedCount;
         }

         // With 8 of 11 slots set the message shows 8*100/11 = 72%.
         if(loadedCount < 11) {
            LoadingScreen.setProgress(70, "Loading sprites - " + loadedCount * 100 / 11 + "%");
         } else {
            // IndexedSpriteCache.sprites and IndexedSpritesHolder.sprites refer to the same array.
            IndexedSpriteCache.sprites = IndexedSpritesHolder.sprites;
            MapIcons sprite;
            // Pads the sprite's pixels out to its full canvas size
            if((sprite = CanvasSpriteHolder.sprite).width != sprite.fullWidth || sprite.height != sprite.fullHeight) {
               // Each source pixel moves to its offset position on the full canvas, and the rest
               // stays 0. For a 10x8 sprite at offset (3,2) on a 16x12 canvas, source pixel (0,0)
               // lands at 0 + (0+2)*16 + 3 = 35. Offsets plus size must fit within the full size,
               // or the index goes out of bounds.
               int[] pixels = new int[sprite.fullWidth * sprite.fullHeight];

               for(int row = 0; row < sprite.height; ++row) {
                  for(int col = 0; col < sprite.width; ++col) {
                     pixels[col + (row + sprite.yOffset) * sprite.fullWidth + sprite.xOffset] = sprite.pixels[col + row * sprite.width];
                  }
               }

               // Offsets become 0 because the padded pixels now include them.
               sprite.pixels = pixels;
               sprite.width = sprite.fullWidth;
               sprite.height = sprite.fullHeight;
               sprite.xOffset = 0;
               sprite.yOffset = 0;
            }

            // Shifts the palette of the first tinted sprite by a random colour offset
            int redJitter = (int)(Math.random() * 21.0D) - 10;
            int greenJitter = (int)(Math.random() * 21.0D) - 10;
            int blueJitter = (int)(Math.random() * 21.0D) - 10;
            // Per-channel jitter is -10..10 and the shared jitter is -20..20, so each channel's
            // total shift lies in -30..30.
            int sharedJitter = (int)(Math.random() * 41.0D) - 20;
            // Only element 0 of mapSceneIcons is tinted, in place, once, when the sprite stage
            // completes.
            SceneObject tinted = SlotOp.mapSceneIcons[0];
            int blueShift = blueJitter + sharedJitter;
            int greenShift = greenJitter + sharedJitter;
            int redShift = redJitter + sharedJitter;

            int red;
            int green;
            int idx;
            // Each palette entry is split into its low three bytes as red, green and blue,
            // shifted, clamped to 0..255 and repacked. Red 250 with shift +12 becomes 255, and
            // blue 5 with shift -9 becomes 0. Repacking keeps only those 24 bits, so any higher
            // bits of the entry are dropped.
            for(idx = 0; idx < tinted.palette.length; ++idx) {
               red = (tinted.palette[idx] >> 16 & 255) + redShift;
               if(red < 0) {
                  red = 0;
               } else if(red > 255) {
                  red = 255;
               }

               green = (tinted.palette[idx] >> 8 & 255) + greenShift;
               if(green < 0) {
                  green = 0;
               } else if(green > 255) {
                  green = 255;
               }

               int blue = (tinted.palette[idx] & 255) + blueShift;
               if(blue < 0) {
                  blue = 0;
               } else if(blue > 255) {
                  blue = 255;
               }

               tinted.palette[idx] = (red << 16) + (green << 8) + blue;
            }

            LoadingScreen.setProgress(60, "Loaded sprites");
            LoadStageControl.enter(LoadStage.TEXTURE_PROVIDER);
         }
      } else if(LoadStage.TEXTURE_PROVIDER == client.loadStage) {
         // The whole textures archive must be loaded before the manager is built; until then the
         // message is fixed at 0%.
         if(!TexturesHolder.archive.isFullyLoaded()) {
            LoadingScreen.setProgress(70, "Loading textures - 0%");
            return;
         }

         // The texture manager gets 64 in low-memory mode and 128 otherwise, plus the current
         // brightness, and is stored in RenderResources.textureProvider for the TEXTURES stage.
         TextureSetup.setProvider(RenderResources.textureProvider = new TextureManager(TexturesHolder.archive, MediaConfig.sprites, ValueType.lookup.brightness, client.lowMemoryMode?64:128));
         TextureSetup.setBrightness(ValueType.lookup.brightness);
         LoadStageControl.enter(LoadStage.TEXTURES);
      } else if(LoadStage.TEXTURES == client.loadStage) {
         TextureManager provider = RenderResources.textureProvider;
         int percent;
         // An empty texture table counts as complete at once.
         if(provider.textures.length == 0) {
            percent = 100;
         } else {
            int total = 0;
            int ready = 0;
            TextureDefinition[] textures = provider.textures;

            for(int t = 0; t < textures.length; ++t) {
               TextureDefinition texture;
               // Null entries and textures without fileIds add nothing; every file id of the rest
               // adds one to the total, whether or not it is loaded.
               if((texture = textures[t]) != null && texture.fileIds != null) {
                  total += texture.fileIds.length;
                  int[] fileIds = texture.fileIds;

                  for(int f = 0; f < fileIds.length; ++f) {
                     int fileId = fileIds[f];
                     IndexChecker index = provider.archive;
                     boolean loaded;
                     // If the archive has a single group, each id is a file in group 0. Otherwise
                     // each id is a group that must hold exactly one file, checked as file 0. Any
                     // other file count throws RuntimeException and aborts this call.
                     if(index.groupFileIds.length == 1) {
                        loaded = IndexChecker.isFileLoaded(index, 0, fileId);
                     } else {
                        if(index.groupFileIds[fileId].length != 1) {
                           throw new RuntimeException();
                        }

                        loaded = IndexChecker.isFileLoaded(index, fileId, 0);
                     }

                     if(loaded) {
                        ++ready;
                     }
                  }
               }
            }

            // 40 ready out of 50 gives 80%. If textures exist but none list file ids, the total is
            // 0 and the stage reports 0% on every call without finishing.
            percent = total == 0?0:ready * 100 / total;
         }

         if(percent < 100) {
            LoadingScreen.setProgress(80, "Loading textures - " + percent + "%");
         } else {
            LoadingScreen.setProgress(90, "Loaded textures");
            LoadStageControl.enter(LoadStage.INPUT_HANDLER);
         }
      } else if(LoadStage.INPUT_HANDLER == client.loadStage) {
         InputHolder.handler = new InputHandler();
         // The handler is registered with GameShell.shellTasks before the word pack is loaded.
         ClientShell.attachInput(GameShell.shellTasks, 2, 10, InputHolder.handler);
         LoadingScreen.setProgress(92, "Loaded input handler");
         LoadStageControl.enter(LoadStage.WORDPACK);
      } else if(client.loadStage == LoadStage.WORDPACK) {
         // Polls until the binary archive can supply the huffman file; its bytes are then fetched
         // by the same name and set as the chat compression table.
         if(!BinaryHolder.archive.tryLoadFile("huffman", "")) {
            LoadingScreen.setProgress(94, "Loading wordpack - 0%");
            return;
         }

         ChatCompression.setHuffman(new Huffman(BinaryHolder.archive.getFileByName("huffman", "")));
         LoadingScreen.setProgress(94, "Loaded wordpack");
         LoadStageControl.enter(LoadStage.INTERFACES);
      } else if(client.loadStage == LoadStage.INTERFACES) {
         // Four archives are awaited in order: interfaces and extra interfaces (each shown as 4/5
         // of its weighted progress, 0..80), then client data (80 plus one sixth) and fonts (96
         // plus one fiftieth). Interfaces at 50 shows 200/5 = 40%.
         if(!InterfacesHolder.archive.isFullyLoaded()) {
            LoadingScreen.setProgress(96, "Loading interfaces - " + (InterfacesHolder.archive.getWeightedProgress() << 2) / 5 + "%");
            return;
         }

         if(!ExtraInterfacesHolder.archive.isFullyLoaded()) {
            LoadingScreen.setProgress(96, "Loading interfaces - " + (ExtraInterfacesHolder.archive.getWeightedProgress() << 2) / 5 + "%");
            return;
         }

         if(!ChangeSet.clientDataArchive.isFullyLoaded()) {
            LoadingScreen.setProgress(96, "Loading interfaces - " + (80 + ChangeSet.clientDataArchive.getWeightedProgress() / 6) + "%");
            return;
         }

         if(!FontsHolder.archive.isFullyLoaded()) {
            LoadingScreen.setProgress(96, "Loading interfaces - " + (96 + FontsHolder.archive.getWeightedProgress() / 50) + "%");
            return;
         }

         // version.dat in the client data archive is optional; when it is absent nothing is read.
         Buffer versionBuffer = null;
         LoadingScreen.setProgress(98, "Loaded interfaces");
         if(ChangeSet.clientDataArchive.containsFile("version.dat", "")) {
            versionBuffer = new Buffer(ChangeSet.clientDataArchive.getFileByName("version.dat", ""));
            versionBuffer.readUnsignedShort();
         }

         LoadStageControl.enter(LoadStage.WORLD_MAP);
      } else if(client.loadStage == LoadStage.WORLD_MAP) {
         // When the world map archive has groups, the group whose hashed name matches the
         // lowercased current map name must be ready, with progress shown as its group progress
         // divided by 10. An archive with no groups skips this wait.
         if(IndexChecker.getGroupCount(WorldMapArchiveHolder.archive) > 0) {
            IndexChecker mapIndex = WorldMapArchiveHolder.archive;
            String mapName = MapSelection.current.name.toLowerCase();
            if(!mapIndex.isGroupReady(mapIndex.groupNameHashTable.lookup(IndexChecker.hashString(mapName)))) {
               LoadingScreen.setProgress(100, "Loading world map - " + mapIndex.getGroupProgress(mapIndex.groupNameHashTable.lookup(IndexChecker.hashString(mapName))) / 10 + "%");
               return;
            }
         }

         // The world map is built only once; later entries to this stage reuse
         // SelectionDispatcher.loadedWorldMap, which is assigned before its fields are filled.
         if(SelectionDispatcher.loadedWorldMap == null) {
            WorldMap worldMap = new WorldMap();
            SelectionDispatcher.loadedWorldMap = worldMap;
            IndexStore worldMapIndex = WorldMapArchiveHolder.archive;
            IndexStore originIndex = GeographyHolder.archive;
            IndexStore backgroundIndex = WorldMapGroundHolder.archive;
            BitmapFont font = LoadingScreen.font;
            HashMap fonts = client.loadedFonts;
            SceneObject[] mapIcons = SlotOp.mapSceneIcons;
            worldMap.mapIcons = mapIcons;
            worldMap.mapArchive = worldMapIndex;
            worldMap.geographyArchive = originIndex;
            worldMap.groundArchive = backgroundIndex;
            worldMap.labelFont = font;
            worldMap.fonts = new HashMap();
            // Fonts come from the FONTS stage map; a font type missing from it yields a null
            // entry.
            worldMap.fonts.put(MapFontSize.SMALL, fonts.get(WorldMap.SMALL_FONT));
            worldMap.fonts.put(MapFontSize.MEDIUM, fonts.get(WorldMap.MEDIUM_FONT));
            worldMap.fonts.put(MapFontSize.LARGE, fonts.get(WorldMap.LARGE_FONT));
            worldMap.loader = new MapDataCache(worldMapIndex);
            int groupId = IndexChecker.getGroupId(worldMap.mapArchive, MapSelection.current.name);
            int[] sectorChildren = IndexChecker.getFileIds(worldMap.mapArchive, groupId);
            // A null file list gives zero sectors, and then currentSector is not assigned here
            // before setRegion uses it.
            int sectorCount = sectorChildren == null?0:sectorChildren.length;
            worldMap.sectors = new HashMap(sectorCount);

            for(int i = 0; i < sectorCount; ++i) {
               Buffer buffer = new Buffer(worldMap.mapArchive.getFile(groupId, sectorChildren[i]));
               BufferRecycler worldMapSector = new BufferRecycler();
               worldMapSector.read(buffer, sectorChildren[i]);
               // Sectors are keyed by name, so a duplicate name replaces the earlier one; if
               // several sectors are default areas, the last one read becomes current.
               worldMap.sectors.put(worldMapSector.name, worldMapSector);
               if(BufferRecycler.isDefaultArea(worldMapSector)) {
                  worldMap.currentSector = worldMapSector;
               }
            }

            worldMap.setRegion(worldMap.currentSector);
            worldMap.pendingTarget = null;
         }

         LoadingScreen.setProgress(100, "Loaded world map");
         // The showTitleEarly flag reverses the TITLE_SCREEN choice: here it leads to FINISHED,
         // and without it the chain goes to TITLE_WAIT.
         if(StartupFlags.showTitleEarly) {
            LoadStageControl.enter(LoadStage.FINISHED);
         } else {
            LoadStageControl.enter(LoadStage.TITLE_WAIT);
         }

         client.field498 = false;
      } else if(LoadStage.FINISHED == client.loadStage) {
         // FINISHED never calls enter, so every call while in this stage sets game state 20 and
         // starts the session again with MapsHolder.startArgument.
         client.field846 = false;
         GameState.set(20);
         SessionStarter.start(MapsHolder.startArgument);
      }

   }

   /**
    * Takes after minus before and picks one of nine tags: below -9, -9..-7, -6..-4, -3..-1,
    * exactly 0, 1..3, 4..6, 7..9, and above 9. For example, before 12 and after 20 give 8, which
    * falls in the 7..9 bucket; equal inputs reach the final 0 case.
    */
   @ObfuscatedName("le")
   @ObfuscatedSignature(
      signature = "(III)Ljava/lang/String;",
      garbageValue = "589124194"
   )
   static final String getDeltaColorTag(int before, int after) {
      int delta;
      if((delta = after - before) < -9) {
         return ClientUtil.colorTag(16711680);
      } else if(delta < -6) {
         return ClientUtil.colorTag(16723968);
      } else if(delta < -3) {
         return ClientUtil.colorTag(16740352);
      } else if(delta < 0) {
         return ClientUtil.colorTag(16756736);
      } else if(delta > 9) {
         return ClientUtil.colorTag(65280);
      } else if(delta > 6) {
         return ClientUtil.colorTag(4259584);
      } else if(delta > 3) {
         return ClientUtil.colorTag(8453888);
      } else {
         return delta > 0?ClientUtil.colorTag(12648192):ClientUtil.colorTag(16776960);
      }
   }

   /**
    * For each non-null widget whose parentId matches, the order is resize, position within an
    * x-by-y container, clamp scroll, then lay out children for type 0.
    */
   @ObfuscatedName("mk")
   @ObfuscatedSignature(
      signature = "([Lna;IIIZI)V",
      garbageValue = "1526601791"
   )
   static void updateWidgets(Widget[] widgets, int parentId, int x, int y, boolean resized) {
      for(int idx = 0; idx < widgets.length; ++idx) {
         Widget widget;
         if((widget = widgets[idx]) != null && widget.parentId == parentId) {
            WidgetResizer.resize(widget, x, y, resized);
            layoutWidget(widget, x, y);
            // The upper bound is applied before the zero bound, so when content is narrower than
            // the widget the zero bound wins: scrollWidth 80 and width 100 give -20, then 0.
            if(widget.scrollX > widget.scrollWidth - widget.width) {
               widget.scrollX = widget.scrollWidth - widget.width;
            }

            if(widget.scrollX < 0) {
               widget.scrollX = 0;
            }

            // Same clamping on y, using the height term exactly as written in the expression.
            if(widget.scrollY > widget.scrollHeight - widget.height * -1528330031) {
               widget.scrollY = widget.scrollHeight - widget.height * -1528330031;
            }

            if(widget.scrollY < 0) {
               widget.scrollY = 0;
            }

            // Only type 0 widgets pass to WidgetLayout.layoutChildren, after their own position
            // and scroll are settled.
            if(widget.type == 0) {
               WidgetLayout.layoutChildren(widgets, widget, resized);
            }
         }
      }

   }

   /**
    * Each axis has six alignment modes; any value other than 0 to 4 falls to the last one.
    */
   @ObfuscatedName("mt")
   @ObfuscatedSignature(
      signature = "(Lna;IIB)V",
      garbageValue = "17"
   )
   static void layoutWidget(Widget widget, int containerW, int containerH) {
      // X modes: 0 is rawX from the left, 1 is centred plus rawX, 2 is rawX in from the right, 3
      // is rawX as a fraction in 1/16384 units (the shift by 14), 4 is that fraction plus
      // centring, and the rest subtract the fraction from the right. Mode 4 with container 800,
      // width 200 and rawX 8192 gives 400 + 300 = 700. Each result is multiplied by the constant
      // shown and stored, then xChanged runs.
      if(widget.xAlignment == 0) {
         widget.x = widget.rawX * 906818999;
         widget.xChanged();
      } else if(widget.xAlignment == 1) {
         widget.x = (widget.rawX + (containerW - widget.width) / 2) * 906818999;
         widget.xChanged();
      } else if(widget.xAlignment == 2) {
         widget.x = (containerW - widget.width - widget.rawX) * 906818999;
         widget.xChanged();
      } else if(widget.xAlignment == 3) {
         widget.x = (widget.rawX * containerW >> 14) * 906818999;
         widget.xChanged();
      } else if(widget.xAlignment == 4) {
         widget.x = ((widget.rawX * containerW >> 14) + (containerW - widget.width) / 2) * 906818999;
         widget.xChanged();
      } else {
         widget.x = (containerW - widget.width - (widget.rawX * containerW >> 14)) * 906818999;
         widget.xChanged();
      }

      // Y modes mirror x, using the height term as written, with no multiplier on the stored value
      // and yChanged after each assignment. Mode 3 with containerH 600 and rawY 4096 gives
      // 600*4096 >> 14 = 150.
      if(widget.yAlignment == 0) {
         widget.y = widget.rawY;
         widget.yChanged();
      } else if(widget.yAlignment == 1) {
         widget.y = (containerH - widget.height * -1528330031) / 2 + widget.rawY;
         widget.yChanged();
      } else if(widget.yAlignment == 2) {
         widget.y = containerH - widget.height * -1528330031 - widget.rawY;
         widget.yChanged();
      } else if(widget.yAlignment == 3) {
         widget.y = containerH * widget.rawY >> 14;
         widget.yChanged();
      } else if(widget.yAlignment == 4) {
         widget.y = (containerH * widget.rawY >> 14) + (containerH - widget.height * -1528330031) / 2;
         widget.yChanged();
      } else {
         widget.y = containerH - widget.height * -1528330031 - (containerH * widget.rawY >> 14);
         widget.yChanged();
      }

   }
}
