/*
 * Commits each FieldRow in the activity's container in turn, waiting on each before starting the
 * next, then posts FormFillDoneRunnable to the UI thread to notify the handler.
 */
package com.solvalio.activities.notes;

import android.view.View;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.dialogs.formfilldialog.FieldRow;

class FormFillFieldsRunnable implements Runnable
{
	private final DocumentSnapshot handler;
	final FormFillActivity activity;

	FormFillFieldsRunnable(FormFillActivity formFillActivity, DocumentSnapshot responseHandler)
	{
		activity = formFillActivity;
		handler = responseHandler;
	}

	@Override
	public void run()
	{
		Integer[] commitDone = new Integer[]{0};
		for (int i = 0; i < activity.container.getChildCount(); ++i)
		{
			View v = activity.container.getChildAt(i);
			if (v instanceof FieldRow)
			{
				// Slot 0 is the completion flag handed to commit; it is reset for every row, and
				// the wait ends once it reads 1.
				commitDone[0] = 0;
				
				try
				{
					((FieldRow) v).commit(commitDone);
					
					long start = System.currentTimeMillis();
					
					// Wait until commit has finished
					while (commitDone[0] != 1 && System.currentTimeMillis() - start < 3000)
					{
						try
						{
							Thread.sleep(25);
						}
						catch(InterruptedException e)
						{
							break;
						}
					}
				}
				catch (PdfException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Once we are done commiting all of the fields inform the handler on the UI thread
		activity.runOnUiThread(new FormFillDoneRunnable(this, handler));
	}
}
