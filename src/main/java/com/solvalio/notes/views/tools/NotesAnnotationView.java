package com.solvalio.notes.views.tools;

/**
 * Marks annotation views that open the notes properties dialog on a long press.
 */
public interface NotesAnnotationView {
}
