package com.solvalio.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.pdf.DocumentOutline;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.views.treelist.OutlineItem;
import com.solvalio.views.treelist.OutlineTree;
import com.solvalio.views.treelist.TreeListRow;

/**
 * Pane showing the document's bookmark outline as a tree. Clicking a row navigates to that
 * bookmark.
 */
public class DocOutlinePane extends FrameLayout
		implements OnItemClickListener {
	private NavigationTab navigationTab;
	private Viewer viewerHost;
	private TextView emptyView;
	private OutlineTree outlineTree;

	/**
	 * one of the navigation options,displays document (bookmark) outline
	 * 
	 * @param navigationTab
	 *            parent tabbed host view
	 * @param viewerHost
	 *            document viewer interaction inteface
	 * @param doc
	 *            the outline to display
	 */
	public DocOutlinePane(NavigationTab navigationTab, Viewer viewerHost,
			DocumentOutline doc) {
		super(navigationTab.getContext());
		
		this.navigationTab = navigationTab;
		this.viewerHost = viewerHost;

		outlineTree = new OutlineTree(navigationTab.getContext());
		outlineTree.setOnItemClickListener(this);

		// doc may be null when no document is open.
		setDocument(doc);

		addView(outlineTree);
	}

	private TextView getEmptyView() {
		if (emptyView == null) {
			emptyView = new TextView(getContext());
			emptyView.setTextColor(Color.LTGRAY);
			emptyView.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			((FrameLayout.LayoutParams) emptyView.getLayoutParams()).gravity = Gravity.CENTER;
			emptyView.setText(getContext().getResources().getString(
					ViewerStrings.no_outline));
			emptyView.setTextSize(20);
		}

		return emptyView;
	}

	/**
	 * clears any current selection in the outline tree
	 */
	public void clearSelection() {
		// -1 clears the selected row.
		if (outlineTree != null)
			outlineTree.setSelectedRow(-1);
	}

	/**
	 * associates the passed outline with the outline view
	 * 
	 * @param document
	 *            the outline to build the tree from; when a document is open
	 *            and the tree stays empty, an empty text view is shown
	 */
	public void setDocument(DocumentOutline document) {
		clearSelection();

		// Removed before rebuilding so a non-empty outline does not keep the message.
		if (emptyView != null && emptyView.getParent() != null)
			removeView(emptyView);

		outlineTree.setOutline(document);
		
		// The message appears only when a document is open and the tree has no adapter or no rows.
		// With no document, the pane stays blank.
		if (viewerHost.getDocument() != null && (outlineTree.getAdapter() == null || outlineTree
				.getAdapter().getCount() == 0))
			addView(getEmptyView());
	}

	void gotoOutlineItem(OutlineItem item) {
		viewerHost.goToDestination(item.bookmark.getDestination());
		navigationTab.exitFullScreenIfNeeded();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> av, View v, int index,
			long rawIndex) {
		// select the clicked row before navigating to its item
		outlineTree.setSelectedRow(index);

		// The clicked row view carries its outline item.
		gotoOutlineItem(((TreeListRow) v).item);

	}
}
