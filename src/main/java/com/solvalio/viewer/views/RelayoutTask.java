/*
 * PageView.refresh posts this so requestLayout runs on the UI thread, even when refresh was called
 * from another thread.
 */
package com.solvalio.viewer.views;

import android.view.View;

/**
 * Lays a view out again on the UI thread.
 */
class RelayoutTask implements Runnable {

	private final View view;

	RelayoutTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.requestLayout();
	}
}
