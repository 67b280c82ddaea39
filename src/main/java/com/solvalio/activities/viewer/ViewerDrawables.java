/*
 * Maps the drawable names used by the viewer to resource ids from the noteskey R class, plus two
 * platform dialog icons. Several names are aliases of one drawable, so a resource change affects
 * each of them.
 */
package com.solvalio.activities.viewer;

import com.solvalio.activities.noteskey.R;

/**
 * Drawables of the viewer screens.
 */
public final class ViewerDrawables {

	/**
	 * NEXT_LARGE, NEXT_SMALL, PREV_LARGE and PREV_SMALL duplicate nextLarge, next, previousLarge
	 * and previous below.
	 */
	public static final int NEXT_LARGE = R.drawable.nav_next_large;
	public static final int NEXT_SMALL = R.drawable.nav_next;
	public static final int PREV_LARGE = R.drawable.nav_prev_large;
	public static final int PREV_SMALL = R.drawable.nav_prev;
	/**
	 * SCROLL_THUMB and SCROLL_THUMB_PRESSED resolve to the same drawables as scroll_handle and
	 * scroll_handle_pressed.
	 */
	public static final int SCROLL_THUMB = R.drawable.scroll_handle;
	public static final int SCROLL_THUMB_PRESSED = R.drawable.scroll_handle_pressed;
	public static final int addFavoriteIcon = R.drawable.favorite_add;
	/**
	 * alertIcon and noticeIcon come from android.R, not from the app's own resources.
	 */
	public static final int alertIcon = android.R.drawable.ic_dialog_alert;
	/**
	 * circle, freeHighlight, ink and the other annotation type names each point at the annot_
	 * drawable of the same kind.
	 */
	public static final int circle = R.drawable.annot_circle;
	public static final int cloudIcon = R.drawable.cloud;
	public static final int divider = R.drawable.divider;
	/**
	 * dotActive and dotInactive are the two states of one dot.
	 */
	public static final int dotActive = R.drawable.dot_active;
	public static final int dotInactive = R.drawable.dot_inactive;
	public static final int enterFullPage = R.drawable.full_page_enter;
	public static final int exitFullPage = R.drawable.full_page_exit;
	public static final int fileIcon = R.drawable.file;
	public static final int folderIcon = R.drawable.folder;
	public static final int freeHighlight = R.drawable.annot_freehighlight;
	public static final int freeText = R.drawable.annot_freetext;
	public static final int highlight = R.drawable.annot_highlight;
	/**
	 * homeIcon and legacyHomeIcon are both the app icon.
	 */
	public static final int homeIcon = R.drawable.app_icon;
	public static final int ic_annotations = R.drawable.ic_annotations;
	public static final int ic_comments = R.drawable.ic_comments;
	public static final int ic_outline = R.drawable.ic_outline;
	public static final int ic_thumbnails = R.drawable.ic_thumbnails;
	public static final int ink = R.drawable.annot_ink;
	public static final int legacyHomeIcon = R.drawable.app_icon;
	public static final int line = R.drawable.annot_line;
	public static final int next = R.drawable.nav_next;
	public static final int nextLarge = R.drawable.nav_next_large;
	/**
	 * nightBackground reuses the row_selected drawable.
	 */
	public static final int nightBackground = R.drawable.row_selected;
	public static final int note = R.drawable.annot_note;
	public static final int noticeIcon = android.R.drawable.ic_dialog_info;
	public static final int previous = R.drawable.nav_prev;
	public static final int previousLarge = R.drawable.nav_prev_large;
	public static final int reflowIcon = R.drawable.ic_reflow;
	public static final int removeFavoriteIcon = R.drawable.favorite_remove;
	public static final int rubberStamp = R.drawable.annot_stamp;
	public static final int scroll_handle = R.drawable.scroll_handle;
	public static final int scroll_handle_pressed = R.drawable.scroll_handle_pressed;
	public static final int sidebarIcon = R.drawable.ic_sidebar;
	public static final int spinner_background = R.drawable.spinner_background;
	public static final int square = R.drawable.annot_square;
	public static final int strikethrough = R.drawable.annot_strikethrough;
	/**
	 * tabBackground and tab_background are the same id.
	 */
	public static final int tabBackground = R.drawable.tab_background;
	public static final int tab_background = R.drawable.tab_background;
	public static final int tab_line = R.drawable.tab_line;
	/**
	 * The phone and tablet tutorial names share the same three page drawables.
	 */
	public static final int tutorialPhone1 = R.drawable.tutorial_page1;
	public static final int tutorialPhone2 = R.drawable.tutorial_page2;
	public static final int tutorialPhone3 = R.drawable.tutorial_page3;
	public static final int tutorialTablet1 = R.drawable.tutorial_page1;
	public static final int tutorialTablet2 = R.drawable.tutorial_page2;
	public static final int tutorialTablet3 = R.drawable.tutorial_page3;
	public static final int typewriter = R.drawable.annot_typewriter;
	public static final int underline = R.drawable.annot_underline;
}
