/*
 * OK button of the page-number prompt: parses the field's trimmed text and passes it to goToPage.
 */
package com.solvalio.viewer.gesture;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the go-to-page dialog: goes to the typed page number, if it is one.
 */
class GoToPageListener implements DialogInterface.OnClickListener {

	private final Viewer viewer;
	private final EditText field;

	GoToPageListener(Viewer viewer, EditText field) {
		this.viewer = viewer;
		this.field = field;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Spaces around the digits are trimmed, so " 5 " goes to page 5. Empty text throws
			// NumberFormatException and is ignored.
			viewer.goToPage(Integer.parseInt(field.getText().toString().trim()));
		} catch (NumberFormatException e) {
			// not a number: stay on the page
		}
	}
}
