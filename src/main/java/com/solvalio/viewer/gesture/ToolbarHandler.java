/*
 * Wires the page bar controls on top of FindBar. Clicks on the next and previous buttons turn
 * pages, and a click on the page label opens the page chooser. The buttons' touches also go to a
 * private GestureDetector, where a long press jumps to the last or first page. bindPageBar must
 * run before clicks, long presses or the getters can work; until then the fields are null.
 */
package com.solvalio.viewer.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.views.ScrollbarContainer;

public class ToolbarHandler extends FindBar implements GestureDetector.OnGestureListener, View.OnTouchListener {
	
	/**
	 * Only the long-press callback acts; every other listener callback returns false or does
	 * nothing.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);
	
	protected ImageButton nextPageButton;
	protected ImageButton previousPageButton;
	private TextView pageLabel;
	private ScrollbarContainer scrollbar;
	private ViewGroup pageNavigation;
	protected View pressedView;
	
	public ToolbarHandler(Viewer host) {
		super(host);
	}

	@Override
	protected void updateControls() {
	}

	public boolean handleGesture(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Looks up the controls inside pageBar and wires the listeners. The click, long-press and getter
	 * methods need this to have run first.
	 */
	protected void bindPageBar(View pageBar) {

		// The views under the zoom_in_button and zoom_out_button ids serve as the next and
		// previous page buttons.
		nextPageButton = (ImageButton) pageBar.findViewById(ViewerIds.zoom_in_button);
		previousPageButton = (ImageButton) pageBar.findViewById(ViewerIds.zoom_out_button);
		
		pageLabel = ((TextView) pageBar.findViewById(ViewerIds.page_label));
		scrollbar = (ScrollbarContainer) pageBar.findViewById(ViewerIds.scrollbar);
		pageNavigation = (ViewGroup) pageBar.findViewById(ViewerIds.toolbar2);
		nextPageButton.setOnClickListener(this);
		previousPageButton.setOnClickListener(this);
		
		pageLabel.setOnClickListener(this);
		// The buttons get both listeners: onTouch feeds the detector for long presses, while
		// ordinary clicks still reach onClick.
		nextPageButton.setOnTouchListener(this);
		previousPageButton.setOnTouchListener(this);
	}
	
	@Override
	public void enableZoomButtons() {		
	}
	
	@Override
	public boolean isSearchVisible() {
		return super.isSearchVisible();
	}
	
	@Override
	public void onClick(View v) {
		// Views not handled here fall through to FindBar's onClick.
		if (nextPageButton == v) {
			nextPage();
		} else if (previousPageButton == v) {
			previousPage();
		} else if (pageLabel == v) {
			viewer.getPdfViewer().showPageChooser();
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {		
		// Returning false means the detector does not claim the down event, so onTouch returns
		// false and the button's own click handling still runs.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (pressedView == nextPageButton) {
			// Pages are numbered from 1 here, so the page count is the last page and 1 is the
			// first.
			viewer.getPdfViewer().goToPage(viewer.getPdfViewer().getDocument().getPageCount());
		} else if (pressedView == previousPageButton) {
			viewer.getPdfViewer().goToPage(1);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's callbacks receive no view, so the touched view is recorded here for
		// onLongPress to compare against the buttons.
		pressedView = v;
		return handleGesture(event);
	}
	
	@Override
	public TextView getPageLabel() {
		return pageLabel;
	}
	
	public ImageButton getNextButton() {
		return nextPageButton;
	}
	
	public ImageButton getPreviousButton() {		
		return previousPageButton;
	}

	public View getScrollbar() {
		return scrollbar;
	}

	public ViewGroup getPageNavigation() {
		return pageNavigation;
	}
}
