package com.solvalio.notes.views.annotation;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.settings.ToggleDefaults;
import com.solvalio.notes.views.tools.ResizeTool;

public class RectTool extends ResizeTool {

	public RectTool(Annotation annotation, View parent) {
		super(annotation, parent);
	}

	@Override
	public void onTouchDown(MotionEvent evt) {
		// Captured before super runs so onTouchUp can compare the hit rect from before the gesture
		// with the one after it.
		bounds = getPageHitRect();
		super.onTouchDown(evt);
	}

	@Override
	public void onTouchEnd() {
		// Read before super.onTouchEnd runs, so the area repainted is the one the annotation
		// covered before that call.
		Rect pageHitRect = getPageHitRect();
		super.onTouchEnd();
		((NotesActivity)pageView.getViewerLayout().getActivity()).getPdfView().getAnnotationHandler().invalidateRect(pageHitRect, pageView);

		((NotesActivity)pageView.getViewerLayout().getActivity()).setDirty();
	}

	@Override
	protected void onDraw(Canvas can) {
		drawHandles(can);
	}
	
	// Hit rect captured when the touch started
	private Rect bounds;
	@Override
	public void onTouchUp(MotionEvent evt) {
		super.onTouchUp(evt);
		
		// Both the old and the new area are repainted only when the hit rect changed; an unchanged
		// rect repaints nothing here.
		if (!getPageHitRect().equals(bounds)) {
			((NotesActivity)pageView.getViewerLayout().getActivity()).getPdfView().getAnnotationHandler().invalidateRect(bounds, pageView);
			((NotesActivity)pageView.getViewerLayout().getActivity()).getPdfView().getAnnotationHandler().invalidateRect(getPageHitRect(), pageView);
		}
	}
	
	
	@Override
	protected boolean isAspectLocked() {
		return ToggleDefaults.enabledFlag;
	}
}
