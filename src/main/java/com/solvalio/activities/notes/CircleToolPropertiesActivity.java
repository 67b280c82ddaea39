package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.CircleStyle;

/**
 * Circle tool property screen. The base class's getters and setters are bound to the static
 * CircleStyle fields, so edits change the shared circle defaults immediately without a save step.
 */
public class CircleToolPropertiesActivity extends ShapeAnnotToolPropertiesActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Appends the circle title to the inherited title rather than replacing it.
		setTitle(getTitle() + " - " + getString(NotesStringIds.circleTitle));
	}

	@Override
	protected int getWidth() {
		return CircleStyle.strokeColor;
	}
	
	@Override
	protected void setWidth(int progress) {
		CircleStyle.strokeColor = progress;
	}
	
	@Override
	protected void setFilled(boolean isChecked) {
		CircleStyle.shadow = isChecked;
	}
	
	@Override
	protected int getAlpha() {
		return (int) CircleStyle.lineWidth;
	}
	
	@Override
	protected void setColor2(int color) {
		CircleStyle.opacity = color;
	}

	@Override
	protected int getColor2() {
		return CircleStyle.opacity;
	}

	@Override
	protected void setAlpha(int progress) {
		CircleStyle.lineWidth = progress;		
	}

	@Override
	protected void setColor(int color) {
		CircleStyle.fillColor = color;
	}

	@Override
	protected int getColor() {
		return CircleStyle.fillColor;
	}

	@Override
	protected boolean isFilled() {
		return CircleStyle.shadow;
	}
}
