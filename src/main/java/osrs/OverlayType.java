/*
 * Defines int-valued OverlayType constants, readable through getValue, and drawOverlays, which
 * paints what is stacked over one actor in the viewport: queued overhead text, health bars, a
 * name, head or item icons, hint markers and up to four hitsplats. Before each element the code
 * calls ClickFlags.project, which leaves a screen point in client.projectedScreenX and
 * client.projectedScreenY; elements that check it are skipped when that X is negative. A running
 * offset, subtracted from the point, lifts each later element above the earlier ones. The actor's
 * index decides whether it is handled as an ActorModel or as an ItemSlot.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("og")
public final class OverlayType implements ValueHolder {

    @ObfuscatedName("am")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    static final OverlayType ACTOR_SPELL;
    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_HEALTH;
    @ObfuscatedName("ad")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_HITSPLAT;
    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_ICON;
    @ObfuscatedName("ai")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_TEXT;
    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_MARKER;
    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_BAR;
    @ObfuscatedName("ar")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_SKULL;
    @ObfuscatedName("at")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_PRAYER;
    @ObfuscatedName("ax")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_POISON;
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_NONE;
    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "Log;"
    )
    public static final OverlayType ACTOR_FLAG;
    /**
     * The number given to the constructor, returned unchanged by getValue.
     */
    @ObfuscatedName("ap")
    @ObfuscatedGetter(
            intValue = -1012690403
    )
    public final int value;
    @ObfuscatedName("br")
    static String label;

    static {
        // The static block builds one instance for each value from 0 to 22, twenty-three in all
        // and not in numeric order; twelve are kept in the named fields and the other eleven are
        // created without being stored.
        new OverlayType(16);
        ACTOR_HEALTH = new OverlayType(8);
        ACTOR_HITSPLAT = new OverlayType(9);
        ACTOR_ICON = new OverlayType(5);
        new OverlayType(15);
        new OverlayType(20);
        new OverlayType(1);
        ACTOR_TEXT = new OverlayType(10);
        new OverlayType(17);
        new OverlayType(18);
        ACTOR_SPELL = new OverlayType(22);
        ACTOR_MARKER = new OverlayType(4);
        ACTOR_BAR = new OverlayType(3);
        new OverlayType(14);
        ACTOR_SKULL = new OverlayType(11);
        new OverlayType(13);
        ACTOR_PRAYER = new OverlayType(7);
        new OverlayType(12);
        new OverlayType(19);
        new OverlayType(21);
        ACTOR_POISON = new OverlayType(6);
        ACTOR_NONE = new OverlayType(0);
        ACTOR_FLAG = new OverlayType(2);
    }

    @ObfuscatedSignature(
            signature = "(II)V",
            garbageValue = "0"
    )
    private OverlayType(int value) {
        this.value = value;
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(B)I",
            garbageValue = "118"
    )
    @Override
    public final int getValue() {
        return this.value;
    }

    /**
     * Draws the overlays of one actor inside the viewport whose top-left corner is (x, y) and
     * whose size is width by height; every screen position adds x and y to the projected point,
     * and sprite health bars reset the clip to this rectangle. view.indices is read for actors at
     * or past viewLimit. The call returns early, leaving later elements undrawn, when the actor is
     * rejected, a resolved definition is null, bar overlays are disabled or an ActorModel is
     * hidden.
     */
    @ObfuscatedName("jn")
    @ObfuscatedSignature(
            signature = "(Ldz;Lda;IIIIII)V"
    )
    static final void drawOverlays(NpcDefinition view, Npc actor, int actorIndex, int x, int y, int width, int height) {
        // Nothing is drawn unless EffectFilter.accepts passes and the actor is non-null and
        // active.
        if (EffectFilter.accepts(actor, true)) {
            if (actor != null && actor.isActive()) {
                // For an ItemSlot whose definition has variants, the definition is resolved and a
                // null result ends the call before anything is drawn; a definition without
                // variants always passes.
                if (actor instanceof ItemSlot) {
                    WidgetDef widget = ((ItemSlot) actor).definition;
                    WidgetDef resolved = widget;
                    if (widget.variants != null) {
                        resolved = widget.resolve();
                    }

                    if (resolved == null) {
                        return;
                    }
                }


                // An actorIndex below viewLimit indexes the ids list, and that actor is cast to
                // Model further down. Any other index is shifted by viewLimit into view.entryIds,
                // and that actor is cast to ItemSlot.
                int viewLimit = client.playersInView.count;
                int[] indices = client.playersInView.indices;

                // inView is fixed for the whole call: nonzero sends the actor down the ActorModel
                // paths (name, head icons, player hint arrow), zero down the ItemSlot path (item
                // icons, blinking marker).
                int inView;
                if (actorIndex < viewLimit) {
                    inView = 1;
                } else {
                    inView = 0;
                }

                // offset is measured upward from the projected point, since every element
                // subtracts it from projectedScreenY; it starts at -2 and each drawn element adds
                // its own height and gap.
                int offset = -2;
                // overhead text
                if (client.isOverlayEnabled(1) && actor.overheadText != null && (inView == 0 || !actor.textFiltered && (client.publicChatMode == 4 || !actor.autoChat && (client.publicChatMode == 0 || client.publicChatMode == 3 || client.publicChatMode == 1 && ((ActorModel) actor).isOnFriendList())))) {
                    ClickFlags.project(view, actor, actor.getHeight());
                    // Text is not drawn here. It is queued into parallel arrays at slot overheadTextCount,
                    // capped at overheadTextLimit, and every array must be written at the same index before
                    // the count is bumped.
                    if (client.projectedScreenX >= 0 && client.overheadTextCount < client.overheadTextLimit) {

                        // Half the string width in LoadingScreen.font is stored, not the full
                        // width, and the queued Y is projectedScreenY plus 2, because subtracting
                        // -2 adds 2.
                        client.overheadTextHalfWidth[client.overheadTextCount] = LoadingScreen.font.stringWidth(actor.overheadText) / 2;
                        client.overheadTextHeight[client.overheadTextCount] = LoadingScreen.font.ascent;
                        client.overheadTextX[client.overheadTextCount] = client.projectedScreenX;
                        client.overheadTextY[client.overheadTextCount] = client.projectedScreenY - -2;
                        client.overheadTextColorCode[client.overheadTextCount] = actor.textColor;
                        client.overheadTextEffect[client.overheadTextCount] = actor.textEffect;
                        client.overheadTextCycle[client.overheadTextCount] = actor.textCycle;
                        client.overheadTextColors[client.overheadTextCount] = actor.textColors;
                        client.overheadTexts[client.overheadTextCount] = actor.overheadText;
                        ++client.overheadTextCount;
                        // offset grows by 12 only when the text was queued, so text dropped by the
                        // cap or off screen leaves later elements lower.
                        offset += 12;
                    }
                }


                // health bars
                if (!actor.overlayEntries.isEmpty()) {

                    {
                        // Bars are projected 15 units above the actor's height.
                        ClickFlags.project(view, actor, actor.getHeight() + 15);
                        // Turning off overlay flag 1073741824 returns here, which also skips the
                        // name, icons and hitsplats, but only for actors that have bar entries; an
                        // actor with none never reaches this check.
                        if (!client.isOverlayEnabled(1073741824)) {
                            return;
                        }

                        // Walks the actor's bar list in order, so earlier entries sit lower and
                        // later ones stack above them.
                        for (HealthBar entry = (HealthBar) LinkedNodeList.first(actor.overlayEntries, null); entry != null; entry = (HealthBar) actor.overlayEntries.next()) {
                            OverlayState state;
                            // An entry with no state for the current cycle draws nothing and adds
                            // no height; it is unlinked from the list once its updates list is
                            // empty, and kept while updates remain.
                            if ((state = entry.stateAt(client.gameCycle)) == null) {
                                if (entry.updates.isEmpty()) {
                                    Node.unlink(entry);
                                }
                            } else {
                                HealthBarDefinition def;
                                MapIcons frontSprite = (def = entry.definition).frontSprite();
                                MapIcons backSprite = def.backSprite();
                                int slot = 0;
                                int totalWidth;

                                // With both sprites present the bar is drawn from sprites and its
                                // width comes from the back sprite; otherwise a plain rectangle
                                // def.width pixels wide is filled.
                                if (frontSprite != null && backSprite != null) {
                                    // The padding is applied on each side only if both paddings
                                    // together are narrower than the back sprite. Example: back
                                    // width 30 and padding 2 give slot 2 and totalWidth 26;
                                    // padding 20 gives 40, not below 30, so slot 0 and totalWidth
                                    // 30.
                                    if (def.padding << 1 < backSprite.width) {
                                        slot = def.padding;
                                    }

                                    totalWidth = backSprite.width - (slot << 1);
                                } else {
                                    totalWidth = def.width;
                                }

                                int alpha = 255;
                                int elapsed = client.gameCycle - state.startCycle;
                                // Health is scaled from the def.width range into totalWidth
                                // pixels, rounding down; health 15 with def.width 30 and
                                // totalWidth 26 gives 13.
                                int scaledWidth = totalWidth * state.health / def.width;
                                int drawWidth;
                                // While the transition lasts, the width moves from the previous
                                // health toward the current one in jumps of interpolationStep
                                // cycles. Example: interpolationStep 4 and elapsed 10 give step 8;
                                // with transitionCycles 20, previousWidth 26 and scaledWidth 13,
                                // drawWidth is 8 * -13 / 20 + 26 = -5 + 26 = 21. An
                                // interpolationStep of 0 holds the bar at previousWidth until the
                                // transition ends.
                                if (state.transitionCycles > elapsed) {
                                    int step;
                                    if (def.interpolationStep == 0) {
                                        step = 0;
                                    } else {
                                        int n = def.interpolationStep;
                                        step = n * (elapsed / n);
                                    }

                                    int previousWidth = totalWidth * state.previousHealth / def.width;
                                    drawWidth = step * (scaledWidth - previousWidth) / state.transitionCycles + previousWidth;
                                } else {
                                    drawWidth = scaledWidth;
                                    // After the transition, alpha falls toward 0 as the bar ages,
                                    // spread over lifetime minus duration cycles. Example:
                                    // lifetime 100, duration 80, transitionCycles 0 and elapsed 90
                                    // give fade 10 and alpha 2560 / 20 = 128; at elapsed 70 alpha
                                    // is 384, which the draw below treats as opaque. A negative
                                    // duration keeps alpha at 255.
                                    int fade = state.transitionCycles + def.lifetime - elapsed;
                                    if (def.duration >= 0) {
                                        alpha = (fade << 8) / (def.lifetime - def.duration);
                                    }
                                }

                                // Any positive health shows at least one pixel even when the
                                // scaled width rounds to 0.
                                if (state.health > 0 && drawWidth <= 0) {
                                    drawWidth = 1;
                                }


                                if (frontSprite != null && backSprite != null) {
                                    int splitWidth;
                                    // splitWidth is how far the back sprite shows over the front
                                    // one: a full bar covers both paddings, a partial one only the
                                    // left. With slot 2 and totalWidth 26, drawWidth 13 gives 15
                                    // and drawWidth 26 gives 30.
                                    if (totalWidth == drawWidth) {
                                        splitWidth = drawWidth + (slot << 1);
                                    } else {
                                        splitWidth = drawWidth + slot;
                                    }

                                    int iconH = frontSprite.height;
                                    // offset is raised by the sprite height before baseY is
                                    // computed, so the bar's top edge sits offset pixels above the
                                    // projected point.
                                    offset += iconH;
                                    int baseX = x + client.projectedScreenX - (totalWidth >> 1);
                                    int baseY = y + client.projectedScreenY - offset;
                                    int leftX = baseX - slot;

                                    // The front sprite is drawn at full width, then the clip is
                                    // narrowed to the first splitWidth pixels from leftX so the
                                    // back sprite overwrites only that part. An alpha outside 0 to
                                    // 254, negative values included, takes the opaque branch.
                                    if (alpha >= 0 && alpha < 255) {
                                        MapIcons.drawAlpha(frontSprite, leftX, baseY, alpha);
                                        Painter2D.narrowClip(leftX, baseY, splitWidth + leftX, baseY + iconH);
                                        MapIcons.drawAlpha(backSprite, leftX, baseY, alpha);
                                    } else {
                                        MapIcons.draw(frontSprite, leftX, baseY);
                                        Painter2D.narrowClip(leftX, baseY, leftX + splitWidth, iconH + baseY);
                                        MapIcons.draw(backSprite, leftX, baseY);
                                    }

                                    // Resets the clip to the viewport so later bars and elements
                                    // are not cut to the narrowed rectangle.
                                    Painter2D.setClip(x, y, x + width, y + height);
                                } else {
                                    // A plain bar is 5 px tall and centred on the projected x.
                                    offset += 5;
                                    if (client.projectedScreenX >= 0) {
                                        int barX = x + client.projectedScreenX - (totalWidth >> 1);
                                        int barY = y + client.projectedScreenY - offset;
                                        // The first drawWidth pixels use color 65280, and the
                                        // remaining totalWidth - drawWidth pixels, starting right
                                        // after them, use 0xFF0000.
                                        Painter2D.fillRect(barX, barY, drawWidth, 5, 65280);
                                        Painter2D.fillRect(drawWidth + barX, barY, totalWidth - drawWidth, 5, 0xFF0000);
                                    }
                                }

                                // A 2 px gap follows every entry that had a state, whether or not
                                // anything was painted.
                                offset += 2;
                            }
                        }

                    }

                }

                // An offset still at -2 means neither text nor bar added height, so the name and
                // icons start from 5 instead.
                if (offset == -2) {
                    offset += 7;
                }

                // name above the actor
                if (inView != 0 && actor.lastUpdateCycle == client.gameCycle && OutgoingPacket.shouldShowName((ActorModel) actor)) {
                    ActorModel model = (ActorModel) actor;
                    if (inView != 0) {
                        ClickFlags.project(view, actor, actor.getHeight() + 15);
                        BitmapFont font = (BitmapFont) client.loadedFonts.get(FontType.ALTERNATE);
                        // offset rises by 4 before the name is placed and by 18 after, 22 in all;
                        // no projectedScreenX check guards this draw.
                        offset += 4;
                        String displayName = ReflectionRef.toDisplayName(model.name);
                        font.drawCentered(displayName, x + client.projectedScreenX, y + client.projectedScreenY - offset, 16777215, 0);
                        offset += 18;
                    }
                }

                if (inView != 0) {
                    ActorModel headModel;
                    // A hidden ActorModel returns here, so its head icons, hint arrow and
                    // hitsplats are skipped too.
                    if ((headModel = (ActorModel) actor).hidden) {
                        return;
                    }

                    // Each head icon present raises offset by 25 and is drawn 12 px left of the
                    // projected x, the primary from FirstSheetHolder below the secondary from
                    // SecondSheetHolder. These icons are projected from heightEncoded rather than
                    // getHeight().
                    if (headModel.headIconPrimary != -1 || headModel.headIconSecondary != -1) {
                        ClickFlags.project(view, actor, actor.heightEncoded * -370925785 + 15);
                        if (client.projectedScreenX >= 0) {
                            if (headModel.headIconPrimary != -1) {
                                offset += 25;
                                MapIcons.draw(FirstSheetHolder.sprites[headModel.headIconPrimary], x + client.projectedScreenX - 12, y + client.projectedScreenY - offset);
                            }

                            if (headModel.headIconSecondary != -1) {
                                offset += 25;
                                MapIcons.draw(SecondSheetHolder.sprites[headModel.headIconSecondary], x + client.projectedScreenX - 12, y + client.projectedScreenY - offset);
                            }
                        }
                    }

                    // When hintArrowType is 10, the player hint arrow marks the actor whose
                    // playersInView index matches hintArrowPlayerIndex; it sits one sprite height
                    // above the current offset and does not change offset.
                    if (actorIndex >= 0 && client.hintArrowType == 10 && indices[actorIndex] == client.hintArrowPlayerIndex) {
                        ClickFlags.project(view, actor, actor.heightEncoded * -370925785 + 15);
                        if (client.projectedScreenX >= 0) {
                            int iconOffset = offset + ThirdSheetHolder.sprites[1].height;
                            MapIcons.draw(ThirdSheetHolder.sprites[1], x + client.projectedScreenX - 12, y + client.projectedScreenY - iconOffset);
                        }
                    }
                } else {
                    {
                        ItemSlot item;
                        // ids and slots are parallel arrays; an icon is looked up only where both
                        // hold a non-negative value, and nothing is drawn if either array is null.
                        int[] ids = ItemSlot.iconArchiveIds(item = (ItemSlot) actor);
                        short[] slots;
                        if ((slots = ItemSlot.iconIndices(item)) != null && ids != null) {
                            for (int slot = 0; slot < slots.length; slot++) {
                                if (slots[slot] >= 0 && ids[slot] >= 0) {
                                    // cache key: archive id in the high bits, sprite index in the low byte
                                    long key = (long) ids[slot] << 8 | slots[slot];
                                    MapIcons icon;
                                    MapIcons[] icons;
                                    // Example: archive 5 and sprite index 3 give key 5 << 8 | 3 =
                                    // 1283. On a cache miss the whole sprite group is loaded and
                                    // only the chosen sprite is cached; if loading returns null or
                                    // the index is past the group's end, nothing is cached and the
                                    // load is tried again on the next call.
                                    if ((icon = (MapIcons) LruList.get(client.overheadIconCache, Long.valueOf(key))) == null && (icons = NetworkStream.loadSprites(MediaConfig.sprites, ids[slot], 0)) != null && slots[slot] < icons.length) {
                                        icon = icons[slots[slot]];
                                        client.overheadIconCache.put(Long.valueOf(key), icon);
                                    }

                                    if (icon != null) {
                                        ClickFlags.project(view, actor, actor.getHeight() + 15);
                                        if (client.projectedScreenX >= 0) {
                                            // Item icons ignore offset and stack by their own
                                            // position: icon i sits (height + 2) * (i + 1) + 4 px
                                            // above the projected y, so a 10 px icon at index 2 is
                                            // 40 px up, centred on the projected x.
                                            MapIcons.draw(icon, x + client.projectedScreenX - (icon.width >> 1), y - (icon.height + 2) * (slot + 1) + client.projectedScreenY - 4);
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // gameCycle % 20 < 10 shows the marker for the first 10 cycles of every 20,
                    // which makes it blink.
                    if (client.hintArrowType == 1 && view.indices[actorIndex - viewLimit] == client.hintArrowNpcIndex && client.gameCycle % 20 < 10) {

                        // The NPC hint marker sits a fixed 28 px above the projected point, 12 px
                        // left of it, and ignores offset.
                        ClickFlags.project(view, actor, actor.getHeight() + 15);
                        if (client.projectedScreenX >= 0) {
                            MapIcons.draw(ThirdSheetHolder.sprites[0], x + client.projectedScreenX - 12, y + client.projectedScreenY - 28);
                        }
                    }
                }

                // hitsplats
                for (int slot = 0; slot < 4; slot++) {
                    int expiry = actor.hitCycles[slot];
                    int hitType = actor.hitTypes[slot];
                    TextStyle style1 = null;
                    int hitDuration = 0;
                    // A typed slot is skipped once its expiry cycle has passed, and is cleared by
                    // setting its expiry to -1 when its style has variants that resolve to null.
                    // An untyped slot with a non-negative expiry goes on with no style and a
                    // duration of 0, and is cleared below once gameCycle reaches its expiry.
                    if (hitType >= 0) {
                        if (expiry <= client.gameCycle) {
                            continue;
                        }

                        hitDuration = (style1 = TextLookup.get(actor.hitTypes[slot])).duration;
                        if (style1 != null && style1.variants != null && (style1 = TextStyle.transform(style1)) == null) {
                            actor.hitCycles[slot] = -1;
                            continue;
                        }
                    } else if (expiry < 0) {
                        continue;
                    }

                    int secondaryHitType = actor.secondaryHitTypes[slot];
                    TextStyle style2 = null;
                    // The second part is optional; a type below 0, an unknown style, or variants
                    // that resolve to null leave style2 null, and then only the first part is
                    // drawn.
                    if (secondaryHitType >= 0 && (style2 = TextLookup.get(secondaryHitType)) != null && style2.variants != null) {
                        style2 = TextStyle.transform(style2);
                    }

                    // The splat shows only during the last duration cycles before expiry. Example:
                    // expiry 150 and duration 70 show it from cycle 80 through 149; at 150 the
                    // expiry check above skips it.
                    if (expiry - hitDuration <= client.gameCycle) {


                        // Reaching here without a style clears the slot.
                        if (style1 == null) {
                            actor.hitCycles[slot] = -1;
                        } else {
                            ClickFlags.project(view, actor, actor.getHeight() / 2);
                            if (client.projectedScreenX >= 0) {
                                // All slots share one point at half the actor's height: slot 1 is
                                // raised 20 px, and slots 2 and 3 are moved 15 px left and right
                                // and raised 10 px.
                                if (slot == 1) {
                                    client.projectedScreenY -= 20;
                                }

                                if (slot == 2) {
                                    client.projectedScreenX -= 15;
                                    client.projectedScreenY -= 10;
                                }

                                if (slot == 3) {
                                    client.projectedScreenX += 15;
                                    client.projectedScreenY -= 10;
                                }

                                // Each part is built from up to four sprites, a left, a right, a
                                // repeated middle and an end piece; a missing sprite counts as
                                // width 0 and x offset 0.
                                int leftW1 = 0;
                                int midW1 = 0;
                                int rightW1 = 0;
                                int endW1 = 0;
                                int leftOff1 = 0;
                                int midOff1 = 0;
                                int rightOff1 = 0;
                                int endOff1 = 0;
                                MapIcons leftIcon2 = null;
                                MapIcons midIcon2 = null;
                                MapIcons rightIcon2 = null;
                                MapIcons endIcon2 = null;
                                int leftW2 = 0;
                                int midW2 = 0;
                                int rightW2 = 0;
                                int endW2 = 0;
                                int leftOff2 = 0;
                                int midOff2 = 0;
                                int rightOff2 = 0;
                                int endOff2 = 0;
                                MapIcons leftIcon1;
                                if ((leftIcon1 = TextStyle.firstSprite(style1)) != null) {
                                    leftW1 = leftIcon1.width;
                                    leftOff1 = leftIcon1.xOffset;
                                }

                                MapIcons midIcon1;
                                if ((midIcon1 = style1.repeatSprite()) != null) {
                                    midW1 = midIcon1.width;
                                    midOff1 = midIcon1.xOffset;
                                }

                                MapIcons rightIcon1;
                                if ((rightIcon1 = style1.secondSprite()) != null) {
                                    rightW1 = rightIcon1.width;
                                    rightOff1 = rightIcon1.xOffset;
                                }

                                MapIcons endIcon1;
                                if ((endIcon1 = style1.lastSprite()) != null) {
                                    endW1 = endIcon1.width;
                                    endOff1 = endIcon1.xOffset;
                                }

                                if (style2 != null) {
                                    if ((leftIcon2 = TextStyle.firstSprite(style2)) != null) {
                                        leftW2 = leftIcon2.width;
                                        leftOff2 = leftIcon2.xOffset;
                                    }

                                    if ((midIcon2 = style2.repeatSprite()) != null) {
                                        midW2 = midIcon2.width;
                                        midOff2 = midIcon2.xOffset;
                                    }

                                    if ((rightIcon2 = style2.secondSprite()) != null) {
                                        rightW2 = rightIcon2.width;
                                        rightOff2 = rightIcon2.xOffset;
                                    }

                                    if ((endIcon2 = style2.lastSprite()) != null) {
                                        endW2 = endIcon2.width;
                                        endOff2 = endIcon2.xOffset;
                                    }
                                }

                                BitmapFont font1;
                                // Either part falls back to FontType.defaultFont when its style
                                // gives no font.
                                if ((font1 = TextStyle.font(style1)) == null) {
                                    font1 = FontType.defaultFont;
                                }

                                BitmapFont font2;
                                if (style2 == null || (font2 = TextStyle.font(style2)) == null) {
                                    font2 = FontType.defaultFont;
                                }

                                String text2 = null;
                                int textWidth2 = 0;
                                // Each text is the slot's value formatted by its style, measured
                                // in that part's font.
                                String text1 = style1.formatValue(actor.hitValues[slot]);
                                int textWidth1 = font1.stringWidth(text1);
                                if (style2 != null) {
                                    text2 = style2.formatValue(actor.secondaryHitValues[slot]);
                                    textWidth2 = font2.stringWidth(text2);
                                }

                                int repeatsMid1 = 0;
                                int repeatsMid2 = 0;
                                // The middle piece repeats enough times to cover the text, except
                                // that a style with neither a right nor an end piece draws it
                                // once. Example: text 17 px and middle 8 px give 17 / 8 + 1 = 3
                                // copies, 24 px wide.
                                if (midW1 > 0) {
                                    if (rightIcon1 == null && endIcon1 == null) {
                                        repeatsMid1 = 1;
                                    } else {
                                        repeatsMid1 = textWidth1 / midW1 + 1;
                                    }
                                }

                                if (style2 != null && midW2 > 0) {
                                    if (rightIcon2 == null && endIcon2 == null) {
                                        repeatsMid2 = 1;
                                    } else {
                                        repeatsMid2 = textWidth2 / midW2 + 1;
                                    }
                                }


                                // The first part is laid out left to right: left piece, a 2 px
                                // gap, right piece, middle run, end piece. rightX1, midX1 and
                                // midTotal1 hold the x of the right, middle and end pieces
                                // relative to baseX.
                                int pos = 0;
                                if (leftW1 > 0) {
                                    pos = leftW1;
                                }

                                pos += 2;
                                int rightX1 = pos;
                                if (rightW1 > 0) {
                                    pos += rightW1;
                                }

                                int midX1 = pos;
                                int textX1 = pos;
                                int endPos;
                                if (midW1 > 0) {
                                    int midTotal1 = midW1 * repeatsMid1;
                                    endPos = pos + midTotal1;
                                    // The text is centred in the middle run, (24 - 17) / 2 = 3 px
                                    // from its start; without a middle piece the run is just the
                                    // text width and the text starts at its left edge.
                                    textX1 += (midTotal1 - textWidth1) / 2;
                                } else {
                                    endPos = pos + textWidth1;
                                }

                                int midTotal1 = endPos;
                                if (endW1 > 0) {
                                    endPos += endW1;
                                }

                                int x2Left = 0;
                                int x2Right = 0;
                                int x2Mid = 0;
                                int x2End = 0;
                                int textX2 = 0;
                                // A second part is appended after the first with a 2 px gap and
                                // laid out the same way, with its own 2 px gap between left and
                                // right pieces; endPos ends as the total width of both parts.
                                if (style2 != null) {
                                    endPos += 2;
                                    x2Left = endPos;
                                    if (leftW2 > 0) {
                                        endPos += leftW2;
                                    }

                                    endPos += 2;
                                    x2Right = endPos;
                                    if (rightW2 > 0) {
                                        endPos += rightW2;
                                    }

                                    x2Mid = endPos;
                                    textX2 = endPos;
                                    if (midW2 > 0) {
                                        int midTotal2 = midW2 * repeatsMid2;
                                        endPos += midTotal2;
                                        textX2 += (midTotal2 - textWidth2) / 2;
                                    } else {
                                        endPos += textWidth2;
                                    }

                                    x2End = endPos;
                                    if (endW2 > 0) {
                                        endPos += endW2;
                                    }
                                }

                                int delta;
                                // delta is the number of cycles left before expiry, from 1 to
                                // style1.duration while the splat shows.
                                int remaining = delta = actor.hitCycles[slot] - client.gameCycle;
                                int startOff = style1.xShift;
                                // offX slides from 0 at the first shown cycle toward xShift at the
                                // last; with xShift 10 and duration 70, 35 cycles left give 10 -
                                // 350 / 70 = 5.
                                int offX = startOff - remaining * startOff / style1.duration;
                                // offY starts at 0 and moves toward -yShift, which for a positive
                                // yShift lifts the splat; yShift 20 with 35 of 70 cycles left
                                // gives 10 - 20 = -10.
                                int offY = delta * style1.yShift / style1.duration - style1.yShift;
                                // Both parts together are centred on the projected x; the sprite
                                // row sits 12 px above the projected y plus offY, and each text
                                // line sits its style's textYOffset plus 15 below that row.
                                int baseX = x + client.projectedScreenX - (endPos >> 1) + offX;
                                int baseY;
                                int textY1 = (baseY = y + client.projectedScreenY - 12 + offY) + style1.textYOffset + 15;
                                int textY2 = 0;
                                if (style2 != null) {
                                    textY2 = baseY + style2.textYOffset + 15;
                                }

                                int alphaVal = 255;
                                if (style1.fadeStart >= 0) {
                                    // alphaVal fades over the last duration - fadeStart cycles.
                                    // Example: duration 70 and fadeStart 50 give 20 cycles; 10
                                    // cycles left give 2560 / 20 = 128, while 30 left give 384,
                                    // drawn opaque below. A negative fadeStart keeps it at 255.
                                    alphaVal = (delta << 8) / (style1.duration - style1.fadeStart);
                                }

                                // Only an alpha from 0 to 254 uses the blended calls, and the
                                // second part reuses style1's alpha.
                                if (alphaVal >= 0 && alphaVal < 255) {
                                    if (leftIcon1 != null) {
                                        MapIcons.drawAlpha(leftIcon1, baseX - leftOff1, baseY, alphaVal);
                                    }

                                    if (rightIcon1 != null) {
                                        MapIcons.drawAlpha(rightIcon1, rightX1 + baseX - rightOff1, baseY, alphaVal);
                                    }

                                    if (midIcon1 != null) {
                                        for (int k = 0; k < repeatsMid1; ++k) {
                                            // Copy k of the middle piece starts k middle widths
                                            // past midX1; every sprite is shifted left by its own
                                            // xOffset, while the text positions are not.
                                            MapIcons.drawAlpha(midIcon1, midW1 * k + (midX1 + baseX - midOff1), baseY, alphaVal);
                                        }
                                    }

                                    if (endIcon1 != null) {
                                        MapIcons.drawAlpha(endIcon1, midTotal1 + baseX - endOff1, baseY, alphaVal);
                                    }

                                    font1.drawTextAlpha(text1, textX1 + baseX, textY1, style1.textColor, alphaVal);
                                    if (style2 != null) {
                                        if (leftIcon2 != null) {
                                            MapIcons.drawAlpha(leftIcon2, baseX + x2Left - leftOff2, baseY, alphaVal);
                                        }

                                        if (rightIcon2 != null) {
                                            MapIcons.drawAlpha(rightIcon2, baseX + x2Right - rightOff2, baseY, alphaVal);
                                        }

                                        if (midIcon2 != null) {
                                            for (int k = 0; k < repeatsMid2; ++k) {
                                                MapIcons.drawAlpha(midIcon2, k * midW2 + (baseX + x2Mid - midOff2), baseY, alphaVal);
                                            }
                                        }

                                        if (endIcon2 != null) {
                                            MapIcons.drawAlpha(endIcon2, x2End + baseX - endOff2, baseY, alphaVal);
                                        }

                                        font2.drawTextAlpha(text2, textX2 + baseX, textY2, style2.textColor, alphaVal);
                                    }
                                } else {
                                    // The opaque branch draws the same pieces at the same
                                    // positions without blending.
                                    if (leftIcon1 != null) {
                                        MapIcons.draw(leftIcon1, baseX - leftOff1, baseY);
                                    }

                                    if (rightIcon1 != null) {
                                        MapIcons.draw(rightIcon1, rightX1 + baseX - rightOff1, baseY);
                                    }

                                    if (midIcon1 != null) {
                                        for (int k = 0; k < repeatsMid1; ++k) {
                                            MapIcons.draw(midIcon1, midW1 * k + (midX1 + baseX - midOff1), baseY);
                                        }
                                    }

                                    if (endIcon1 != null) {
                                        MapIcons.draw(endIcon1, midTotal1 + baseX - endOff1, baseY);
                                    }

                                    font1.draw(text1, textX1 + baseX, textY1, style1.textColor | -16777216, 0);
                                    if (style2 != null) {
                                        if (leftIcon2 != null) {
                                            MapIcons.draw(leftIcon2, baseX + x2Left - leftOff2, baseY);
                                        }

                                        if (rightIcon2 != null) {
                                            MapIcons.draw(rightIcon2, x2Right + baseX - rightOff2, baseY);
                                        }

                                        if (midIcon2 != null) {
                                            for (int k = 0; k < repeatsMid2; ++k) {
                                                MapIcons.draw(midIcon2, midW2 * k + (baseX + x2Mid - midOff2), baseY);
                                            }
                                        }

                                        if (endIcon2 != null) {
                                            MapIcons.draw(endIcon2, baseX + x2End - endOff2, baseY);
                                        }

                                        font2.draw(text2, textX2 + baseX, textY2, style2.textColor | -16777216, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
