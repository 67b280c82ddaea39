/*
 * Maps the string names used by the viewer to ids from the noteskey R class. Some constant names
 * differ from their resource names, so trace a string by the constant's value rather than its
 * name.
 */
package com.solvalio.activities.viewer;

import com.solvalio.activities.noteskey.R;

/**
 * Strings of the viewer screens.
 */
public final class ViewerStrings {

	public static final int INFO_MESSAGE = R.string.info_message;
	public static final int aboutCompanyTitle = R.string.aboutCompanyTitle;
	public static final int aboutTitle = R.string.aboutTitle;
	public static final int asposeLicense = R.string.asposeLicense;
	public static final int asposeLicenseTitle = R.string.asposeLicenseTitle;
	public static final int asposeNotice = R.string.asposeNotice;
	/**
	 * addBookmark, removeLabel and renameLabel point at the menu_ strings.
	 */
	public static final int addBookmark = R.string.menu_add_bookmark;
	/**
	 * bookmarkLimitMessage keeps its resource name, while bookmarkTitle maps to bookmark_title.
	 */
	public static final int bookmarkLimitMessage = R.string.bookmarkLimitMessage;
	public static final int bookmarkTitle = R.string.bookmark_title;
	/**
	 * circle and the other annotation type names point at the type_ strings; rubberStamp uses
	 * type_stamp.
	 */
	public static final int circle = R.string.type_circle;
	public static final int clearListMessage = R.string.clearListMessage;
	public static final int copyrightLink = R.string.copyrightLink;
	public static final int copyrightMessage = R.string.copyrightMessage;
	public static final int copyrightNotice = R.string.copyrightNotice;
	public static final int copyrightTitle = R.string.copyrightTitle;
	/**
	 * defaultTitle is the app name string.
	 */
	public static final int defaultTitle = R.string.app_name;
	public static final int deleteLabel = R.string.deleteLabel;
	public static final int deleteTitle = R.string.deleteTitle;
	public static final int freeHighlight = R.string.type_freehighlight;
	public static final int freeText = R.string.type_freetext;
	public static final int helpTitle = R.string.helpTitle;
	public static final int highlight = R.string.type_highlight;
	public static final int ink = R.string.type_ink;
	public static final int itemCountLabel = R.string.itemCountLabel;
	public static final int licenseLink = R.string.licenseLink;
	public static final int line = R.string.type_line;
	public static final int loadFailed = R.string.loadFailed;
	public static final int loginFailedMessage = R.string.loginFailedMessage;
	/**
	 * modeOne, modeTwo and modeThree are declared out of numeric order but map one to one to their
	 * resources.
	 */
	public static final int modeOne = R.string.modeOne;
	public static final int modeThree = R.string.modeThree;
	public static final int modeTwo = R.string.modeTwo;
	public static final int mozillaNotice = R.string.mozillaNotice;
	public static final int noNetworkMessage = R.string.noNetworkMessage;
	public static final int no_comments = R.string.no_comments;
	public static final int no_outline = R.string.no_outline;
	public static final int note = R.string.type_note;
	/**
	 * notesNotInstalled reads marketUnavailable; the constant name and the resource name differ.
	 */
	public static final int notesNotInstalled = R.string.marketUnavailable;
	/**
	 * noticeButton, noticeMessage and noticeTitle use the noticeAccept and viewerNotice strings.
	 */
	public static final int noticeButton = R.string.noticeAccept;
	public static final int noticeMessage = R.string.viewerNoticeMessage;
	public static final int noticeTitle = R.string.viewerNoticeTitle;
	public static final int pdfStudioTitle = R.string.pdfStudioTitle;
	public static final int positiveLabel = R.string.positiveLabel;
	public static final int progressMessage = R.string.progressMessage;
	public static final int removeLabel = R.string.menu_remove;
	public static final int renameLabel = R.string.menu_rename;
	public static final int renameMessage = R.string.renameMessage;
	public static final int rubberStamp = R.string.type_stamp;
	public static final int sourceDialogTitle = R.string.sourceDialogTitle;
	public static final int square = R.string.type_square;
	public static final int strikethrough = R.string.type_strikethrough;
	public static final int typewriter = R.string.type_typewriter;
	public static final int underline = R.string.type_underline;
}
