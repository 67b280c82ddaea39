/*
 * Tracks the annotation views shown over the pages, which also serve as the selection.
 * createAnnotationView adds a view to the page container and to the list; clearSelection detaches
 * and drops them all. Both tell the viewer through onSelectionChanged when the list changes.
 * findView matches annotations by identity. The undo stack is only held and handed out here.
 */
package com.solvalio.viewer.gesture;

import android.view.View;
import android.view.ViewGroup;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;

import java.util.List;
import java.util.Vector;

/**
 * The annotation views shown over the pages. A view is shown while its annotation is selected;
 * deselecting removes it. Also keeps the undo stack of annotation edits.
 */
public class AnnotationManager {

	private final Viewer viewer;

	/**
	 * getAnnotationViews and getViews return this same Vector, so callers see its live contents,
	 * while getSelectedViews returns a copy.
	 */
	private final Vector<AnnotationView> views = new Vector<AnnotationView>();

	private final Vector<Object> undoStack = new Vector<Object>();

	public AnnotationManager(Viewer viewer) {
		this.viewer = viewer;
	}

	public boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public Vector<Object> getUndoStack() {
		return undoStack;
	}

	public Vector<AnnotationView> getAnnotationViews() {
		return views;
	}

	public Iterable<AnnotationView> getViews() {
		return views;
	}

	public List<View> getSelectedViews() {
		return new Vector<View>(views);
	}

	/**
	 * The shown view of the annotation, or null.
	 */
	public AnnotationView findView(Annotation annotation) {
		for (AnnotationView v : views) {
			// Compared by identity, so a different object for the same annotation is not found.
			if (v.getAnnotation() == annotation) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Creates the annotation's view and shows it over its page.
	 */
	public AnnotationView createAnnotationView(AnnotationImpl annotation, PageView pageView) {
		AnnotationView view = viewer.createAnnotationView(annotation, pageView);
		if (view != null) {
			// A view that already has a parent is not added again, since Android refuses to add a
			// view that has a parent.
			if (view.getParent() == null) {
				viewer.getPageLayout().getContainer().addView(view);
			}
			views.add(view);
			viewer.onSelectionChanged();
		}
		return view;
	}

	/**
	 * Removes every shown annotation view. Returns whether anything was shown.
	 */
	public boolean clearSelection() {
		// Read before the loop so that the viewer is told only when something was removed. An
		// empty selection returns false with no callback.
		boolean had = !views.isEmpty();
		for (AnnotationView v : views) {
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		// The list is cleared only after the loop, because changing it while iterating over it
		// would fail.
		views.clear();
		if (had) {
			viewer.onSelectionChanged();
		}
		return had;
	}
}
