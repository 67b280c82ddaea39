/*
 * Records check-box toggles from the source dialog straight into the dialog's drive and dropbox
 * fields.
 */
package com.solvalio.activities.viewer;

import android.content.DialogInterface;

/**
 * Keeps the source dialog's choices. With Google Play the rows are Drive then Dropbox; without it
 * the only row is Dropbox.
 */
class SourceChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final SourceDialog dialog;
	private final boolean googlePlayAvailable;

	SourceChoiceListener(SourceDialog dialog, boolean googlePlayAvailable) {
		this.dialog = dialog;
		this.googlePlayAvailable = googlePlayAvailable;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
		// Row 0 maps to Drive only when Google Play is present; every other row maps to Dropbox,
		// for example row 1 with Play or row 0 without it.
		if (googlePlayAvailable && which == 0) {
			dialog.drive = isChecked;
		} else {
			dialog.dropbox = isChecked;
		}
	}
}
