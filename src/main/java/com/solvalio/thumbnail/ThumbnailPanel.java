/*
 * Inflates the thumbnail layout into the given panel, finds the grid in the activity, builds the
 * adapter through the overridable createAdapter, lets the adapter configure the grid and then
 * attaches it. A click on a cell switches the activity to continuous mode and jumps to that cell's
 * page. dispose detaches the grid and recycles the thumbnails.
 */
package com.solvalio.thumbnail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.viewer.gesture.Viewer;

/**
 * Manages the thumbnail grid.
 */
public class ThumbnailPanel implements View.OnClickListener {

	protected ThumbnailAdapter adapter;
	protected GridView gridView;
	protected Viewer viewer;

	public ThumbnailPanel(Viewer viewer, ViewGroup panel) {
		this.viewer = viewer;

		viewer.getActivity().getLayoutInflater().inflate(ViewerLayoutIds.thumbnails, panel);

		gridView = (GridView) viewer.getActivity().findViewById(ViewerIds.thumbnailGrid);

		// This runs inside the constructor, so a subclass override runs before the subclass's own
		// fields are initialized and may use only the fields set above.
		createAdapter();
		adapter.configureGrid();
		gridView.setAdapter(adapter);

	}

	protected void createAdapter() {
		adapter = new ThumbnailAdapter(viewer, gridView);
	}

	/**
	 * Removes the grid and releases the thumbnails.
	 */
	public void dispose() {
		if (gridView != null) {
			removeGridView();
			adapter.recycleThumbnails();
		}
	}

	protected void removeGridView() {
		((ViewGroup) gridView.getParent()).removeView(gridView);
	}

	public void onClick(View v) {
		((ViewerActivity) viewer.getActivity()).ensureContinuousMode();
		// Page indexes count from 0 and goToPage takes a number counting from 1, so index 0 opens
		// page 1.
		viewer.goToPage((((ThumbnailView) v).getPage().getPageIndex()) + 1);
	}

}
