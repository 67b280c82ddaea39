/*
 * Maps the alignment field's text onto the dialog's signature: after each edit it compares the
 * text with the localized center, right and left labels and, on a match, sets that alignment on
 * the signature and redraws the preview.
 */
package com.solvalio.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.Alignment;
import com.solvalio.viewer.util.ViewerUtils;

class AlignmentWatcher implements TextWatcher {
	final SignatureAppearanceDialog owner;

	AlignmentWatcher(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Empty text, or text that matches none of the three labels, leaves the current alignment
		// and the preview unchanged.
		if (!ViewerUtils.isEmpty(text)) {
			if (text.equals(owner.getContext().getText(NotesStringIds.alignCenter))) {
				owner.signature.setAlignment(Alignment.CENTER);
				owner.refreshPreview();
			} else if (text.equals(owner.getContext().getText(NotesStringIds.alignRight))) {
				owner.signature.setAlignment(Alignment.RIGHT);
				owner.refreshPreview();
			} else if (text.equals(owner.getContext().getText(NotesStringIds.alignLeft))) {
				owner.signature.setAlignment(Alignment.LEFT);
				owner.refreshPreview();
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
