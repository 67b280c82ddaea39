/*
 * Clickable span placed by NotesFileController.buildSaveMessage over the save dialog's flattening
 * note. A tap opens AdvancedSettingsActivity from the controller's activity and waits for its
 * result.
 */
package com.solvalio.notes.actions;

import android.content.Intent;
import android.view.View;

import com.solvalio.activities.notes.AdvancedSettingsActivity;
import com.solvalio.cloud.LegacyLinkSpan;

class AdvancedSettingsClickListener extends LegacyLinkSpan {

	final NotesFileController controller;

	AdvancedSettingsClickListener(NotesFileController controller)
    {
        this.controller = controller;
    }
	
	@Override
    public void onClick (View widget){
	    Intent i = new Intent(controller.getActivity(), AdvancedSettingsActivity.class);
	    // The reply comes back to that activity's onActivityResult under request code 7.
	    controller.getActivity().startActivityForResult(i, 7);
	}

}
