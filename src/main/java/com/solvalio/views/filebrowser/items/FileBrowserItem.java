package com.solvalio.views.filebrowser.items;

/**
 * A cloud file chosen in the browser. It goes back to the caller as the result's extra, so it
 * keeps only serializable values.
 */
public abstract class FileBrowserItem extends FileItem {
}
