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
		super.onTouchEnd();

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
		
		// The page is rendered again, showing the annotation where it now is, only when the hit
		// rect changed.
		if (!getPageHitRect().equals(bounds)) {
			pageView.refresh();
		}
	}
	
	
	@Override
	protected boolean isAspectLocked() {
		return ToggleDefaults.aspectLocked;
	}
}
