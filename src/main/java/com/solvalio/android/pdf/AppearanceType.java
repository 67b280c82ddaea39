/*
 * Tags which kind of content a signature appearance leads with.
 */
package com.solvalio.android.pdf;

/**
 * What a signature appearance shows first: text, an image or handwriting.
 */
public enum AppearanceType {
	TEXT, IMAGE, INK
}
