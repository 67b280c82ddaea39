package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.NoteAnnotation;
import com.solvalio.notes.defaults.NoteStyle;
import com.solvalio.notes.defaults.StrikethroughStyle;
import com.solvalio.notes.host.NotesHost;

/**
 * The sticky note tool: places a note icon at the touch. Its colour is kept in StrikethroughStyle
 * (the note entry of the tool properties dialog).
 */
public class StickyNoteView extends PlacementTool {

	public StickyNoteView(Context context) {
		super(context);
	}

	@Override
	protected Annotation createAnnotation(PointF pt) {
		NoteAnnotation note = (NoteAnnotation) super.createAnnotation(pt);
		note.initialize();
		return note;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		if (StrikethroughStyle.hidden) {
			StrikethroughStyle.color = color;
		}
	}

	@Override
	protected boolean isReplacing() {
		if (StrikethroughStyle.locked) {
			((NotesHost) getHost()).addAnnotation(new StickyNoteView(getContext()));
		}
		return StrikethroughStyle.locked;
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	protected void buildAnnotation() {
		defaultWidth = NoteStyle.iconSize;
		defaultColor = StrikethroughStyle.color;
		defaultFilled = true;
		opacity = StrikethroughStyle.opacity;
	}
}
