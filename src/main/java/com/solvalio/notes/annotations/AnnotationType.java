/*
 * Lists the annotation kinds the notes features distinguish, in alphabetical order.
 */
package com.solvalio.notes.annotations;

public enum AnnotationType {
	CIRCLE,
	FREETEXT,
	FREEHIGHLIGHT,
	HIGHLIGHT,
	INK,
	LINE,
	NOTE,
	RUBBERSTAMP,
	SQUARE,
	STRIKETHROUGH,
	TYPEWRITER,
	UNDERLINE
}
