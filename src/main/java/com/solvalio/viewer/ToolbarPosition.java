/*
 * Names the four layout edges a toolbar may sit on.
 */
package com.solvalio.viewer;

/**
 * Edge of the viewer layout the toolbar is placed on.
 */
public enum ToolbarPosition {
	TOP, BOTTOM, LEFT, RIGHT
}
