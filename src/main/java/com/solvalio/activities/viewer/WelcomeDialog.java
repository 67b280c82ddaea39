/*
 * Full-screen EULA screen that ViewerActivity shows before it builds the viewer. Accepting sets
 * ViewerSettings.acceptedEULA, runs initViewer with the stored mode and dismisses the dialog.
 * Closing or pressing back finishes the activity instead.
 */
package com.solvalio.activities.viewer;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.solvalio.settings.ViewerSettings;

public class WelcomeDialog extends Dialog implements View.OnClickListener {

	private ViewerActivity activity;
	
	private Button acceptButton;
	private Button closeButton;

	public WelcomeDialog(ViewerActivity activity) {
		super(activity, android.R.style.Theme);
		
		this.activity = activity;
		
		setContentView(ViewerLayoutIds.welcomeDialog);

		acceptButton = (Button )findViewById(ViewerIds.acceptButton);
		closeButton = (Button)findViewById(ViewerIds.closeButton);

		acceptButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view, which here can only be the close button, declines.
		if (v == acceptButton) {
			ViewerSettings.acceptedEULA = true;
			activity.initViewer(ViewerSettings.viewMode);
			this.dismiss();
		} else {
			activity.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back declines the EULA, as the close button does.
		onClick(closeButton);
	}
}
