/*
 * Places an image file on a page inside a rectangle the user drags. When the drag ends, the image
 * is decoded and its rectangle is shrunk to the image's aspect ratio and centered. The rectangle
 * is then converted to page units and added to the page as an annotation, and the tool removes
 * itself and tells the toolbar it is done.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.ImageAnnotation;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.ToolbarQPDFNotes;

/**
 * Displays a drag rectangle to the user where they select the area where an image is placed.
 */
public class ImageTool extends DragRectTool {

	private String imagePath;
	
	public ImageTool(Context context, String imagePath) {
		super(context);
		this.imagePath = imagePath;
		// Opacity starts at 0xff and is copied to each ImageAnnotation; the inherited setOpacity
		// leaves it unchanged.
		opacity = 0xff;
	}
	
	private void fitRect(float w, float h, RectF r) {
		// A width or height under 30 is first grown to 30, keeping the left or top edge.
		if (r.width() < 30)
			r.set(r.left, r.top, (r.left + 30), r.bottom);
		
		if (r.height() < 30)
			r.set(r.left, r.top, r.right, (r.top + 30));
		
		// Example: a 200x100 image in a 100x100 rect fails the test below, so fitWidth = 100,
		// fitHeight = 50, and top moves down 25 to center it.
		float l = r.left;
		float t = r.top;			
		float fitHeight;
		float fitWidth;
		
		// The image fills the height when it is relatively taller than r, else the width.
		if (h * r.width() > w * r.height()) {
			fitHeight = r.height();
			fitWidth = (fitHeight * w / h);
			
			l += r.width() / 2 - fitWidth / 2;
		} else {
			fitWidth = r.width();
			fitHeight = (fitWidth * h / w);
			
			t += r.height() / 2 - fitHeight / 2;
		}
		
		r.set(l, t, l + fitWidth, t + fitHeight);		
	}

	@Override
	protected Annotation createAnnotation(PointF pt) {
		// Returns null; the ImageAnnotation is built in onRectSelected, and the DragRectTool start
		// override never calls this.
		return null;
	}	

	@Override
	protected void onRectSelected(RectF rect) {
		setToolRect(rect);
		
		Bitmap bm = BitmapFactory.decodeFile(imagePath);				
		
		ImageAnnotation image = new ImageAnnotation(bm);
		image.setOpacity(opacity);
		
		// This second decode uses inJustDecodeBounds, so it only reads the image's width and
		// height for fitRect.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bitmapOptions);
		fitRect(bitmapOptions.outWidth, bitmapOptions.outHeight, rect);
		// The rectangle is in view pixels; the annotation takes page units.
		PointF topLeft = toPagePoint(rect.left, rect.top);
		PointF bottomRight = toPagePoint(rect.right, rect.bottom);
		image.setRectangle(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
		
		pageView.addAnnotation(image);
		
		// isReplacing is not overridden here, so it returns false and an annotation view is
		// created.
		if(!isReplacing()) 
			getHost().createAnnotationViewAt(image, pageView.getPage().getPageIndex());
		
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		
		((NotesHost) getHost()).refreshView();
		
		((ToolbarQPDFNotes) getHost().getToolbar()).onToolCompleted();
	}

	@Override
	public boolean isPersistent() {
		return false;
	}
}
