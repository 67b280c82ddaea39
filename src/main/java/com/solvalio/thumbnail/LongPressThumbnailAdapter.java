/*
 * Builds item-view thumbnail cells whose long presses go to the viewer's thumbnail panel, which
 * must be a ThumbnailSelector. Clicks go to the same panel.
 */
package com.solvalio.thumbnail;

import android.widget.GridView;

import com.solvalio.viewer.gesture.Viewer;

public class LongPressThumbnailAdapter extends ThumbnailAdapter
{
	public LongPressThumbnailAdapter(Viewer viewer, GridView gridView)
	{
		super(viewer, gridView);
	}

	@Override
	protected ThumbnailView createView(int position)
	{
		ThumbnailView view = new ThumbnailItemView(
				gridView, viewer, viewer.getPageList().getPage(position));
		view.setOnLongClickListener((ThumbnailSelector)
				viewer.getThumbnails());
		view.setOnClickListener(viewer.getThumbnails());
		return view;
	}
}
