/*
 * When a touch on the annotation ends, fetches the annotation's sub-annotations for this view's
 * page and adds each one to the viewer layout in list order. A PdfException from the lookup is
 * reported in the layout's activity instead of being thrown on.
 */
package com.solvalio.viewer.views.annotation;

import android.view.MotionEvent;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdfViewer.annotations.SubAnnotation;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

import java.util.List;

/**
 * when a touch ends, hands the annotation's sub-annotations on the page
 * to the viewer layout
 */
public class SubAnnotationsView extends AnnotationView {
	public SubAnnotationsView(Annotation annotation, PageView pageView) {
		super(annotation, pageView);
	}

	@Override
	public void onTouchEnd(MotionEvent e) {
		try {
			List<SubAnnotation> subannots = annotation.getSubAnnotations(pageView.getPage());

			// A null list means there is nothing to add.
			if (subannots!=null)
				for (int i=0;i<subannots.size();i++) {
					SubAnnotation subannot = subannots.get(i);
					getDocument().addSubAnnotation(subannot);
				}
		} catch (PdfException ex) {
			ViewerUtils.showError(pageView.getViewerLayout().getActivity(), ex);
		}

	}
}
