/*
 * Maps the tool properties screen onto HighlightStyle for color only. Line width reads as 0 and
 * opacity as 100, both setters ignore their value, and onCreate hides both sets of controls.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.HighlightStyle;

public class HighlightToolPropertiesActivity extends AnnotToolPropertiesActivity {

	@Override
	protected int getColor() {
		return HighlightStyle.color;
	}

	@Override
	protected void setColor(int color) {
		HighlightStyle.color = color;
	}

	@Override
	protected int getLineWidth() {
		return 0;
	}

	@Override
	protected void setOpacity(int value) {
	}

	@Override
	protected int getOpacity() {
		return 100;
	}

	@Override
	protected void setLineWidth(int value) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getTitle() + " - " + getString(NotesStringIds.highlightTitle));
		hideLineWidthControls();
		hideOpacityControls();
	}
}
