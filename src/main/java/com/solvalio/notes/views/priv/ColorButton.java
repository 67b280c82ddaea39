/*
 * Draws a white rounded box with a grey 1-pixel border and shows a colour by multiplying the box
 * with it; clearColor removes the filter and shows a marker text instead. The color field records
 * what setColor last applied, and is null after clearColor or before any call.
 */
package com.solvalio.notes.views.priv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

/**
 * A button showing a colour: a white rounded box tinted with the colour. clearColor shows the
 * "no colour" state.
 */
public class ColorButton extends Button {

	/**
	 * Boxed so that null can mean no colour; the one-argument constructor leaves it null.
	 */
	private Integer color;

	public ColorButton(Context context) {
		super(context);
		GradientDrawable box = new GradientDrawable();
		box.setColor(Color.WHITE);
		box.setStroke(1, Color.GRAY);
		// The radius is 4 dp: on a density-2 screen it is 8 pixels.
		box.setCornerRadius(4 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(box);
	}

	public ColorButton(Context context, int color) {
		this(context);
		setColor(color);
	}

	public void setColor(int color) {
		this.color = color;
		setText("");
		// MULTIPLY on a white box gives the colour itself; the grey border darkens with it.
		getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		invalidate();
	}

	public void clearColor() {
		color = null;
		getBackground().clearColorFilter();
		setText("\u2215");
		invalidate();
	}

	/**
	 * @return the colour shown, or null in the "no colour" state
	 */
	public Integer getColor() {
		return color;
	}
}
