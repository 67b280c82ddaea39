package com.solvalio.activities.viewer;

import android.view.View;

import com.google.api.services.drive.Drive;
import com.solvalio.cloud.DriveCallback;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.BrowseMode;

/**
 * A null service is treated like a failure, with a toast added. Otherwise the tabs are shown and
 * the list switches to Drive files, if Drive is still the chosen section.
 */
class DriveListCallback implements DriveCallback {
	
	final FileBrowserActivity activity;
	
	DriveListCallback(FileBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.showBrowseSection();
	}

	@Override
	public void onDriveReady(Drive service) {
		if (service == null) {
			ViewerUtils.showToast(activity, activity.getString(ViewerStrings.loadFailed));
			activity.showBrowseSection();
		} else if (activity.currentSection == BrowseMode.Drive) {
			// A section chosen while connecting is kept.
			activity.tabScrollView.setVisibility(View.VISIBLE);
			activity.fileListView.setAdapter(activity.createDriveAdapter(service));
			activity.refresh();
		}
	}
}
