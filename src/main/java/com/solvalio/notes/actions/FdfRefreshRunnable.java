/*
 * Redraws the handler's notes view; it is posted to the UI thread after FDF form data is imported.
 */
package com.solvalio.notes.actions;

class FdfRefreshRunnable implements Runnable {
	final NotesFormSubmitHandler handler;
	FdfRefreshRunnable(NotesFormSubmitHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.notesView.redraw();
	}
}
