/*
 * A Spinner that never opens its own dropdown, so a tap can be handled by other listeners instead.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class NoPopupSpinner extends Spinner {

	public NoPopupSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


    /**
     * Returning true without calling super reports the click as handled while skipping the popup.
     */
    @Override
    public boolean performClick() {

        // Suppresses the spinner's own popup
        return true;
    }

}
