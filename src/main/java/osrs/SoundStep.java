/*
 * Wraps a sound buffer that is built lazily from a source under a per-holder lock, and also hosts
 * static client helpers that work on global state rather than instance data. The executeOp
 * interpreter routes a script opcode by numeric range. It either hands the opcode to a handler in
 * another class or runs inline code that pops arguments from ChatManager.intStack and
 * ChatManager.stringStack and pushes results back, with IntStackSize.size and StringStackSize.size
 * as the stack tops. isInteger checks whether decimal text fits in an int. addMenuOptions fills
 * client.rightClickMenu for another actor, captureMenuEntry copies one of those menu rows into
 * LastClick.record, and drawMinimapArrow paints a rotated arrow into Painter2D.pixels.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * An instance is empty when holder is null. Otherwise holder carries a lock, a loader that
 * loadValue clears after its first use, and the cached buffer that the getters return once it
 * exists.
 */
@ObfuscatedName("cn")
public final class SoundStep extends Node {
   // The position the camera follows (x, y and plane), usually the local player.
   static Sized3D cameraFocus;
   @ObfuscatedName("mb")
   @ObfuscatedSignature(
      signature = "Lhv;"
   )
   static FrameState resourceHandle;
   @ObfuscatedName("mj")
   @ObfuscatedSignature(
      signature = "Lcw;"
   )
   static Sized3D resourceIndex;
   /**
    * Null only after the no-argument constructor or a null source. Each getter reads its cached
    * and loader fields only while holding its lock.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lbo;"
   )
   private NameFormatter holder;

   /**
    * Creates an empty step, so isEmpty returns true and every getter returns null.
    */
   public SoundStep() {
      this.holder = null;
   }

   /**
    * A null source leaves holder null, so the step counts as empty. Otherwise the source is handed
    * to createBuffer by the first get that obtains the lock.
    */
   @ObfuscatedSignature(
      signature = "(Lcc;)V"
   )
   SoundStep(SoundSource source) {
      if(source != null) {
         this.holder = new NameFormatter(source, (SoundBuffer)null);
      }

   }

   /**
    * Always creates a holder, even when buffer is null, so isEmpty reports false for such a step.
    */
   @ObfuscatedSignature(
      signature = "(Lbc;)V"
   )
   public SoundStep(SoundBuffer buffer) {
      this.holder = new NameFormatter((SoundSource)null, buffer);
   }

   /**
    * Non-blocking get that returns null both when the step is empty and when the lock cannot be
    * taken at once, so a null result does not tell the caller which case happened.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)Lbc;"
   )
   private SoundBuffer tryGetValue() {
      // Short-circuit evaluation means tryLock is attempted only when holder is non-null.
      if(this.holder != null && this.holder.lock.tryLock()) {
         SoundBuffer value;
         try {
            value = loadValue(this);
         } finally {
            // The finally block releases the lock even if building the buffer throws, so a failed
            // build cannot leave the holder locked.
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   /**
    * Follows the same non-blocking path as tryGetValue: it builds or returns the cached buffer, or
    * returns null when the step is empty or the lock is busy.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(I)Lbc;"
   )
   private SoundBuffer tryGetCached() {
      if(this.holder != null && this.holder.lock.tryLock()) {
         SoundBuffer value;
         try {
            value = loadValue(this);
         } finally {
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   /**
    * True only when no holder exists, which happens after the no-argument constructor or when
    * given a null source.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)Z",
      garbageValue = "-39"
   )
   public final boolean isEmpty() {
      return this.holder == null;
   }

   /**
    * Blocking get that waits for the lock instead of giving up. Unlike the try variants, it
    * returns null only for an empty step or when no buffer could be built.
    */
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(S)Lbc;",
      garbageValue = "-2570"
   )
   public final SoundBuffer getValue() {
      if(this.holder != null) {
         this.holder.lock.lock();

         SoundBuffer value;
         try {
            value = loadValue(this);
         } finally {
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   /**
    * Builds the buffer lazily. Callers must already hold step.holder.lock, because the check on
    * cached and loader and the writes that follow are not guarded here.
    */
   @ObfuscatedName("nr")
   @ObfuscatedSignature(
      signature = "(Lcn;I)Lbc;"
   )
   private static SoundBuffer loadValue(SoundStep step) {
      if(step == null) {
         step.tryGetCached();
      }

      // Build the buffer once, then drop the source
      if(step.holder.cached == null && step.holder.loader != null) {
         step.holder.cached = step.holder.loader.createBuffer((int[])null);
         // The loader is cleared even when createBuffer returns null, so a failed build is not
         // retried and later calls keep returning null.
         step.holder.loader = null;
      }

      return step.holder.cached;
   }

   /**
    * Static counterpart of tryGetValue for a given step. For a non-empty step whose lock is free,
    * it builds or returns the cached buffer; otherwise it returns null without waiting.
    */
   @ObfuscatedName("xs")
   @ObfuscatedSignature(
      signature = "(Lcn;I)Lbc;"
   )
   public static SoundBuffer resolveValue(SoundStep step) {
      if(step == null) {
         return step.tryGetValue();
      } else if(step.holder != null && step.holder.lock.tryLock()) {
         SoundBuffer value;
         try {
            value = loadValue(step);
         } finally {
            step.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   /**
    * Runs one script opcode against the shared stacks and returns 1 when it is handled or 2 when
    * its range has no matching case; return values from the range handlers are passed through
    * unchanged. Arguments are popped with intStack[--size] and results pushed with intStack[++size
    * - 1]. A multi-argument op therefore lowers the size first and reads its values in the order
    * they were pushed. The active flag chooses between ActiveWidgets.widget and
    * DefaultWidgets.widget in the 1700 range and is forwarded to the handlers that take it.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "1825257480"
   )
   static int executeOp(int opcode, Script sprite, boolean active) {
      int result;
      // Ranges are tested in ascending order, so each test needs only an upper bound. For example,
      // opcode 1234 fails the 1000, 1100 and 1200 tests and lands in ObjectOps.dispatch.
      if(opcode < 1000) {
         result = CoreOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 1100) {
         result = ParamOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 1200) {
         result = StringOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 1300) {
         result = ObjectOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 1400) {
         result = NpcOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 1500) {
         result = WorldIndexComparator.applyWidgetScriptOp(opcode, active);
         return result;
      } else if(opcode < 1600) {
         result = CoreOps.dispatchAlt(opcode, active);
         return result;
      } else if(opcode < 1700) {
         result = NpcDefinitions.dispatch(opcode, active);
         return result;
      } else if(opcode < 1800) {
         // The 1700 range reads properties of a widget chosen by active rather than one named on
         // the stack, so these opcodes pop nothing.
         Widget widget = null;
         if(active) {
            widget = ActiveWidgets.widget;
         } else {
            widget = DefaultWidgets.widget;
         }

         if(opcode == 1700) {
            // The pre-increment grows the int stack by one and writes at the new top, index size -
            // 1.
            ChatManager.intStack[++IntStackSize.size - 1] = widget.configId;
            return 1;
         } else if(opcode == 1701) {
            // A configId of -1 means the widget has no config, and 0 is pushed in place of
            // configValue.
            if(widget.configId != -1) {
               ChatManager.intStack[++IntStackSize.size - 1] = widget.configValue;
            } else {
               ChatManager.intStack[++IntStackSize.size - 1] = 0;
            }

            return 1;
         } else if(opcode == 1702) {
            ChatManager.intStack[++IntStackSize.size - 1] = widget.type;
            return 1;
         } else if(opcode == 1707) {
            ChatManager.intStack[++IntStackSize.size - 1] = widget.isHidden()?1:0;
            return 1;
         } else if(opcode == 1708) {
            // 1708 and 1709 delegate to helpers and return whatever status those helpers report.
            result = Filter.handleWidget(widget);
            return result;
         } else if(opcode == 1709) {
            result = WidgetActions.handleWidget(widget);
            return result;
         } else {
            // Opcodes 1703 to 1706 and 1710 to 1799 fall through to here and report 2.
            return 2;
         }
      } else if(opcode < 1900) {
         result = MathOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 2000) {
         result = MayaIndex.dispatch(opcode, active);
         return result;
      } else if(opcode < 2100) {
         // The 2000s blocks hand their sub-ranges to the same handlers as the matching 1000s
         // blocks, passing opcode and active unchanged.
         result = ParamOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 2200) {
         result = StringOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 2300) {
         result = ObjectOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 2400) {
         result = NpcOps.dispatch(opcode, active);
         return result;
      } else if(opcode < 2500) {
         result = WorldIndexComparator.applyWidgetScriptOp(opcode, active);
         return result;
      } else if(opcode < 2600) {
         // The widget id is popped before the opcode is checked, so an unknown opcode in 2500 to
         // 2599 still consumes one int before returning 2.
         Widget target = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
         if(opcode == 2500) {
            ChatManager.intStack[++IntStackSize.size - 1] = target.x * -448464889;
            return 1;
         } else if(opcode == 2501) {
            ChatManager.intStack[++IntStackSize.size - 1] = target.y;
            return 1;
         } else if(opcode == 2502) {
            ChatManager.intStack[++IntStackSize.size - 1] = target.width;
            return 1;
         } else if(opcode == 2503) {
            ChatManager.intStack[++IntStackSize.size - 1] = target.height * -1528330031;
            return 1;
         } else if(opcode == 2504) {
            ChatManager.intStack[++IntStackSize.size - 1] = target.isHidden()?1:0;
            return 1;
         } else if(opcode == 2505) {
            ChatManager.intStack[++IntStackSize.size - 1] = target.parentId;
            return 1;
         } else {
            return 2;
         }
      } else if(opcode < 2700) {
         result = TextFormatter.dispatch(opcode);
         return result;
      } else if(opcode < 2800) {
         if(opcode == 2700) {
            // Unlike the 1700 range, these 2700 opcodes look up the widget by an id popped from
            // the int stack; 2706 pops nothing.
            Widget target = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
            ChatManager.intStack[++IntStackSize.size - 1] = target.configId;
            return 1;
         } else {
            Widget found;
            if(opcode == 2701) {
               found = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
               if(found.configId != -1) {
                  ChatManager.intStack[++IntStackSize.size - 1] = found.configValue;
               } else {
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
               }

               return 1;
            } else if(opcode == 2702) {
               int groupId = ChatManager.intStack[--IntStackSize.size];
               // 2702 pushes 1 when client.subInterfaces has a node for the popped group id and 0
               // otherwise. The node itself is not used.
               PendingEvent node = (PendingEvent)client.subInterfaces.get(groupId);
               if(node != null) {
                  ChatManager.intStack[++IntStackSize.size - 1] = 1;
               } else {
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
               }

               return 1;
            } else if(opcode == 2706) {
               // 2706 pushes client.rootInterface as is.
               ChatManager.intStack[++IntStackSize.size - 1] = client.rootInterface;
               return 1;
            } else if(opcode == 2707) {
               found = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
               ChatManager.intStack[++IntStackSize.size - 1] = found.isHidden()?1:0;
               return 1;
            } else if(opcode == 2708) {
               result = Filter.handleWidget(ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]));
               return result;
            } else if(opcode == 2709) {
               result = WidgetActions.handleWidget(ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]));
               return result;
            } else {
               return 2;
            }
         }
      } else if(opcode < 2900) {
         result = ComponentOps.dispatch(opcode);
         return result;
      } else if(opcode < 3000) {
         result = MayaIndex.dispatch(opcode, active);
         return result;
      } else if(opcode < 3200) {
         result = SoundGroup.dispatch(opcode, active);
         return result;
      } else if(opcode < 3300) {
         int value;
         if(opcode == 3200) {
            // 3200 takes three ints. After the size is lowered by three, the deepest of them sits
            // at the new size and is passed first.
            IntStackSize.size -= 3;
            value = ChatManager.intStack[IntStackSize.size];
            int loops = ChatManager.intStack[IntStackSize.size + 1];
            int delay = ChatManager.intStack[IntStackSize.size + 2];
            DrawOps.apply(value, loops, delay);
         } else if(opcode == 3201) {
            // 3201 takes five ints: an id followed by outDelay, outFade, inDelay and inFade, in
            // push order.
            IntStackSize.size -= 5;
            value = ChatManager.intStack[IntStackSize.size];
            int outDelay = ChatManager.intStack[IntStackSize.size + 1];
            int outFade = ChatManager.intStack[IntStackSize.size + 2];
            int inDelay = ChatManager.intStack[IntStackSize.size + 3];
            int inFade = ChatManager.intStack[IntStackSize.size + 4];
            // The single id is wrapped in a list so that 3201 and 3221 can share
            // SelectionDispatcher.dispatchSelection; 3221 calls it with two ids.
            ArrayList ids = new ArrayList();
            ids.add(Integer.valueOf(value));
            SelectionDispatcher.dispatchSelection(ids, outDelay, outFade, inDelay, inFade);
         } else if(opcode == 3202) {
            // 3202 removes two ints but passes only the deeper one to MinimapOps.apply.
            IntStackSize.size -= 2;
            value = ChatManager.intStack[IntStackSize.size];
            MinimapOps.apply(value);
         } else if(opcode == 3212 || opcode == 3213 || opcode == 3209 || opcode == 3181 || opcode == 3203 || opcode == 3205 || opcode == 3207) {
            // Setter group. Each opcode starts from DEFAULT and noGameOption and then picks at
            // most one target option, taken either from the stack or fixed by the opcode itself.
            DeviceOption device = DeviceOption.DEFAULT;
            DirectionType gameOption = DirectionType.noGameOption;
            // The new value is on top of the stack, so it is popped before any option id that lies
            // beneath it.
            value = ChatManager.intStack[--IntStackSize.size];
            if(opcode == 3212) {
               int optionId = ChatManager.intStack[--IntStackSize.size];
               device = (DeviceOption)ArrayUtils.find(DeviceRegistry.all(), optionId);
               if(device == null) {
                  throw new RuntimeException(String.format("Unrecognized device option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            if(opcode == 3213) {
               int optionId = ChatManager.intStack[--IntStackSize.size];
               gameOption = (DirectionType)ArrayUtils.find(GameOptionRegistry.all(), optionId);
               if(gameOption == null) {
                  throw new RuntimeException(String.format("Unrecognized game option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            // 3209 takes a single id and tries it first as a device option, then as a game option.
            // An id valid in both registries therefore selects the device option, and the op
            // throws only when neither registry knows the id.
            if(opcode == 3209) {
               int optionId = ChatManager.intStack[--IntStackSize.size];
               device = (DeviceOption)ArrayUtils.find(DeviceRegistry.all(), optionId);
               if(device == null) {
                  gameOption = (DirectionType)ArrayUtils.find(GameOptionRegistry.all(), optionId);
                  if(gameOption == null) {
                     throw new RuntimeException(String.format("Unrecognized osrs.client option %d", new Object[]{Integer.valueOf(optionId)}));
                  }
               }
            } else if(opcode == 3181) {
               // These opcodes take no id: 3181 fixes the ALT device option, and 3203, 3205 and
               // 3207 fix the music, sound effect and area sound options.
               device = DeviceOption.ALT;
            } else if(opcode == 3203) {
               gameOption = DirectionType.musicVolumeOption;
            } else if(opcode == 3205) {
               gameOption = DirectionType.soundEffectVolumeOption;
            } else if(opcode == 3207) {
               gameOption = DirectionType.areaSoundVolumeOption;
            }

            // noGameOption means no game option was chosen, so the device option decides. A code outside
            // 1 to 5 throws.
            if(gameOption == DirectionType.noGameOption) {
               switch(device.code) {
               case 1:
                  // Codes 1 to 3 are boolean flags, so only a value of exactly 1 turns them on.
                  // Any other number, 2 included, turns them off.
                  ValueType.lookup.setDeviceOption1(value == 1);
                  break;
               case 2:
                  ValueType.lookup.setDeviceOption2(value == 1);
                  break;
               case 3:
                  ValueType.lookup.setDeviceOption3(value == 1);
                  break;
               case 4:
                  // Negative values are raised to 0 before being stored; larger values are kept as
                  // given.
                  if(value < 0) {
                     value = 0;
                  }

                  ValueType.lookup.deviceOption4 = value * -1763353337;
                  // ReloadOps.refresh runs only after the store, so it sees the new value.
                  ReloadOps.refresh();
                  break;
               case 5:
                  AudioOps.setLevel(value);
                  break;
               default:
                  String message = String.format("Unkown device option: %s.", new Object[]{device.toString()});
                  throw new RuntimeException(message);
               }
            } else {
               switch(gameOption.index) {
               case 1:
                  // Game option 1 is a boolean like device codes 1 to 3, so only a value of 1
                  // enables it.
                  Lookup.setEnabled(ValueType.lookup, value == 1);
                  break;
               case 2:
                  // The percent input is clamped to 0..100 and scaled to 0..255 with rounding. For
                  // example, 50 gives 50 * 255 / 100 = 127.5, which rounds to 128, while 150 is
                  // first clamped to 100 and gives 255.
                  CacheQueue.setVolume(Math.round((Math.min(Math.max(value, 0), 100) * 255) / 100.0F));
                  break;
               case 3:
                  // Uses the same clamp but scales to 0..127, so 50 gives 63.5, which rounds to
                  // 64.
                  WidgetLookup.setVolume(Math.round((Math.min(Math.max(value, 0), 100) * 127) / 100.0F));
                  break;
               case 4:
                  ScaleControl.setLevel(Math.round((Math.min(Math.max(value, 0), 100) * 127) / 100.0F));
                  break;
               default:
                  String message = String.format("Unkown game option: %s.", new Object[]{gameOption.toString()});
                  throw new RuntimeException(message);
               }
            }

            return 1;
         } else if(opcode == 3214 || opcode == 3215 || opcode == 3210 || opcode == 3182 || opcode == 3204 || opcode == 3206 || opcode == 3208) {
            // Getter group matching the setters: 3214, 3215, 3210, 3182, 3204, 3206 and 3208 pair
            // with 3212, 3213, 3209, 3181, 3203, 3205 and 3207. It picks the option the same way
            // but pops no value, and it pushes the current setting instead.
            DeviceOption device = DeviceOption.DEFAULT;
            DirectionType gameOption = DirectionType.noGameOption;
            if(opcode == 3214) {
               int optionId = ChatManager.intStack[--IntStackSize.size];
               device = (DeviceOption)ArrayUtils.find(DeviceRegistry.all(), optionId);
               if(device == null) {
                  throw new RuntimeException(String.format("Unrecognized device option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            if(opcode == 3215) {
               int optionId = ChatManager.intStack[--IntStackSize.size];
               gameOption = (DirectionType)ArrayUtils.find(GameOptionRegistry.all(), optionId);
               if(gameOption == null) {
                  throw new RuntimeException(String.format("Unrecognized game option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            if(opcode == 3210) {
               int optionId = ChatManager.intStack[--IntStackSize.size];
               device = (DeviceOption)ArrayUtils.find(DeviceRegistry.all(), optionId);
               if(device == null) {
                  gameOption = (DirectionType)ArrayUtils.find(GameOptionRegistry.all(), optionId);
                  if(gameOption == null) {
                     throw new RuntimeException(String.format("Unrecognized osrs.client option %d", new Object[]{Integer.valueOf(optionId)}));
                  }
               }
            } else if(opcode == 3182) {
               device = DeviceOption.ALT;
            } else if(opcode == 3204) {
               gameOption = DirectionType.musicVolumeOption;
            } else if(opcode == 3206) {
               gameOption = DirectionType.soundEffectVolumeOption;
            } else if(opcode == 3208) {
               gameOption = DirectionType.areaSoundVolumeOption;
            }

            if(gameOption == DirectionType.noGameOption) {
               switch(device.code) {
               case 1:
                  // Boolean flags come back as 1 or 0.
                  value = ValueType.lookup.deviceOption1?1:0;
                  break;
               case 2:
                  value = ValueType.lookup.deviceOption2?1:0;
                  break;
               case 3:
                  value = ValueType.lookup.deviceOption3?1:0;
                  break;
               case 4:
                  value = ValueType.lookup.deviceOption4 * 360808631;
                  break;
               case 5:
                  value = SoundGroup.getLevel();
                  break;
               default:
                  String message = String.format("Unkown device option: %s.", new Object[]{device.toString()});
                  throw new RuntimeException(message);
               }
            } else {
               switch(gameOption.index) {
               case 1:
                  value = Lookup.isEnabled(ValueType.lookup)?1:0;
                  break;
               case 2:
                  // Converts back to percent. A stored 128 gives 128 * 100 / 255 = 50.2, which
                  // rounds to 50.
                  value = Math.round(Lookup.getMusicVolume(ValueType.lookup) * 100 / 255.0F);
                  break;
               case 3:
                  // Scales from 0..127, so a stored 64 gives 50.4, which rounds to 50.
                  value = Math.round(Lookup.getSoundEffectVolume(ValueType.lookup) * 100 / 127.0F);
                  break;
               case 4:
                  value = Math.round(ValueType.lookup.areaSoundVolume * 100 / 127.0F);
                  break;
               default:
                  String message = String.format("Unkown game option: %s.", new Object[]{gameOption.toString()});
                  throw new RuntimeException(message);
               }
            }

            // Each getter path pushes exactly one int; any path that cannot choose a value throws
            // before reaching here.
            ChatManager.intStack[++IntStackSize.size - 1] = value;
            return 1;
         } else if(opcode == 3211) {
            // 3211 counts as handled without touching either stack.
            return 1;
         } else if(opcode == 3216) {
            // 3216 pushes 1 only when the popped id names a registered device option other than
            // DEFAULT. An unknown id pushes 0 instead of throwing.
            value = ChatManager.intStack[--IntStackSize.size];
            int enabled = 0;
            DeviceOption option;
            if((option = (DeviceOption)ArrayUtils.find(DeviceRegistry.all(), value)) != null) {
               enabled = option != DeviceOption.DEFAULT?1:0;
            }

            ChatManager.intStack[++IntStackSize.size - 1] = enabled;
            return 1;
         } else if(opcode == 3218) {
            // 3218 runs the same check against the game option registry, treating noGameOption as
            // no option.
            value = ChatManager.intStack[--IntStackSize.size];
            int enabled = 0;
            DirectionType option;
            if((option = (DirectionType)ArrayUtils.find(GameOptionRegistry.all(), value)) != null) {
               enabled = option != DirectionType.noGameOption?1:0;
            }

            ChatManager.intStack[++IntStackSize.size - 1] = enabled;
            return 1;
         } else if(opcode != 3217 && opcode != 3219) {
            if(opcode == 3220) {
               // 3220 takes two ints and passes them in push order.
               IntStackSize.size -= 2;
               value = ChatManager.intStack[IntStackSize.size];
               int arg1 = ChatManager.intStack[IntStackSize.size + 1];
               SliderOps.apply(value, arg1);
               return 1;
            } else if(opcode == 3221) {
               // 3221 works like 3201 with a second id, taking six ints with the two ids deepest.
               IntStackSize.size -= 6;
               value = ChatManager.intStack[IntStackSize.size];
               int secondId = ChatManager.intStack[IntStackSize.size + 1];
               int outDelay = ChatManager.intStack[IntStackSize.size + 2];
               int outFade = ChatManager.intStack[IntStackSize.size + 3];
               int inDelay = ChatManager.intStack[IntStackSize.size + 4];
               int inFade = ChatManager.intStack[IntStackSize.size + 5];
               ArrayList ids = new ArrayList();
               ids.add(Integer.valueOf(value));
               ids.add(Integer.valueOf(secondId));
               SelectionDispatcher.dispatchSelection(ids, outDelay, outFade, inDelay, inFade);
               return 1;
            } else if(opcode == 3222) {
               // 3222 passes four ints in push order.
               IntStackSize.size -= 4;
               value = ChatManager.intStack[IntStackSize.size];
               int arg1 = ChatManager.intStack[IntStackSize.size + 1];
               int arg2 = ChatManager.intStack[IntStackSize.size + 2];
               int arg3 = ChatManager.intStack[IntStackSize.size + 3];
               DeviceOps.apply(value, arg1, arg2, arg3);
               return 1;
            } else {
               return 2;
            }
         } else {
            // Range query, with 3217 for a device option and 3219 for a game option. As with the
            // setters, an id missing from its registry throws.
            DeviceOption device = DeviceOption.DEFAULT;
            DirectionType gameOption = DirectionType.noGameOption;
            int optionId;
            if(opcode == 3217) {
               optionId = ChatManager.intStack[--IntStackSize.size];
               device = (DeviceOption)ArrayUtils.find(DeviceRegistry.all(), optionId);
               if(device == null) {
                  throw new RuntimeException(String.format("Unrecognized device option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            if(opcode == 3219) {
               optionId = ChatManager.intStack[--IntStackSize.size];
               gameOption = (DirectionType)ArrayUtils.find(GameOptionRegistry.all(), optionId);
               if(gameOption == null) {
                  throw new RuntimeException(String.format("Unrecognized game option %d", new Object[]{Integer.valueOf(optionId)}));
               }
            }

            // Upper bound of the option's range; lower bound is always 0
            resolved: {
               if(gameOption == DirectionType.noGameOption) {
                  switch(device.code) {
                  case 1:
                  case 2:
                  case 3:
                     value = 1;
                     break resolved;
                  case 4:
                     value = Integer.MAX_VALUE;
                     break resolved;
                  case 5:
                     value = 100;
                     break resolved;
                  default:
                     String message = String.format("Unkown device option: %s.", new Object[]{device.toString()});
                     throw new RuntimeException(message);
                  }
               }

               // Reached only when a game option was chosen, because every device code either
               // breaks out of the labelled block or throws.
               switch(gameOption.index) {
               case 1:
                  value = 1;
                  break;
               case 2:
               case 3:
               case 4:
                  value = 100;
                  break;
               default:
                  String message = String.format("Unkown game option: %s.", new Object[]{gameOption.toString()});
                  throw new RuntimeException(message);
               }
            }

            // The lower bound is pushed first, so the upper bound ends up on top. A boolean option
            // yields 0 then 1, and a percent option yields 0 then 100.
            ChatManager.intStack[++IntStackSize.size - 1] = 0;
            ChatManager.intStack[++IntStackSize.size - 1] = value;
            return 1;
         }

         // 3200, 3201 and 3202 leave the branch chain without returning and report success here.
         return 1;
      } else if(opcode < 3400) {
         result = EngineOps.dispatch(opcode);
         return result;
      } else if(opcode < 3500) {
         char type;
         CachedDefinition entry;
         // 3400 pops a definition id and a key and pushes one string: the value stored for that
         // key, or the definition's defaultString when no key matches.
         if(opcode == 3400) {
            IntStackSize.size -= 2;
            int configId = ChatManager.intStack[IntStackSize.size];
            int lookupKey = ChatManager.intStack[IntStackSize.size + 1];
            entry = BoundsBox.loadDefinition(configId);
            type = entry.valueType;

            // Linear search over the first count keys. When keys are duplicated, the earliest
            // match wins.
            for(int index = 0; index < entry.count; ++index) {
               if(lookupKey == entry.keys[index]) {
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.strings[index];
                  // entry is cleared to mark the key as found, so the default is not pushed as
                  // well.
                  entry = null;
                  break;
               }
            }

            if(entry != null) {
               ChatManager.stringStack[++StringStackSize.size - 1] = entry.defaultString;
            }

            return 1;
         } else if(opcode == 3408) {
            // 3408 takes four ints: the expected key type, the expected value type, the definition
            // id and the key.
            IntStackSize.size -= 4;
            int expectedKey = ChatManager.intStack[IntStackSize.size];
            int expectedType = ChatManager.intStack[IntStackSize.size + 1];
            int configId = ChatManager.intStack[IntStackSize.size + 2];
            int lookupKey = ChatManager.intStack[IntStackSize.size + 3];
            entry = BoundsBox.loadDefinition(configId);
            // Both declared types must match. Otherwise the lookup is skipped and a placeholder of
            // the requested type is pushed.
            if(expectedKey == entry.keyType && expectedType == entry.valueType) {
               for(int index = 0; index < entry.count; ++index) {
                  if(lookupKey == entry.keys[index]) {
                     // 115 is 's': string-valued entry
                     if(expectedType == 115) {
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.strings[index];
                     } else {
                        // Any value type other than 115 reads from the ints column and pushes onto
                        // the int stack.
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.ints[index];
                     }

                     entry = null;
                     break;
                  }
               }

               if(entry != null) {
                  if(expectedType == 115) {
                     ChatManager.stringStack[++StringStackSize.size - 1] = entry.defaultString;
                  } else {
                     ChatManager.intStack[++IntStackSize.size - 1] = entry.defaultInt * -592889597;
                  }
               }

               return 1;
            } else {
               // On a type mismatch, a string request receives the literal text "null" and an int
               // request receives 0.
               if(expectedType == 115) {
                  ChatManager.stringStack[++StringStackSize.size - 1] = "null";
               } else {
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
               }

               return 1;
            }
         } else if(opcode == 3411) {
            // 3411 pushes how many key and value entries the definition holds.
            int configId = ChatManager.intStack[--IntStackSize.size];
            CachedDefinition found = BoundsBox.loadDefinition(configId);
            ChatManager.intStack[++IntStackSize.size - 1] = found.count;
            return 1;
         } else {
            return 2;
         }
      } else if(opcode < 3600) {
         result = CacheLoader.handleKeyboardOp(opcode);
         return result;
      } else if(opcode < 3700) {
         result = ScriptOpcodeHandler.runOpcode(opcode);
         return result;
      } else if(opcode < 3800) {
         result = IndexedArrays.runClanOps();
         return result;
      } else if(opcode < 3900) {
         result = GroupOps.dispatch(opcode);
         return result;
      } else if(opcode < 4000) {
         result = HashOps.dispatch(opcode);
         return result;
      } else if(opcode < 4100) {
         result = QueuePriorityComparator.dispatch(opcode);
         return result;
      } else if(opcode < 4200) {
         result = AudioOps.dispatch(opcode);
         return result;
      } else if(opcode < 4300) {
         result = RegionTiles.dispatch(opcode);
         return result;
      } else if(opcode < 5100) {
         String text;
         OutgoingPacket packet;
         if(opcode == 5000) {
            ChatManager.intStack[++IntStackSize.size - 1] = client.publicChatMode;
            return 1;
         } else {
            int number;
            if(opcode == 5001) {
               IntStackSize.size -= 3;
               // 5001 takes three ints in push order: the public mode, the private mode id and the
               // trade mode.
               client.publicChatMode = ChatManager.intStack[IntStackSize.size];
               // An unknown mode id falls back to NORMAL, so this opcode never leaves
               // Cache.privateChatMode null.
               if((Cache.privateChatMode = ModeFlag.forId(ChatManager.intStack[IntStackSize.size + 1])) == null) {
                  Cache.privateChatMode = LoadPriority.NORMAL;
               }

               client.tradeChatMode = ChatManager.intStack[IntStackSize.size + 2];
               // The byte order must stay publicChatMode, then the private chat mode, then tradeChatMode.
               packet = PacketBuilder.create(ClientPacket.SET_WORLD, client.serverConnection.outgoingCipher);
               packet.buffer.writeByte(client.publicChatMode);
               packet.buffer.writeByte(Cache.privateChatMode.value);
               packet.buffer.writeByte(client.tradeChatMode);
               client.serverConnection.enqueue(packet);
               return 1;
            } else if(opcode == 5002) {
               // 5002 pops one string and two ints.
               text = ChatManager.stringStack[--StringStackSize.size];
               IntStackSize.size -= 2;
               number = ChatManager.intStack[IntStackSize.size];
               int second = ChatManager.intStack[IntStackSize.size + 1];
               packet = PacketBuilder.create(ClientPacket.CLAN_MESSAGE, client.serverConnection.outgoingCipher);
               // The leading byte counts the bytes that follow: the string as sized by stringSize,
               // plus the two single bytes written after it.
               packet.buffer.writeByte(PacketBuilder.stringSize(text) + 2);
               packet.buffer.writeCString(text);
               // The first int is sent reduced by one.
               packet.buffer.writeByte(number - 1);
               packet.buffer.writeByte(second);
               client.serverConnection.enqueue(packet);
               return 1;
            } else if(opcode == 5003) {
               // 5003 looks up a chat entry by two ints. It pushes three ints and three strings
               // interleaved: message id, cycle, name, prefix, text, and then a relation flag.
               IntStackSize.size -= 2;
               int first = ChatManager.intStack[IntStackSize.size];
               int second = ChatManager.intStack[IntStackSize.size + 1];
               ChatEntry entry = NameFormatter.findEntry(first, second);
               if(entry != null) {
                  ChatManager.intStack[++IntStackSize.size - 1] = entry.messageId;
                  ChatManager.intStack[++IntStackSize.size - 1] = entry.messageCycle;
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.name != null?entry.name:"";
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.prefix != null?entry.prefix:"";
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.messageText != null?entry.messageText:"";
                  // The relation flag is 1 for a friend, 2 for an ignored sender and 0 otherwise.
                  // Friend is checked first, so it wins if both hold.
                  ChatManager.intStack[++IntStackSize.size - 1] = entry.isFromFriend()?1:(entry.isFromIgnored()?2:0);
               } else {
                  // With no match, the same six slots are still filled, with -1 as the message id,
                  // so scripts can pop the same layout either way.
                  ChatManager.intStack[++IntStackSize.size - 1] = -1;
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
                  ChatManager.stringStack[++StringStackSize.size - 1] = "";
                  ChatManager.stringStack[++StringStackSize.size - 1] = "";
                  ChatManager.stringStack[++StringStackSize.size - 1] = "";
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
               }

               return 1;
            } else if(opcode == 5004) {
               // 5004 pushes the same layout as 5003 but finds the entry with one int through
               // Dialog.find.
               int index = ChatManager.intStack[--IntStackSize.size];
               ChatEntry entry = Dialog.find(index);
               if(entry != null) {
                  ChatManager.intStack[++IntStackSize.size - 1] = entry.messageId;
                  ChatManager.intStack[++IntStackSize.size - 1] = entry.messageCycle;
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.name != null?entry.name:"";
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.prefix != null?entry.prefix:"";
                  ChatManager.stringStack[++StringStackSize.size - 1] = entry.messageText != null?entry.messageText:"";
                  ChatManager.intStack[++IntStackSize.size - 1] = entry.isFromFriend()?1:(entry.isFromIgnored()?2:0);
               } else {
                  ChatManager.intStack[++IntStackSize.size - 1] = -1;
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
                  ChatManager.stringStack[++StringStackSize.size - 1] = "";
                  ChatManager.stringStack[++StringStackSize.size - 1] = "";
                  ChatManager.stringStack[++StringStackSize.size - 1] = "";
                  ChatManager.intStack[++IntStackSize.size - 1] = 0;
               }

               return 1;
            } else if(opcode == 5005) {
               if(Cache.privateChatMode == null) {
                  ChatManager.intStack[++IntStackSize.size - 1] = -1;
               } else {
                  // Pushes -1 while no private chat mode has been chosen.
                  ChatManager.intStack[++IntStackSize.size - 1] = Cache.privateChatMode.value;
               }

               return 1;
            } else if(opcode == 5008) {
               // 5008 pops a string and an int and builds the packet with -1 as the third
               // argument. 5010 does the same but takes that argument from the stack.
               text = ChatManager.stringStack[--StringStackSize.size];
               number = ChatManager.intStack[--IntStackSize.size];
               packet = PacketWriter.build(number, text, -1);
               client.serverConnection.enqueue(packet);
               return 1;
            } else {
               String extra;
               if(opcode == 5009) {
                  StringStackSize.size -= 2;
                  text = ChatManager.stringStack[StringStackSize.size];
                  extra = ChatManager.stringStack[StringStackSize.size + 1];
                  // 5009 writes a 0 placeholder byte and remembers the offset just after it. It
                  // then writes both strings and hands writeLengthByte the number of bytes written
                  // since that offset.
                  packet = PacketBuilder.create(ClientPacket.CLAN_JOIN, client.serverConnection.outgoingCipher);
                  packet.buffer.writeByte(0);
                  number = packet.buffer.offset;
                  packet.buffer.writeCString(text);
                  Buffer.writeUtf8(packet.buffer, extra, (byte)0);
                  packet.buffer.writeLengthByte(packet.buffer.offset - number);
                  client.serverConnection.enqueue(packet);
                  return 1;
               } else if(opcode == 5010) {
                  text = ChatManager.stringStack[--StringStackSize.size];
                  IntStackSize.size -= 2;
                  number = ChatManager.intStack[IntStackSize.size];
                  int second = ChatManager.intStack[IntStackSize.size + 1];
                  packet = PacketWriter.build(number, text, second);
                  client.serverConnection.enqueue(packet);
                  return 1;
               } else if(opcode != 5015) {
                  if(opcode == 5016) {
                     // 5016 pushes client.tradeChatMode, the third value stored by 5001.
                     ChatManager.intStack[++IntStackSize.size - 1] = client.tradeChatMode;
                     return 1;
                  } else if(opcode == 5017) {
                     number = ChatManager.intStack[--IntStackSize.size];
                     // 5017 replaces the popped int with the count that TypeOps.countChatMessages
                     // returns for it.
                     ChatManager.intStack[++IntStackSize.size - 1] = TypeOps.countChatMessages(number);
                     return 1;
                  } else if(opcode == 5018) {
                     number = ChatManager.intStack[--IntStackSize.size];
                     ChatEntry entry;
                     // 5018 pushes the id of the previous message in the message queue. It pushes
                     // -1 when the id is unknown or when the neighbour is the queue sentinel,
                     // which marks the entry as the first.
                     ChatManager.intStack[++IntStackSize.size - 1] = (entry = (ChatEntry)MapLookup.lookup(NodeKinds.MESSAGES_BY_ID, number)) == null?-1:(entry.previousQueued == NodeKinds.MESSAGE_QUEUE.sentinel?-1:((ChatEntry)entry.previousQueued).messageId);
                     return 1;
                  } else if(opcode == 5019) {
                     number = ChatManager.intStack[--IntStackSize.size];
                     ChatEntry entry;
                     // 5019 does the same for the next message, pushing -1 when the neighbour is
                     // the sentinel.
                     ChatManager.intStack[++IntStackSize.size - 1] = (entry = (ChatEntry)MapLookup.lookup(NodeKinds.MESSAGES_BY_ID, number)) == null?-1:(entry.nextQueued == NodeKinds.MESSAGE_QUEUE.sentinel?-1:((ChatEntry)entry.nextQueued).messageId);
                     return 1;
                  } else if(opcode == 5020) {
                     text = ChatManager.stringStack[--StringStackSize.size];
                     Sprite.setName(text);
                     return 1;
                  } else if(opcode == 5021) {
                     // The text is lowercased and trimmed before storing, so 5022 returns the
                     // normalised form.
                     client.field503 = ChatManager.stringStack[--StringStackSize.size].toLowerCase().trim();
                     return 1;
                  } else if(opcode == 5022) {
                     ChatManager.stringStack[++StringStackSize.size - 1] = client.field503;
                     return 1;
                  } else if(opcode == 5023) {
                     text = ChatManager.stringStack[--StringStackSize.size];
                     // 5023 prints the popped string to standard output.
                     System.out.println(text);
                     return 1;
                  } else if(opcode == 5030) {
                     // 5030 and 5031 push the six values of 5003 and 5004 followed by an empty
                     // string and 0, eight values in all.
                     IntStackSize.size -= 2;
                     int first = ChatManager.intStack[IntStackSize.size];
                     number = ChatManager.intStack[IntStackSize.size + 1];
                     ChatEntry entry = NameFormatter.findEntry(first, number);
                     if(entry != null) {
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.messageId;
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.messageCycle;
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.name != null?entry.name:"";
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.prefix != null?entry.prefix:"";
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.messageText != null?entry.messageText:"";
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.isFromFriend()?1:(entry.isFromIgnored()?2:0);
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                     } else {
                        ChatManager.intStack[++IntStackSize.size - 1] = -1;
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                     }

                     return 1;
                  } else if(opcode == 5031) {
                     number = ChatManager.intStack[--IntStackSize.size];
                     ChatEntry entry = Dialog.find(number);
                     if(entry != null) {
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.messageId;
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.messageCycle;
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.name != null?entry.name:"";
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.prefix != null?entry.prefix:"";
                        ChatManager.stringStack[++StringStackSize.size - 1] = entry.messageText != null?entry.messageText:"";
                        ChatManager.intStack[++IntStackSize.size - 1] = entry.isFromFriend()?1:(entry.isFromIgnored()?2:0);
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                     } else {
                        ChatManager.intStack[++IntStackSize.size - 1] = -1;
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                        ChatManager.stringStack[++StringStackSize.size - 1] = "";
                        ChatManager.intStack[++IntStackSize.size - 1] = 0;
                     }

                     return 1;
                  } else {
                     return 2;
                  }
               } else {
                  // Both the local player and its name must be non-null; otherwise an empty string
                  // is pushed so that the stack still grows by one.
                  if(ClientHolder.localPlayer != null && ClientHolder.localPlayer.name != null) {
                     extra = ReflectionRef.toDisplayName(ClientHolder.localPlayer.name);
                  } else {
                     extra = "";
                  }

                  ChatManager.stringStack[++StringStackSize.size - 1] = extra;
                  return 1;
               }
            }
         }
      } else if(opcode < 5400) {
         result = ClanChannelImpl.dispatch(opcode);
         return result;
      } else if(opcode < 5600) {
         result = Compression.dispatch(opcode);
         return result;
      } else if(opcode < 5700) {
         result = CubicSolver.dispatch(opcode);
         return result;
      } else if(opcode < 6300) {
         result = LocOps.dispatch(opcode);
         return result;
      } else if(opcode < 6600) {
         result = RegionBounds.dispatch(opcode);
         return result;
      } else if(opcode < 6700) {
         result = IndexStore.executeOpcode(opcode);
         return result;
      } else if(opcode < 6800) {
         result = TimeOps.dispatch(opcode);
         return result;
      } else if(opcode < 6900) {
         result = CameraOps.dispatch(opcode);
         return result;
      } else if(opcode < 7000) {
         // 6900 to 6999 have no handler and report 2, as do all opcodes from 8100 upward.
         return 2;
      } else if(opcode < 7100) {
         result = ClientOps.dispatch();
         return result;
      } else if(opcode < 7200) {
         result = NpcUpdater.dispatch(opcode);
         return result;
      } else if(opcode < 7500) {
         result = ArrayOps.dispatch(opcode);
         return result;
      } else if(opcode < 7600) {
         result = ArithmeticOps.dispatch(opcode);
         return result;
      } else if(opcode < 7700) {
         // Only this range receives the script itself, along with a fixed short argument.
         result = GameShell.dispatchOps7600To7699(opcode, sprite, active, (short)128);
         return result;
      } else if(opcode < 8000) {
         result = TextOps.dispatch(opcode);
         return result;
      } else if(opcode < 8100) {
         result = LandFileIds.dispatch(opcode);
         return result;
      } else {
         return 2;
      }
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;IZB)Z",
      garbageValue = "-25"
   )
   static boolean isInteger(CharSequence sequence) {
      // Returns true only for an optional leading sign followed by at least one decimal digit
      // whose value fits in an int. Empty text, a lone sign, spaces and letters all return false.
      int negative = 0;
      boolean found = false;
      int total = 0;
      int length = sequence.length();

      for(int index = 0; index < length; ++index) {
         int digit = sequence.charAt(index);
         // A sign is accepted only as the first character, so "--1" and "1-" both fail.
         if(index == 0) {
            if(digit == 45) {
               negative = 1;
               continue;
            }

            if(digit == 43) {
               continue;
            }
         }

         // Letters are mapped to 10 to 35 as in base 36, but the next check rejects them, which
         // leaves decimal digits only.
         if(digit >= 48 && digit <= 57) {
            digit -= 48;
         } else if(digit >= 65 && digit <= 90) {
            digit -= 55;
         } else {
            if(digit < 97 || digit > 122) {
               return false;
            }

            digit -= 87;
         }

         if(digit >= 10) {
            return false;
         }

         // For negative input each digit is subtracted, so the total moves toward
         // Integer.MIN_VALUE. That value therefore parses even though its magnitude exceeds
         // Integer.MAX_VALUE.
         if(negative != 0) {
            digit = -digit;
         }

         // Reject values that overflow an int
         int next = total * 10 + digit;
         // For "2147483648", total is 214748364 before the last digit, next wraps to -2147483648,
         // and next / 10 is -214748364, so the check fails. For "-2147483648", next is exactly
         // -2147483648, and the check passes.
         if(next / 10 != total) {
            return false;
         }

         total = next;
         found = true;
      }

      // found stays false when no digit was read, which is how a lone sign is rejected.
      return found;
   }

   /**
    * Adds right-click entries for an actor that passes SceneTiles.accepts. Nothing is added for
    * the actor whose index equals client.localPlayerIndex, or once the menu already holds 400 entries.
    */
   @ObfuscatedName("ly")
   @ObfuscatedSignature(
      signature = "(Ldx;IIIII)V",
      garbageValue = "-1177802429"
   )
   static final void addMenuOptions(ActorModel actor, int first, int second, int third, int fourth) {
      if(SceneTiles.accepts(actor, false)) {
         if(actor.index != client.localPlayerIndex && client.rightClickMenu.count < 400) {
            String label;
            // An actor with skill 0 is labelled with its combat level and a colour tag from
            // comparing its level with the local player's. Any other skill value is shown as a
            // skill number instead.
            if(actor.skill == 0) {
               label = actor.nameParts[0] + actor.name + actor.nameParts[1] + GameLoader.getDeltaColorTag(actor.level, ClientHolder.localPlayer.level) + "  (level-" + actor.level + ")" + actor.nameParts[2];
            } else {
               label = actor.nameParts[0] + actor.name + actor.nameParts[1] + "  (skill-" + actor.skill + ")" + actor.nameParts[2];
            }

            // When itemSelected is 1, only a single "Use" entry of type 14 is added. When spellSelected is
            // set, a single type 15 entry is added, and only if flag bit 8 is set. The per-slot
            // options run only when neither case applies.
            if(client.itemSelected == 1) {
               MenuBuilder.addEntry("Use", client.selectedItemName + " -> " + WidgetList.colorTag(16777215) + label, 14, first, second, third, -1, false, fourth);
            } else if(client.spellSelected) {
               if((SelectedSpell.targetMask & 8) == 8) {
                  MenuBuilder.addEntry(client.selectedSpellAction, client.selectedSpellName + " -> " + WidgetList.colorTag(16777215) + label, 15, first, second, third, -1, false, fourth);
               }
            } else {
               // Option slots are walked from 7 down to 0, so entries are added in that order;
               // null slots are skipped.
               for(int slot = 7; slot >= 0; --slot) {
                  if(client.playerOptions[slot] != null) {
                     int priorityBonus = 0;
                     if(client.playerOptions[slot].equalsIgnoreCase("Attack")) {
                        // Attack is left out entirely in mode CODE_3.
                        if(ModeCode.CODE_3 == client.playerAttackOptionMode) {
                           continue;
                        }

                        // && binds tighter than ||, so the bonus always applies in CODE_1, and in
                        // CODE_0 only when the actor's level exceeds the local player's.
                        if(client.playerAttackOptionMode == ModeCode.CODE_1 || ModeCode.CODE_0 == client.playerAttackOptionMode && actor.level > ClientHolder.localPlayer.level) {
                           priorityBonus = 2000;
                        }

                        // When both players have a non-zero team, the team test overrides the mode
                        // result: the same team gets the bonus and a different team gets none. The
                        // CODE_4 friend-list rule applies only when either team is 0.
                        if(ClientHolder.localPlayer.team != 0 && actor.team != 0) {
                           if(actor.team == ClientHolder.localPlayer.team) {
                              priorityBonus = 2000;
                           } else {
                              priorityBonus = 0;
                           }
                        } else if(client.playerAttackOptionMode == ModeCode.CODE_4 && actor.isOnFriendList()) {
                           priorityBonus = 2000;
                        }
                     } else if(client.playerOptionLowPriority[slot]) {
                        // Non-attack options receive the same 2000 bonus when their slot is marked
                        // low priority.
                        priorityBonus = 2000;
                     }

                     // The bonus is added to the slot's action code, so an action of 44 with the
                     // bonus becomes 2044.
                     int priority = client.playerOptionMenuActions[slot] + priorityBonus;
                     MenuBuilder.addEntry(client.playerOptions[slot], WidgetList.colorTag(16777215) + label, priority, first, second, third, -1, false, fourth);
                  }
               }
            }

            // After the entries are added, the first menu row anywhere with action 23 has its
            // target replaced by this actor's tagged label. Later rows with action 23 are left
            // alone.
            for(int entry = 0; entry < client.rightClickMenu.count; ++entry) {
               if(client.rightClickMenu.actions[entry] == 23) {
                  client.rightClickMenu.targets[entry] = WidgetList.colorTag(16777215) + label;
                  break;
               }
            }

         }
      }
   }

   /**
    * Replaces LastClick.record with a fresh record holding every menu column at index, which must
    * be below client.rightClickMenu.count. The record is created before client.onClickRecordCreated(-1) runs and
    * filled after it, so it holds the values present after that call.
    */
   @ObfuscatedName("mg")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "1410523996"
   )
   static void captureMenuEntry(int index) {
      LastClick.record = new ClickRecord();
      client.onClickRecordCreated(-1);
      // Each field comes from the same index of the menu's parallel column arrays.
      LastClick.record.id = client.rightClickMenu.identifiers[index];
      LastClick.record.param1 = client.rightClickMenu.params1[index];
      LastClick.record.action = client.rightClickMenu.actions[index];
      LastClick.record.extra = client.rightClickMenu.extras[index];
      LastClick.record.param0 = client.rightClickMenu.params0[index];
      LastClick.record.childIndex = client.rightClickMenu.childIndices[index];
      LastClick.record.target = client.rightClickMenu.targets[index];
      LastClick.record.option = client.rightClickMenu.options[index];
      LastClick.record.flag = client.rightClickMenu.flags[index];
   }

   /**
    * Draws a rotated arrow toward the offset dx, dy when its squared distance lies strictly
    * between 4225 and 90000, which is a distance above 65 and below 300. Otherwise
    * MinimapFallback.draw handles the target.
    */
   @ObfuscatedName("nd")
   @ObfuscatedSignature(
      signature = "(IIIILvf;Lnf;I)V",
      garbageValue = "-985042487"
   )
   static final void drawMinimapArrow(int x, int y, int dx, int dy, MapIcons icons, Viewport viewport) {
      int distanceSquared;
      // Only draw the arrow when the target is outside the inner radius but within range
      if((distanceSquared = dy * dy + dx * dx) > 4225 && distanceSquared < 90000) {
         // The yaw is masked to 0..2047 before indexing the sine and cosine tables.
         int angleIndex = client.cameraYawTarget & 2047;
         int cos = Rasterizer3D.COSINE[angleIndex];
         int sin = Rasterizer3D.SINE[angleIndex];
         // The offset is rotated by the camera yaw in 16.16 fixed point, with >> 16 dropping the
         // fraction. atan2 of the rotated pair then gives the arrow's screen angle.
         double angle = Math.atan2(cos * dx + sin * dy >> 16, dy * cos - sin * dx >> 16);
         // The arrow sits this far from the viewport centre, 25 pixels inside half the width; a
         // 200-wide viewport gives 75.
         int radius = viewport.width / 2 - 25;
         int offsetX = (int)(Math.sin(angle) * radius);
         int offsetY = (int)(Math.cos(angle) * radius);
         MapIcons arrow = CanvasSpriteHolder.sprite;
         // Subtracting half of the 20-pixel sprite makes drawX and drawY the arrow's top-left
         // corner. Screen y grows downward, so offsetY is subtracted, and drawY also carries an
         // extra 10-pixel lift.
         int drawX = offsetX + (x + viewport.width / 2 - 20 / 2);
         int drawY = viewport.height / 2 + y - 20 / 2 - offsetY - 10;

         try {
            int halfWidth = -20 / 2;
            int halfHeight = -20 / 2;
            int sinFixed = (int)(65536.0D * Math.sin(angle));
            int cosFixed = (int)(65536.0D * Math.cos(angle));
            // Shifting left and then arithmetically right by 8 keeps the low 24 bits,
            // sign-extended.
            int sinStep = sinFixed << 8 >> 8;
            int cosStep = cosFixed << 8 >> 8;
            // At angle 0, sinStep is 0 and cosStep is 65536, so sampling starts at texel (5, 5)
            // and advances one texel per pixel.
            int srcX = sinStep * -10 + cosStep * -10 + 983040;
            int srcY = cosStep * -10 - sinStep * -10 + 983040;
            // dest indexes the row-major Painter2D.pixels at the arrow's top-left corner.
            int dest = drawX + drawY * Painter2D.width;

            // Rotate the 20x20 arrow sprite into the pixel buffer
            for(int row = 0; row < 20; ++row) {
               int pixelIndex = dest;
               int u = srcX;
               int v = srcY;

               for(int col = -20; col < 0; ++col) {
                  int pixel;
                  // Zero pixels are transparent and leave the destination untouched. Other pixels
                  // are written fully opaque by forcing the top alpha byte on.
                  if((pixel = arrow.pixels[arrow.width * (v >> 16) + (u >> 16)]) != 0) {
                     Painter2D.pixels[pixelIndex++] = -16777216 | pixel;
                  } else {
                     ++pixelIndex;
                  }

                  // Within a row, u advances by the cosine step and v falls by the sine step,
                  // following the rotated x axis. Each new row moves the start along the rotated y
                  // axis.
                  u += cosStep;
                  v -= sinStep;
               }

               srcX += sinStep;
               srcY += cosStep;
               dest += Painter2D.width;
            }

            return;
         } catch (Exception ignored) {
            // Any exception, such as a sample or destination index outside its array, ends this
            // draw silently without calling the fallback.
            return;
         }
      }

      // Reached only when the distance test fails.
      MinimapFallback.draw(x, y, dx, dy, icons, viewport);
   }
}
