/*
 * Draws one thumbnail cell and paints the selection state over it, read from the ThumbnailSelector
 * that the controller returns. A translucent fill covers the cell when its page is in the selected
 * list, and an outline is drawn while selection mode is on. All cells share the two static paints,
 * and the constructor sizes the outline stroke as 5 dp for the controller's activity.
 */
package com.solvalio.thumbnail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.GridView;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.util.ViewerUtils;

public class ThumbnailItemView extends ThumbnailView {

	private static boolean strokeWidthSet = false;
	private static final Paint fillPaint;
	private static final Paint strokePaint;

	private ThumbnailSelector selectionPanel;

	static {
		fillPaint = new Paint();
		fillPaint.setColor(Color.argb(100, 51, 181, 229));
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setColor(Color.argb(100, 0, 153, 230));
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public ThumbnailItemView(GridView gridView, ViewerController controller, DocumentPage page) {

		super(gridView, controller, page);

		// The controller's thumbnails must be a ThumbnailSelector, or this cast throws a
		// ClassCastException.
		selectionPanel = (ThumbnailSelector) controller.getThumbnails();

		if (!strokeWidthSet) {
			strokePaint.setStrokeWidth(ViewerUtils.dpToPixels(5, controller.getActivity()));
			strokeWidthSet = false;
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The Vector's contains compares pages with equals, so the fill follows the page and not
		// the cell.
		if (selectionPanel.getSelectedItems().contains(page))
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		// Every cell gets the outline while selection is active, whether or not its page is
		// selected.
		if (selectionPanel.isSelectionActive())
			canvas.drawRect(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f, strokePaint);
	}

}
