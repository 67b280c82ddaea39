package com.solvalio.activities.notes;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * This is an abstract implementation of how a shape tool's properties are
 * displayed, i.e., circle, square, line
 * 
 */
public abstract class ShapeAnnotToolPropertiesActivity extends AnnotToolPropertiesActivity {
	/**
	 * The fill color button
	 */
	private Button fillColorButton;

	/**
	 * Found through rootView once and cached for later calls.
	 */
	Button getFillColorButton () {
		if (fillColorButton == null) {
			fillColorButton = (Button)rootView.findViewById(ViewIds.colorButton);
		}

		return fillColorButton;
	}

	/**
	 * The default callback for getting the fill status
	 * 
	 * @return True if the shape is filled, false otherwise
	 */
	protected abstract boolean isFilled ();

	/**
	 * The default callback for getting the fill color
	 * 
	 * @return The fill color
	 */
	protected abstract int getFillColor ();

	/**
	 * The default callback for setting the fill color
	 * 
	 * @param iColor The fill color
	 */
	protected abstract void setFillColor (int iColor);

	/**
	 * The default callback for setting the filled status
	 * 
	 * @param iFilled The filled status
	 */
	protected abstract void setFilled (boolean iFilled);

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId () {
		// This is the default layout for shape tools. Subclasses may override it, but the
		// replacement must still contain the color button.
		return LayoutIds.shapeToolProperties;
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#updateControls()
	 */
	@Override
	protected void updateControls () {
		super.updateControls();

		// An unfilled shape gets a dedicated drawable. A filled shape instead tints the button's
		// current background by multiplying it with the fill color.
		if (!isFilled()) {
			getFillColorButton().setBackgroundResource(DrawableRes.unfilledColorButton);
		} else {
			getFillColorButton().getBackground().setColorFilter(getFillColor(), PorterDuff.Mode.MULTIPLY);
		}
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick (View iView) {

		if (iView.equals(getFillColorButton())) {
			ShapeColorListener listener = new ShapeColorListener(this);
			// The dialog opens at the current fill color. ShapeColorListener receives the result.
			com.solvalio.notes.dialogs2.ColorPickerDialog dlg = new com.solvalio.notes.dialogs2.ColorPickerDialog(this, listener, getFillColor(), true);
			dlg.show();
		} else
			super.onClick(iView);

	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle iSavedInstanceState) {
		// The listener is attached before updateControls() so the buttons are live once the
		// controls show the stored style. Subclass overrides of updateControls run here too.
		super.onCreate(iSavedInstanceState);

		getFillColorButton().setOnClickListener(this);
		updateControls();
	}

	/**
	 * Hides the optional second row of settings
	 */
	protected void hideOptionalViews () {

		// The row and its divider are hidden together, so no divider is left without the row.
		LinearLayout layout = (LinearLayout)rootView.findViewById(ViewIds.optionalRow);
		View view = rootView.findViewById(ViewIds.optionalRowDivider);
		layout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);

	}
}
