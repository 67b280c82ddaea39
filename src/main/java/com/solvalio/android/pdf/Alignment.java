/*
 * Places each text line of a drawn signature appearance horizontally within its box.
 */
package com.solvalio.android.pdf;

/**
 * How the text of a signature appearance is aligned.
 */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
