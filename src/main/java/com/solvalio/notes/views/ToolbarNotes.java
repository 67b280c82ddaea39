/*
 * A tool toolbar built on the base Toolbar. initToolbar creates a save button and a new-document
 * QImageButton plus selectable tool buttons, each named by a string key, hides the base left and
 * right buttons, and adds most of them as children. Callers reach the buttons through getters,
 * including a second set of alias getters that return the same instances under other names.
 * Subclasses may rebuild the protected tool fields in their own initToolbar.
 */
package com.solvalio.notes.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.views.Toolbar;
import com.solvalio.viewer.views.custombuttons.QImageButton;
import com.solvalio.viewer.views.custombuttons.QImageButtonSelectable;

public class ToolbarNotes extends Toolbar {

	/**
	 * These are protected so a subclass can replace them with its own instances. The getters
	 * return whatever is assigned, which is null before initToolbar runs.
	 */
	protected ImageButton squareButton, circleButton, lineButton, inkButton, noteButton, 
	textButton, typewriterButton, freeHighlightButton, textHighlightButton, 
	textCrossOutButton, textUnderlineButton, signatureButton, rubberStampButton;
	
	/**
	 * These are private, so only this class's initToolbar assigns them, and subclasses reach them
	 * only through the getters.
	 */
	private QImageButton saveButton, newDocButton;
	
	public ToolbarNotes(Context context, ToolbarPosition position) {
		super(context, position);
	}

	public ImageButton getSaveButton() {
		return saveButton;
	}

	@Override
	protected void initToolbar(Context context, ToolbarPosition position) {
		super.initToolbar(context, position);
		
		// Save and new-document are plain QImageButtons, while the tool buttons are the selectable
		// kind.
		saveButton = new QImageButton(context, "save");
		newDocButton = new QImageButton(context, "newdoc");
		squareButton = new QImageButtonSelectable(context, "square");
		circleButton = new QImageButtonSelectable(context, "circle");
		lineButton = new QImageButtonSelectable(context, "line");
		inkButton = new QImageButtonSelectable(context, "ink");
		noteButton = new QImageButtonSelectable(context, "note");
		textButton = new QImageButtonSelectable(context, "text");
		typewriterButton = new QImageButtonSelectable(context, "typewriter");
		textHighlightButton = new QImageButtonSelectable(context, "texthighlight");
		freeHighlightButton  = new QImageButtonSelectable(context, "freehighlight");
		textCrossOutButton = new QImageButtonSelectable(context, "textcrossout");
		textUnderlineButton = new QImageButtonSelectable(context, "textunderline");
		signatureButton = new QImageButtonSelectable(context, "signature");
		rubberStampButton = new QImageButtonSelectable(context, "rubberstamp");
		
		// One LayoutParams instance is shared by every button given it, so editing it later
		// changes all of those buttons at once.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		saveButton.setLayoutParams(layoutParams);
		newDocButton.setLayoutParams(layoutParams);
		squareButton.setLayoutParams(layoutParams);
		circleButton.setLayoutParams(layoutParams);
		lineButton.setLayoutParams(layoutParams);
		inkButton.setLayoutParams(layoutParams);
		noteButton.setLayoutParams(layoutParams);
		textButton.setLayoutParams(layoutParams);
		typewriterButton.setLayoutParams(layoutParams);
		textCrossOutButton.setLayoutParams(layoutParams);
		textUnderlineButton.setLayoutParams(layoutParams);
		signatureButton.setLayoutParams(layoutParams);
		rubberStampButton.setLayoutParams(layoutParams);
	
		// leftButton and rightButton come from the base class, so they must already exist after
		// super.initToolbar.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		// Index 1 needs the base initToolbar to have added at least one child, or ViewGroup
		// throws. Save then sits after that child and new-document after save, ahead of the tools
		// appended below.
		addView(saveButton, 1);
		addView(newDocButton, 2);
		// The tools are appended at the end, and this order is their order among the toolbar's
		// children.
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
		addView(signatureButton);
	}
	
	public ImageButton getNewDocButton() {
		return newDocButton;
	}
	
	public ImageButton getSquareButton() {
		return squareButton;
	}
	
	public ImageButton getCircleButton() {
		return circleButton;
	}
	
	public ImageButton getTextButton() {
		return textButton;
	}
	
	public ImageButton getTextHighlightButton() {
		return textHighlightButton;
	}
	public ImageButton getFreeHighlightButton() {
		return freeHighlightButton;
	}
	
	public ImageButton getInkButton() {
		return inkButton;
	}
	
	public ImageButton getLineButton() {
		return lineButton;
	}
	
	public ImageButton getNoteButton() {
		return noteButton;
	}
	
	public ImageButton getTextCrossOutButton() {
		return textCrossOutButton;
	}
	
	public ImageButton getTypewriterButton() {
		return typewriterButton;
	}
	
	public ImageButton getTextUnderlineButton() {
		return textUnderlineButton;
	}
	
	public ImageButton getSignatureButton() {
		return signatureButton;
	}
	
	public ImageButton getRubberStampButton() {
		return rubberStampButton;
	}
	
	/**
	 * This is still returned even though initToolbar hides it, so callers get a GONE view.
	 */
	@Override
	public ImageButton getLeftButton() {
		return leftButton;
	}

	@Override
	public ImageButton getRightButton() {
		return rightButton;
	}

	// The names FindBar uses for the tool buttons; the tool each one arms is named in FindBar.
	public ImageButton getShapeToolButton() { return circleButton; }
	/**
	 * Each alias returns the same instance as a getter above. For example, getImageButton and
	 * getLineButton both return lineButton, so a listener set through one name acts on the view
	 * reached by the other.
	 */
	public ImageButton getImageButton() { return lineButton; }
	public ImageButton getShapeButton() { return inkButton; }
	public ImageButton getStickyNoteButton() { return noteButton; }
	public ImageButton getTextNoteButton() { return textButton; }
	public ImageButton getCommentButton() { return typewriterButton; }
	public ImageButton getSettingsShapeButton() { return freeHighlightButton; }
	public ImageButton getHighlightButton() { return textHighlightButton; }
	public ImageButton getUnderlineButton() { return textUnderlineButton; }
	public ImageButton getStrikeOutButton() { return textCrossOutButton; }
	public ImageButton getFileAttachmentButton() { return signatureButton; }

	/**
	 * These toolbars have no send or deselect button: both return null.
	 */
	public ImageButton getSendButton() { return null; }
	public ImageButton getDeselectButton() { return null; }

}
