/*
 * Measures itself as the page size times zoom and draws the cached bitmap for the current page and
 * render zoom, stretched to the view. The image is looked up in Viewer.renderCache by its image
 * id. When no bitmap is cached, the view draws the last shown image of the same page as a
 * placeholder. If the view is visible, it also submits a PageViewRenderTask, which redraws the
 * view when the image is ready. refresh drops both images so the next draw renders again. Search
 * highlights are painted on top, scaled from page units by zoom.
 */
package com.solvalio.viewer.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.viewer.ViewerLayout;
import com.solvalio.viewer.common.PageImage;
import com.solvalio.viewer.gesture.Viewer;

import java.util.List;

/**
 * Shows one page at the current zoom. The page image is rendered off the UI thread when the view
 * is first drawn at a zoom; until then the previous image (scaled) or a white page is drawn.
 */
public class PageView extends View {

	/** Largest number of pixels one page image may have; above it the image is drawn scaled up. */
	private static final int MAX_PIXELS = 4 * 1024 * 1024;

	/**
	 * Paints are static, shared by all page views and set up once in the static block.
	 */
	private static final Paint highlightPaint = new Paint();
	private static final Paint currentHitPaint = new Paint();
	/**
	 * Filtering smooths the bitmap when it is stretched to the view size.
	 */
	private static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	static {
		highlightPaint.setColor(Color.argb(90, 255, 235, 0));
		currentHitPaint.setColor(Color.argb(130, 255, 140, 0));
	}

	private final View contentView;
	private DocumentPage page;
	private float zoom;
	private PageImage image;
	/**
	 * Last image actually drawn; reused as a placeholder while a newer image renders.
	 */
	private PageImage shownImage;
	/**
	 * Last image submitted for rendering, so the same image is submitted only once across repeated
	 * draws.
	 */
	private PageImage requested;
	private List<RectF> searchHits;
	private int currentHit = -1;
	/**
	 * Size from the last measure with a page; kept while page is null so the view does not
	 * collapse during a reload.
	 */
	private int lastWidth;
	private int lastHeight;

	public PageView(View contentView, DocumentPage page, float scale) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.page = page;
		this.zoom = scale;
		setBackgroundColor(Color.WHITE);
	}

	public DocumentPage getPage() {
		return page;
	}

	/**
	 * Rebinds the view to another page (null while the document is being reloaded).
	 */
	public void setPage(DocumentPage page) {
		this.page = page;
		refresh();
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			requestLayout();
			invalidate();
		}
	}

	public ViewerLayout getViewerLayout() {
		return (ViewerLayout) contentView;
	}

	public ViewerLayout getDocumentView() {
		return getViewerLayout();
	}

	/**
	 * Drops the rendered image, so the page is rendered again. May be called off the UI thread.
	 */
	public void refresh() {
		image = null;
		shownImage = null;
		// Posting both calls lets refresh run from any thread; the relayout picks up a changed
		// page size.
		post(new RelayoutTask(this));
		postInvalidate();
	}

	/**
	 * Adds a new annotation to the page and shows the page again with it.
	 */
	public void addAnnotation(Annotation annotation) {
		page.addAnnotation(annotation);
		refresh();
	}

	/**
	 * Removes the annotation from the page and shows the page again without it.
	 */
	public void removeAnnotation(AnnotationImpl annotation) {
		page.removeAnnotation(annotation);
		refresh();
	}

	/**
	 * Search matches to highlight (page units); current is the one shown as the active match.
	 */
	public void setSearchHits(List<RectF> hits, int current) {
		searchHits = hits;
		currentHit = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (page != null) {
			// Example: a page 600 units wide at zoom 1.5 measures 900 pixels.
			lastWidth = Math.round(page.getWidth() * zoom);
			lastHeight = Math.round(page.getHeight() * zoom);
		}
		setMeasuredDimension(lastWidth, lastHeight);
	}

	boolean isWanted(PageImage pageImage) {
		// Checked by the render task: the view must still hold this exact image object and its
		// page must not have changed.
		return pageImage == image && page == pageImage.getPage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (page == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		float renderZoom = zoom;
		float pixels = (float) width * height;
		if (pixels > MAX_PIXELS) {
			renderZoom = zoom * (float) Math.sqrt(MAX_PIXELS / pixels);
		}

		// A new image descriptor is made whenever the page or the render zoom differs from the one
		// held.
		if (image == null || image.getPage() != page || image.getZoom() != renderZoom) {
			image = new PageImage(page, new Rect(), renderZoom, false);
		}

		// An id of -1 means no bitmap has been stored for this image yet; drawImage also fails
		// when the cache no longer holds it.
		if (image.getImageId() != -1 && drawImage(canvas, image)) {
			shownImage = image;
		} else {
			if (image.getImageId() != -1) {
				// dropped from the cache: render it again
				image = new PageImage(page, new Rect(), renderZoom, false);
			}
			// Only an image of the same page is used as a placeholder; otherwise the white
			// background shows until rendering ends.
			if (shownImage != null && shownImage.getPage() == page) {
				drawImage(canvas, shownImage);
			}
			// Rendering is requested only while part of the view is on screen, so off-screen pages
			// wait until they are drawn while visible.
			if (requested != image && getLocalVisibleRect(new Rect())) {
				requested = image;
				Viewer.renderCache.submit(new PageViewRenderTask(image, this));
			}
		}

		if (searchHits != null) {
			for (int i = 0; i < searchHits.size(); i++) {
				RectF r = searchHits.get(i);
				// Highlights scale by zoom, not renderZoom, because they are drawn in view pixels.
				// A hit at left 100 with zoom 1.5 starts at 150.
				canvas.drawRect(r.left * zoom, r.top * zoom, r.right * zoom, r.bottom * zoom,
						i == currentHit ? currentHitPaint : highlightPaint);
			}
		}
	}

	/**
	 * Draws the image stretched over the whole view; false when it is no longer cached.
	 */
	private boolean drawImage(Canvas canvas, PageImage img) {
		if (img.getImageId() == -1) {
			return false;
		}
		Bitmap bmp = Viewer.renderCache.getImage(img.getImageId());
		if (bmp == null) {
			return false;
		}
		// Stretching to the full view scales a reduced-zoom image back up to the page size.
		canvas.drawBitmap(bmp, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
		return true;
	}
}
