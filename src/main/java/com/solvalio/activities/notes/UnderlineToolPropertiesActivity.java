/*
 * Property screen for the underline tool that keeps its color and opacity in FreehandStyle's
 * static fields rather than in a style of its own. Stroke width changes are dropped, and opacity
 * may go down to 0.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.FreehandStyle;

public class UnderlineToolPropertiesActivity extends AnnotToolPropertiesActivity
{
	@Override
	protected int getColor()
	{
		return FreehandStyle.color;
	}

	@Override
	protected void setColor(int color)
	{
		FreehandStyle.color = color;
	}

	@Override
	protected int getMinOpacity()
	{
		return 0;
	}

	@Override
	protected void setOpacity(int opacity)
	{
		FreehandStyle.opacity = opacity;
	}

	@Override
	protected int getOpacity()
	{
		return FreehandStyle.opacity;
	}

	@Override
	protected void setStrokeWidth(int strokeWidth)
	{}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The tool name is appended to the inherited title before the views are set up.
		setTitle(getTitle() + " - " + getString(NotesStringIds.UNDERLINE_ANNOTATION)); //$NON-NLS-1$

		setupViews();
	}
}
