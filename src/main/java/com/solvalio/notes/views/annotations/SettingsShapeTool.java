/*
 * Places a note annotation styled from the shared NoteStyle settings. buildAnnotation copies
 * NoteStyle values into the inherited fields, and createAnnotation initializes the note returned
 * by PlacementTool. While NoteStyle.sticky is set, each isReplacing call installs a fresh tool on
 * the host.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.NoteAnnotation;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.defaults.NoteStyle;

public class SettingsShapeTool extends PlacementTool {

	public SettingsShapeTool(Context context) {
		super(context);
	}
	
	/**
	 * The default color for this annotation.
	 */
	@Override
	public void setColor(int color) {
		// The new color reaches NoteStyle.color only while NoteStyle.saveAsDefault is set.
		defaultColor = color;

		if (NoteStyle.saveAsDefault)
			NoteStyle.color = color;
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.tools.annotations.PlacementTool#createAnnotation(android.graphics.PointF)
	 */
	@Override
	protected Annotation createAnnotation(PointF pt) {		
		// The cast requires the PlacementTool result to be a NoteAnnotation; initialize runs on it
		// before it is returned.
		NoteAnnotation note = (NoteAnnotation) super.createAnnotation(pt);
		note.initialize();
		
		return note;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#isReplacing()
	 */
	@Override
	protected boolean isReplacing() {
		// While NoteStyle.sticky is set, each call installs a new SettingsShapeTool on the host.
		boolean replacing = NoteStyle.sticky;
		
		if (replacing) {
			((NotesHost) getHost()).addAnnotation(new SettingsShapeTool(getContext()));
		}		
		
		return replacing;
	}

	@Override
	public boolean isPersistent() {
		return false;
	}
	
	@Override
	protected void buildAnnotation() {
		// Only fields are set here, with no annotation object; defaultFillColor and filled keep
		// their values.
		defaultWidth = NoteStyle.lineWidth;
		defaultColor = NoteStyle.color;
		defaultVisible = NoteStyle.visible;
		opacity = NoteStyle.opacity;
	}
}
