/*
 * Base for form-field views that send both showContents and onTouchCancel to one hook,
 * performAction, so each subclass only supplies what its field does.
 */
package com.solvalio.notes.views.annotation;

import android.view.MotionEvent;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;

public abstract class AnnotationAction extends AnnotationView {

	public AnnotationAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}

	@Override
	public void showContents() {
		performAction();			
	}
	
	@Override
	public void onTouchCancel(MotionEvent evt) {
		performAction();	
	}
	
	protected abstract void performAction();
	
	/**
	 * Casts the annotation, so a view built on an annotation that is not a FormField throws
	 * ClassCastException here.
	 */
	public FormField getFormField() {
		return (FormField)getAnnotation();
	}

}
