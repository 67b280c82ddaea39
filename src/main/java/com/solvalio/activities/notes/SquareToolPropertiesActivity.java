/*
 * Edits the square tool's defaults by mapping each getter and setter that the shape base class
 * calls onto a static SquareStyle field. Stroke color, width, opacity, fill color and the filled
 * flag are therefore shared by every instance of this screen, and a change takes effect as soon as
 * a control sets it. Layout, the fill button and control refresh come from the base class; this
 * class adds only the storage mapping and a title suffix.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.SquareStyle;

/**
 * Where you set the default square annotation settings
 * 
 */
public class SquareToolPropertiesActivity extends ShapeAnnotToolPropertiesActivity {

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getColor()
	 */
	@Override
	protected int getColor () {
		return SquareStyle.strokeColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setColor(int)
	 */
	@Override
	protected void setColor (int iColor) {
		SquareStyle.strokeColor = iColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#setFilled(boolean)
	 */
	@Override
	protected void setFilled (boolean iFill) {
		SquareStyle.filled = iFill;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getSize()
	 */
	@Override
	protected int getSize () {
		// The cast drops any fraction of the stored width, so a stored width of 2.5 is shown as 2.
		return (int)SquareStyle.lineWidth;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setOpacity(int)
	 */
	@Override
	protected void setOpacity (int iOpacity) {
		SquareStyle.opacity = iOpacity;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getOpacity()
	 */
	@Override
	protected int getOpacity () {
		return SquareStyle.opacity;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setSize(int)
	 */
	@Override
	protected void setSize (int iWidth) {
		SquareStyle.lineWidth = iWidth;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#setFillColor(int)
	 */
	@Override
	protected void setFillColor (int iColor) {
		SquareStyle.fillColor = iColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#getFillColor()
	 */
	@Override
	protected int getFillColor () {
		return SquareStyle.fillColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#isFilled()
	 */
	@Override
	protected boolean isFilled () {
		// The base class reads this in updateControls: false gives the fill button its unfilled
		// background, and true tints it with getFillColor().
		return SquareStyle.filled;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle iSavedInstanceState) {
		super.onCreate(iSavedInstanceState);
		// This runs after super.onCreate, so the suffix is appended to the activity title once the
		// base screen is built.
		setTitle(getTitle() + " - " + getString(NotesStringIds.squareToolTitle));
	}
}
