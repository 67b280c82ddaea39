/*
 * Carries the producing task, the page and its styled text from the background task to the UI
 * thread; all fields are final.
 */
package com.solvalio.textReflow;

import android.text.Spanned;

/**
 * The text of one page, handed from the reflow task to the UI thread.
 */
class ReflowProgress {

	final ReflowTask task;
	final int page;
	final Spanned text;

	ReflowProgress(ReflowTask task, int page, Spanned text) {
		this.task = task;
		this.page = page;
		this.text = text;
	}
}
