package com.solvalio.viewer.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.annotations.a_2;
import com.solvalio.android.pdf.annotations.b.ai;
import com.solvalio.android.pdf.annotations.b.g;
import com.solvalio.android.pdf.annotations.b.k;
import com.solvalio.android.pdf.annotations.b.l;
import com.solvalio.android.pdf.annotations.b.m;
import com.solvalio.android.pdf.annotations.b.o;
import com.solvalio.android.pdf.annotations.b.s;
import com.solvalio.android.pdf.annotations.b.u;
import com.solvalio.android.pdf.annotations.b.w;
import com.solvalio.android.pdf.annotations.b.x;
import com.solvalio.android.pdf.annotations.i;
import com.solvalio.android.pdf.xfa.v;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.FileAttachmentView;
import com.solvalio.viewer.DisplayMode;

/**
 * Abstract Superclass for implementations of ActionBarHelper.
 *
 */
public abstract class ActionBarHelper {

	public MenuHelper menuHelper;
	/**
	 * Several methods cast this to ViewerActivity, so it must be one even though any Activity is
	 * accepted.
	 */
	public final Activity activity;
	protected ActionBarMode state;

	protected ActionBarHelper(Activity activity) {
		this.activity = activity;
		// Every helper starts with no document until a view mode or document event changes the
		// state.
		state = ActionBarMode.NODOCUMENT;
		initMenuHelper();
	}

	/**
	 * Subclasses can override this method to wrap {@link android.view.MenuInflater}s to do special
	 * processing.
	 */
	public MenuInflater wrapMenuInflater(MenuInflater inflater) {
		return inflater;
	}

	protected void initMenuHelper() {
		menuHelper = new MenuHelper();
	}

	public void restoreState(Bundle savedInstanceState) {
		// intentionally left blank
	}

	public void onAnnotationChanged(a_2 ann) {
		// intentionally left blank
	}

	public void onDrawingToolChanged(AnnotationTool newTool) {
		// intentionally left blank
	}

	public void onViewModeChanged(DisplayMode mode) {

		// Modes other than these three leave the state unchanged but still refresh the bar.
		if (mode == DisplayMode.CONTINUOUS) {
			state = ActionBarMode.DEFAULT;
		} else if (mode == DisplayMode.REFLOW) {
			state = ActionBarMode.REFLOW;
		} else if (mode == DisplayMode.THUMBNAIL) {
			state = ActionBarMode.THUMBNAIL;
		}

		refreshActionBar();
	}

	protected void onTitleUpdated(CharSequence title, int color) {
		//intentionally left blank
	}

	protected abstract void refreshActionBar();

	public abstract void onPageChanged(int newPage);

	public void saveState(Bundle outState) {
	}

	public void onMenuItemSelected(MenuItem item) {
		//intentionally left blank
	}

	public void onAnnotationSelected(a_2 ann) {
		// Annotations of type i are ignored entirely: no change callback, no state change, no
		// refresh.
		if (!(ann instanceof i)) {
			onAnnotationChanged(ann);

			// Checks run top to bottom and the first match wins; any type not listed becomes
			// ANNOT_UNSUPPORTED.
			if (ann instanceof ai) {
				// A null result selects ANNOT_SIGNATURE_UNSIGNED; anything else is treated as a
				// widget.
				if (((v)((ai)ann).m()).v() == null)
					state = ActionBarMode.ANNOT_SIGNATURE_UNSIGNED;
				else
					state = ActionBarMode.ANNOT_WIDGET;
			} else if (ann instanceof x) {
				state = ActionBarMode.ANNOT_WIDGET;
			} else if (ann instanceof s) {
				state = ActionBarMode.ANNOT_STAMP;
			} else if ((ann instanceof m) || (ann instanceof l) || (ann instanceof com.solvalio.android.pdf.annotations.b.v) ||
					(ann instanceof w || ann instanceof o)) {
				state = ActionBarMode.ANNOT;
			} else if ((ann instanceof u) || (ann instanceof g) || (ann instanceof k)) {
				state = ActionBarMode.ANNOT_SHAPE;
			} else {
				state = ActionBarMode.ANNOT_UNSUPPORTED;
			}

			refreshActionBar();
		}
	}

	public void onDrawingToolSelected(AnnotationTool newTool) {
		onDrawingToolChanged(newTool);

		// newTool must not be null. FileAttachmentView is tested before isPersistent, so it wins
		// even when persistent.
		if (newTool instanceof FileAttachmentView) {
			state = ActionBarMode.DRAWINGTOOL_SIGNATURE;
		} else if (newTool.isPersistent()) {
			state = ActionBarMode.DRAWINGTOOL_SHAPE;
		} else {
			state = ActionBarMode.DRAWINGTOOL;
		}
		
		refreshActionBar();
	}

	/**
	 * Populates the menu.
	 */
	public abstract boolean populateMenu(Menu menu);

	/**
	 * If there is a Search Box, remove it.
	 */
	public void dismissSearch() {
		// A non-null touch listener is taken as the search panel being shown; toggleSearch hides
		// it.
		if (((ViewerActivity) activity).getPdfView().getTouchEventListener() != null) {
			((ViewerActivity) activity).getPdfView().toggleSearch();
		}
	}

	/**
	 * Prepare the menu to be shown.
	 * @param menu
	 * @return always true
	 */
	public boolean prepareMenu(Menu menu) {
		return true;
	}

	public abstract void onDocumentOpened();

	/**
	 * Configure the menu items to be shown when opening the menu.
	 */
	public void configureMenu(Menu menu) {
		menuHelper.updateMenuItems(menu, (ViewerActivity) activity, this);
	}

	public void openDocument() {
		// Does nothing at all while a notes view is open.
		if (((ViewerActivity) activity).getCurrentTool() == null) {
			((ViewerActivity) activity).updateTitle();
			onDocumentOpened();
			if (state == ActionBarMode.NODOCUMENT)
				state = ActionBarMode.DEFAULT;
			refreshActionBar();
		}
	}

	public void loadDocument() {
		openDocument();
	}

	public void onDocumentClosed() {
		//intentionally left blank
	}

	/**
	 * Unlike openDocument, always forces DEFAULT and skips the notes view check.
	 */
	public void resetDocument() {
		onDocumentOpened();
		((ViewerActivity) activity).updateTitle();
		state = ActionBarMode.DEFAULT;
		refreshActionBar();
	}
	/**
	 * Shows the bar again for the current state.
	 */
	public void refreshMenu() {
		refreshActionBar();
	}

	/**
	 * Shows the search bar of the document view, if it is not shown.
	 */
	public void showSearch() {
		if (((ViewerActivity) activity).getPdfView().getTouchEventListener() == null) {
			((ViewerActivity) activity).getPdfView().toggleSearch();
		}
	}
}
