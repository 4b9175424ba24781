/*
 * Holds constants that other classes read directly: broadcast action strings, device type codes,
 * arrays of string resource ids that fill the visualizer theme dialog's lists, and integer codes 1
 * to 10 named after sound presets.
 */
package com.renmetra.utils;

import com.renmetra.R;

/*
 * This is constants class here we declared public static and directly access
 * with another classes.
 */
public class Constants {

	public static final String PLAY_NEXT_SONG = "com.hb.next";
	public static final String PLAY_PREV_SONG = "com.hb.prev";
	public static final String WIDGET_COMMAND = "com.hb.command";
	public static final String PLAY_BACK_COMMAND = "com.hb.widgetcommand";

	/**
	 * Unlike the other action strings this one is not final, so any class can reassign it while
	 * the app runs.
	 */
	public static  String YOUR_AWESOME_ACTION="com.hb.widetactions";
	public static final int PHONE = 0;
	public static final int TABLET = 1;
	/**
	 * The theme dialog uses list positions as modes: position 0 is the VU meter and position 1 is
	 * the classic visualizer.
	 */
	public static final int[] VisualizerModes = { R.string.Vu_meter,
			R.string.Color_Classic };
	
	/**
	 * THEME_COLOR is an index into this array, so its default of 4 selects Classic.
	 */
	public static final int[] colors = { R.string.Frosty, R.string.JollyGreen,
			R.string.Mystery, R.string.PrettyinPink, R.string.Classic, };

	public static final int[] styles = { R.string.Bars, R.string.Bars_Peaks,
			R.string.Peaks };
	public static final int DISABLE = 1;
	public static final int ACCOUSTIC = 2;
	public static final int DANCE = 3;
	public static final int BASS_PLUS = 4;
	public static final int BASS_MINUS = 5;
	public static final int CLASSICAL = 6;
	public static final int DEEP = 7;
	public static final int ELECTRIC = 8;
	public static final int FLAT = 9;
	public static final int DEFAULT = 10;

}
