/*
 * Light gray View for a LinearLayout whose layout params give it zero width and height plus a top
 * margin of 4 dp, converted to pixels for the activity's screen.
 */
package com.solvalio.activities.notes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.solvalio.viewer.util.ViewerUtils;

class FormFillSpacerView extends View 
{
	final FormFillActivity activity;

	public FormFillSpacerView(FormFillActivity formFillActivity, Context context) 
	{
		super(context);
		activity = formFillActivity;

		setBackgroundColor(Color.LTGRAY);

		int dp4 = ViewerUtils.dpToPx(4, activity);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		params.setMargins(0, dp4, 0, 0);
		setLayoutParams(params);
	}

}
