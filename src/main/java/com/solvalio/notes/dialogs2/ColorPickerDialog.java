/*
 * Builds a vertical layout of a ColorTableLayout and an optional "none" button, and routes every
 * button click to one onClick. onClick reports the colour, or null for none, to the listener and
 * then dismisses. Afterwards isColorSelected and getSelectedColor can be read. When no colour is
 * picked they keep false and the initial colour.
 */
package com.solvalio.notes.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.solvalio.notes.views.priv.ColorButton;
import com.solvalio.notes.views.priv.ColorTableLayout;

/**
 * Colour picker: a grid of colour buttons, plus a "none" button when no colour is allowed. A tap
 * picks the colour, tells the listener (null for none) and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives the picked colour; null means "no colour".
	 */
	public interface OnColorSelectedListener {
		void onColorSelected(Integer color);
	}

	private OnColorSelectedListener listener;
	private ColorTableLayout table;
	private ColorButton noneButton;
	private boolean colorSelected;
	private int selectedColor;

	public ColorPickerDialog(Context context, boolean allowNone) {
		super(context);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		table = new ColorTableLayout(context);
		// All table buttons share this listener, and onClick tells them apart from noneButton by
		// identity.
		for (int i = 0; i < table.getButtonCount(); i++) {
			table.getButton(i).setOnClickListener(this);
		}
		layout.addView(table);
		if (allowNone) {
			// When allowNone is false, noneButton stays null, so every click in onClick counts as
			// a real colour.
			noneButton = new ColorButton(context);
			noneButton.clearColor();
			noneButton.setOnClickListener(this);
			layout.addView(noneButton);
		}
		setContentView(layout);
	}

	public ColorPickerDialog(Context context, OnColorSelectedListener listener, int initialColor, boolean allowNone) {
		this(context, allowNone);
		this.listener = listener;
		// selectedColor keeps initialColor until a table colour is clicked, and picking "none"
		// leaves it unchanged.
		selectedColor = initialColor;
	}

	@Override
	public void onClick(View v) {
		Integer picked = null;
		if (v != noneButton) {
			// The clicked view is cast to ColorButton, so only ColorButtons may register this
			// listener.
			colorSelected = true;
			selectedColor = ((ColorButton) v).getColor();
			picked = selectedColor;
		}
		if (listener != null) {
			listener.onColorSelected(picked);
		}
		// The listener is called before the dismiss, while the dialog is still showing.
		dismiss();
	}

	/**
	 * @return true when a colour (not "none") was picked
	 */
	public boolean isColorSelected() {
		return colorSelected;
	}

	public int getSelectedColor() {
		return selectedColor;
	}
}
