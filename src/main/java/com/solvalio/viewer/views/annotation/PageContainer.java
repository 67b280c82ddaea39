/*
 * One callback that receives the AnnotationView whose contents should be shown.
 */
package com.solvalio.viewer.views.annotation;

/**
 * A view that can show an annotation's contents next to its page.
 */
public interface PageContainer {

	public void showAnnotation(AnnotationView view);
}
