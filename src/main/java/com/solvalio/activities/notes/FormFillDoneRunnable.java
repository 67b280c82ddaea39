/*
 * Signals that form field committing has ended by calling the handler's onComplete with null;
 * FormFillFieldsRunnable posts it to the UI thread.
 */
package com.solvalio.activities.notes;

import com.solvalio.android.destinations.DocumentSnapshot;

class FormFillDoneRunnable implements Runnable 
{
	private final DocumentSnapshot handler;
	final FormFillFieldsRunnable parent;

	FormFillDoneRunnable(FormFillFieldsRunnable formFillFieldsRunnable, DocumentSnapshot responseHandler)
	{
		parent = formFillFieldsRunnable;
		handler = responseHandler;
	}

	@Override
	public void run() 
	{
		// inform the handler
		handler.onComplete(null);
	}
}
