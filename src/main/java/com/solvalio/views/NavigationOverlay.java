package com.solvalio.views;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.android.pdf.AnnotationListener;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * An overlay holding the navigation tab and a full page toggle button
 * in its bottom right corner.
 */
public class NavigationOverlay extends RelativeLayout implements View.OnClickListener,
		AnnotationListener {

	NavigationTab tab;
	private ImageButton toggleButton;

	private Viewer viewer;
	// VERTICAL: divider drawn along the right edge, HORIZONTAL: divider drawn along the top edge
	private int edge;
	private Drawable divider;
	/**
	 * False means the divider bounds must be recomputed on the next draw. draw() sets it to true
	 * after updating, and refreshState() resets it so a new edge takes effect.
	 */
	boolean boundsSet = false;

	public NavigationOverlay(Viewer pdfViewer) {
		super(pdfViewer.getView().getContext());
		initialize(pdfViewer);
	}

	private void initialize(Viewer pdfview) {
		divider = this.getResources().getDrawable(ViewerDrawables.divider);
		this.viewer = pdfview;
		pdfview.addAnnotationListener(this);
		int paddingSize = ViewerUtils.dipToPixels(1, this.getContext());
		this.setBackgroundColor(0xffffffff);
		// toggleButton
		RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		toggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		toggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paddingSize = ViewerUtils.dipToPixels(2, this.getContext());

		toggleButton = new ImageButton(this.getContext());
		toggleButton.setImageResource(ViewerDrawables.enterFullPage);
		toggleButton.setLayoutParams(toggleParams);
		toggleButton.setBackgroundDrawable(null);
		toggleButton.setOnClickListener(this);
		toggleButton.setPadding(paddingSize, paddingSize, paddingSize,
				paddingSize);

		// The initial edge depends on orientation only. refreshState() also accounts for full page
		// mode.
		if (this.isLandscape()) {
			this.edge = LinearLayout.VERTICAL;
		} else {
			this.edge = LinearLayout.HORIZONTAL;
		}
		tab = new NavigationTab(this.viewer, edge);
		
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tab.setLayoutParams(tabLayoutParams);
		// The tab is added before the toggle button, so the button is drawn on top of it in the
		// bottom right corner.
		this.addView(tab);
		this.addView(toggleButton);
	}
	
	final void updateBounds() {
		if (this.edge == LinearLayout.VERTICAL) {
    		// A 1-pixel strip: along the right edge at full height, or along the top across the
    		// full width.
    		this.divider.setBounds(this.getWidth() - 1, 0, this.getWidth(), this.getHeight());
		} else {
			this.divider.setBounds(0, 0, this.getRight(), 1);			
		}    			
	}

	private boolean isLandscape() {
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Posts a layout task after each measure pass */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.post(new LayoutTask(this));
	}

	/**
	 * Update the state of the navigation overlay, to reflect changes in
	 * orientation or page layout
	 */
	public void refreshState() {
		// Landscape normal gives VERTICAL, landscape full page gives HORIZONTAL, portrait full
		// page gives VERTICAL, portrait normal gives HORIZONTAL.
		if (this.isLandscape()) {
			if (((ViewerActivity) viewer.getActivity()).isFullPage()) {
				this.edge = LinearLayout.HORIZONTAL;
			} else {
				this.edge = LinearLayout.VERTICAL;
			}
		} else
			if (((ViewerActivity) viewer.getActivity()).isFullPage()) {
			this.edge = LinearLayout.VERTICAL;
		} else {
			this.edge = LinearLayout.HORIZONTAL;
		}
		tab.setEdge(this.edge);
		boundsSet = false;
	}

	@Override
	public void onViewChange(ViewChangeEvent e) {
		tab.updateComments(e);
		// Only page deletes and moves change the page list; annotation changes leave it as it is.
		if (e.getType() != ViewChangeEvent.ANNOTATIONS_CHANGED)
			tab.reloadThumbnails();
	}

	/** Return a handle to the navigation tab */
	public NavigationTab getTab() {
		return tab;
	}

	/** Reset the navigation tab */
	public void resetTab() {
		tab.showThumbnails();
	}

	/** Pause the tab */
	public void pauseTab() {
		if (tab != null) {
			tab.refreshThumbnails();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The divider is drawn after the children, so it stays visible over them.
		super.draw(canvas);
		if (!boundsSet) {
			boundsSet = true;
			this.updateBounds();
		}
		divider.draw(canvas);
	}

	/** Update the full page toggle button. */
	public void updateToggle() {
		if (((ViewerActivity) viewer.getActivity()).isFullPage()) {
			toggleButton.setImageResource(ViewerDrawables.exitFullPage);
		} else {
			toggleButton.setImageResource(ViewerDrawables.enterFullPage);
		}
		// The edge is updated before the task is posted, so the posted task runs after the new
		// edge is set.
		this.refreshState();
		this.post(new UpdateToggleTask(this));
	}

	@Override
	public void onClick(View v) {
		boolean newPageMode = !((ViewerActivity) viewer.getActivity()).isFullPage();
		((ViewerActivity) viewer.getActivity()).setFullPage(newPageMode);
	}
}
