/*
 * Feeds a grid with one fixed-size thumbnail cell per document page and keeps one render task per
 * page. Cells come from createView, which subclasses override, and recycled cells are rebound to a
 * new page. ThumbnailView asks getThumbnail for the image to draw, and ThumbnailGridView reads the
 * cell size and spacing fields.
 */
package com.solvalio.thumbnail;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.cloud.PageRenderTask;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.HashMap;

public class ThumbnailAdapter extends BaseAdapter
{
	protected ViewerController viewer;
	protected GridView gridView;
	/**
	 * Cell size and spacing in pixels, from 93 by 120 dp with 10 dp spacing. ThumbnailGridView
	 * reads them in setAdapter.
	 */
	final int spacing;
	final int itemHeight;
	final int itemWidth;
	private HashMap<DocumentPage, PageRenderTask> thumbnailCache;
	private final AbsListView.LayoutParams itemLayoutParams;

	public ThumbnailAdapter(Viewer viewer, GridView gridView)
	{
		this.gridView = gridView;
		this.viewer = (ViewerController) viewer;
		itemHeight = ViewerUtils.dpToPx(120, this.viewer.getContext());
		itemWidth = ViewerUtils.dpToPx(93, this.viewer.getContext());
		spacing = ViewerUtils.dpToPx(10, this.viewer.getContext());
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);

		thumbnailCache = new HashMap<DocumentPage, PageRenderTask>();
	}

	/**
	 * Creates the render task on first request and reuses it afterwards. The scale is the smaller
	 * axis ratio, so the whole page fits the cell: a 612 by 792 page in a 186 by 240 cell gives
	 * min(0.304, 0.303) = 0.303.
	 */
	public PageRenderTask getThumbnail(DocumentPage page)
	{
		PageRenderTask thumbnail = thumbnailCache.get(page);
		if (thumbnail == null)
		{
			float pageWidth = page.getWidth();
			float pageHeight = page.getHeight();

			float scaleX = itemWidth / pageWidth;
			float scaleY = itemHeight / pageHeight;

			thumbnail = new PageRenderTask(page, new Rect(), Math.min(scaleX, scaleY), true);
			thumbnailCache.put(page, thumbnail);
		}

		return thumbnail;
	}

	protected ThumbnailView createView(int position)
	{
		ThumbnailView view = new ThumbnailView(
				gridView, viewer, viewer.getPageList().getPage(position));
		view.setOnClickListener(viewer.getThumbnails());
		return view;
	}

	public void configureGrid()
	{
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setNumColumns(GridView.AUTO_FIT);
	}

	/**
	 * Marks every cached task invalid but keeps the entries, so later requests get the same task
	 * objects.
	 */
	public void recycleThumbnails()
	{
		for (PageRenderTask t : thumbnailCache.values())
			t.markInvalid();
	}

	@Override
	public int getCount()
	{
		return viewer.getPageList().getPageCount();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * New cells get the shared layout params. Recycled cells keep theirs and are only pointed at
	 * the new page.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThumbnailView view;
		if (convertView == null)
		{
			view = createView(position);
			view.setOnClickListener(viewer.getThumbnails());
			view.setLayoutParams(itemLayoutParams);
		}
		else
		{
			view = (ThumbnailView) convertView;
			view.setPage(viewer.getPageList().getPage(position));
		}

		view.setBackgroundColor(Color.WHITE);

		return view;
	}
}
