/*
 * A toolbar variant whose initToolbar builds plain ImageButtons styled from DrawableRes, without
 * calling super.initToolbar. Two pieces of state drive the look: selectedMode picks between each
 * button's normal and Selected drawable ids, and position picks row or column layout in
 * applyPadding. refresh later syncs with ToolbarPrefs and the viewer's settings. It attaches or
 * detaches buttons per preference, swaps icon sets when the size preference changes, and re-lays
 * out the toolbar when its position changes. imageToolButton, drawn with the save drawables, sits
 * between the underline and signature buttons.
 */
package com.solvalio.notes.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solvalio.activities.notes.DrawableRes;
import com.solvalio.settings.ToolbarPrefs;
import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.gesture.Viewer;

public class ToolbarQPDFNotes extends ToolbarNotes {
	private Viewer viewer;	
	private ToolbarPosition position;
	
	/**
	 * Mirrors ToolbarPrefs.buttonSizeLarge as last applied, and true selects the Selected drawable
	 * ids. refreshIconSet compares against it to skip unchanged work.
	 */
	private boolean selectedMode;
	
	/**
	 * The image button. The private saveButton of ToolbarNotes is never assigned here. Use
	 * getImageToolButton(), not the inherited getSaveButton().
	 */
	private ImageButton imageToolButton;

	/**
	 * initToolbar never reads viewer, so it does not depend on this assignment coming after super.
	 * setPosition and refresh do read it.
	 */
	public ToolbarQPDFNotes(Viewer viewer, ToolbarPosition position) {
		super(viewer.getView().getContext(), position);
		this.viewer = viewer;
	}
	
	private void applyPadding(Context context) {
		int horizontalPadding = 0;
		int verticalPadding = 0;
		// A fresh params object is made on each call and shared by all buttons below, so a margin
		// from the previous orientation is dropped. For example, switching from TOP to LEFT clears
		// leftMargin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// TOP and BOTTOM lay buttons out in a row: 2dp vertical padding, 5dp left margin, and 5dp
		// toolbar right padding to balance the first margin. Side positions stack them in a column
		// and use the vertical equivalents.
		if (position == ToolbarPosition.TOP || position == ToolbarPosition.BOTTOM){
			setOrientation(LinearLayout.HORIZONTAL);
			verticalPadding = ViewerUtils.dpToPx(2, context);
			params.leftMargin = ViewerUtils.dpToPx(5, context);
			setPadding(0, 0, params.leftMargin, 0);
		} else {
			setOrientation(LinearLayout.VERTICAL);
			horizontalPadding = ViewerUtils.dpToPx(2, context);
			params.topMargin = ViewerUtils.dpToPx(5, context);
			setPadding(0, 0, 0, params.topMargin);
		}
		
		// Every button, including imageToolButton, must already be built, so this can run only
		// after initToolbar has created them. Padding is zero on the axis the buttons line up
		// along.
		squareButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		squareButton.setLayoutParams(params);
		circleButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		circleButton.setLayoutParams(params);
		lineButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		lineButton.setLayoutParams(params);
		
		inkButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		inkButton.setLayoutParams(params);
		noteButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		noteButton.setLayoutParams(params);
		textButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		textButton.setLayoutParams(params);
		typewriterButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		typewriterButton.setLayoutParams(params);
		textHighlightButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		textHighlightButton.setLayoutParams(params);
		freeHighlightButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		freeHighlightButton.setLayoutParams(params);
		textCrossOutButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		textCrossOutButton.setLayoutParams(params);
		textUnderlineButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		textUnderlineButton.setLayoutParams(params);
		imageToolButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		imageToolButton.setLayoutParams(params);
		signatureButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		signatureButton.setLayoutParams(params);
	}

	/**
	 * This reads the field rather than a parameter, so callers must set selectedMode before
	 * calling.
	 */
	private void setIconByMode(ImageButton button, int normalId, int selectedId) {
		if (selectedMode)
			button.setImageResource(selectedId);
		else
			button.setImageResource(normalId);
	}
	
	/**
	 * getParent() is the attached test, and the null check keeps addView from being called on an
	 * already parented button, which would throw. Re-added buttons go to the end, so hiding and
	 * then showing square moves it after the last attached button.
	 */
	private void setButtonAttached(boolean isShowButton, ImageButton button) {
		if (isShowButton && button.getParent() == null)
			addView(button);
		else if (!isShowButton && button.getParent() != null)
			removeView(button);
	}
	
	/**
	 * Walks thirteen buttons, each shown or hidden per its ToolbarPrefs flag, and the flags are
	 * read as static fields at call time.
	 */
	private void refreshShownButtons() {
		setButtonAttached(ToolbarPrefs.showSquare, squareButton);
		setButtonAttached(ToolbarPrefs.showCircle, circleButton);
		setButtonAttached(ToolbarPrefs.showLine, lineButton);
		setButtonAttached(ToolbarPrefs.showInk, inkButton);
		setButtonAttached(ToolbarPrefs.showNote, noteButton);
		setButtonAttached(ToolbarPrefs.showFreeText, textButton);
		setButtonAttached(ToolbarPrefs.showTypewriter, typewriterButton);
		setButtonAttached(ToolbarPrefs.showFreeHighlight, freeHighlightButton);
		setButtonAttached(ToolbarPrefs.showNewHighlight, textHighlightButton);
		setButtonAttached(ToolbarPrefs.showStrikethrough, textCrossOutButton);
		setButtonAttached(ToolbarPrefs.showUnderline, textUnderlineButton);
		setButtonAttached(ToolbarPrefs.showSignature, signatureButton);
		setButtonAttached(ToolbarPrefs.showImage, imageToolButton);
	}

	private void refreshIconSet() {
		// Icons change only when the preference differs from the last applied mode; for example,
		// false to true switches every listed button to its Selected id. selectedMode is updated
		// first because setIconByMode reads it.
		if (selectedMode != ToolbarPrefs.buttonSizeLarge) {
			selectedMode = ToolbarPrefs.buttonSizeLarge;
			setIconByMode(squareButton, DrawableRes.iconSquare, DrawableRes.iconSquareSelected);
			setIconByMode(circleButton, DrawableRes.iconCircle, DrawableRes.iconCircleSelected);
			setIconByMode(lineButton, DrawableRes.iconLine, DrawableRes.iconLineSelected);
			setIconByMode(inkButton, DrawableRes.iconInk, DrawableRes.iconInkSelected);
			setIconByMode(noteButton, DrawableRes.iconNote, DrawableRes.iconNoteSelected);
			setIconByMode(textButton, DrawableRes.iconText, DrawableRes.iconTextSelected);
			setIconByMode(typewriterButton, DrawableRes.iconTypewriter, DrawableRes.iconTypewriterSelected);
			setIconByMode(textHighlightButton, DrawableRes.iconTextHighlight, DrawableRes.iconTextHighlightSelected);
			setIconByMode(freeHighlightButton, DrawableRes.iconFreeHighlight, DrawableRes.iconFreeHighlightSelected);
			setIconByMode(textCrossOutButton, DrawableRes.iconTextCrossOut, DrawableRes.iconTextCrossOutSelected);
			setIconByMode(textUnderlineButton, DrawableRes.iconTextUnderline, DrawableRes.iconTextUnderlineSelected);
			setIconByMode(imageToolButton, DrawableRes.iconSave, DrawableRes.iconSaveSelected);
			setIconByMode(signatureButton, DrawableRes.iconSignature, DrawableRes.iconSignatureSelected);
		}
	}
	
	@Override
	protected void initToolbar(Context context, ToolbarPosition position) {
		// selectedMode and position must be set before the setIconByMode calls and applyPadding
		// below, which read them.
		selectedMode = ToolbarPrefs.buttonSizeLarge;
		this.position = position;
		setGravity(Gravity.CENTER);
		// Horizontal is only the starting value; applyPadding switches to vertical for side
		// positions.
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		squareButton = new ImageButton(context);
		squareButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(squareButton, DrawableRes.iconSquare, DrawableRes.iconSquareSelected);
		
		circleButton = new ImageButton(context);
		circleButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(circleButton, DrawableRes.iconCircle, DrawableRes.iconCircleSelected);

		lineButton = new ImageButton(context);
		lineButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(lineButton, DrawableRes.iconLine, DrawableRes.iconLineSelected);

		inkButton = new ImageButton(context);
		inkButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(inkButton, DrawableRes.iconInk, DrawableRes.iconInkSelected);
		
		noteButton = new ImageButton(context);
		noteButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(noteButton, DrawableRes.iconNote, DrawableRes.iconNoteSelected);
		
		textButton = new ImageButton(context);
		textButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(textButton, DrawableRes.iconText, DrawableRes.iconTextSelected);

		typewriterButton = new ImageButton(context);
		typewriterButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(typewriterButton, DrawableRes.iconTypewriter, DrawableRes.iconTypewriterSelected);
		
		textHighlightButton = new ImageButton(context);
		textHighlightButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(textHighlightButton, DrawableRes.iconTextHighlight, DrawableRes.iconTextHighlightSelected);
		
		
		freeHighlightButton  = new ImageButton(context);
		freeHighlightButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(freeHighlightButton, DrawableRes.iconFreeHighlight, DrawableRes.iconFreeHighlightSelected);
		
		textCrossOutButton = new ImageButton(context);
		textCrossOutButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(textCrossOutButton, DrawableRes.iconTextCrossOut, DrawableRes.iconTextCrossOutSelected);

		textUnderlineButton = new ImageButton(context);
		textUnderlineButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(textUnderlineButton, DrawableRes.iconTextUnderline, DrawableRes.iconTextUnderlineSelected);
		
		imageToolButton = new ImageButton(context);
		imageToolButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(imageToolButton, DrawableRes.iconSave, DrawableRes.iconSaveSelected);
		
		signatureButton = new ImageButton(context);
		signatureButton.setBackgroundResource(DrawableRes.buttonBackground);
		setIconByMode(signatureButton, DrawableRes.iconSignature, DrawableRes.iconSignatureSelected);
		
		rubberStampButton = new ImageButton(context);
		rubberStampButton.setBackgroundResource(DrawableRes.buttonBackground);
		// The same id is passed for both modes, so this icon does not change with selectedMode.
		setIconByMode(rubberStampButton, DrawableRes.iconRubberStamp, DrawableRes.iconRubberStamp);
		
		// This runs only after every button exists, since it pads and sizes each of them.
		applyPadding(context);
		
		// These buttons are added regardless of ToolbarPrefs, and refresh later detaches the
		// hidden ones. The order here is their order as children.
		addView(squareButton);
		addView(circleButton);
		addView(lineButton);
		addView(inkButton);
		addView(noteButton);
		addView(textButton);
		addView(typewriterButton);
		addView(freeHighlightButton);
		addView(textHighlightButton);
		addView(textCrossOutButton);
		addView(textUnderlineButton);
		addView(imageToolButton);
		addView(signatureButton);
	}
	
	public void setPosition(ToolbarPosition position) {
		// An unchanged position skips the layout pass, while a change re-applies orientation,
		// margins and padding using the viewer's context.
		if (this.position != position) {
			this.position = position;
			applyPadding(viewer.getView().getContext());
		}
	}
	
	public void refresh() {
		// Runs attachment, then icons, then position. Each step checks its own condition and does
		// nothing when its input is unchanged.
		refreshShownButtons();
		refreshIconSet();
		setPosition(viewer.getSettings().getToolbarPosition());
	}
	
	public ImageButton getImageToolButton() {
		return imageToolButton;
	}

	/**
	 * An image has been placed: the image button is no longer selected.
	 */
	public void onToolCompleted() {
		// Clears only the image button's selected state; the other tool buttons keep theirs.
		imageToolButton.setSelected(false);
	}
}
