/*
 * Handles OK in the name prompt by checking the typed name, then either showing an error and
 * prompting again, or appending a new entry built from the ReasonDialog's fields and closing that
 * dialog.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.cloud.FileRecord;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

class SaveClickListener implements DialogInterface.OnClickListener
{
	final ReasonDialog owner;
	private final EditText input;

	SaveClickListener(ReasonDialog reasonDialog, EditText input)
	{
		this.owner = reasonDialog;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String name = input.getText().toString();
		if (!ViewerUtils.isEmpty(name))
		{
			Vector<FileRecord> sigInfos = SignaturePrefs.getSigInfos();
			boolean contained = false;
			for (FileRecord info : sigInfos)
			{
				// Names are compared exactly and case-sensitively, so "Work" is accepted even when
				// "work" is already stored.
				if (info.getLabel().equals(name))
				{
					contained = true;
					break;
				}
			}

			if (contained)
			{
				ViewerUtils.showMessage(owner.activity, owner.activity.getString(NotesStringIds.nameTakenError));
				owner.promptForName();
			}
			else
			{
				String reason = owner.reasonField.getText().toString();
				// The none option is saved as an empty reason, matching ReasonDialog's handling
				// for existing entries.
				if (reason.equals(owner.getReasonOptions().get(0)))
				{
					reason = ""; //$NON-NLS-1$
				}

				FileRecord newEntry = new FileRecord(name, reason, owner.locationField.getText().toString(),
						owner.contactField.getText().toString());
				// The new entry goes at the end of the list, which is where NewReasonHandler looks
				// for it.
				sigInfos.add(newEntry);
				owner.dismiss();
			}
		}
		else
		{
			ViewerUtils.showMessage(owner.activity, owner.activity.getString(NotesStringIds.nameMissingError));
			// The clicked prompt has already closed, so a new one is opened for the retry.
			owner.promptForName();
		}
	}
}
