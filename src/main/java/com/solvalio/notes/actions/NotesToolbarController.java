/*
 * Toolbar handler for the notes toolbar. It creates a ToolbarQPDFNotes and routes every child
 * button's clicks, plus the annotation tool buttons' touches, through itself. A long press on a
 * tool button opens a ToolPropertiesDialog for that annotation type. An image tool asks the
 * activity to pick an image. The first handled tool click and the first next or previous page step
 * each show a hint once, tracked by KeyPrefs flags. Several methods cast getToolbar to the type
 * built by createToolbar.
 */
package com.solvalio.notes.actions;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.dialogs.ToolPropertiesDialog;
import com.solvalio.notes.annotations.AnnotationType;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.ToolbarNotes;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.settings.KeyPrefs;
import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.gesture.ToolbarHandler;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.Toolbar;

public class NotesToolbarController extends ToolbarHandler {
	public NotesToolbarController(Viewer viewer) {
		super(viewer);
	}

	@Override
	public void setPosition(ToolbarPosition position) {
		((ToolbarQPDFNotes) getToolbar()).setPosition(position);
		super.setPosition(position);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// The page buttons keep the base long-press behaviour. A long press on any other view opens a
		// tool properties dialog.
		if (pressedView == nextPageButton || pressedView == previousPageButton) {
			super.onLongPress(e);
		} else {
			// A new dialog is built on every long press.
			ToolPropertiesDialog dlg = new ToolPropertiesDialog(controller.getActivity());
			ToolbarNotes toolbarView = (ToolbarNotes) getToolbar();
			if (pressedView == toolbarView.getCircleButton()) {
				dlg.setAnnotationType(AnnotationType.CIRCLE);
			} else if (pressedView == toolbarView.getTextButton()) {
				dlg.setAnnotationType(AnnotationType.FREETEXT);
			} else if (pressedView == toolbarView.getFreeHighlightButton()) {
				dlg.setAnnotationType(AnnotationType.FREEHIGHLIGHT);
			} else if (pressedView == toolbarView.getTextHighlightButton()) {
				dlg.setAnnotationType(AnnotationType.HIGHLIGHT);
			} else if (pressedView == toolbarView.getInkButton()) {
				dlg.setAnnotationType(AnnotationType.INK);
			} else if (pressedView == toolbarView.getLineButton()) {
				dlg.setAnnotationType(AnnotationType.LINE);
			} else if (pressedView == toolbarView.getNoteButton()) {
				dlg.setAnnotationType(AnnotationType.NOTE);
			} else if (pressedView == toolbarView.getSquareButton()) {
				dlg.setAnnotationType(AnnotationType.SQUARE);
			} else if (pressedView == toolbarView.getTextCrossOutButton()) {
				dlg.setAnnotationType(AnnotationType.STRIKETHROUGH);
			} else if (pressedView == toolbarView.getTypewriterButton()) {
				dlg.setAnnotationType(AnnotationType.TYPEWRITER);
			} else if (pressedView == toolbarView.getTextUnderlineButton()) {
				dlg.setAnnotationType(AnnotationType.UNDERLINE);
			}

			// A pressed view matching none of the buttons above still opens the dialog, with no
			// annotation type set.
			dlg.show();
		}
	}

	@Override
	protected void registerListeners() {
		// Base listeners are registered first. Every button of the notes toolbar clicks through
		// this handler. The annotation tool buttons also get touch listeners, so presses reach
		// this handler and onLongPress can see them.
		super.registerListeners();
		ToolbarQPDFNotes toolbar = (ToolbarQPDFNotes) getToolbar();
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			toolbar.getChildAt(i).setOnClickListener(this);
		}
		// Set explicitly as well, so the image tool button clicks through this handler whether or
		// not it is a direct child of the toolbar.
		toolbar.getImageToolButton().setOnClickListener(this);
		toolbar.getSquareButton().setOnTouchListener(this);
		toolbar.getCircleButton().setOnTouchListener(this);
		toolbar.getLineButton().setOnTouchListener(this);
		toolbar.getInkButton().setOnTouchListener(this);
		toolbar.getNoteButton().setOnTouchListener(this);
		toolbar.getTextButton().setOnTouchListener(this);
		toolbar.getTypewriterButton().setOnTouchListener(this);
		toolbar.getFreeHighlightButton().setOnTouchListener(this);
		toolbar.getTextHighlightButton().setOnTouchListener(this);
		toolbar.getTextCrossOutButton().setOnTouchListener(this);
		toolbar.getTextUnderlineButton().setOnTouchListener(this);
	}

	@Override
	protected Toolbar createToolbar() {
		return new ToolbarQPDFNotes(controller, getToolbarPosition());
	}

	@Override
	protected void setup()						{ registerListeners();		}
	@Override
	protected boolean onViewClick(View clickedView)	{ return false;	}
	@Override
	protected boolean onToolClick(View clickedView) {
		// With no document open, nothing is handled and the hint is not shown.
		if (controller.getDocumentInfo() == null) {
			return false;
		}

		boolean handled = false;
		// Buttons are matched by identity: the image tool is handled here, and every other tool
		// click goes to the base handler.
		if (((ToolbarQPDFNotes) getToolbar()).getImageToolButton() == clickedView) {
			handled = onImageToolButtonClicked(clickedView);
		} else {
			handled = super.onToolClick(clickedView);
		}

		// The hint shows on the first handled tool click; after that the flag is true and later
		// clicks skip it.
		if (handled && !KeyPrefs.longPressTool) {
			ViewerUtils.showMessage(controller.getActivity(), controller.getActivity().getString(NotesStringIds.longPressToolHint));
			KeyPrefs.longPressTool = true;
		}

		return handled;
	}

	@Override
	protected void onToolbarShown()						{}
	@Override
	protected void onToolbarHidden()						{}

	/**
	 * Toggles the image tool. A selected button is deselected after a view refresh. An unselected
	 * one is selected and recorded as previousSelectedButton, then the activity is asked to pick
	 * an image, but only if the document can be modified. Every path returns true, so onToolClick
	 * counts the click as handled.
	 */
	protected boolean onImageToolButtonClicked(View clickedView) {
		if (((ImageButton) clickedView).isSelected()) {
			((NotesHost) controller.getDocumentView()).refreshView();
			clickedView.setSelected(false);
		} else {
			if (ViewerUtils.canModify(controller.getDocumentInfo())) {
				((NotesHost) controller.getDocumentView()).refreshView();

				previousSelectedButton = clickedView;
				clickedView.setSelected(true);

				((NotesActivity)controller.getDocumentView().getHostActivity()).pickImage();
			} else {
				ViewerUtils.showCannotModify(controller.getActivity());
				return true;
			}
		}

		return true;
	}

	@Override
	public void nextPage() {
		super.nextPage();
		// Same one-time pattern as the tool hint, shown after the base has moved to the next page.
		if (!KeyPrefs.longPressNext) {
			ViewerUtils.showMessage(controller.getActivity(), controller.getActivity().getString(NotesStringIds.longPressNextHint));
			KeyPrefs.longPressNext = true;
		}
	}

	@Override
	public void previousPage() {
		super.previousPage();
		// Same one-time pattern, shown after the base has moved to the previous page.
		if (!KeyPrefs.longPressPrev) {
			ViewerUtils.showMessage(controller.getActivity(), controller.getActivity().getString(NotesStringIds.longPressPrevHint));
			KeyPrefs.longPressPrev = true;
		}
	}

}
