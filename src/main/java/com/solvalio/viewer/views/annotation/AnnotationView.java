package com.solvalio.viewer.views.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.geom.PageTransform;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.viewer.ViewerLayout;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

/**
 * Base view for one annotation drawn over a page view. Its size is the annotation rectangle mapped
 * to view coordinates and widened by padding on every side.
 */
public class AnnotationView extends View {
	protected AnnotationImpl annotation;
	protected PageView pageView;
	protected static int padding = 3;
	private Paint borderPaint;

	public AnnotationView(Annotation annotation, View pageView) {
		super(pageView.getContext());

		this.annotation = (AnnotationImpl) annotation;
		this.pageView = (PageView) pageView;

		borderPaint = new Paint();
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Style.STROKE);
		// Dashed border: 4 px drawn, then 2 px gap, repeating.
		borderPaint.setPathEffect(new DashPathEffect(new float[] { 4, 2 }, 0));
	}

	public void detach() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	/**
	 * This constructor leaves annotation and pageView null. computeBounds then returns an empty
	 * rect, so the view measures 0 x 0.
	 */
	public AnnotationView(Context context) {
		super(context);

		borderPaint = new Paint();
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setPathEffect(new DashPathEffect(new float[] { 4, 2 }, 0));
	}

	public void onTouchStart(MotionEvent e) {
	}

	public void onTouchMove(MotionEvent e) {
	}

	/**
	 * The annotation is removed from the page view first. The view itself is detached only if it
	 * is attached, and the selection it showed is dropped.
	 */
	public void removeFromPage() {
		pageView.removeAnnotation(annotation);

		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		pageView.getViewerLayout().deselectAnnotation();
	}

	public void onTouchCancel(MotionEvent e) {
	}

	public void onTouchEnd(MotionEvent e) {
	}

	/**
	 * preTranslate applies the page offset before the rotation transform. The view point is
	 * divided by the viewer layout's scale (pixels per point), then mapped back through the
	 * inverse of that transform into page units.
	 */
	protected PointF toPagePoint(float x, float y) {
		DocumentPage page = pageView.getPage();
		PageTransform transform = StringUtils.getPageTransform(page.getRotation(), page.getBounds()
				.width(), page.getBounds().height());
		transform.matrix.preTranslate(-page.getOffsetX(), -page.getOffsetY());
		Matrix inverse = new Matrix();
		transform.matrix.invert(inverse);
		float rasterScale = pageView.getViewerLayout().getScale();
		float[] point = new float[] { x / rasterScale, y / rasterScale };
		inverse.mapPoints(point);
		return new PointF(point[0], point[1]);
	}

	protected void transformRect(RectF r) {
		ViewerUtils.mapToView(r, pageView.getPage(), getDocument());

		// Only the horizontal position is shifted by the page view's left edge. The vertical
		// position is left as mapped.
		r.offset(pageView.getLeft(), 0);
	}

	public void onTap(MotionEvent e) {
		showContents();
	}

	public void handleDoubleTap(MotionEvent e) {
	}

	/**
	 * A long press shows the contents, like a tap.
	 */
	public void handleLongPress(MotionEvent e) {
		onTap(e);
	}

	/**
	 * Closes the view: it is taken off its container.
	 */
	public void close(MotionEvent e) {
		detach();
	}

	public RectF computeBounds() {
		RectF r;

		if (annotation == null || pageView == null
				|| pageView.getPage() == null)
			r = new RectF();
		else {
			r = new RectF(annotation.getRectangle());
			transformRect(r);
			// Example: with padding 3, a mapped 100 x 50 rect becomes 106 x 56.
			r.set(r.left - padding, r.top - padding, r.right
					+ padding, r.bottom + padding);
		}

		return r;
	}

	public void showContents() {

		// Without a page container, the contents are shown as a message. Empty contents are
		// replaced by a localized placeholder in parentheses.
		if (pageView.getViewerLayout().getPageContainer() == null) {
			String contents = getAnnotation().getContents();

			if (ViewerUtils.isEmpty(contents))
				contents = "(" + Localizer.getString("nocontents") + ")";

			ViewerUtils.showMessage(pageView.getViewerLayout().getActivity(), contents);
		} else
			pageView.getViewerLayout().getPageContainer().showAnnotation(this);
	}

	public Rect getPageHitRect() {
		RectF r = computeBounds();
		int pageTop = pageView.getTop();

		// Adds 2 px more on each side and the page view's top. This puts the rect in container
		// coordinates, unlike computeBounds, which carries only the horizontal offset.
		return new Rect((int) r.left - 2, (int) r.top - 2
				+ pageTop, (int) r.right + 2, (int) r.bottom + 2
				+ pageTop);
	}

	public Rect getVisibleRect() {
		Rect r = new Rect();
		getDrawingRect(r);
		return r;
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	public PageView getPageView() {
		return pageView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by 1 px so the 1 px stroke stays inside the view's drawing area.
		canvas.drawRect(1, 1, getVisibleRect().width() - 1,
				getVisibleRect().height() - 1, borderPaint);
	}

	/**
	 * Lies over its page at its bounds, which carry the page's left edge but not its top; the
	 * page container's own layout would put it after the pages.
	 */
	@Override
	public void layout(int l, int t, int r, int b) {
		if (pageView == null) {
			super.layout(l, t, r, b);
			return;
		}
		RectF bounds = computeBounds();
		int left = (int) bounds.left;
		int top = (int) bounds.top + pageView.getTop();
		super.layout(left, top, left + r - l, top + b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		RectF r = computeBounds();
		// Casting to int drops the fractional part of the bounds.
		setMeasuredDimension((int) r.width(), (int) r.height());
	}

	public ViewerLayout getDocument() {
		return pageView.getViewerLayout();
	}

}
