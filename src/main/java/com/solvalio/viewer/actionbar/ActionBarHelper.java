package com.solvalio.viewer.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.annotations.AnyAnnotation;
import com.solvalio.android.pdf.annotations.b.SignatureAnnot;
import com.solvalio.android.pdf.annotations.b.ShapeAnnot;
import com.solvalio.android.pdf.annotations.b.FreeTextAnnot;
import com.solvalio.android.pdf.annotations.b.LineAnnot;
import com.solvalio.android.pdf.annotations.b.PolygonAnnot;
import com.solvalio.android.pdf.annotations.b.TextMarkupAnnot;
import com.solvalio.android.pdf.annotations.b.StampAnnot;
import com.solvalio.android.pdf.annotations.b.InkAnnot;
import com.solvalio.android.pdf.annotations.b.StickyNoteAnnot;
import com.solvalio.android.pdf.annotations.b.CommentAnnot;
import com.solvalio.android.pdf.annotations.b.WidgetAnnot;
import com.solvalio.android.pdf.annotations.UnselectableAnnotation;
import com.solvalio.android.pdf.xfa.SignatureFieldValue;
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

	public void onCreate(Bundle savedInstanceState) {
		// intentionally left blank
	}

	public void onAnnotationChanged(AnyAnnotation ann) {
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

	public abstract void setHomeIcon(int iconRes);

	public void onPostCreate(Bundle savedInstanceState) {
	}

	public void onMenuItemSelected(MenuItem item) {
		//intentionally left blank
	}

	public void onAnnotationSelected(AnyAnnotation ann) {
		// Unselectable annotations are ignored entirely: no change callback, no state change, no
		// refresh.
		if (!(ann instanceof UnselectableAnnotation)) {
			onAnnotationChanged(ann);

			// Checks run top to bottom and the first match wins; any type not listed becomes
			// ANNOT_UNSUPPORTED.
			if (ann instanceof SignatureAnnot) {
				// A null result selects ANNOT_SIGNATURE_UNSIGNED; anything else is treated as a
				// widget.
				if (((SignatureFieldValue)((SignatureAnnot)ann).getValue()).getSignature() == null)
					state = ActionBarMode.ANNOT_SIGNATURE_UNSIGNED;
				else
					state = ActionBarMode.ANNOT_WIDGET;
			} else if (ann instanceof WidgetAnnot) {
				state = ActionBarMode.ANNOT_WIDGET;
			} else if (ann instanceof StampAnnot) {
				state = ActionBarMode.ANNOT_STAMP;
			} else if ((ann instanceof PolygonAnnot) || (ann instanceof LineAnnot) || (ann instanceof StickyNoteAnnot) ||
					(ann instanceof CommentAnnot || ann instanceof TextMarkupAnnot)) {
				state = ActionBarMode.ANNOT;
			} else if ((ann instanceof InkAnnot) || (ann instanceof ShapeAnnot) || (ann instanceof FreeTextAnnot)) {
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
		// A non-null visible search bar is taken as the search panel being shown; toggleSearch hides
		// it.
		if (((ViewerActivity) activity).getPdfView().getVisibleSearchBar() != null) {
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
		if (((ViewerActivity) activity).getPdfView().getVisibleSearchBar() == null) {
			((ViewerActivity) activity).getPdfView().toggleSearch();
		}
	}
}
