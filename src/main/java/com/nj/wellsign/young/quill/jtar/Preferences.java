/*
 * Holds string constants for pen and app settings: smoothing filter choices, stylus input modes,
 * menu entry keys, and the keys of individual stored settings. It also holds two public
 * ListPreference fields, which are not assigned here.
 */
package com.nj.wellsign.young.quill.jtar;

import android.preference.ListPreference;

public class Preferences {
	private static final String TAG = "Preferences";
	
	/**
	 * Each filter value equals its own constant name, so a stored string maps straight back to its
	 * constant.
	 */
	public static final String SMOOTH_FILTER_GAUSSIAN = "SMOOTH_FILTER_GAUSSIAN";
	public static final String SMOOTH_FILTER_SAVITZKY_GOLAY = "SMOOTH_FILTER_SAVITZKY_GOLAY";
	public static final String SMOOTH_FILTER_GAUSSIAN_HQ = "SMOOTH_FILTER_GAUSSIAN_HQ";
	public static final String SMOOTH_FILTER_SAVITZKY_GOLAY_HQ = "SMOOTH_FILTER_SAVITZKY_GOLAY_HQ";
	public static final String SMOOTH_FILTER_NONE = "SMOOTH_FILTER_NONE";

	/**
	 * The stylus mode values also equal their constant names.
	 */
	public static final String STYLUS_WITH_GESTURES = "STYLUS_WITH_GESTURES";
	public static final String STYLUS_AND_TOUCH = "STYLUS_AND_TOUCH";
	public static final String STYLUS_ONLY = "STYLUS_ONLY";
	
	// Menu
	public static final String PREFERENCE_BACKUP_DIR = "backup_directory";
	public static final String PREFERENCE_RESTORE = "restore_backup";

	// KEY
	public static final String KEY_IS_PALM_SHIELD = "is_palm_shield";
	public static final String KEY_AUTO_DETECTE_PEN = "auto_detecte_pen";
	public static final String KEY_LIST_PEN_INPUT_MODE = "pen_input_mode";
	public static final String KEY_PEN_SMOOTH_FILTER = "pen_smooth_filter";
	public static final String KEY_IS_PAPER_OUT_OFFSET = "is_paper_out_offset";
	public static final String KEY_IS_ZOOM = "is_zoom";
	public static final String KEY_IS_DOUBLE_TAP = "is_double_tap";
	public static final String KEY_DEBUG_OPTIONS = "debug_options_enable";
	public static final String KEY_TOOLBOX_IS_ON_LEFT = "toolbox_left";
	public static final String KEY_HIDE_SYSTEM_BAR = "is_hide_system_bar";
	public static final String KEY_VOLUME_KEY_NAVIGATION = "is_volume_key_navigation";
	public static final String KEY_KEEP_SCREEN_ON = "is_keep_screen_on";
	public static final String KEY_TOOLS_SWITCH_BACK = "is_some_tools_switch_back";


	/**
	 * These are public and left null here, so whoever uses them must assign them first.
	 */
	public ListPreference penMode, smoothenFilter;


}
