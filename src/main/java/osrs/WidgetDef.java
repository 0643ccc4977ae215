package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// An npc definition.
public class WidgetDef {
	int id;
	int[] variants;
	short[] recolorTargets;
	short[] retextureTargets;
	// Sequences default to -1; the encoded ones hold -1 in their stored form.
	int idleSequence = -1;
	@ObfuscatedGetter(intValue = -986828733)
	int turnLeftSequence = 986828733;
	int turnRightSequence = -1;
	@ObfuscatedGetter(intValue = -855188045)
	int walkSequence = 855188045;
	int walkBackSequence = -1;
	int walkLeftSequence = -1;
	int walkRightSequence = -1;
	@ObfuscatedGetter(intValue = -1552693085)
	int runSequence = 1552693085;
	int runBackSequence = -1;
	int runLeftSequence = -1;
	int runRightSequence = -1;
	@ObfuscatedGetter(intValue = 275295769)
	int crawlSequence = -275295769;
	@ObfuscatedGetter(intValue = 360297975)
	int crawlBackSequence = -360297975;
	int crawlLeftSequence = -1;
	int crawlRightSequence = -1;

	WidgetDef() {
	}

	// The variant selected by the definition's varbit or varp.
	final WidgetDef resolve() {
		throw new UnsupportedOperationException("config: npc definition variants");
	}
}
