/*
 * When the single-choice list closes, copies its selected item into the owning dialog's alignment
 * field.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.viewer.util.ViewerUtils;

class ChoiceDismissListener implements DialogInterface.OnDismissListener {
	final SignatureAppearanceDialog owner;
	private final SingleChoiceDialog choice;

	ChoiceDismissListener(SignatureAppearanceDialog owner, SingleChoiceDialog choice) {
		this.owner = owner;
		this.choice = choice;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String result = choice.getSelectedItem();
		// An empty result leaves the field alone, and the equality check skips setText for an
		// unchanged choice, so the field's text watchers do not fire for it.
		if (!ViewerUtils.isEmpty(result) && !result.equals(owner.alignmentField.getText().toString())) {
			owner.alignmentField.setText(result);
		}
	}
}
