/*
 * A ScrollView that tells the form fill activity after every scroll change, so the activity can
 * recompute which page is current.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.solvalio.activities.notes.FormFillActivity;

/**
 * The form's scroll view; scrolling moves the page selection of the form fill screen along.
 */
public class FormScrollView extends ScrollView {
	private FormFillActivity activity;

	public FormScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFormFillActivity(FormFillActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Until setFormFillActivity is called, scrolling only moves the view.
		if (activity != null) {
			activity.updateCurrentPage();
		}
	}
}
