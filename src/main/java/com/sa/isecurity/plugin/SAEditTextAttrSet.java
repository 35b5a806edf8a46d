package com.sa.isecurity.plugin;

import android.graphics.Color;

/**
 * Settings of one secure input, handed to SAEditText.initialize.
 */
public class SAEditTextAttrSet {
	/** Session name; the keyboard screen opens the native session under the same name. */
	public String name;
	/** Its first character masks each entered character. */
	public String maskStr = "*";
	public int textColor = Color.BLACK;
	/** 2 is the number pad, which takes four tenths of a portrait screen instead of five. */
	public short softkbdType;
	/** 0 hides the keyboard screen's own input row in portrait. */
	public short softkbdView;
	public boolean kbdVibrator;
	public boolean kbdRandom;
	public short minLength;
	public short maxLength;
}
