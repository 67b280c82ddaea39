package com.solvalio.viewer.views.priv;

import android.view.View;

/**
 * invalidates the parent of the viewer's document view, or the view itself
 * if it has no parent view
 * 
 */
class ScrollInvalidator implements Runnable {

	/**
	 * the scroll view whose viewer host is invalidated
	 */
	final QScrollView scrollView;

	ScrollInvalidator(QScrollView scrollview) {
		this.scrollView = scrollview;
	}

	@Override
	public void run() {
		// A parent that is a View is invalidated so its area redraws. Otherwise only the document
		// view is invalidated.
		if (scrollView.viewerHost.getDocumentView().getParent() instanceof View)
			((View) scrollView.viewerHost.getDocumentView().getParent())
					.invalidate();
		else
			scrollView.viewerHost.getDocumentView().invalidate();
	}
}
