/*
 * Reuses the viewer tutorial for notes, supplying four page images and showing the fourth page
 * dot.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;
import android.view.View;

import com.solvalio.activities.viewer.TutorialActivity;

/**
 * Tutorial for Notes
 * 
 */
public class TutorialActivityNotes extends TutorialActivity {
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.TutorialActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fourth dot is shown to match the fourth image set in loadImageIds.
		this.dotButton4.setVisibility(View.VISIBLE);
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.TutorialActivity#loadImageIds()
	 */
	@Override
	protected void loadImageIds () {
		// The array length of four matches the tutorial pages listed below.
		imageIds = new Integer[4];
		imageIds[0] = DrawableRes.tutorialPage1;
		imageIds[1] = DrawableRes.tutorialPage2;
		imageIds[2] = DrawableRes.tutorialPage3;
		imageIds[3] = DrawableRes.tutorialPage4;
	}
}
