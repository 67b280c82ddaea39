/*
 * Connects the shared annotation tool properties screen to the static NoteStyle defaults. Color,
 * opacity and line width are read from and written to those fields directly.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.NoteStyle;

public class FreeHighlightPropertiesActivity extends AnnotToolPropertiesActivity {

	@Override
	protected int getColor() {
		return NoteStyle.color;
	}

	@Override
	protected void setColor(int color) {
		NoteStyle.color = color;
	}

	@Override
	protected int getLineWidth() {
		// The cast drops any fraction of the stored width.
		return (int) NoteStyle.lineWidth;
	}

	@Override
	protected void setOpacity(int opacity) {
		NoteStyle.opacity = opacity;		
	}

	@Override
	protected int getOpacity() {
		return NoteStyle.opacity;
	}

	@Override
	protected void setLineWidth(int size) {
		NoteStyle.lineWidth = size;	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends the tool name to the current title, as in "Title - Name".
		this.setTitle(getTitle() + " - " + getString(NotesStringIds.freeHighlightTitle));	
	
	}
}
