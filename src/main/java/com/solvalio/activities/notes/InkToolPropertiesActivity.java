/*
 * Reads and writes the ink tool's color, opacity and line width on the static LineStyle defaults,
 * and adds the ink tool name to the screen title.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.LineStyle;

public class InkToolPropertiesActivity extends AnnotToolPropertiesActivity {

	@Override
	protected int getColor() {
		return LineStyle.color;
	}

	@Override
	protected void setColor(int color) {
		LineStyle.color = color;
	}

	@Override
	protected int getLineWidth() {
		// The cast drops any fraction of the stored width.
		return (int) LineStyle.lineWidth;
	}

	@Override
	protected void setOpacity(int opacity) {
		LineStyle.opacity = opacity;
	}

	@Override
	protected int getOpacity() {
		return LineStyle.opacity;
	}

	@Override
	protected void setLineWidth(int width) {
		LineStyle.lineWidth = width;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getTitle() + " - " + getString(NotesStringIds.inkTitle));

	}
}
