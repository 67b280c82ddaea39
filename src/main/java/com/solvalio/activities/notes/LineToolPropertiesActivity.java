package com.solvalio.activities.notes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;

import java.util.Vector;

/**
 * Where you set the line annotation settings
 *
 */
public class LineToolPropertiesActivity extends ShapeAnnotToolPropertiesActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * The gesture listener for the two style fields.
	 */
	protected GestureDetector gestureDetector;
	/**
	 * The strings in the dropdowns
	 */
	Vector<String> dropdownItems;
	/**
	 * The style field that was touched last
	 */
	EditText touchedEditText;

	/**
	 * The first style field
	 */
	private EditText primaryEditText;

	/**
	 * The second style field
	 */
	private EditText secondaryEditText;

	/**
	 * Looked up lazily because updateControls() calls this from the superclass onCreate, before
	 * this class's onCreate body runs. The view is found once and then cached.
	 */
	final EditText getPrimaryEditText() {
		if (primaryEditText == null) {
			primaryEditText = (EditText) findViewById(ViewIds.primaryStyleField);
		}

		return primaryEditText;
	}

	/**
	 * Looked up lazily and cached, for the same reason as getPrimaryEditText().
	 */
	private EditText getSecondaryEditText() {
		if (secondaryEditText == null) {
			secondaryEditText = (EditText) findViewById(ViewIds.secondaryStyleField);
		}

		return secondaryEditText;
	}

	// Overridden methods

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getColor()
	 */
	@Override
	protected int getColor() {
		// The line tool's settings live in static InkStyle fields, so every instance of this
		// screen reads and writes the same values.
		return InkStyle.strokeColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setColor(int)
	 */
	@Override
	protected void setColor(int iColor) {
		InkStyle.strokeColor = iColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#setFilled(boolean)
	 */
	@Override
	protected void setFilled(boolean iFill) {
		InkStyle.filled = iFill;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getSize()
	 */
	@Override
	protected int getSize() {
		// The cast drops any fractional part of the stored width, so 2.5 is shown as 2.
		return (int)InkStyle.lineWidth;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setOpacity(int)
	 */
	@Override
	protected void setOpacity(int iOpacity) {
		InkStyle.opacity = iOpacity;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getOpacity()
	 */
	@Override
	protected int getOpacity() {
		return InkStyle.opacity;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setSize(int)
	 */
	@Override
	protected void setSize(int iWidth) {
		InkStyle.lineWidth = iWidth;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		// This replaces the shared shape layout. The line layout must also contain the color
		// button and the optional row that the superclass looks up.
		return LayoutIds.lineToolProperties;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#setFillColor(int)
	 */
	@Override
	protected void setFillColor(int iColor) {
		InkStyle.fillColor = iColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#updateControls()
	 */
	@Override
	protected void updateControls() {
		// This runs once from the superclass onCreate and again whenever the superclass refreshes
		// the controls. The choice list is rebuilt each time.
		super.updateControls();

		// Fill the dropdown choices and show the current selections
		dropdownItems = new Vector<String>();
		// List order defines what InkStyle.lineStart and lineEnd mean.
		// Reordering these entries changes which style a stored index shows.
		dropdownItems.add(getString(NotesStringIds.lineStyleChoice0));
		dropdownItems.add(getString(NotesStringIds.lineStyleChoice1));
		dropdownItems.add(getString(NotesStringIds.lineStyleChoice2));
		dropdownItems.add(getString(NotesStringIds.lineStyleChoice3));
		dropdownItems.add(getString(NotesStringIds.lineStyleChoice4));
		dropdownItems.add(getString(NotesStringIds.lineStyleChoice5));

		// Both stored indices must be in 0..5, or get() throws ArrayIndexOutOfBoundsException.
		getPrimaryEditText().setText(dropdownItems.get(InkStyle.lineStart));
		getSecondaryEditText().setText(dropdownItems.get(InkStyle.lineEnd));
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#getFillColor()
	 */
	@Override
	protected int getFillColor() {
		return InkStyle.fillColor;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#isFilled()
	 */
	@Override
	protected boolean isFilled() {
		return InkStyle.filled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvalio.activities.notes.ShapeAnnotToolPropertiesActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle iSavedInstanceState) {
		super.onCreate(iSavedInstanceState);

		// Set our title
		setTitle(getTitle() + " - " + getString(NotesStringIds.lineToolTitle));

		// The detector must exist before the touch listeners below are attached, because onTouch
		// forwards every event to it.
		gestureDetector = new GestureDetector(this);

		// Set touch listener for the first drop down list
		getPrimaryEditText().setOnTouchListener(this);

		// Set the touch listener for the second drop down list
		getSecondaryEditText().setOnTouchListener(this);

	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false from the down event means onTouch does not consume it, so the EditText
		// still gets its own touch handling.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {

	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The dialog opens only on a completed single tap, not on scrolls or flings. It starts at
		// the text of the field recorded by onTouch, and its choices come from dropdownItems.
		SingleChoiceDialog dialog = new SingleChoiceDialog(this, touchedEditText.getText().toString(), dropdownItems);
		dialog.setListBackground(Color.WHITE);
		dialog.setOnDismissListener(new LineFontDismissListener(this));
		dialog.show();
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View iView, MotionEvent iMotionEvent) {
		// Both style fields share this listener. Recording the view before forwarding tells
		// onSingleTapUp which field the dialog is for.
		touchedEditText = (EditText) iView;
		return gestureDetector.onTouchEvent(iMotionEvent);
	}
}
