/*
 * Base for destination lists. load asks the subclass's getDestinations for each page of the
 * viewer's current document and wraps each result through createItem. It then passes the flat list
 * to buildItems and refreshView, which subclasses override to arrange and show it. Selection is an
 * index plus an item, both reset on every load.
 */
package com.solvalio.viewer.common;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.Destination;
import com.solvalio.viewer.gesture.Viewer;

import java.util.List;
import java.util.Vector;

/**
 * A selectable list of destinations gathered from the pages of the viewer's document.
 */
public abstract class DestinationList {

	protected Viewer viewer;

	protected String password;

	protected DestinationHost parent;

	protected Vector<DestinationItem> items = new Vector<DestinationItem>();

	protected int selectedIndex = -1;

	protected DestinationItem selected;

	public DestinationList(Viewer viewer, String password, DestinationHost parent) {
		this.viewer = viewer;
		this.password = password;
		this.parent = parent;
	}

	/**
	 * May return null for a page; load then skips that page.
	 */
	protected abstract List<? extends Destination> getDestinations(DocumentPage page, String password);

	protected DestinationItem createItem(Destination dest, int index) {
		return new DestinationItem(dest, viewer, index);
	}

	/**
	 * Collects the destinations of every page, in page order, and shows them.
	 */
	public void load() {
		selectedIndex = -1;
		selected = null;
		Vector<DestinationItem> list = new Vector<DestinationItem>();
		DocumentSnapshot doc = viewer.getDocument();
		if (doc != null) {
			for (int i = 0; i < doc.getPageCount(); i++) {
				List<? extends Destination> dests = getDestinations(doc.getPage(i), password);
				if (dests != null) {
					for (Destination d : dests) {
						// The index runs over the whole document: two entries on page 0 and three
						// on page 1 get 0 to 4.
						list.add(createItem(d, list.size()));
					}
				}
			}
		}
		buildItems(list, 0);
		refreshView();
	}

	protected void buildItems(Vector<DestinationItem> outline, int level) {
		// The default keeps the flat list as is; load always passes level 0.
		items = outline;
	}

	protected void refreshView() {
	}

	/**
	 * Marks the item as selected; the viewer is not moved (DestinationItem.goTo does that).
	 */
	public void setSelected(DestinationItem sel) {
		// selectedIndex is not changed, so after a direct call selectNext still counts from the
		// old index.
		selected = sel;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void selectNext() {
		// From -1 the first call picks index 0; at the last item nothing changes.
		if (selectedIndex + 1 < items.size()) {
			selectedIndex++;
			setSelected(items.get(selectedIndex));
		}
	}

	public void selectPrevious() {
		if (selectedIndex > 0) {
			selectedIndex--;
			setSelected(items.get(selectedIndex));
		}
	}
}
