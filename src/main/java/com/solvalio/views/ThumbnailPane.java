package com.solvalio.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.solvalio.thumbnail.ThumbnailAdapter;
import com.solvalio.thumbnail.ThumbnailView;
import com.solvalio.viewer.gesture.Viewer;

import java.util.List;

/**
 * Tab content with a grid of page thumbnails; a tap goes to that page.
 */
public class ThumbnailPane extends FrameLayout implements View.OnClickListener {
	private final NavigationTab navigationTab;
	private final Viewer viewer;
	private final PaneAdapter adapter;

	public ThumbnailPane(NavigationTab navigationTab, Viewer viewer) {
		super(navigationTab.getContext());
		this.navigationTab = navigationTab;
		this.viewer = viewer;
		GridView grid = new GridView(getContext());
		adapter = new PaneAdapter(this, viewer, grid);
		adapter.configureGrid();
		grid.setAdapter(adapter);
		addView(grid);
	}

	public PaneAdapter getAdapter() {
		return adapter;
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void showCurrentPage() {
		adapter.setSelection(viewer.getCurrentPage() - 1);
	}

	@Override
	public void onClick(View v) {
		viewer.goToPage(((ThumbnailView) v).getPage().getPageIndex() + 1);
		navigationTab.exitFullScreenIfNeeded();
	}

	/**
	 * One thumbnail per page of the open document, none without one.
	 */
	public static class PaneAdapter extends ThumbnailAdapter {
		private final ThumbnailPane pane;

		PaneAdapter(ThumbnailPane pane, Viewer viewer, GridView gridView) {
			super(viewer, gridView);
			this.pane = pane;
		}

		/**
		 * Scrolls the grid to the page at this index.
		 */
		public void setSelection(int index) {
			gridView.setSelection(index);
		}

		/**
		 * The pages come from the document, so a new item list only redraws them.
		 */
		public void setItems(List<?> items) {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return viewer.getDocument() == null ? 0 : super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			view.setOnClickListener(pane);
			return view;
		}
	}
}
