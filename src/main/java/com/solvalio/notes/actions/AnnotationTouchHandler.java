/*
 * Specializes the scrollbar-and-zoom gesture handling for the notes view. When notes are enabled,
 * a tap that would clear the selection toggles the navigation overlay instead. The first drag
 * scroll and the first annotation selection each show a one-time hint toast. The hints are gated
 * by static KeyPrefs flags that are set on first use, so later calls skip the toast while the
 * flags stay true.
 */
package com.solvalio.notes.actions;

import android.view.MotionEvent;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.settings.KeyPrefs;
import com.solvalio.notes.NotesView;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.gesture.ScrollbarZoomHandler;
import com.solvalio.viewer.gesture.Viewer;

public class AnnotationTouchHandler extends ScrollbarZoomHandler {

	public AnnotationTouchHandler(Viewer viewer) {
		super(viewer);
	}
	
	@Override
	protected void clearSelection() {
		// In annotation mode the navigation overlay is toggled instead of clearing the selection.
		if (host.isNotesEnabled()) {
			((NotesView) host.getLayout()).toggleNavOverlay();
		} else {
			super.clearSelection();
		}
	}
	
	@Override
	protected void scrollByDrag(MotionEvent e) {
		super.scrollByDrag(e);
		
		// show the hint only once
		if (!KeyPrefs.tapPageCount) {
			KeyPrefs.tapPageCount = true;
			ViewerUtils.showToast(host.getActivity(), host.getActivity().getString(NotesStringIds.scrollTip));

		}
	}
	
	@Override
	protected void selectAnnotation(Annotation annot, MotionEvent e) {
		// The base selection runs first, so the hint appears only after the annotation is
		// selected.
		super.selectAnnotation(annot, e);
		
		if (!KeyPrefs.doubleTapAnnotation) {
			ViewerUtils.showToast(host.getActivity(), host.getActivity().getString(NotesStringIds.annotationTip));
			KeyPrefs.doubleTapAnnotation = true;
		}
	}
}
