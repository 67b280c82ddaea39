package com.solvalio.viewer.listeners;

import android.view.GestureDetector;

/**
 * Observer of every gesture the page touch handler detects.
 */
public interface ViewerGestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
}
