/*
 * Callback interface for viewer events. Every method has an empty default body, so an implementer
 * overrides only the events it handles. A caller can invoke any method on any listener without
 * checking what it supports.
 */
package com.solvalio.viewer.listeners;

/**
 * Receives viewer events. Implementers override only the events they care about; the others do
 * nothing.
 */
public interface ViewerListener {

	default void onMessage(String message) {
	}

	default void onViewChanged() {
	}

	/**
	 * Applies a new zoom (page layouts resize their pages).
	 */
	default void setZoom(float zoom) {
	}

	default void onZoomChanged(float zoom) {
	}

	default void onScaleChanged(float scale) {
	}

	default void onSearchText(String text) {
	}

	default void onViewerClosed() {
	}

	default void onDocumentChanged() {
	}

	default void onDocumentLoaded() {
	}

	/**
	 * A document was saved to this path.
	 */
	default void onPathSelected(String path) {
	}

	default void onOpenRequested() {
	}

	default void onNoticeRequested() {
	}
}
