/*
 * Replaces the base bounds computation so that the padding is handled by the padded page-to-view
 * mapping, rather than added to each side after mapping; without an annotation, page view or page
 * the bounds are empty.
 */
package com.solvalio.viewer.views.annotation.page;

import android.graphics.RectF;

import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * annotation view whose padding is applied while the annotation rectangle
 * is mapped to the page view
 */
public class PageAnnotationView extends AnnotationView {
	public PageAnnotationView(AnnotationImpl annotation, PageView view) {
		super(annotation, view);
	}

	@Override
	public RectF computeBounds() {
		RectF r;

		if (annotation == null || pageView == null
				|| pageView.getPage() == null)
			r = new RectF();
		else {
			r = new RectF(annotation.getRectangle());

			ViewerUtils.mapToViewPadded(r, pageView.getPage(), getDocument(), padding);

			// Only the horizontal page offset is added here; the inherited layout adds the page's
			// top.
			r.offset(pageView.getLeft(), 0);
		}

		return r;
	}

}
