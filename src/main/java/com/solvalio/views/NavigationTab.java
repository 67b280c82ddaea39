/*
 * Navigation panel with outline, annotations, comments and thumbnail tabs whose panes are built
 * lazily the first time they are asked for. As a viewer listener it pushes document changes to
 * every pane that already exists and refreshes the annotations pane on any message. Panes not yet
 * created are skipped, so they read the current document when first built.
 */
package com.solvalio.views;

import android.view.View;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.DocumentOutline;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.listeners.ViewerListener;

public class NavigationTab extends BiDirTabHost
		implements ViewerListener {
	private Viewer viewerHost;
	private DocOutlinePane outlinePane;
	private ThumbnailPane thumbnailPane;
	private AnnotationsPane annotationsPane;
	private CommentsListPane commentsPane;

	public NavigationTab(Viewer viewerHost, int orientation) {
		super(viewerHost.getDocumentView().getContext(), orientation);

		this.viewerHost = viewerHost;
		addTabs();
		
		// Further setup runs in a posted task, after the constructor has returned.
		post(new NavigationTabInit(this));
	}

	final View getOutlineView() {
		if (outlinePane == null) {
			// Only a successful outline pane is cached; after a PdfException an error pane is
			// returned and the next call tries again. With no document the pane gets a null
			// outline.
			try {
				DocumentSnapshot document = getDocument();
				DocumentOutline outline = (document != null) ? document.getOutline() : null;
				return outlinePane = new DocOutlinePane(this,
						getViewerHost(), outline);
			} catch (PdfException e) {
				return new ErrorPane(this, getContext(),
						"Error retrieving document outline");
			}
		} else
			return outlinePane;
	}

	final View getAnnotationsView() {
		if (annotationsPane == null)
			annotationsPane = new AnnotationsPane(this,
					viewerHost);

		return annotationsPane;
	}

	final View getCommentsView() {
		if (commentsPane == null)
			commentsPane = new CommentsListPane(this,
					viewerHost);

		return commentsPane;
	}

	private Viewer getViewerHost() {
		return viewerHost;
	}

	private DocumentSnapshot getDocument() {
		return viewerHost.getDocument();
	}

	@Override
	public void onZoomChanged(float scale) {}

	/**
	 * Comment updates before the comments pane exists are dropped; it loads the document itself
	 * when built.
	 */
	public void updateComments(ViewChangeEvent event) {
		if (commentsPane != null)
			commentsPane.setAnnotations(event);
	}

	@Override
	public void onMessage(String message) {
		// The message content is not looked at.
		if (annotationsPane != null)
			annotationsPane.refresh();
	}

	/**
	 * This order fixes the tab indexes: outline 0, annotations 1, comments 2, thumbnails 3.
	 */
	protected void addTabs() {
		addTab(ViewerDrawables.ic_outline, new OutlineTabFactory(this));
		addTab(ViewerDrawables.ic_annotations, new AnnotationsTabFactory(this));
		addTab(ViewerDrawables.ic_comments, new CommentsTabFactory(this));
		addTab(ViewerDrawables.ic_thumbnails, new ThumbnailTabFactory(this));
	}

	public ThumbnailPane getThumbnailPane() {
		if (thumbnailPane == null)
			thumbnailPane = new ThumbnailPane(this, getViewerHost());

		return thumbnailPane;
	}

	/**
	 * Reads the pages into the thumbnail pane again, if it has been created.
	 */
	public void reloadThumbnails() {
		if (thumbnailPane != null)
			thumbnailPane.load();
	}

	/**
	 * refreshes the thumbnail pane if it has been created
	 */
	public void refreshThumbnails() {
		if (thumbnailPane != null)
			thumbnailPane.refresh();
	}
	
	public void showThumbnails() {
		// Index 3 is the thumbnail tab; thumbnailPane is used directly, so it must exist by then.
		selectTab(3);
		thumbnailPane.showCurrentPage();
	}

	/**
	 * if fullscreen mode, exit
	 */
	public void exitFullScreenIfNeeded() {
		if (((ViewerActivity) viewerHost.getActivity())
				.isFullPage())
			((ViewerActivity) viewerHost.getActivity())
					.setFullPage(false);
	}

	@Override
	public void onDocumentChanged() {
		if (outlinePane != null) {
			try {
				outlinePane.setDocument(getDocument().getOutline());
			} catch (PdfException e) {
				// A failing outline read shows as no outline, which yields the empty text when a
				// document is open.
				outlinePane.setDocument((DocumentOutline)null);
			}
		}

		if (annotationsPane != null)
			annotationsPane.setDocument(getDocument());

		if (commentsPane != null)
			commentsPane.reload(getDocument());

		reloadThumbnails();
	}
}
