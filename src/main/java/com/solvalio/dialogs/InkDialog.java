/*
 * Lets the user draw ink strokes with a finger on a white canvas, or shows strokes passed in,
 * scaled to fit. Each touch appends a point to the stroke list and extends the InkView's path in
 * step, while the smallest x and y seen are tracked. OK shifts a fresh drawing so that corner sits
 * at the origin and marks it confirmed; Clear drops everything. getStrokes returns strokes only
 * after such a confirmation, so initial strokes accepted without redrawing yield null.
 */
package com.solvalio.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public class InkDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
	private Activity ownerActivity;
	private InkView drawView;
	private Vector<Vector<PointF>> strokes;
	private Button okButton, clearButton;
	/**
	 * Smallest touch coordinates of the current drawing; these are null until the first
	 * ACTION_DOWN after construction or reset.
	 */
	private Float minX, minY;
	private boolean confirmed = false;
	/**
	 * True while passed-in strokes are shown; the next touch or Clear replaces them.
	 */
	private boolean hasInitialPaths = false;

	public InkDialog(Context context, Activity ownerActivity, Vector<Vector<PointF>> initStrokes) {
		super(context);
		this.ownerActivity = ownerActivity;

		setCanceledOnTouchOutside(true);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(buildLayout());

		if (initStrokes == null) {
			strokes = new Vector<Vector<PointF>>();
		} else {
			hasInitialPaths = true;
			// The caller's vector itself is kept, so reset and later touches clear and refill it.
			strokes = initStrokes;

			// Deferred through the view's queue instead of run here, where the view has not been
			// laid out and its measured sizes are zero.
			drawView.post(new FitToViewTask(this));	
		}
	}

	private View buildLayout() {
		LinearLayout contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		drawView = new InkView(this, getContext());
		okButton = new Button(getContext());
		okButton.setOnClickListener(this);
		okButton.setText(getContext().getString(android.R.string.ok));
		okButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		okButton.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The canvas is 300 dp tall unless that plus the OK button's height reaches
		// ViewerUtils.getMaxHeight; in that case it takes all the space its weight gives it.
		int inkViewHeight = ViewerUtils.dpToPixels(300, getContext());

		if ((inkViewHeight + okButton.getMeasuredHeight()) >= ViewerUtils.getMaxHeight(getWindow())) {
			inkViewHeight = LayoutParams.MATCH_PARENT;
		}

		drawView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, inkViewHeight, 1.0f));
		drawView.setBackgroundColor(Color.WHITE);
		drawView.setOnTouchListener(this);

		clearButton = new Button(getContext());
		clearButton.setOnClickListener(this);
		clearButton.setText(getContext().getString(NotesStringIds.clear));
		clearButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
		buttonLayout.addView(okButton);
		buttonLayout.addView(clearButton);

		contentLayout.addView(drawView);
		contentLayout.addView(buttonLayout);

		return contentLayout;
	}

	private void reset() {
		strokes.clear();
		drawView.path = new Path();
		drawView.invalidate();
		minX = null;
		minY = null;

		hasInitialPaths = false;
	}

	// Builds the path from the given strokes, then scales and centers it in the view
	final void fitToView() {
		if (strokes.size() > 0 && strokes.get(0).size() > 0) {
			for (Vector<PointF> stroke : strokes) {
				if (stroke.size() > 0) {
					drawView.path.moveTo(stroke.get(0).x, stroke.get(0).y);
					for (int i = 1; i < stroke.size(); i++) {
						drawView.path.lineTo(stroke.get(i).x, stroke.get(i).y);
					}
				}
			}

			RectF bounds = new RectF();
			drawView.path.computeBounds(bounds, true);

			Matrix m = new Matrix();
			// Example: a 600×400 view and 300×100 bounds give min(2, 4) = 2, so the drawing
			// becomes 600×200, and dy = (400 − 200) / 2 = 100 centres it vertically.
			float ratio = Math.min(drawView.getMeasuredWidth()  / bounds.width(),
				drawView.getMeasuredHeight() / bounds.height());
			// A single tap has no size to fit; it keeps its scale and is centred.
			if (Float.isInfinite(ratio))
				ratio = 1;

			float dx = 0;
			float dy = 0;
			if (drawView.getMeasuredWidth() > bounds.width() * ratio) {
				dx = (drawView.getMeasuredWidth() - bounds.width() * ratio) / 2f;
			}
			if (drawView.getMeasuredHeight() > bounds.height() * ratio) {
				dy = (drawView.getMeasuredHeight() - bounds.height() * ratio) / 2f;
			}

			// preTranslate then preScale yields translate·scale, so points are scaled about (0,0)
			// first and then shifted by dx and dy.
			m.preTranslate(dx, dy);
			m.preScale(ratio, ratio); 

			drawView.path.transform(m);
		}	
	}

	/**
	 * Null unless OK confirmed a newly drawn set; the vector returned is the live one the dialog
	 * edited.
	 */
	public Vector<Vector<PointF>> getStrokes() {
		return (confirmed) ? strokes : null;
	}

	public Path getPath() {
		return drawView.path;
	}

	@Override
	public void onClick(View view) {
		if (view == clearButton) {
			reset();
		} else if (view == okButton) {
			if (hasInitialPaths) {
				dismiss();
			} else {
				confirmed = true;	

				// Move the drawing so its top-left corner sits at the origin
				if (minX != null && minY != null) {
					for (Vector<PointF> stroke : strokes) {
						for (PointF p : stroke) {
							// Example: with minX 40 and minY 25, a point at (50, 30) moves to (10,
							// 5). The path gets the same shift, so the two stay aligned.
							p.offset(-minX, -minY);
						}
					}

					Matrix m = new Matrix();
					m.preTranslate(-minX, -minY);
					drawView.path.transform(m);
				}
				dismiss();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		try {
			// getAction is compared whole, so ACTION_UP and multi-touch actions are ignored; a
			// stroke simply ends when the next ACTION_DOWN starts another.
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				if (hasInitialPaths) {
					reset();
					hasInitialPaths = false;
				}

				if (minX == null) {
					minX = new Float(motionevent.getX());
					minY = new Float(motionevent.getY());
				} else {
					minX = Math.min(minX, motionevent.getX());
					minY = Math.min(minY, motionevent.getY());
				}

				Vector<PointF> points = new Vector<PointF>();

				points.add(new PointF(motionevent.getX(), motionevent.getY()));				

				strokes.add(points);

				drawView.path.moveTo(motionevent.getX(), motionevent.getY());			
				drawView.invalidate();
			} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
				minX = Math.min(minX, motionevent.getX());
				minY = Math.min(minY, motionevent.getY());

				strokes.get(strokes.size() - 1).add(new PointF(motionevent.getX(), motionevent.getY()));
				drawView.path.lineTo(motionevent.getX(), motionevent.getY());
				drawView.invalidate();
			}
		} catch (Exception e) {
			ViewerUtils.showError(ownerActivity, e);
		}

		// Returning true consumes ACTION_DOWN, which is what makes the view keep delivering the
		// ACTION_MOVE events that follow.
		return true;
	}
}
