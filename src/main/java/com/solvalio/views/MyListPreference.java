/*
 * ListPreference whose click override only calls the inherited behaviour and makes onClick public,
 * so it acts as a standard list preference.
 */
package com.solvalio.views;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class MyListPreference extends ListPreference {

	public MyListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick() {
		super.onClick();
	}
}
