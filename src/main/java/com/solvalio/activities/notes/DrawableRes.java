/*
 * Maps the drawable names used by the notes screens to drawable resource ids from this package's R
 * class. Many names are aliases that resolve to the same drawable, so changing one resource
 * changes every name bound to it.
 */
package com.solvalio.activities.notes;

/**
 * Drawables of the notes screens. The annotation type names follow the scrambled class names
 * (see AnnotationTitleUpdater); each points at the icon of the type it really stands for.
 */
public final class DrawableRes
{
	public static final int annotateIcon = R.drawable.ic_annotate;
	/**
	 * annotation_default, annotation_extra and annotation_variant all resolve to the generic
	 * annotation icon.
	 */
	public static final int annotation_default = R.drawable.annot_generic;
	public static final int annotation_extra = R.drawable.annot_generic;
	public static final int annotation_variant = R.drawable.annot_generic;
	public static final int buttonBackground = R.drawable.button_background;
	public static final int colorButton = R.drawable.color_button;
	/**
	 * comment and file_attachment reuse the typewriter and signature icons.
	 */
	public static final int comment = R.drawable.annot_typewriter;
	public static final int file_attachment = R.drawable.annot_signature;
	/**
	 * Each iconX is the small annot_ drawable and each iconXSelected is the matching large tool_
	 * drawable; for example, iconCircle is annot_circle and iconCircleSelected is
	 * tool_circle_large.
	 */
	public static final int iconCircle = R.drawable.annot_circle;
	public static final int iconCircleSelected = R.drawable.tool_circle_large;
	public static final int iconFreeHighlight = R.drawable.annot_freehighlight;
	public static final int iconFreeHighlightSelected = R.drawable.tool_freehighlight_large;
	public static final int iconInk = R.drawable.annot_ink;
	public static final int iconInkSelected = R.drawable.tool_ink_large;
	public static final int iconLine = R.drawable.annot_line;
	public static final int iconLineSelected = R.drawable.tool_line_large;
	public static final int iconNote = R.drawable.annot_note;
	public static final int iconNoteSelected = R.drawable.tool_note_large;
	public static final int iconRubberStamp = R.drawable.annot_stamp;
	/**
	 * iconSave shares annot_stamp with iconRubberStamp, and iconSaveSelected uses the large stamp
	 * tool drawable.
	 */
	public static final int iconSave = R.drawable.annot_stamp;
	public static final int iconSaveSelected = R.drawable.tool_stamp_large;
	public static final int iconSignature = R.drawable.annot_signature;
	public static final int iconSignatureSelected = R.drawable.tool_signature_large;
	public static final int iconSquare = R.drawable.annot_square;
	public static final int iconSquareSelected = R.drawable.tool_square_large;
	public static final int iconText = R.drawable.annot_freetext;
	public static final int iconTextSelected = R.drawable.tool_freetext_large;
	public static final int iconTextCrossOut = R.drawable.annot_strikethrough;
	public static final int iconTextCrossOutSelected = R.drawable.tool_strikethrough_large;
	public static final int iconTextHighlight = R.drawable.annot_highlight;
	public static final int iconTextHighlightSelected = R.drawable.tool_highlight_large;
	public static final int iconTextUnderline = R.drawable.annot_underline;
	public static final int iconTextUnderlineSelected = R.drawable.tool_underline_large;
	public static final int iconTypewriter = R.drawable.annot_typewriter;
	public static final int iconTypewriterSelected = R.drawable.tool_typewriter_large;
	/**
	 * From here on, the lower-case names reuse annot_ icons of other kinds: image_tool uses the
	 * stamp, image_view the line, ink the square, settings_shape_tool the free highlight,
	 * shape_tool the circle and shape_view the ink icon.
	 */
	public static final int image_tool = R.drawable.annot_stamp;
	public static final int image_view = R.drawable.annot_line;
	public static final int ink = R.drawable.annot_square;
	/**
	 * noFillButton and unfilledColorButton are the same drawable.
	 */
	public static final int noFillButton = R.drawable.no_fill_button;
	public static final int settings_shape_tool = R.drawable.annot_freehighlight;
	public static final int shape_tool = R.drawable.annot_circle;
	public static final int shape_view = R.drawable.annot_ink;
	public static final int sticky_note = R.drawable.annot_note;
	public static final int strikethrough = R.drawable.annot_strikethrough;
	/**
	 * text_markup uses the highlight icon and text_note uses the free text icon.
	 */
	public static final int text_markup = R.drawable.annot_highlight;
	public static final int text_note = R.drawable.annot_freetext;
	/**
	 * toggleDisabledIcon and toggleEnabledIcon are the off and on states of one toggle.
	 */
	public static final int toggleDisabledIcon = R.drawable.toggle_off;
	public static final int toggleEnabledIcon = R.drawable.toggle_on;
	/**
	 * Four tutorial pages, numbered 1 to 4.
	 */
	public static final int tutorialPage1 = R.drawable.tutorial_page1;
	public static final int tutorialPage2 = R.drawable.tutorial_page2;
	public static final int tutorialPage3 = R.drawable.tutorial_page3;
	public static final int tutorialPage4 = R.drawable.tutorial_page4;
	public static final int underline = R.drawable.annot_underline;
	public static final int unfilledColorButton = R.drawable.no_fill_button;
}
