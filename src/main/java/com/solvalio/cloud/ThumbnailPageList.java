package com.solvalio.cloud;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.Destination;
import com.solvalio.views.ThumbnailPane;
import com.solvalio.viewer.common.DestinationHost;
import com.solvalio.viewer.common.DestinationItem;
import com.solvalio.viewer.common.DestinationList;
import com.solvalio.viewer.gesture.Viewer;

import java.util.List;
import java.util.Vector;

/**
 * Outline list that mirrors its items and selection into the adapter of a ThumbnailPane.
 */
public class ThumbnailPageList extends DestinationList {
	private ThumbnailPane view;

	public ThumbnailPageList(Viewer viewer, String password, DestinationHost parentDest, ThumbnailPane view) {
		super(viewer, password, parentDest);
		this.view = view;
	}
	
	/**
	 * Creates the item for a thumbnail page
	 */
	protected PageItem createPageItem(Destination dest, int index) {
		return new PageItem(dest, viewer, index);
	}

	@Override
	protected List<? extends Destination> getDestinations(DocumentPage page, String password) {
		return page.getDestinations(password);
	}

	/**
	 * Override method to update the thumbnail view
	 */
	@Override
	public void selectNext() {
		super.selectNext();
		
		// Runs after the base class has moved the selection, so the adapter gets the new index.
		view.getAdapter().setSelection(selectedIndex);
	}
	
	/**
	 * Override method to update the thumbnail view
	 */
	@Override
	protected void buildItems(Vector<DestinationItem> outline, int level) {
		super.buildItems(outline, level);
		
		// Passes the items list that the base class has just built.
		view.getAdapter().setItems(items);
	}
	
	/**
	 * Override method to update the thumbnail view
	 */
	@Override
	public void selectPrevious() {
		super.selectPrevious();

		view.getAdapter().setSelection(selectedIndex);
	}
	
	/**
	 * Creates thumbnail page items
	 */
	@Override
	protected DestinationItem createItem(Destination dest, int index) {
		return createPageItem(dest, index);
	}
	
	/**
	 * Refreshes the thumbnail view
	 */
	@Override
	protected void refreshView() {
		view.refresh();
	}
	
	/**
	 * Keeps the selected index in step with the selected item
	 */
	@Override
	public void setSelected(DestinationItem sel) {
		super.setSelected(sel);
		
		// indexOf returns -1 when sel is not in items, including when sel is null.
		selectedIndex = items.indexOf(sel);
	}
}
