/*
 * Wraps a PDFBox free-text annotation so the notes app can edit a text box and preview it on a
 * canvas. Font name, size, text colour and border colour are kept in fields. Every setter for them
 * rebuilds both the default appearance string and the default style string from all four at once,
 * then calls changed(). Rotation and background go straight into the annotation dictionary
 * instead.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.b.FreeTextAnnot;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;

import java.util.Locale;

/**
 * A text box. The font, size and border colour go into its default appearance string (PDFBox
 * strokes the border in its colour), the text colour into its default style string; the
 * background is its /C colour.
 */
public class FreeTextAnnotation extends BaseAnnotation implements com.solvalio.android.pdf.annotations.FreeTextAnnotation, FreeTextAnnot {

	/**
	 * Written into the DA string with spaces turned into hyphens, because a space would end the
	 * PDF name token; "Times Roman" becomes /Times-Roman.
	 */
	private String fontName = "Helv";
	/**
	 * On a box read from a file these fields start at the defaults, not at the loaded values, so
	 * the first setter writes a DA built from the defaults for the other three.
	 */
	private float fontSize = 12;
	private int textColor = Color.BLACK;
	private int borderColor = Color.BLACK;

	/** A new text box with the given quadding (0 left, 1 centre, 2 right). */
	public FreeTextAnnotation(int quadding) {
		// A DA is written at once, so a new box always carries one even before any setter runs.
		super(null, new PDAnnotationFreeText());
		((PDAnnotationFreeText) pd).setQ(quadding);
		updateDefaultAppearance();
	}

	public FreeTextAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	@Override
	public AnnotationType getType() {
		// The typewriter intent selects TYPEWRITER; any other intent, or none, gives FREETEXT.
		return PDAnnotationFreeText.IT_FREE_TEXT_TYPE_WRITER.equals(((PDAnnotationFreeText) pd).getIntent()) ? AnnotationType.TYPEWRITER : AnnotationType.FREETEXT;
	}

	public void setRotation(int rotation) {
		// The value is stored as given, with no range check.
		pd.getCOSObject().setInt(COSName.ROTATE, rotation);
		changed();
	}

	public void setFontSize(float size) {
		fontSize = size;
		updateDefaultAppearance();
	}

	public void setFontName(String name) {
		fontName = name;
		updateDefaultAppearance();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateDefaultAppearance();
	}

	/** The border colour (the free-text tool hands its border colour here). */
	public void setFillColor(int color) {
		borderColor = color;
		updateDefaultAppearance();
	}

	@Override
	public void setBackgroundColor(int color) {
		pd.setColor(toPdColor(color));
		changed();
	}

	@Override
	public void setBackgroundEnabled(boolean enabled) {
		// Passing true does nothing; the background comes back only when setBackgroundColor writes
		// a new /C.
		if (!enabled) {
			pd.getCOSObject().removeItem(COSName.C);
			changed();
		}
	}

	/**
	 * With the defaults this gives "/Helv 12.0 Tf 0.000 0.000 0.000 rg" and "color:#000000".
	 * Locale.US keeps the decimal point a dot whatever the device locale, and the 0xffffff mask
	 * drops the alpha byte, so 0x80FF0000 gives "color:#FF0000".
	 */
	private void updateDefaultAppearance() {
		((PDAnnotationFreeText) pd).setDefaultAppearance(String.format(Locale.US, "/%s %.1f Tf %.3f %.3f %.3f rg", fontName.replace(' ', '-'), fontSize,
				Color.red(borderColor) / 255f, Color.green(borderColor) / 255f, Color.blue(borderColor) / 255f));
		((PDAnnotationFreeText) pd).setDefaultStyleString(String.format(Locale.US, "color:#%06X", textColor & 0xffffff));
		changed();
	}

	@Override
	protected void drawAppearance(Canvas canvas) {
		// The base appearance is drawn first, so the text lies on top of it.
		super.drawAppearance(canvas);
		String contents = getContents();
		if (contents != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(textColor);
			paint.setAlpha(getOpacity());
			paint.setTextSize(fontSize);
			// The contents are drawn as one run at x = border width and baseline y = border width
			// + font size; for border 1 and size 12 that is (1, 13).
			canvas.drawText(contents, getBorderWidth(), getBorderWidth() + fontSize, paint);
		}
	}
}
