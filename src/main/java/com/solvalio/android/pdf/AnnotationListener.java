/*
 * Callback that receives ViewChangeEvent notices about page moves, page deletions and annotation
 * changes.
 */
package com.solvalio.android.pdf;

/**
 * Hears of changes to the document's pages and annotations.
 */
public interface AnnotationListener {

	public void onViewChange(ViewChangeEvent e);
}
