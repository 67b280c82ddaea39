/*
 * Wraps a form widget together with the form field it belongs to. The static create finds that
 * field and tests its type in a fixed order to return the matching widget class. Both deactivate
 * and updateAppearance rebuild the field's appearance from its value through the AcroForm, so
 * ending an edit and an appearance update take the same path.
 */
package com.solvalio.android.pdf.annotations.fields;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.annotations.b.WidgetAnnot;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;
import com.solvalio.android.pdf.annotations.impl.FormFieldAnnotation;
import com.solvalio.android.pdf.annotations.impl.SignatureAnnotation;
import com.solvalio.android.pdf.annotations.impl.WidgetAnnotation;
import com.solvalio.android.pdf.annotations.types.CheckBoxWidget;
import com.solvalio.android.pdf.annotations.types.DateFieldWidget;
import com.solvalio.android.pdf.annotations.types.FieldWidget;
import com.solvalio.android.pdf.annotations.types.PushButtonWidget;
import com.solvalio.android.pdf.annotations.types.RadioButtonWidget;
import com.solvalio.android.pdf.annotations.types.TextFieldWidget;
import com.solvalio.android.pdf.form.fields.CheckboxField;
import com.solvalio.android.pdf.form.fields.PushButtonField;
import com.solvalio.android.pdf.form.fields.RadioButtonField;
import com.solvalio.android.pdf.form.fields.SignatureField;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

import java.io.IOException;
import java.util.Collections;

/**
 * A form widget on a page, with the field it belongs to (null for a widget outside the form).
 */
public abstract class AnnotationBase extends BaseAnnotation implements WidgetAnnotation, com.solvalio.android.pdf.annotations.types.WidgetAnnotation,
		FormFieldAnnotation, WidgetAnnot {

	/**
	 * Final, and null for a widget with no form field; deactivate skips its refresh in that case.
	 */
	protected final FieldPath field;

	protected AnnotationBase(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd);
		this.field = field;
	}

	/** The widget class that matches the type of the widget's field. */
	public static AnnotationBase create(DocumentPage page, PDAnnotationWidget pd) {
		// The lookup goes through the page's document, so page must not be null when create is
		// called.
		FieldPath field = FieldPath.forWidget(page.getDocument(), pd);
		// Date fields are tested before plain text fields because they are TextFields too; either
		// a date type or isJSDateField is enough to make one.
		if (field instanceof TextField && (((TextField) field).getDateType() != null || ((TextField) field).isJSDateField()))
			return new DateFieldWidget(page, pd, field);
		if (field instanceof TextField)
			return new TextFieldWidget(page, pd, field);
		if (field instanceof CheckboxField)
			return new CheckBoxWidget(page, pd, field);
		if (field instanceof RadioButtonField)
			return new RadioButtonWidget(page, pd, field);
		if (field instanceof PushButtonField)
			return new PushButtonWidget(page, pd, field);
		// The fully qualified name selects the form's ChoiceField, as opposed to this package's
		// ChoiceField widget that is returned.
		if (field instanceof com.solvalio.android.pdf.form.fields.ChoiceField)
			return new ChoiceField(page, pd, field);
		if (field instanceof SignatureField)
			return new SignatureAnnotation(page, pd, field);
		// A null field, or any type not matched above, gets a generic FieldWidget.
		return new FieldWidget(page, pd, field);
	}

	public FieldPath getField() {
		return field;
	}

	/** Ends editing: the widget's look is rebuilt from the field value. */
	public void deactivate() {
		// There is nothing to refresh without a field, and a widget without a page skips the
		// refresh as well.
		if (field != null && page != null) {
			try {
				// Only this one field's appearances are regenerated, not the whole form.
				field.getPdField().getAcroForm().refreshAppearances(Collections.singletonList(field.getPdField()));
			} catch (IOException e) {
				// A failed refresh becomes an unchecked exception, so callers of deactivate and
				// updateAppearance do not have to catch IOException.
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}

	public void updateAppearance(DocumentSnapshot doc, boolean force) {
		// Delegates to deactivate, so every appearance update regenerates the appearance from the
		// current field value.
		deactivate();
	}
}
