/*
 * Redraws the handler's notes view; it is posted to the UI thread after XFDF form data is
 * imported.
 */
package com.solvalio.notes.actions;

class XfdfRefreshRunnable implements Runnable {
	final NotesFormSubmitHandler handler;
	XfdfRefreshRunnable(NotesFormSubmitHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.notesView.redraw();
	}
}
