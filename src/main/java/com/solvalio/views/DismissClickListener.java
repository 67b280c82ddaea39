/*
 * Click listener that dismisses the dialog it was given, whatever view was clicked.
 */
package com.solvalio.views;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
