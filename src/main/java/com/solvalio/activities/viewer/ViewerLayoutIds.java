/*
 * Maps the layout names used by the viewer to ids from the noteskey R class; a few names share one
 * layout.
 */
package com.solvalio.activities.viewer;

import com.solvalio.activities.noteskey.R;

/**
 * Layouts of the viewer screens. folderHeaderLayout: TextView row naming a folder in the file list.
 */
public final class ViewerLayoutIds {

	/**
	 * aboutCompanyLayout, aboutDialog and aboutLayout are three distinct layouts.
	 */
	public static final int aboutCompanyLayout = R.layout.about_company;
	public static final int aboutDialog = R.layout.about_dialog;
	public static final int aboutLayout = R.layout.about;
	public static final int contentsDialog = R.layout.contents_dialog;
	public static final int customTitle = R.layout.action_bar_title;
	public static final int deleteConfirmLayout = R.layout.delete_confirm;
	public static final int detailRowLayout = R.layout.file_row_detail;
	/**
	 * Three file browser layouts: the plain one, a tablet one and a legacy tablet one.
	 */
	public static final int fileBrowser = R.layout.file_browser;
	public static final int fileBrowserTablet = R.layout.file_browser_tablet;
	public static final int fileBrowserTabletLegacy = R.layout.file_browser_tablet_legacy;
	public static final int folderHeaderLayout = R.layout.folder_header;
	/**
	 * headerLayout and listLayout are the same selection_header layout.
	 */
	public static final int headerLayout = R.layout.selection_header;
	public static final int helpLayout = R.layout.help;
	public static final int listLayout = R.layout.selection_header;
	public static final int menuListItem = R.layout.menu_list_item;
	public static final int pageBar = R.layout.page_bar;
	public static final int popupMenu = R.layout.popup_menu;
	public static final int reflow_overlay = R.layout.reflow_overlay;
	/**
	 * rowLayout is file_row; detailRowLayout is a separate detail variant of it.
	 */
	public static final int rowLayout = R.layout.file_row;
	/**
	 * spinnerLayout and tabLayout are the browser's spinner and tab title layouts.
	 */
	public static final int spinnerLayout = R.layout.browser_spinner_title;
	public static final int tabLayout = R.layout.browser_tab_title;
	public static final int thumbnails = R.layout.thumbnails;
	public static final int tutorialLayout = R.layout.tutorial;
	public static final int welcomeDialog = R.layout.welcome_dialog;
}
