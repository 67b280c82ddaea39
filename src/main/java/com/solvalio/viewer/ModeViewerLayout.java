package com.solvalio.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solvalio.activities.notes.HelpActivityNotes;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.viewer.HelpActivity;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.common.PageLocation;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.textReflow.ReflowController;
import com.solvalio.textReflow.TextReflowLayout;
import com.solvalio.viewer.gesture.ToolbarHandler;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.gesture.FindBar;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.views.Toolbar;
import com.solvalio.views.filebrowser.items.FileBrowserItem;

import java.io.InputStream;
import java.util.Vector;

/**
 * This class base on ViewerLayout for ViewerController
 */
public class ModeViewerLayout extends ViewerLayout {

	/**
	 * setMode switches away from this value, so it must match what is on screen. The layout starts
	 * in continuous mode.
	 */
	protected DisplayMode mode = DisplayMode.CONTINUOUS;
	TextReflowLayout reflowView;
	/**
	 * Ensures the hardware acceleration dialog is shown at most once per layout instance.
	 */
	boolean acceleratedDialogShown = false;
	View contentView;

	/**
	 * Initial for view layout viewer
     **/
	public ModeViewerLayout(Context context) {
		super(context);
		contentView = findViewById(ViewerIds.content);
	}

	/**
	 * Change viewer mode
	 * @param oldMode previous mode
	 * @param newMode new mode
     **/
	private void switchMode(DisplayMode oldMode, DisplayMode newMode) {
		// A value of -1 means there is no reflow page to return to. Only leaving reflow sets it,
		// and only entering continuous mode reads it.
		int page = -1;
		((ViewerActivity) controller.getActivity()).setFullPage(false);
		// Cleanup old mode
		if (oldMode == DisplayMode.THUMBNAIL) {
			((ViewerController) controller).releaseThumbnails();

		} else if (oldMode == DisplayMode.REFLOW) {
			ReflowController reflow = ((ViewerController) controller).getReflow();
			reflow.cancelTask();
			if (reflowView != null) {
				page = reflow.getCurrentPage();
				removeView(reflowView);
			}
			reflowView = null;

		} else if (oldMode == DisplayMode.CONTINUOUS) {
			controller.getPageManager().getContainerView().setVisibility(GONE);
			Toolbar toolbar = controller.getLayout().getToolbar();
			if (toolbar != null) {
				toolbar.setVisibility(GONE);
			}
			setControlsVisibility(View.GONE);
		}
		// Setup new mode
		if (newMode == DisplayMode.THUMBNAIL) {
			((ViewerController) controller).initThumbnails();
		} else if (newMode == DisplayMode.REFLOW) {
			ReflowController reflow = ((ViewerController) controller).getReflow();
			reflow.loadText();
			((TextReflowLayout) reflow.getView()).setPage(getCurrentPage());
			reflowView = (TextReflowLayout) reflow.getView();
			addView(reflowView);
		} else if (newMode == DisplayMode.CONTINUOUS) {
			controller.getPageManager().getContainerView().setVisibility(VISIBLE);
			Toolbar toolbar = controller.getLayout().getToolbar();
			if (toolbar != null) {
				toolbar.setVisibility(VISIBLE);
			}
			// Controls reappear only if the navigation overlay was locked open.
			if (ViewerSettings.navOverlayLocked) {
				setControlsVisibility(View.VISIBLE);
			}
			// Returns to the page that reflow was showing before the switch.
			if (page != -1) {
				controller.goToPage(page);
			}
		}
	}

	/**
	 * Shows or hides the navigation overlay
     **/
	public void toggleNavOverlay() {
		if (controller.getDocument() != null) {
			// Toggles the overlay: visible becomes hidden and hidden becomes visible. isNavOverlayVisible
			// then reports the new state, which the branch below follows. Nothing happens when no
			// document is loaded.
			setNavOverlayVisible(!isNavOverlayVisible());
			if (reflowView != null) {
				if (isNavOverlayVisible()) {
					reflowView.showOverlay();
				} else {
					reflowView.hideOverlay();
				}
			}
		}
	}

	/**
	 * Check the navigation overlay
	 * @return Whether the navigation overlay is shown
     */
	public boolean isNavOverlayVisible() {
		// Reports whether the navigation overlay is visible.
		return controller.getPageManager().getNavigationOverlay().isVisible();
	}

	/**
	 * Applying large icons on button menu
     **/
	public void updateButtonIcons() {
		ImageButton prev = ((ToolbarHandler) controller.getToolbarHandler()).getPreviousButton();
		ImageButton next = ((ToolbarHandler) controller.getToolbarHandler()).getNextButton();
		if (ViewerSettings.navButtonSizeLarge) {
			prev.setImageResource(ViewerDrawables.previousLarge);
			next.setImageResource(ViewerDrawables.nextLarge);
		} else {
			prev.setImageResource(ViewerDrawables.previous);
			next.setImageResource(ViewerDrawables.next);
		}
	}

	/**
	 * Get viewer controller
	 * @return viewer controller
     */
	public Viewer getController() {
		return controller;
	}

	/**
	 * Check current page mode
	 * @return Current page mode
     */
	public DisplayMode getCurrentMode() {
		return mode;
	}

	/**
	 * Find the page location at a position, depending on the current mode
	 * @param yPosition position
	 * @return Page location
     */
	public PageLocation findLocation(float yPosition) {
		// In reflow mode the position is resolved along Y. In every other mode it is resolved
		// along X.
		return getCurrentMode() == DisplayMode.REFLOW ? ((ViewerController) getController()).findReflowLocation(yPosition) : ((ViewerController) getController()).findPageLocation(yPosition);
	}

	/**
	 * Visibility display control
	 * @param visibility visibility change to View.GONE, View.VISIBLE, View.INVISIBLE
     */
	public void setControlsVisibility(int visibility) {
		if (controller != null) {
			ViewGroup pageNavigation = ((ToolbarHandler) controller.getToolbarHandler()).getPageNavigation();
			((ToolbarHandler) controller.getToolbarHandler()).getScrollbar().setVisibility(visibility);
			pageNavigation.setVisibility(visibility);
			((ToolbarHandler) controller.getToolbarHandler()).getPreviousButton().setVisibility(visibility);
			((ToolbarHandler) controller.getToolbarHandler()).getNextButton().setVisibility(visibility);
			((ToolbarHandler) controller.getToolbarHandler()).getPageLabel().setVisibility(visibility);
			// A single-page document has nowhere to navigate, so previous and next are hidden.
			// INVISIBLE keeps the space they take up in the layout.
			if (visibility == View.VISIBLE) {
				DocumentSnapshot doc = controller.getDocument();
				if (doc != null && doc.getPageCount() == 1) {
					ImageButton prev = ((ToolbarHandler) controller.getToolbarHandler()).getPreviousButton();
					ImageButton next = ((ToolbarHandler) controller.getToolbarHandler()).getNextButton();
					prev.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Passes the view to the viewer controller
	 * @param view controller view
     */
	public void attachView(View view) {
		((ViewerController) controller).bindPageBar(view);
	}

	/**
	 * Starts creating PDF layout according to assigned modes
	 * @param mode view mode at start
	**/
	@Override
	protected void initController(ViewMode mode) {
		// Ignores the requested mode and always creates a ViewerController. Other methods here
		// cast the controller to that type. This runs before this class's field initialisers, so
		// it must not rely on mode, reflowView or contentView.
		controller = new ViewerController(this, false);
	}

	/**
	 * Set selected mode
	 * @param mode chosen mode
     **/
	public void setMode(DisplayMode mode) {
		// switchMode reads the old mode from this.mode, so the field may only be updated
		// afterwards.
		switchMode(this.mode, mode);
		this.mode = mode;
		((ViewerActivity) controller.getActivity()).getActionBarHelper().onViewModeChanged(this.mode);
	}

	/**
	 * open selected file in reflow screen
	 * @param location path file
	 * @param source file browser item
     **/
	public void openFileInReflow(String location, FileBrowserItem source) {
		((ViewerController) controller).openFile(location, source);
	}

	/**
	 * Refresh PDF(reflow text)
     **/
	@Override
	public void refreshLayout() {
		toggleNavOverlay();
	}

	/**
	 * Shows or hides the navigation overlay
	 * @param enabled
     */
	public void setNavOverlayVisible(boolean enabled) {
		if (enabled) {
			setControlsVisibility(View.VISIBLE);
			controller.getPageManager().getNavigationOverlay().refresh();
		} else {
			setControlsVisibility(View.INVISIBLE);
		}
		controller.getPageManager().getNavigationOverlay().setVisible(enabled);
		// The lock is a static setting. It is shared across layouts and checked when continuous
		// mode is entered again.
		ViewerSettings.navOverlayLocked = enabled;
	}

	/**
	 * Does nothing.
     */
	public void refreshView() {
	}

    /**
     * Render viewer after changing
     * @param canvas Canvas to draw on
     */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * Go to next page in viewer
     **/
	@Override
	public void nextPage() {
		// In reflow mode, next cancels the current gesture instead of paging. reflowView is set
		// whenever setMode entered reflow.
		if (mode == DisplayMode.REFLOW) {
			reflowView.cancelGesture();
		} else {
			super.nextPage();
		}
	}

	/**
	 * Applying layout hardware !!
     */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	    // isHardwareAccelerated requires API 11. The dialog appears only on the first attach to an
	    // accelerated window.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isHardwareAccelerated() && !acceleratedDialogShown) {
			((ViewerController) controller).showMessageDialog();
			acceleratedDialogShown = true;
	    }
	}

	/**
	 * Go to previous page in viewer
     **/
	@Override
	public void previousPage() {
		// In reflow mode, previous opens the font size dialog instead of paging.
		if (mode == DisplayMode.REFLOW) {
			reflowView.showFontSizeDialog(); 
		} else {
			super.previousPage();
		}
	}
	public void openPath(String path) {
		openFile(path);
	}

	public void openStream(InputStream input) {
		loadFromStream(input);
	}

	/**
	 * What draws the pages; refresh() re-renders them after a size change.
	 */
	public Viewer getRenderer() {
		return controller;
	}

	public Viewer getFileController() {
		return controller;
	}

	public Viewer getFormHandler() {
		return controller;
	}

	/**
	 * @param index 0-based page index
	 */
	public void scrollToPage(int index) {
		goToPage(index + 1);
	}

	public void addListener(ViewerListener listener) {
		controller.addViewerListener(listener);
	}

	public void closeAnnotationTool() {
		controller.setAnnotationTool(null);
	}

	public Vector<Object> getUndoStack() {
		return controller.getAnnotationManager().getUndoStack();
	}

	public void zoomOut() {
		controller.zoomOut();
	}

	public boolean isFitWidth() {
		return controller.isFitWidth();
	}

	public void showGoToPage() {
		controller.showPageChooser();
	}

	public void setBackgroundIndex(int index) {
		controller.setBackgroundIndex(index);
	}

	/**
	 * The search bar's handler while the search bar is shown, else null.
	 */
	public FindBar getVisibleSearchBar() {
		FindBar bar = controller.getToolbarHandler();
		return bar != null && bar.isSearchVisible() ? bar : null;
	}

	public DisplayMode getDisplayMode() {
		return mode;
	}

	public boolean isPrimaryToggleOn() {
		return isFitWidth();
	}

	public boolean isSecondaryToggleOn() {
		return ViewerSettings.navOverlayLocked;
	}

	public void setNavOverlayLocked(boolean locked) {
		setNavOverlayVisible(locked);
	}

	public void refreshAnnotation(Object annotation, int pageIndex) {
		controller.getPageLayout().getPageView(pageIndex).refresh();
	}

	public void openHelp() {
		Context context = getContext();
		context.startActivity(new Intent(context, context instanceof NotesActivity ? HelpActivityNotes.class : HelpActivity.class));
	}
}
