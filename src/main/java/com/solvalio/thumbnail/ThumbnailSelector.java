/*
 * Adds multi-select, deletion and drag-to-reorder to the thumbnail panel. A long press adds the
 * cell's page to selectedItems, records the pressed cell and turns selection mode on. startDrag
 * then hands that cell to the DragController over the DragLayer. movePages sorts the selection by
 * page index through compare, moves the pages to the grid's drop target, and clears both the
 * selection and the drop target. ThumbnailItemView reads getSelectedItems and isSelectionActive
 * while drawing.
 */
package com.solvalio.thumbnail;

import android.view.View;
import android.view.ViewGroup;

import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ThumbnailSelector extends ThumbnailPanel implements View.OnLongClickListener, Comparator {
	private DragController dragHelper;
	private DragLayer dragLayer;

	private boolean selectionActive = false;
	/** The cell last long-pressed: the one a drag picks up. */
	private ThumbnailView pressedView;
	/**
	 * Holds pages in the order they were picked until movePages sorts them.
	 */
	private Vector<DocumentPage> selectedItems = new Vector<DocumentPage>();

	public ThumbnailSelector(Viewer viewer, ViewGroup panel) {
		super(viewer, panel);
		dragLayer = (DragLayer) viewer.getActivity().findViewById(NotesMenuIds.dragLayer);

		dragHelper = new DragController(viewer.getActivity(), this, dragLayer);
		dragLayer.setDragController(dragHelper);
	}

	private void toggleSelection(ThumbnailItemView v) {

		if (selectedItems.contains(v.getPage())) {
			selectedItems.remove(v.getPage());
		} else {
			// Outside selection mode a new pick replaces the old ones. Example: long-press page 3
			// to get [3], then long-press page 5 while active to get [3, 5].
			if (!selectionActive) {
				selectedItems.clear();
			}
			selectedItems.add(v.getPage());
		}
		gridView.invalidate();
	}

	/**
	 * Unlike resetSelection, this also turns selection mode off.
	 */
	private void clearSelection() {
		selectedItems.clear();
		selectionActive = false;
	}

	public int compareItems(DocumentPage page1, DocumentPage page2) {
		int index1 = page1.getPageIndex();
		int index2 = page2.getPageIndex();
		// Sorts in ascending page index: indexes 2 and 5 give -1.
		return index1 < index2 ? -1 : index1 == index2 ? 0 : 1;
	}

	@Override
	protected void createAdapter() {
		adapter = new LongPressThumbnailAdapter(viewer, gridView);
	}

	/**
	 * Removes the drag layer from its parent instead of the grid.
	 */
	@Override
	protected void removeGridView() {
		((ViewGroup) dragLayer.getParent()).removeView(dragLayer);
	}
	
	public int compare(Object page1, Object page2){
		return compareItems((DocumentPage) page1, (DocumentPage) page2);
	}
	
	public void deleteSelectedPages(){
		try{
			for(DocumentPage page : selectedItems){
				viewer.getDocument().deletePage(page.getPageIndex());
			}
			// When a deletion throws, this and the adapter refresh are skipped, so the selection
			// stays as it was.
			clearSelection();
			adapter.notifyDataSetChanged();
		}catch(Exception ex){
			ViewerUtils.showError(viewer.getActivity(), ex);
		}
	}

	public void resetSelection() {
		selectedItems.clear();
		getGridView().clearDropTarget();

	}

	public void movePages() {
		// After the sort, the first page has the lowest index, and the adjustment below relies on
		// it.
		Collections.sort(selectedItems, this);
		if(((ThumbnailGridView) gridView).getDropTarget() != null){
			int to = ((ThumbnailGridView) gridView).getDropTarget().getPage().getPageIndex();
			boolean dropBefore = ((ThumbnailGridView) gridView).isDropBefore();
			try{
				// An empty selection makes get(0) throw, and the catch shows that as an error.
				int first = selectedItems.get(0).getPageIndex();
				// movePage takes the index the page ends up at: before a later page that is one
				// less than the target's, after an earlier page one more.
				if (dropBefore && first < to)
					to--;
				else if (!dropBefore && first > to)
					to++;
				// Example: one page at index 2 dropped before the page at index 6 gives to = 5, so
				// the call is movePage(2, 5).
				for(DocumentPage page : selectedItems){
					viewer.getDocument().movePage(page.getPageIndex(), to);
				}
				// Cells from the first moved page through the drop index are rebound at once; the
				// adapter then rebinds every shown cell, whichever way the pages moved.
				for(int i = first; i <= to; i++){
					// getChildAt counts only the cells currently shown, so indexes past them are
					// skipped.
					if(i < gridView.getChildCount())
						((ThumbnailItemView) gridView.getChildAt(i)).setPage(viewer.getDocument().getPage(i));
				}
				adapter.notifyDataSetChanged();
			}catch(Exception ex){
				ViewerUtils.showError(viewer.getActivity(), ex);
			}
		}
		// Runs even when there was no drop target or the move failed.
		clearSelection();
		getGridView().clearDropTarget();
	}

	public ThumbnailGridView getGridView() {
		return (ThumbnailGridView) gridView;
	}

	public Vector<DocumentPage> getSelectedItems() {
		return selectedItems;
	}

	public boolean isSelectionActive() {
		return selectionActive;
	}

	public boolean onLongClick(View v) {
		// An already selected page is not toggled off, so long-pressing it keeps the whole group
		// for a drag.
		if (!selectedItems.contains(((ThumbnailItemView) v).getPage())) {
			toggleSelection((ThumbnailItemView) v);
		}
		pressedView = (ThumbnailView) v;
		selectionActive = true;
		gridView.invalidate();

		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	public void startDrag() {
		// Does nothing until a long press has turned selection on.
		if (selectionActive) {
			dragHelper.startDrag(pressedView);
		}
	}

	/**
	 * Empty, so a tap in this grid does not jump to a page as it does in ThumbnailPanel.
	 */
	public void onClick(View v) {
	}
}
