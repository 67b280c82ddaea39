/*
 * Puts the message in a TextView with 10dp padding inside a ScrollView, so text longer than the
 * screen scrolls; a touch outside the dialog closes it.
 */
package com.solvalio.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * Shows a long text, such as a licence, in a scrolling dialog.
 */
public class InfoDialog extends Dialog {

	public InfoDialog(Context context, String message) {
		super(context);
		int padding = ViewerUtils.dpToPx(10, context);
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, padding, padding, padding);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(text);
		setContentView(scroll);
		setCanceledOnTouchOutside(true);
	}
}
