/*
 * Receives a thumb drag as one start, any number of moves and one end; the gesture states have
 * methods of the same names.
 */
package com.solvalio.textReflow;

/**
 * Told about drags of the reflow scrollbar thumb, in scrollbar coordinates.
 */
public interface ScrollbarListener {

	public void onDragStart(float position);

	public void onDragMove(float position);

	public void onDragEnd();
}
