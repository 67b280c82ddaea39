/*
 * Base for form widgets. It reads the field's additional actions into a small Actions view and
 * finds a button widget's on-state name from its appearance. Subclasses add the typed value for
 * their kind of field.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDFormFieldAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;

/**
 * A form widget that gets a field view; also the wrapper for widgets of fields without a class of
 * their own.
 */
public class FieldWidget extends AnnotationBase {

	public FieldWidget(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	/** The field's additional actions (format, keystroke, validate, calculate). */
	public Actions getActions() {
		// A widget with no field gets an Actions over null, whose getters then return null instead
		// of failing.
		return new Actions(field != null ? field.getPdField().getActions() : null);
	}

	/** The name of a button widget's on state (its export value), or null. */
	protected static String onState(org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation widget) {
		// The on state is the first key of the normal appearance sub-dictionary that is not Off,
		// so keys Off and Yes give "Yes". A single appearance stream, or no appearance at all,
		// gives null.
		PDAppearanceDictionary ap = widget.getAppearance();
		if (ap != null && ap.getNormalAppearance() != null && ap.getNormalAppearance().isSubDictionary())
			for (COSName state : ap.getNormalAppearance().getSubDictionary().keySet())
				if (!COSName.Off.equals(state))
					return state.getName();
		return null;
	}

	/** The additional actions of a field. */
	public static class Actions {
		private final PDFormFieldAdditionalActions actions;

		Actions(PDFormFieldAdditionalActions actions) {
			this.actions = actions;
		}

		/** The format (/F) action, or null. */
		public Object getFormatAction() {
			return actions != null ? actions.getF() : null;
		}
	}
}
