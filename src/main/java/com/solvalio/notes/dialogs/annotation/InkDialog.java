/*
 * Builds on the base properties dialog by appending one stroke colour row. setStrokeColor records
 * a pending colour. saveValues and applyChanges then write it to the annotation.
 */
package com.solvalio.notes.dialogs.annotation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.notes.views.priv.ColorButton;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * Properties dialog for ink: adds a stroke colour row.
 */
public class InkDialog extends AnnotationPropertiesDialog {

	private ColorButton strokeColorButton;
	private Integer strokeColor;

	public InkDialog(Activity act, AnnotationView av, boolean newAnnotation) {
		super(act, av, newAnnotation);
	}

	@Override
	protected ViewGroup getPropertiesContent() {
		// The row is appended only when the layout is first built, so repeated calls never add it
		// twice.
		if (contentLayout == null) {
			super.getPropertiesContent();
			contentLayout.addView(ShapeDialog.createColorRow(getContext(), com.solvalio.android.util.Localizer.getString("strokecolor"), getStrokeColorButton(), padding));
		}
		return contentLayout;
	}

	public View getStrokeColorButton() {
		if (strokeColorButton == null) {
			strokeColorButton = new ColorButton(getContext());
		}
		return strokeColorButton;
	}

	public void setStrokeColor(Integer color) {
		strokeColor = color;
	}

	@Override
	protected boolean saveValues() {
		// The non-short-circuit | makes super.saveValues() run even when a stroke colour is
		// pending.
		return super.saveValues() | strokeColor != null;
	}

	@Override
	protected void applyChanges() {
		// A null colour means none was chosen, and the annotation's colour is left as it is.
		if (strokeColor != null) {
			annotationView.getAnnotation().setColor(strokeColor);
		}
	}
}
