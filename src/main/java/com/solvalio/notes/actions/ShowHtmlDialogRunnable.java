/*
 * Shows a form-submission reply as HTML in a dialog, built when the submit handler posts it to the
 * UI thread. The text is loaded into a WebView placed inside a ScrollView, and a tap outside the
 * dialog cancels it.
 */
package com.solvalio.notes.actions;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.solvalio.activities.notes.NotesStringIds;

class ShowHtmlDialogRunnable implements Runnable {
	final NotesFormSubmitHandler handler;
	private final String html;
	ShowHtmlDialogRunnable(NotesFormSubmitHandler handler, String html) {
		this.handler = handler;
		this.html = html;
	}
	
	public void run() {
		WebView webView = new WebView(handler.notesView.getActivity());
		webView.loadData(html, "text/html", "UTF-8");
		ScrollView scroller = new ScrollView(handler.notesView.getContext());
		// The WebView fills the scroller in both directions.
		scroller.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Dialog dialog = new Dialog(handler.notesView.getContext());
		dialog.setContentView(scroller);
		dialog.setTitle(handler.notesView.getActivity().getString(NotesStringIds.formResponseTitle));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
