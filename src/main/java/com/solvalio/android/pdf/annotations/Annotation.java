/*
 * Wraps one PDFBox annotation for the viewer and keeps a copy of its rectangle in top-left page
 * units. The constructor converts /Rect into that form, and wrap picks a subclass by the PDFBox
 * type. Setters write through to the PDF dictionary and then call changed, which rebuilds the
 * appearance stream, reads /Rect back and marks the document changed. While page is null, the
 * rectangle is held only in rect until setPage attaches the annotation and writes it. Subclasses
 * override movePoints and drawAppearance for their own geometry and drawing.
 */
package com.solvalio.android.pdf.annotations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;
import com.solvalio.android.pdf.annotations.impl.FreeTextAnnotation;
import com.solvalio.android.pdf.annotations.impl.FreehandAnnotationImpl;
import com.solvalio.android.pdf.annotations.impl.ImageAnnotation;
import com.solvalio.android.pdf.annotations.impl.StickyNoteAnnotationImpl;
import com.solvalio.android.pdf.annotations.impl.ShapeAnnotationImpl;
import com.solvalio.android.pdf.annotations.types.LinkAnnotation;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.io.IOException;

/**
 * Root of the annotation wrappers: one PDFBox annotation on one page. Rectangles are in page
 * units with a top-left origin relative to the crop box; until the annotation is put on a page the
 * rectangle is only kept here.
 */
public abstract class Annotation implements AnyAnnotation, AnnotationEntry {

	/**
	 * Null until the annotation is placed; rectangle conversion, appearance rebuilding and change
	 * marking all wait for it.
	 */
	protected DocumentPage page;
	protected final PDAnnotation pd;
	/**
	 * Kept in step with /Rect; getRectangle returns this live object, so a caller who changes it
	 * skips setRectangle.
	 */
	private final RectF rect = new RectF();

	protected Annotation(DocumentPage page, PDAnnotation pd) {
		this.page = page;
		this.pd = pd;
		// Flips y against the crop box top: a /Rect of 100,600,200,700 in a 0,0,612,792 crop box
		// becomes left 100, top 92, right 200, bottom 192.
		if (page != null && pd.getRectangle() != null) {
			PDRectangle crop = page.getPdPage().getCropBox();
			PDRectangle r = pd.getRectangle();
			rect.set(r.getLowerLeftX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getUpperRightY(),
					r.getUpperRightX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getLowerLeftY());
		}
	}

	/** Builds the wrapper that matches the PDFBox annotation's subtype. */
	public static Annotation wrap(DocumentPage page, PDAnnotation pd) {
		// Widgets go to AnnotationBase.create, which builds the form-field wrapper.
		if (pd instanceof PDAnnotationWidget)
			return AnnotationBase.create(page, (PDAnnotationWidget) pd);
		if (pd instanceof PDAnnotationText)
			return new StickyNoteAnnotationImpl(page, pd);
		if (pd instanceof PDAnnotationFreeText)
			return new FreeTextAnnotation(page, pd);
		if (pd instanceof PDAnnotationSquareCircle)
			return ShapeAnnotationImpl.create(page, (PDAnnotationSquareCircle) pd);
		if (pd instanceof PDAnnotationInk)
			return new FreehandAnnotationImpl(page, pd);
		if (pd instanceof PDAnnotationRubberStamp)
			return new ImageAnnotation(page, pd);
		if (pd instanceof PDAnnotationLine)
			return new LineAnnotation(page, pd);
		if (pd instanceof PDAnnotationTextMarkup)
			return new TextMarkupAnnotation(page, pd);
		if (pd instanceof PDAnnotationLink)
			return new LinkAnnotation(page, pd);
		// Subtypes not matched above fall back to BaseAnnotation, so wrap never returns null.
		return new BaseAnnotation(page, pd);
	}

	public PDAnnotation getPdAnnotation() {
		return pd;
	}

	public DocumentPage getPage() {
		return page;
	}

	/** Called when the annotation is put on a page; writes the kept rectangle into the PDF. */
	public void setPage(DocumentPage page) {
		this.page = page;
		// page is set before setRectangle, because that method converts using the page's crop box
		// and skips every PDF write while page is null.
		pd.setPage(page.getPdPage());
		setRectangle(new RectF(rect));
	}

	public String getContents() {
		return pd.getContents();
	}

	public void setContents(String contents) {
		pd.setContents(contents);
		changed();
		// Besides marking the change, this also notifies the document that the page's annotations
		// changed.
		if (page != null)
			page.getDocument().annotationsChanged(page.getPageIndex());
	}

	public RectF getRectangle() {
		return rect;
	}

	public void setRectangle(RectF r) {
		// The old rectangle is copied before rect is overwritten, so movePoints can map points
		// from it.
		RectF old = new RectF(rect);
		rect.set(r);
		if (page != null) {
			PDRectangle crop = page.getPdPage().getCropBox();
			// Reverses the constructor's conversion: left 100, top 92, right 200, bottom 192 in a
			// 792-high crop box gives a lower-left of 100,600 and a size of 100x100.
			pd.setRectangle(new PDRectangle(crop.getLowerLeftX() + r.left, crop.getUpperRightY() - r.bottom, r.width(), r.height()));
			// Points move only on a real change from a non-empty rectangle, so placing the same
			// rectangle again, as setPage does, leaves them where they are.
			if (!old.isEmpty() && !old.equals(r))
				movePoints(page.toPdfRect(old), page.toPdfRect(r));
			changed();
		}
	}

	/** Moves the points the annotation keeps besides its rectangle (ink, line ends, quad points) from one PDF rectangle to another. */
	protected void movePoints(PDRectangle from, PDRectangle to) {
	}

	/** Maps PDF points (x, y pairs) from one rectangle to another. */
	protected static float[] mapPoints(float[] pts, PDRectangle from, PDRectangle to) {
		// A source with zero width or height keeps a scale of 1 on that axis instead of dividing
		// by zero. Mapping 150,650 from 100,600,200,700 to 100,600,300,800 doubles the offsets and
		// gives 200,700.
		float sx = from.getWidth() > 0 ? to.getWidth() / from.getWidth() : 1;
		float sy = from.getHeight() > 0 ? to.getHeight() / from.getHeight() : 1;
		float[] out = new float[pts.length];
		// A trailing odd value is not mapped and stays 0 in the output.
		for (int i = 0; i + 1 < pts.length; i += 2) {
			out[i] = to.getLowerLeftX() + (pts[i] - from.getLowerLeftX()) * sx;
			out[i + 1] = to.getLowerLeftY() + (pts[i + 1] - from.getLowerLeftY()) * sy;
		}
		return out;
	}

	public RectF getBounds() {
		// Returns a copy, unlike getRectangle.
		return new RectF(rect);
	}

	public int getColor() {
		return toArgb(pd.getColor());
	}

	public void setColor(int color) {
		pd.setColor(toPdColor(color));
		changed();
	}

	/** Alpha 0-255 from the constant opacity; annotations without one are opaque. */
	public int getOpacity() {
		// Scales 0 to 1 up to 0 to 255 with rounding: an opacity of 0.5 gives 128.
		if (pd instanceof PDAnnotationMarkup)
			return Math.round(((PDAnnotationMarkup) pd).getConstantOpacity() * 255);
		return 255;
	}

	public void setOpacity(int opacity) {
		// Only markup annotations have a constant opacity; for any other annotation the call does
		// nothing and nothing is marked changed.
		if (pd instanceof PDAnnotationMarkup) {
			((PDAnnotationMarkup) pd).setConstantOpacity(opacity / 255f);
			changed();
		}
	}

	public float getBorderWidth() {
		// Reads /BS first, then the third entry of the /Border array, and otherwise uses 1.
		PDBorderStyleDictionary bs = getBorderStyle();
		if (bs != null)
			return bs.getWidth();
		COSArray border = pd.getBorder();
		return border.size() > 2 && border.getObject(2) instanceof org.apache.pdfbox.cos.COSNumber
				? ((org.apache.pdfbox.cos.COSNumber) border.getObject(2)).floatValue() : 1;
	}

	public void setBorderWidth(float width) {
		PDBorderStyleDictionary bs = getBorderStyle();
		if (bs == null)
			bs = new PDBorderStyleDictionary();
		bs.setWidth(width);
		// Always writes /BS, so the next getBorderWidth reads this value instead of /Border.
		pd.getCOSObject().setItem(COSName.BS, bs);
		changed();
	}

	public void setVisible(boolean visible) {
		pd.setHidden(!visible);
		changed();
	}

	/** Draws the annotation in page units with its top-left corner at 0,0. */
	public Picture getAppearance() {
		Picture pic = new Picture();
		// The size is rounded up and kept at least 1, so an empty or fractional rectangle still
		// records a valid Picture.
		Canvas canvas = pic.beginRecording(Math.max(1, (int) Math.ceil(rect.width())), Math.max(1, (int) Math.ceil(rect.height())));
		drawAppearance(canvas);
		pic.endRecording();
		return pic;
	}

	/**
	 * Default drawing for subtypes without their own: a stroked rectangle with the annotation's
	 * border width, colour and opacity.
	 */
	protected void drawAppearance(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getBorderWidth());
		paint.setColor(getColor());
		// setAlpha has to come after setColor, because setColor replaces the alpha with the
		// colour's own, which toArgb always makes opaque.
		paint.setAlpha(getOpacity());
		canvas.drawRect(0, 0, rect.width(), rect.height(), paint);
	}

	/** Rebuilds the appearance stream and marks the document changed, once the annotation is on a page. */
	protected void changed() {
		if (page != null) {
			// Regenerates /AP from the dictionary's current values, using the document the page
			// belongs to.
			pd.constructAppearances(page.getDocument().getPdDocument());
			// the appearance may widen /Rect by the border (its /RD)
			if (pd.getRectangle() != null)
				rect.set(page.toPageRect(pd.getRectangle()));
			page.getDocument().setChanged();
		}
	}

	protected static int toArgb(PDColor c) {
		// A missing colour reads as opaque black, as does one that cannot be converted to RGB
		// below.
		if (c == null)
			return Color.BLACK;
		try {
			// toRGB packs the colour as 0xRRGGBB, and the alpha byte is forced to ff.
			return 0xff000000 | c.toRGB();
		} catch (IOException e) {
			return Color.BLACK;
		} catch (UnsupportedOperationException e) {
			return Color.BLACK;
		}
	}

	protected static PDColor toPdColor(int argb) {
		// Alpha is dropped here; opacity is stored separately through setOpacity.
		return new PDColor(new float[] { Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f }, PDDeviceRGB.INSTANCE);
	}

	protected PDBorderStyleDictionary getBorderStyle() {
		// A /BS that is not a dictionary counts as absent.
		org.apache.pdfbox.cos.COSBase bs = pd.getCOSObject().getDictionaryObject(COSName.BS);
		return bs instanceof org.apache.pdfbox.cos.COSDictionary ? new PDBorderStyleDictionary((org.apache.pdfbox.cos.COSDictionary) bs) : null;
	}
}
