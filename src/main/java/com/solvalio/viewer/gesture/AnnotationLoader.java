/*
 * A Runnable that reads a widget's default-trigger actions and throws the result away. Failures
 * are swallowed because AnnotationActionTask reads the actions again on activation and reports its
 * own errors then.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.android.pdf.annotations.impl.WidgetAnnotation;

/**
 * Prepares a touched widget in the background, so that a following tap finds its actions read.
 */
class AnnotationLoader implements Runnable {

	private final TouchGestureHandler handler;
	private final WidgetAnnotation annotation;

	AnnotationLoader(TouchGestureHandler handler, WidgetAnnotation annotation) {
		this.handler = handler;
		this.annotation = annotation;
	}

	@Override
	public void run() {
		try {
			annotation.getActions(annotation.getDefaultTrigger());
		} catch (Throwable t) {
			// reported when the widget is activated
		}
	}
}
