/*
 * Shows a grid of page thumbnails kept in step with the viewer. A ThumbnailPageList, given this
 * pane, holds the pages and the selected index, and PaneAdapter serves the grid's items. A tap on
 * a thumbnail sends the viewer to that page. As a page listener, the pane walks the list's
 * selection to each new current page; page numbers start at 1 while list indexes start at 0.
 */
package com.solvalio.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.solvalio.cloud.ThumbnailPageList;
import com.solvalio.thumbnail.ThumbnailAdapter;
import com.solvalio.thumbnail.ThumbnailView;
import com.solvalio.viewer.common.DestinationItem;
import com.solvalio.viewer.gesture.PageListener;
import com.solvalio.viewer.gesture.Viewer;

import java.util.List;
import java.util.Vector;

/**
 * Tab content with a grid of page thumbnails; a tap goes to that page. The items and the selection
 * come from a ThumbnailPageList; the selection follows the viewer's page.
 */
public class ThumbnailPane extends FrameLayout implements View.OnClickListener, PageListener {
	private final NavigationTab navigationTab;
	private final Viewer viewer;
	private final PaneAdapter adapter;
	private final ThumbnailPageList pageList;

	public ThumbnailPane(NavigationTab navigationTab, Viewer viewer) {
		super(navigationTab.getContext());
		this.navigationTab = navigationTab;
		this.viewer = viewer;
		GridView grid = new GridView(getContext());
		adapter = new PaneAdapter(this, viewer, grid);
		adapter.configureGrid();
		grid.setAdapter(adapter);
		addView(grid);
		// load runs before the pane registers as a page listener, so the first selection comes
		// from load itself.
		pageList = new ThumbnailPageList(viewer, null, null, this);
		load();
		viewer.addPageListener(this);
	}

	/**
	 * Reads the document's pages into the list again; the selection starts again at the current
	 * page.
	 */
	public void load() {
		pageList.load();
		onPageChanged(viewer.getCurrentPage());
	}

	public PaneAdapter getAdapter() {
		return adapter;
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void showCurrentPage() {
		// Pages start at 1 and grid indexes at 0, so page 3 scrolls to index 2.
		adapter.setSelection(viewer.getCurrentPage() - 1);
	}

	@Override
	public void onClick(View v) {
		((DestinationItem) adapter.getItem(((ThumbnailView) v).getPage().getPageIndex())).goTo();
		navigationTab.exitFullScreenIfNeeded();
	}

	/**
	 * Moves the list's selection, an item at a time, to the page.
	 */
	@Override
	public void onPageChanged(int page) {
		// Trace: selected 2 and page 5 give target 4, so the selection steps 2, 3, 4. At 4 neither
		// branch moves it, the index stays the same and the loop ends. The loop also ends whenever
		// a step fails to move the selection.
		int index;
		do {
			index = pageList.getSelectedIndex();
			if (index < page - 1)
				pageList.selectNext();
			else if (index > page - 1)
				pageList.selectPrevious();
		} while (pageList.getSelectedIndex() != index);
	}

	/**
	 * One thumbnail per item of the page list.
	 */
	public static class PaneAdapter extends ThumbnailAdapter {
		private final ThumbnailPane pane;
		/**
		 * Empty until setItems is called, so getCount is 0 and the grid shows nothing.
		 */
		private List<?> items = new Vector<Object>();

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

		public void setItems(List<?> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The listener is set on every call, recycled views included, so every thumbnail
			// reports taps to the pane.
			view.setOnClickListener(pane);
			return view;
		}
	}
}
