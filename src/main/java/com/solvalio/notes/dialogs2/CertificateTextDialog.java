/*
 * Puts selectable text inside a ScrollView as the dialog's content. A touch outside the dialog
 * closes it.
 */
package com.solvalio.notes.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a long text, such as a certificate description, in a scrolling view.
 */
public class CertificateTextDialog extends Dialog {

	public CertificateTextDialog(Context context, String text) {
		super(context);
		setCanceledOnTouchOutside(true);

		// The 10 dp padding is converted to pixels, so a density of 2.0 gives 20 px on every side.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		TextView textView = new TextView(context);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextIsSelectable(true);
		textView.setText(text);

		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(textView);
		setContentView(scrollView);
	}
}
