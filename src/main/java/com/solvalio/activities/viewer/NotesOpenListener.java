/*
 * Dialog button handler that opens a market page for the noteskey package, building the URI from
 * the viewer's market prefix plus the package name.
 */
package com.solvalio.activities.viewer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solvalio.viewer.util.ViewerUtils;

class NotesOpenListener implements DialogInterface.OnClickListener {
	final ViewerActivity viewer;

	NotesOpenListener(ViewerActivity viewer) {
		this.viewer = viewer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		try {
			Intent startNotes = new Intent(Intent.ACTION_VIEW, Uri.parse(viewer.getMarketPrefix()
					+ "com.solvalio.activities.noteskey"));
			viewer.startActivity(startNotes);
		} catch (Exception e) {
			ViewerUtils.showToast(viewer, viewer.getString(ViewerStrings.notesNotInstalled));
		}
	}

}
