/*
 * Supplies circle-specific storage for the shape tool properties screen inherited from
 * ShapeAnnotToolPropertiesActivity. Each override reads or writes one static CircleStyle field
 * (stroke colour, fill colour, filled flag, line width, opacity), so the values live in that
 * shared style and not in this activity.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.CircleStyle;

public class CircleToolPropertiesActivity extends ShapeAnnotToolPropertiesActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getTitle() + " - " + getString(NotesStringIds.circleTitle));
	}

	@Override
	protected int getColor() {
		return CircleStyle.strokeColor;
	}
	
	@Override
	protected void setColor(int color) {
		CircleStyle.strokeColor = color;
	}
	
	@Override
	protected void setFilled(boolean filled) {
		CircleStyle.filled = filled;
	}
	
	/**
	 * The cast truncates a fractional width, so a lineWidth of 2.5 reports as 2, while setSize
	 * only ever stores whole numbers.
	 */
	@Override
	protected int getSize() {
		return (int) CircleStyle.lineWidth;
	}
	
	@Override
	protected void setOpacity(int opacity) {
		CircleStyle.opacity = opacity;
	}

	@Override
	protected int getOpacity() {
		return CircleStyle.opacity;
	}

	@Override
	protected void setSize(int size) {
		CircleStyle.lineWidth = size;		
	}

	@Override
	protected void setFillColor(int color) {
		CircleStyle.fillColor = color;
	}

	@Override
	protected int getFillColor() {
		return CircleStyle.fillColor;
	}

	@Override
	protected boolean isFilled() {
		return CircleStyle.filled;
	}
}
