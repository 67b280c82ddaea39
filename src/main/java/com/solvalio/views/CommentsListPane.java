/*
 * Frame that stacks the comments list, a loading spinner while the list loads, and a centred
 * empty-state text when there are no comments. load is given this pane as callback, and
 * onCommentsLoaded removes the spinner and shows the empty text if needed. Clicking a child
 * selects it and moves the viewer to that annotation's page and bounds.
 */
package com.solvalio.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.android.pdf.annotations.AnnotationEntry;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.gesture.ViewerController;

public class CommentsListPane extends FrameLayout
		implements OnChildClickListener, CommentsClickListener {
	private NavigationTab navigationTab;
	private Viewer viewerHost;
	private TextView emptyView;
	private SelectionModel commentsList;

	/**
	 * creates a CommentsPane to display annotations of a document
	 * 
	 * @param navigationTab
	 *            host tab
	 * @param viewerHost
	 *            used for viewing interactions
	 */
	public CommentsListPane(NavigationTab navigationTab, Viewer viewerHost) {
		super(navigationTab.getContext());

		this.navigationTab = navigationTab;
		this.viewerHost = viewerHost;

		commentsList = new SelectionModel(navigationTab.getContext());
		commentsList.setOnChildClickListener(this);

		addView(commentsList);

		// Without an open document nothing is loaded and no spinner is shown.
		if (viewerHost.getDocument() != null) {
			addLoadingBar();
			commentsList.load(viewerHost.getDocument(), this);
		}
	}

	/**
	 * Add progress bar
	 */
	private void addLoadingBar() {
		ProgressBar loadingBar = new ProgressBar(getContext());
		loadingBar.setIndeterminate(true);
		loadingBar.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		((FrameLayout.LayoutParams) loadingBar.getLayoutParams()).gravity = Gravity.CENTER;

		addView(loadingBar);
	}

	private void gotoAnnotation() {
		AnnotationEntry entry = commentsList.getSelectedEntry();

		// The viewer host must be a ViewerController for this cast; nothing happens when no entry
		// is selected.
		if (entry != null) {
			((ViewerController) viewerHost).showAnnotation(entry.getPage(), entry.getBounds());
			navigationTab.exitFullScreenIfNeeded();
		}
	}

	/**
	 * Built once and reused, so getParent tells whether it is currently shown.
	 */
	private TextView getEmptyView() {
		if (emptyView == null) {
			emptyView = new TextView(getContext());
			emptyView.setTextColor(Color.LTGRAY);
			emptyView.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			((FrameLayout.LayoutParams) emptyView.getLayoutParams()).gravity = Gravity.CENTER;
			emptyView.setText(getContext().getResources().getString(
					ViewerStrings.no_comments));
			emptyView.setTextSize(20);
		}

		return emptyView;
	}

	@Override
	public void onCommentsLoaded() {
		// Removes only the first spinner; each load adds one, so two overlapping loads leave one
		// spinner until the second callback. The break also avoids index shifts after a removal.
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof ProgressBar) {
				removeViewAt(i);
				break;
			}

		if (commentsList.getCommentCount() == 0) {
			// The empty text is never removed here; reload takes it away before loading again.
			if (getEmptyView().getParent() == null)
				addView(getEmptyView());
		}
	}

	/**
	 * Removes the empty text and shows a spinner before the new load, whose callback decides
	 * whether the empty text comes back.
	 */
	public void reload(DocumentSnapshot doc) {
		onDataChanged();

		if (emptyView != null)
			removeView(emptyView);

		addLoadingBar();
		commentsList.load(doc, this);
	}

	public void setAnnotations(ViewChangeEvent e) {
		commentsList.update(e);

		if (commentsList.getCommentCount() == 0) {
			if (getEmptyView().getParent() == null)
				addView(getEmptyView());
		} else if (emptyView != null)
			removeView(emptyView);
	}

	public void onDataChanged() {

	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks the click as handled.
		commentsList.selectChild(groupPosition, childPosition, true);

		gotoAnnotation();
		return true;
	}
}
