package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;
import com.solvalio.android.pdf.geom.PageTransform;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.tools.BaseTool;
import com.solvalio.viewer.views.PageView;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Base for tools that create one annotation, draw its appearance while active, and commit it to
 * the page view on touch up.
 */
public abstract class AnnotationTool extends BaseTool {

	protected boolean filled;
	
	protected float defaultWidth;
	protected int defaultColor;
	protected int defaultFillColor;
	protected boolean defaultVisible;
	protected int opacity;
	
	public AnnotationTool(Context context) {
		super(context);
	}
	
	@Override
	protected void drawHandles(Canvas canvas) {
		// Nothing to draw here; the annotation itself is drawn in onDraw below.
	}

	/**
	 * Start the annotation at the specified point.
	 * 
	 * @param pt - the point to start the annotation at
	 * @param pageView - the view of the page we are starting the annotation at
	 */
	public void start(PointF pt, PageView pageView) {
		this.pageView = pageView;
		// createAnnotation must return a non-null BaseAnnotation here, because its rectangle seeds
		// lastX/lastY.
		annotation = (BaseAnnotation) createAnnotation(pt);
		lastX = annotation.getRectangle().left;
		lastY = annotation.getRectangle().top;
	}

	public void attach(PointF pt, PageView pageView) {
		start(pt, pageView);
	}

	public PageView getAttachedPage() {
		return pageView;
	}

	public void toolDown(MotionEvent mev) {
		onTouchDown(mev);
	}

	public void toolMove(MotionEvent mev) {
		onTouchMove(mev);
	}

	public void toolUp(MotionEvent mev) {
		onTouchUp(mev);
	}

	public void toolDoubleTap(MotionEvent mev) {
	}

	/**
	 * Page units (top-left origin) to PDF user space.
	 */
	protected float[] toPdfPoints(float[] pts) {
		PDRectangle crop = pageView.getPage().getPdPage().getCropBox();
		float[] out = new float[pts.length];
		for (int i = 0; i + 1 < pts.length; i += 2) {
			out[i] = crop.getLowerLeftX() + pts[i];
			out[i + 1] = crop.getUpperRightY() - pts[i + 1];
		}
		return out;
	}

	/**
	 * Create our native annotation.
	 * 
	 * @param pt - the (x, y) position of our native annotation
	 * @return - the native annotation
	 */
	protected abstract Annotation createAnnotation(PointF pt);	

	/**
	 * Whether the annotation created by this tool is persistent.
	 *
	 * @return - true to make this annotation persistent
	 */
	public abstract boolean isPersistent();
	
	/**
	 * Draw this annotation to a canvas.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    
	    if (annotation != null)
	    	drawPicture(canvas, annotation.getAppearance());
	}
	
	/**
	 * Draws the annotation's picture to a canvas, scaled to the current zoom and rotated to the page rotation.
	 * 
	 * @param canvas - the canvas to draw on
	 * @param pic - the picture of the annotation
	 */
	private void drawPicture(Canvas canvas, Picture pic) {
		if (pic != null) {
			float containerWidth = annotation.getRectangle().width();
			float containerHeight = annotation.getRectangle().height();
			float scale = getHost().getScale();
			
			// The order matters. Padding is in view pixels; scaling to the zoom follows; the
			// rotation matrix last works in page units on the unscaled picture.
			canvas.translate(padding, padding);
			canvas.scale(scale, scale);
			// Built from the annotation's own width and height, so the picture rotates within its
			// box.
			Matrix matrix = PageTransform.create(pageView.getPage().getRotation(), containerWidth, containerHeight).matrix;
			canvas.concat(matrix);
			canvas.drawPicture(pic);			
		}
	}
	
	/**
	 * Return true to indicate to commit this annotation when a new one is created.
	 * 
	 * @return - true if we are replacing this annotation
	 */
	protected boolean isReplacing() {
		return false;
	}

	/**
	 * Adds the annotation to the page view and removes this tool from its parent.  If we are not replacing,
	 * the host is also refreshed and given the annotation.
	 */
	public void commit() {
		// isReplacing is called once: subclass versions install a new tool on the host.
		boolean replacing = isReplacing();
		if (!replacing) {
			((NotesHost) getHost()).refreshView();
		}
		
		pageView.addAnnotation(annotation);
		
		// Detached only while it still has a parent.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		
		if (!replacing) {
			getHost().createAnnotationViewAt(annotation, pageView.getPage().getPageIndex());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.tools.BaseTool#onTouchUp(android.view.MotionEvent)
	 */
	@Override
	public void onTouchUp(MotionEvent mev) {
		// Every touch up commits, whatever moves came before.
		commit();
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.tools.BaseTool#onTouchCancel(android.view.MotionEvent)
	 */
	@Override
	public void onTouchCancel(MotionEvent mev) {
		
	}

	/**
	 * The setters do nothing here; subclasses override the ones they support.
	 */
	public void setColor(int color) {
		
	}

	public void setOpacity(int opacity) {
		
	}

	public void setFilled(boolean filled) {
		
	}

	/**
	 * The getters return the default fields, which subclass setters update.
	 */
	public int getColor() {
		return defaultColor;
	}
	/**
	 * @return opacity
	 */
	public int getOpacity(){
		return defaultFillColor;
	}

}
