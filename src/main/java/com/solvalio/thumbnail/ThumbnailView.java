/*
 * Cell showing one page thumbnail. It draws the cached image when one exists; otherwise it
 * schedules rendering through the viewer's image cache and paints a white placeholder, then adds a
 * grey border. drawContent takes the paints as arguments, so other cell types can draw with their
 * own.
 */
package com.solvalio.thumbnail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.cloud.ThumbnailScheduler;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.common.PageImage;

public class ThumbnailView extends View
{
	private static final Paint backgroundPaint;
	private static final Paint borderPaint = new Paint();

	protected GridView gridView;
	private ViewerController viewer;
	protected DocumentPage page;

	public ThumbnailView(GridView gridView, ViewerController viewer,
						 DocumentPage page)
	{
		super(gridView.getContext());
		this.gridView = gridView;
		this.viewer = viewer;
		this.page = page;
	}

	public DocumentPage getPage()
	{
		return page;
	}

	static {
		borderPaint.setColor(Color.rgb(150, 150, 150));
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Paint.Style.STROKE);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.rgb(255, 255, 255));
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Needs the grid's adapter to be a ThumbnailAdapter and, when no image exists yet, the
	 * viewer's image cache to be a ThumbnailScheduler.
	 */
	public void drawContent(Canvas canvas, Paint borderPaint,
			Paint backgroundPaint, Paint alphaPaint)
	{
		ThumbnailAdapter adapter = (ThumbnailAdapter) gridView.getAdapter();
		PageImage thumbnail = adapter.getThumbnail(page);
		if (thumbnail.getImageId() == -1)
		{
			// not rendered yet: schedule rendering and draw an empty page
			((ThumbnailScheduler) viewer.getImageCache()).scheduleRefresh(
					thumbnail, viewer.getPageLayout().getPageViewFor(page), this, gridView);
			canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		}
		else
			viewer.getImageCache().drawImage(canvas, thumbnail.getImageId(), 0, 0, alphaPaint);

		canvas.drawRect(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f, borderPaint);
	}

	/**
	 * Called when the adapter recycles this cell for another page.
	 */
	public void setPage(DocumentPage page)
	{
		this.page = page;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Uses the class's opaque paints and a null alpha paint.
		drawContent(canvas, borderPaint, backgroundPaint, null);
	}
}
