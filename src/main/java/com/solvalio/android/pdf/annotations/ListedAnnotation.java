/*
 * Builds the text a comments-list row shows for a PDF annotation: a list type, the raw subtype
 * name, an author prefix and a description. The type is null unless a subclass overrides getType.
 * The prefix and description read author and date only when the PDFBox object is a markup
 * annotation, and fall back to empty strings otherwise.
 */
package com.solvalio.android.pdf.annotations;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * The face of an annotation in the comments list: its type, label and description.
 */
public abstract class ListedAnnotation extends Annotation {

	protected ListedAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	/** The list type of this annotation, or null when the list has no entry for it. */
	public AnnotationType getType() {
		return null;
	}

	/** The PDF subtype name, e.g. "Polygon". */
	public String getTypeName() {
		return pd.getSubtype();
	}

	/** The author, followed by ": ", or an empty string without one. */
	public String getLabelPrefix() {
		if (pd instanceof PDAnnotationMarkup) {
			String author = ((PDAnnotationMarkup) pd).getTitlePopup();
			// An empty title counts as missing, so no bare ": " prefix is produced.
			if (author != null && author.length() > 0)
				return author + ": ";
		}
		return "";
	}

	/** The contents, or the creation date when there are none. */
	public String getDescription() {
		String contents = getContents();
		// Contents take priority over the date; an empty contents string falls through to the
		// date.
		if (contents != null && contents.length() > 0)
			return contents;
		if (pd instanceof PDAnnotationMarkup) {
			Calendar created = ((PDAnnotationMarkup) pd).getCreationDate();
			// The date is formatted with the device's default locale and date-time style.
			if (created != null)
				return DateFormat.getDateTimeInstance().format(created.getTime());
		}
		return "";
	}
}
