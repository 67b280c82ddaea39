/*
 * Creates a sticky note annotation whose rectangle is an ICON_SIZE square in page units, with its
 * top-left at the touch, coloured from UnderlineStyle. After the base commit, it looks up the
 * host's view for the new annotation on this page and shows the host's dialog for it. A sticky
 * style makes the host receive a new tool of the same kind.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.StickyNoteAnnotationImpl;
import com.solvalio.notes.defaults.UnderlineStyle;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * The sticky note tool: places a note icon at the touch, then opens its dialog for the text. Its
 * style is UnderlineStyle (stored under the "note" keys).
 */
public class StickyNoteView extends AnnotationTool {

	private static final float ICON_SIZE = 20;

	public StickyNoteView(Context context) {
		super(context);
		defaultColor = UnderlineStyle.color;
		opacity = UnderlineStyle.opacity;
	}

	@Override
	protected Annotation createAnnotation(PointF pt) {
		StickyNoteAnnotationImpl note = new StickyNoteAnnotationImpl();
		note.initialize();
		PointF p = toPagePoint(pt.x, pt.y);
		// The touch is the top-left corner: a touch at page point (100, 200) gives the rectangle
		// 100,200 to 120,220.
		note.setRectangle(new RectF(p.x, p.y, p.x + ICON_SIZE, p.y + ICON_SIZE));
		note.setColor(defaultColor);
		note.setOpacity(opacity);
		return note;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		if (UnderlineStyle.saveAsDefault) {
			UnderlineStyle.color = color;
		}
	}

	@Override
	protected boolean isReplacing() {
		if (UnderlineStyle.sticky) {
			((NotesHost) getHost()).addAnnotation(new StickyNoteView(getContext()));
		}
		return UnderlineStyle.sticky;
	}

	@Override
	public void commit() {
		// The dialog is opened only after the base commit, for the view the host returns for this
		// annotation on this tool's page index.
		super.commit();
		AnnotationView view = getHost().getAnnotationView(annotation, pageView.getPage().getPageIndex());
		((NotesHost) getHost()).showDialog(view, true).show();
	}

	@Override
	public boolean isPersistent() {
		return false;
	}
}
