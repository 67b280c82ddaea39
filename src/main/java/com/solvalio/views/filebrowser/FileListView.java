/*
 * A ListView whose divider is one pixel high in grid mode and absent otherwise, and which can jump
 * back to its first row.
 */
package com.solvalio.views.filebrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The file browser's list. Grid mode separates the rows with lines, as the lists of all files,
 * favorites and recent files are shown.
 */
public class FileListView extends ListView {

	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGridMode(boolean grid) {
		setDividerHeight(grid ? 1 : 0);
	}

	/**
	 * Shows the first row when toTop is set.
	 */
	public void resetScrollPosition(boolean toTop) {
		if (toTop) {
			setSelection(0);
		}
	}
}
