/*
 * A constant's name is the text saved and shown, so renaming one changes both.
 */
package com.solvalio.views.filebrowser;

/**
 * The file browser's sections. The names are stored in the settings and shown as titles.
 */
public enum BrowseMode {
	All, Browse, Favorites, Recent, Drive, Dropbox
}
