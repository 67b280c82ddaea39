/*
 * Field view whose performAction does nothing, so taps and cancelled touches routed through the
 * base class have no effect.
 */
package com.solvalio.notes.views.annotation;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.viewer.views.PageView;

public class NoOpAction extends AnnotationAction {
	
	public NoOpAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}

	@Override
	protected void performAction() {}

}
