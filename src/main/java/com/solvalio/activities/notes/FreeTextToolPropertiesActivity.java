/*
 * Reuses the typewriter properties screen for free text annotations. Its getters and setters map
 * onto the static FreeTextStyle defaults, covering border color and width, fill, font and a free
 * text layout. Opacity controls are hidden in initViews.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.FreeTextStyle;

public class FreeTextToolPropertiesActivity extends TypeWriterToolPropertiesActivity {

	@Override
	protected int getColor() {
		return FreeTextStyle.borderColor;
	}

	@Override
	protected void setColor(int color) {
		FreeTextStyle.borderColor = color;

	}
	
	@Override
	protected void setFontName(String fontName) {
        // Maps display names to stored font keys. Any name other than the two listed falls back to
        // "helvetica", for example "Arial".
        if (fontName.equals("Courier"))
            fontName = "courier";
        else if (fontName.equals("Times New Roman"))
            fontName = "times-roman";
        else 
            fontName = "helvetica";
		FreeTextStyle.fontName = fontName;
	}

	@Override
	protected void setFilled(boolean flag) {
		FreeTextStyle.filled = flag;
	}

	@Override
	protected int getLineWidth() {
		// The cast drops any fraction of the stored border width.
		return (int) FreeTextStyle.borderWidth;
	}

	@Override
	protected void setLineWidth(int value) {
		FreeTextStyle.borderWidth = value;
	}

	/**
	 * The line width field sets the border width here, unlike the typewriter, which has none.
	 */
	@Override
	protected void setStrokeWidth(int width) {
		setLineWidth(width);
	}

	@Override
	protected int getLayoutId() {
		return AppDefaults.freeTextToolLayout;
	}

	@Override
	protected void setFillColor(int color) {
		FreeTextStyle.fillColor = color;
	}

	@Override
	protected void setFontSize(int size) {
		FreeTextStyle.fontSize = size;
	}

	@Override
	protected void setTextColor(int color) {
		FreeTextStyle.textColor = color;
	}

	@Override
	protected int getFillColor() {
		return FreeTextStyle.fillColor;
	}

	@Override
	protected boolean isFilled() {
		return FreeTextStyle.filled;
	}

	@Override
	protected String getTitleSuffix() {
		return " - " + getString(NotesStringIds.freeTextTitle);
	}

	@Override
	protected void initViews() {
		hideOpacityControls();
	}

	@Override
	protected float getFontSize() {
		return FreeTextStyle.fontSize;
	}

	@Override
	protected int getFontColor() {
		return FreeTextStyle.textColor;
	}

	@Override
	protected String getFontName() {
		// Returns the stored key, for example "courier", not the display name that was passed to
		// setFontName.
		return FreeTextStyle.fontName;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
