/*
 * After each non-empty edit, turns the typed percentage into the signature's alpha and redraws the
 * dialog's preview.
 */
package com.solvalio.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvalio.viewer.util.ViewerUtils;

class OpacityWatcher implements TextWatcher {
	final SignatureAppearanceDialog owner;

	OpacityWatcher(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String opacityStrn = s.toString();
		if (!ViewerUtils.isEmpty(opacityStrn)) {
			float alpha = 0;
			try {
				// The percentage is inverted, so 25 gives 1 - 25 / 100 = 0.75; text that is not an
				// integer keeps alpha at 0.
				alpha = 1 - Integer.valueOf(opacityStrn).intValue() / 100.0f;
			} catch (NumberFormatException ignore) {
			}

			owner.signature.setAlpha(alpha);
			owner.refreshPreview();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
