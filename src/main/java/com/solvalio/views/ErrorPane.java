/*
 * A centred light-grey text view showing one message at size 20, in scaled pixels, used as tab
 * content.
 */
package com.solvalio.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Tab content that only shows an error message.
 */
public class ErrorPane extends TextView {
	final NavigationTab navigationTab;

	public ErrorPane(NavigationTab navigationTab, Context context, String message) {
		super(context);
		this.navigationTab = navigationTab;
		setGravity(Gravity.CENTER);
		setTextColor(Color.LTGRAY);
		setTextSize(20);
		setText(message);
	}
}
