/*
 * Appends a fill colour row to the base properties dialog. The button starts from the annotation's
 * interior colour. setColor records a pending change, which applyChanges writes back as a new
 * interior colour or as fill turned off. createColorRow builds the shared label-and-button row
 * that InkDialog also uses.
 */
package com.solvalio.notes.dialogs.annotation;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.notes.views.priv.ColorButton;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * Properties dialog for shapes: adds a fill colour row. A null fill colour means no fill.
 */
public class ShapeDialog extends AnnotationPropertiesDialog {

	private ColorButton fillColorButton;
	private Integer fillColor;
	private boolean fillChanged;

	public ShapeDialog(Activity act, AnnotationView av, boolean newAnnotation) {
		super(act, av, newAnnotation);
	}

	@Override
	protected ViewGroup getPropertiesContent() {
		if (contentLayout == null) {
			super.getPropertiesContent();
			contentLayout.addView(createColorRow(getContext(), com.solvalio.android.util.Localizer.getString("fillcolor"), getFillColorButton(), padding));
		}
		return contentLayout;
	}

	public View getFillColorButton() {
		if (fillColorButton == null) {
			fillColorButton = new ColorButton(getContext());
			// An interior colour of 0 is treated as no fill, so the button starts cleared.
			int fill = shape().getInteriorColor();
			if (fill == 0) {
				fillColorButton.clearColor();
			} else {
				fillColorButton.setColor(fill);
			}
		}
		return fillColorButton;
	}

	/**
	 * Sets the fill colour; null removes the fill.
	 */
	public void setColor(Integer fill) {
		fillColor = fill;
		// The separate flag is needed because null is a real choice (remove fill), so fillColor
		// alone cannot tell "unchanged" from "no fill".
		fillChanged = true;
	}

	@Override
	protected boolean saveValues() {
		// The single | keeps super.saveValues() running even when the fill has changed.
		return super.saveValues() | fillChanged;
	}

	@Override
	protected void applyChanges() {
		if (fillChanged) {
			if (fillColor == null) {
				// Clearing the fill only disables the interior and leaves the stored colour as it
				// was.
				shape().setInteriorEnabled(false);
			} else {
				shape().setInteriorColor(fillColor);
			}
		}
	}

	private BaseAnnotation shape() {
		return (BaseAnnotation) annotationView.getAnnotation();
	}

	/**
	 * The label has weight 1 and fills the width left over. The button gets a fixed size converted
	 * from BUTTON_WIDTH and BUTTON_HEIGHT dp, with weight 0. Side and bottom margins equal padding
	 * and there is no top margin, so stacked rows are spaced by their bottom margins.
	 */
	static LinearLayout createColorRow(android.content.Context context, String text, View button, int padding) {
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(padding, 0, padding, padding);
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(rowParams);

		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.LTGRAY);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(label);

		button.setLayoutParams(new LinearLayout.LayoutParams(ViewerUtils.dpToPx(ViewerUtils.BUTTON_WIDTH, context), ViewerUtils.dpToPx(ViewerUtils.BUTTON_HEIGHT, context), 0));
		row.addView(button);
		return row;
	}
}
