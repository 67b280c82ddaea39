/*
 * Wraps any PDFBox annotation for editing and adds fill handling on top of MarkupAnnotation. The
 * interior colour lives in /IC as an RGB triple and is converted to and from an int colour, and
 * every write calls changed() afterwards. The background calls of FillableAnnotation map onto the
 * interior calls, so text boxes and shapes share one fill entry.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.b.ContentsAnnot;
import com.solvalio.android.pdf.annotations.base.FillableAnnotation;
import com.solvalio.android.pdf.annotations.markup.MarkupAnnotation;
import com.solvalio.android.pdf.annotations.types.AnnotStyleable;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * The editable annotation the tools create and the properties dialogs change; also the wrapper for
 * annotation subtypes without a class of their own.
 */
public class BaseAnnotation extends MarkupAnnotation implements EditableAnnotation, AnnotStyleable, ContentsAnnot, FillableAnnotation {

	public BaseAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	/** The interior colour (/IC), or 0 (transparent) without one. */
	public int getInteriorColor() {
		COSBase ic = pd.getCOSObject().getDictionaryObject(COSName.IC);
		// Only a three-number RGB array is read; a missing /IC, or a one-number gray or
		// four-number CMYK array, falls back to 0.
		if (ic instanceof COSArray && ((COSArray) ic).size() == 3)
			return toArgb(new PDColor((COSArray) ic, PDDeviceRGB.INSTANCE));
		return 0;
	}

	public void setInteriorColor(int color) {
		pd.getCOSObject().setItem(COSName.IC, toPdColor(color).toCOSArray());
		changed();
	}

	public void setInteriorEnabled(boolean enabled) {
		// Turning the fill on does nothing by itself; a fill appears once setInteriorColor writes
		// /IC.
		if (!enabled) {
			pd.getCOSObject().removeItem(COSName.IC);
			changed();
		}
	}

	public void setBackgroundEnabled(boolean enabled) {
		setInteriorEnabled(enabled);
	}

	public void setBackgroundColor(int color) {
		setInteriorColor(color);
	}
}
