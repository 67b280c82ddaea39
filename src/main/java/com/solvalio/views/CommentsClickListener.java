/*
 * Callback run once SelectionModel has filled its comment list.
 */
package com.solvalio.views;

/**
 * Told by SelectionModel when the comments have been loaded.
 */
public interface CommentsClickListener {
	public void onCommentsLoaded();
}
