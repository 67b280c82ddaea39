/*
 * Grid of thumbnails that, during a page drag, finds the visible cell nearest the drop point and
 * draws a thin vertical bar before or after it. DragController calls updateDropTarget on each
 * move; the chosen cell and side are then read through getDropTarget and isDropBefore. Positions
 * here are child indices of visible cells, not adapter positions.
 */
package com.solvalio.thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.solvalio.viewer.util.ViewerUtils;

@SuppressLint("NewApi")
public class ThumbnailGridView extends GridView
{
	private ThumbnailItemView dropTarget;
	private Paint indicatorPaint = new Paint();
	private boolean dropBefore;
	private Rect dropIndicatorRect;
	private int gap;
	private int edgeMargin;

	private int spacing;
	private int itemHeight;
	private int itemWidth;

	public ThumbnailGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		indicatorPaint.setColor(Color.LTGRAY);
		indicatorPaint.setStyle(Paint.Style.FILL);
		gap = ViewerUtils.dpToPx(4, context);
		edgeMargin = ViewerUtils.dpToPx(20, context);
	}

	private float distance(float x0, float y0, float x1, float y1)
	{
		float dx = x1 - x0;
		float dy = y1 - y0;
		return Math.abs(FloatMath.sqrt((dx * dx) + (dy * dy)));
	}

	/**
	 * The bar is gap wide and spans the target's height. In a gap between two cells it is centred
	 * in the space: a previous cell ending at 260, a target starting at 300 and a gap of 8 give x
	 * = 300 - 20 - 4 = 276, a bar from 276 to 284.
	 */
	private void showDropIndicator(int dropPosition)
	{
		// the indicator goes before the first cell of a row, after the last cell
		// of a row, or in the gap between two neighbouring cells
		boolean atRowStart = true;
		boolean insertAfter = false;
		if (dropBefore)
		{
			if (dropPosition != 0)
			{
				View prev = getChildAt(dropPosition - 1);
				// A previous cell at the same or a lower top sits on the same row, so the target
				// is not at a row start.
				if (prev.getTop() >= dropTarget.getTop())
				{
					atRowStart = false;
				}
			}
		}
		else if (dropPosition == getChildCount() - 1)
		{
			atRowStart = false;
			insertAfter = true;
		}
		else
		{
			View next = getChildAt(dropPosition + 1);
			atRowStart = false;
			// A next cell that starts lower is on the next row, so the target ends its row.
			insertAfter = next.getTop() > dropTarget.getTop();
		}

		int x;
		if (atRowStart)
		{
			x = dropTarget.getLeft() - (gap * 2);
		}
		else if (insertAfter)
		{
			x = dropTarget.getRight() + gap;

		}
		else if (dropBefore)
		{
			View prev = getChildAt(dropPosition - 1);
			x = dropTarget.getLeft() - ((dropTarget.getLeft() - prev.getRight()) / 2) - (gap / 2);
		}
		else
		{
			View next = getChildAt(dropPosition + 1);
			x = dropTarget.getRight() + ((next.getLeft() - dropTarget.getRight()) / 2) - (gap / 2);
		}

		// Both the old and new rectangles are invalidated, so the old bar is erased.
		if (dropIndicatorRect != null)
		{
			Rect invalidate = new Rect(dropIndicatorRect);
			dropIndicatorRect = new Rect(x, dropTarget.getTop(),
					x + gap, dropTarget.getBottom());
			invalidate(invalidate);
			invalidate(dropIndicatorRect);
		}
		else
		{
			dropIndicatorRect = new Rect(x, dropTarget.getTop(),
					x + gap, dropTarget.getBottom());
			invalidate(dropIndicatorRect);
		}
	}

	public void clearDropTarget()
	{
		dropTarget = null;
		dropIndicatorRect = null;
		invalidate();
	}

	/**
	 * Takes the drop point relative to this grid's parent and converts it to grid coordinates. The
	 * nearest cell centre wins, and the drop goes before it when the point lies left of that
	 * centre.
	 */
	public void updateDropTarget(int dropX, int dropY)
	{
		int dropPosition = 0;

		View nearest = getChildAt(0);
		if (nearest != null)
		{
			float nearestTop = nearest.getTop();
			Log.e("", nearestTop + " " + dropY);

			dropX -= this.getLeft();
			dropY -= this.getTop();

			float nearestX = nearest.getLeft() + (nearest.getWidth() / 2);
			float nearestY = nearestTop + (nearest.getHeight() / 2);
			float nearestDistance = distance(dropX, dropY, nearestX, nearestY);

			boolean dropBefore = (dropX < nearestX);

			for (int i = 1; i < getChildCount(); ++i)
			{
				View cell = getChildAt(i);
				if (cell != null)
				{
					float cellX = cell.getX() + (cell.getWidth() / 2);
					float cellY = cell.getTop() + (cell.getHeight() / 2);
					float cellDistance = distance(dropX, dropY, cellX, cellY);
					if (cellDistance < nearestDistance)
					{
						nearestDistance = cellDistance;
						nearest = cell;
						dropBefore = (dropX < cellX);
						dropPosition = i;
					}
				}
			}

			// Returns early when neither cell nor side changed, so no repaint happens.
			if (nearest == dropTarget && dropBefore == this.dropBefore)
				return;

			dropTarget = (ThumbnailItemView) nearest;
			this.dropBefore = dropBefore;
			showDropIndicator(dropPosition);
		}
	}

	public ThumbnailItemView getDropTarget()
	{
		return dropTarget;
	}

	public boolean isDropBefore()
	{
		return dropBefore;
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		// Drawn after the children so the bar sits on top of the cells.
		if (dropIndicatorRect != null)
		{
			canvas.drawRect(dropIndicatorRect, indicatorPaint);
		}
	}

	/**
	 * The adapter must be a ThumbnailAdapter, since its cell sizes are read here.
	 */
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);

		itemWidth = ((ThumbnailAdapter) adapter).itemWidth;
		itemHeight = ((ThumbnailAdapter) adapter).itemHeight;
		spacing = ((ThumbnailAdapter) adapter).spacing;
	}
}
