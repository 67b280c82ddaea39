/*
 * Runnable that calls the owning InkDialog's fitToView when it is posted.
 */
package com.solvalio.dialogs;

class FitToViewTask implements Runnable {
	final InkDialog owner;

	FitToViewTask(InkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fitToView();
	}
}
