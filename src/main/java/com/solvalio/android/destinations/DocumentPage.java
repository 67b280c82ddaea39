/*
 * Wraps one PDFBox page of a DocumentSnapshot and provides geometry, rendering, text search and
 * annotation edits for it. Geometry converts between PDF user space, where y grows up from the
 * crop box's lower-left corner, and page coordinates. Rendering and text extraction are delegated
 * to the document by pageIndex. Annotation wrappers are cached per COS dictionary, so each PDF
 * annotation maps to one Annotation object across calls. Every edit ends in changed(), and most
 * edits also call document.annotationsChanged(pageIndex).
 */
package com.solvalio.android.destinations;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solvalio.android.logging.EngineLog;
import com.solvalio.android.pdf.PageDestination;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.document.DocumentEvent;
import com.solvalio.android.pdf.document.fields.XfaEvent;
import com.solvalio.android.pdf.geom.PageTransform;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Vector;

/**
 * One page of a DocumentSnapshot. Page coordinates are PDF points with the origin at the top-left
 * corner of the unrotated crop box and y growing down.
 */
public class DocumentPage {
	public final PdfDictionary pageDictionary;

	private final DocumentSnapshot document;
	private final PDPage pdPage;
	private final ViewSettings settings = new ViewSettings();
	/**
	 * Keyed by object identity, so two annotation dictionaries with equal contents still get
	 * separate wrappers; an entry is dropped when its annotation is removed or flattened.
	 */
	private final IdentityHashMap<COSDictionary, Annotation> wrappers = new IdentityHashMap<COSDictionary, Annotation>();
	/**
	 * Package-visible and never assigned in this class; it stays 0 until the document sets it, and
	 * both text lookup and change notices rely on it.
	 */
	int pageIndex;
	private boolean modified;

	DocumentPage(DocumentSnapshot document, PDPage pdPage) {
		this.document = document;
		this.pdPage = pdPage;
		pageDictionary = (PdfDictionary) PdfObject.wrap(pdPage.getCOSObject());
	}

	public PDPage getPdPage() {
		return pdPage;
	}

	public DocumentSnapshot getDocument() {
		return document;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public ViewSettings getSettings() {
		return settings;
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Both flags are set together, so a changed page always marks its document as changed too.
	 */
	private void changed() {
		modified = true;
		document.setChanged();
	}

	/* Geometry */

	/** Clockwise page rotation in degrees: 0, 90, 180 or 270. */
	public int getRotation() {
		// Normalises any stored multiple of 90: 450 gives 90, and -90 gives (-90 + 360) % 360 =
		// 270.
		return ((pdPage.getRotation() % 360) + 360) % 360;
	}

	private boolean isSideways() {
		return getRotation() == 90 || getRotation() == 270;
	}

	/** Width as displayed (rotation applied), in points. */
	public float getWidth() {
		PDRectangle crop = pdPage.getCropBox();
		// A 612 by 792 crop box at 90 or 270 degrees reports a width of 792.
		return isSideways() ? crop.getHeight() : crop.getWidth();
	}

	/** Height as displayed (rotation applied), in points. */
	public float getHeight() {
		PDRectangle crop = pdPage.getCropBox();
		return isSideways() ? crop.getWidth() : crop.getHeight();
	}

	public int getPageWidth() {
		return Math.round(getWidth());
	}

	public int getPageHeight() {
		return Math.round(getHeight());
	}

	/** The unrotated crop box in page coordinates. */
	public RectF getBounds() {
		PDRectangle crop = pdPage.getCropBox();
		return new RectF(0, 0, crop.getWidth(), crop.getHeight());
	}

	/** Page coordinates start at the crop box corner, so the crop origin is at 0. */
	public int getOffsetX() {
		return (int) getBounds().left;
	}

	public int getOffsetY() {
		return (int) getBounds().top;
	}

	/** Maps a point of the displayed (rotated) page, in points, to page coordinates. */
	public PointF toPageCoordinates(float x, float y) {
		RectF bounds = getBounds();
		android.graphics.Matrix inverse = new android.graphics.Matrix();
		// The displayed page comes from the transform for this rotation and unrotated size, so the
		// inverse of that transform maps a displayed point back.
		PageTransform.create(getRotation(), bounds.width(), bounds.height()).matrix.invert(inverse);
		float[] pt = new float[] { x, y };
		inverse.mapPoints(pt);
		return new PointF(pt[0], pt[1]);
	}

	/** A PDF rectangle (user space) in page coordinates. */
	public RectF toPageRect(PDRectangle r) {
		PDRectangle crop = pdPage.getCropBox();
		// Shifts x by the crop box's left edge and flips y from its top edge: with a crop box of
		// 0,0,612,792, a PDF rectangle 100,700,200,750 becomes left 100, top 42, right 200, bottom
		// 92.
		return new RectF(r.getLowerLeftX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getUpperRightY(),
				r.getUpperRightX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getLowerLeftY());
	}

	/** A rectangle in page coordinates as a PDF rectangle (user space). */
	public PDRectangle toPdfRect(RectF r) {
		PDRectangle crop = pdPage.getCropBox();
		// The reverse of toPageRect: a page rectangle with left 100, bottom 92, width 100 and
		// height 50 in the same crop box gives lower-left 100,700 and size 100 by 50.
		return new PDRectangle(crop.getLowerLeftX() + r.left, crop.getUpperRightY() - r.bottom, r.width(), r.height());
	}

	/* Rendering and text */

	/** Renders the displayed page into an ARGB_8888 bitmap of that size, on white. */
	public Bitmap renderBitmap(int width, int height) {
		return renderBitmap(width, height, false);
	}

	public Bitmap renderBitmap(int width, int height, boolean transparent) {
		return document.renderPage(this, width, height, transparent);
	}

	/** The page text; empty when it cannot be read. */
	public TextBlock getTextBlock() {
		try {
			// An IOException is logged and turned into an empty block, so callers never see it.
			return new TextBlock(document.extractText(pageIndex));
		} catch (IOException e) {
			EngineLog.error(e);
			return new TextBlock("");
		}
	}

	/**
	 * Finds query in the page text, ignoring case. Each hit gives one box per text line it
	 * covers, in page coordinates.
	 */
	public List<RectF> findText(String query) {
		List<RectF> hits = new ArrayList<RectF>();
		// An empty query must stop here: indexOf with an empty string returns the start index, so
		// the loop below would advance by zero and never end.
		if (query == null || query.length() == 0)
			return hits;
		HitCollector collector;
		try {
			collector = document.collectText(pageIndex);
		} catch (IOException e) {
			return hits;
		}
		// Index i in text and index i in positions describe the same character, because
		// HitCollector adds one entry to each for every character.
		String text = collector.text.toString().toLowerCase();
		String q = query.toLowerCase();
		float cropHeight = pdPage.getCropBox().getHeight();
		// Each search resumes after the previous hit, so hits never overlap: "aa" in "aaaa" is
		// found only at 0 and 2.
		for (int at = text.indexOf(q); at >= 0; at = text.indexOf(q, at + q.length())) {
			RectF box = null;
			float baseline = 0;
			for (int i = at; i < at + q.length() && i < collector.positions.size(); i++) {
				TextPosition tp = collector.positions.get(i);
				// Separators carry no position, so spaces add no area to a box.
				if (tp == null)
					continue;
				float x = tp.getTextMatrix().getTranslateX();
				// Converts the text baseline from PDF y-up to y-down using the crop box height.
				float y = cropHeight - tp.getTextMatrix().getTranslateY();
				// The box runs from one glyph height above the baseline down to the baseline, and
				// spans the glyph's adjusted width across.
				RectF r = new RectF(x, y - tp.getHeightDir(), x + tp.getWidthDirAdj(), y);
				// Characters whose baselines are within 1 point share a box; a larger jump closes
				// the box and starts a new one, so a hit that wraps onto the next line yields two
				// boxes.
				if (box != null && Math.abs(y - baseline) < 1) {
					box.union(r);
				} else {
					if (box != null)
						hits.add(box);
					box = r;
					baseline = y;
				}
			}
			if (box != null)
				hits.add(box);
		}
		return hits;
	}

	/** Collects the page's characters with their positions; separators have no position. */
	static class HitCollector extends PDFTextStripper {
		final StringBuilder text = new StringBuilder();
		final List<TextPosition> positions = new ArrayList<TextPosition>();

		@Override
		protected void writeString(String s, List<TextPosition> textPositions) {
			for (TextPosition tp : textPositions) {
				String u = tp.getUnicode();
				// A glyph whose Unicode text has several chars, such as a ligature, repeats its
				// TextPosition for each char.
				for (int i = 0; i < u.length(); i++) {
					text.append(u.charAt(i));
					positions.add(tp);
				}
			}
		}

		@Override
		protected void writeWordSeparator() {
			// Word and line breaks both become one space with a null position, so a query
			// containing a space can match across them.
			text.append(' ');
			positions.add(null);
		}

		@Override
		protected void writeLineSeparator() {
			text.append(' ');
			positions.add(null);
		}
	}

	/** This page's destination, for the page list. */
	public List<PageDestination> getDestinations(String password) {
		List<PageDestination> list = new ArrayList<PageDestination>();
		list.add(new PageDestination(pageIndex, -1, -1, -1));
		return list;
	}

	/** The /Tabs entry: "R" (row), "C" (column), "S" (structure) or null. */
	public String getTabOrder() {
		COSName tabs = pdPage.getCOSObject().getCOSName(COSName.getPDFName("Tabs"));
		return tabs != null ? tabs.getName() : null;
	}

	/* Annotations */

	private Annotation wrap(PDAnnotation pd) {
		// Reuses the cached wrapper; a null from Annotation.wrap is not cached, so that annotation
		// is tried again on every call.
		Annotation a = wrappers.get(pd.getCOSObject());
		if (a == null) {
			a = Annotation.wrap(this, pd);
			if (a != null)
				wrappers.put(pd.getCOSObject(), a);
		}
		return a;
	}

	/** The page's annotations in drawing order. */
	@SuppressWarnings("unchecked")
	public <T extends Annotation> Vector<T> getAnnotations() throws PdfException {
		// The cast to T is unchecked, so a caller that asks for a narrower T fails only when it
		// reads an element of another type.
		Vector<T> result = new Vector<T>();
		try {
			for (PDAnnotation pd : pdPage.getAnnotations()) {
				Annotation a = wrap(pd);
				// Annotations that Annotation.wrap cannot wrap are left out, so the result can be
				// shorter than the page's list.
				if (a != null)
					result.add((T) a);
			}
		} catch (IOException e) {
			throw new PdfException("Error reading annotations", e);
		}
		return result;
	}

	/** The topmost visible annotation, other than a popup, containing the point; or null. */
	public Annotation getAnnotationAt(float x, float y) throws PdfException {
		try {
			List<PDAnnotation> list = pdPage.getAnnotations();
			// Walks from the end because later annotations are drawn over earlier ones, so the
			// first match found is the topmost.
			for (int i = list.size() - 1; i >= 0; i--) {
				PDAnnotation pd = list.get(i);
				if (pd instanceof PDAnnotationPopup || pd.isHidden() || pd.getRectangle() == null)
					continue;
				if (toPageRect(pd.getRectangle()).contains(x, y)) {
					Annotation a = wrap(pd);
					if (a != null)
						return a;
				}
			}
			return null;
		} catch (IOException e) {
			throw new PdfException("Error reading annotations", e);
		}
	}

	/** Adds a newly created annotation to this page. */
	public void addAnnotation(Annotation annotation) {
		PDAnnotation pd = annotation.getPdAnnotation();
		if (pd instanceof PDAnnotationMarkup)
			((PDAnnotationMarkup) pd).setTitlePopup(PdfLibrary.getAuthorName());
		try {
			List<PDAnnotation> list = pdPage.getAnnotations();
			list.add(pd);
			pdPage.setAnnotations(list);
		} catch (IOException e) {
			EngineLog.error(e);
			return;
		}
		annotation.setPage(this);
		wrappers.put(pd.getCOSObject(), annotation);
		changed();
		document.annotationsChanged(pageIndex);
	}

	/** Removes an annotation, and its popup, from this page. */
	public void removeAnnotation(Annotation annotation) {
		PDAnnotation pd = annotation.getPdAnnotation();
		try {
			List<PDAnnotation> list = pdPage.getAnnotations();
			// Walks backward so that removing an entry does not shift the indices still to be
			// visited.
			for (int i = list.size() - 1; i >= 0; i--) {
				PDAnnotation other = list.get(i);
				// Matches the annotation itself and any popup whose /Parent is that annotation's
				// dictionary.
				if (other.getCOSObject() == pd.getCOSObject()
						|| (other instanceof PDAnnotationPopup && ((PDAnnotationPopup) other).getCOSObject().getCOSDictionary(COSName.PARENT) == pd.getCOSObject()))
					list.remove(i);
			}
			pdPage.setAnnotations(list);
		} catch (IOException e) {
			EngineLog.error(e);
			return;
		}
		wrappers.remove(pd.getCOSObject());
		changed();
		document.annotationsChanged(pageIndex);
	}

	/** Removes the links, the form widgets and the other annotations, as the flags say. */
	void removeAnnotations(boolean links, boolean widgets, boolean others) throws PdfException {
		try {
			List<PDAnnotation> list = pdPage.getAnnotations();
			List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
			for (PDAnnotation pd : list) {
				// Each annotation falls into one class (link, widget or other) and is removed when
				// that class's flag is set; setDeleted passes false, false, true, which keeps
				// links and widgets.
				if (!(pd instanceof PDAnnotationLink ? links : pd instanceof PDAnnotationWidget ? widgets : others))
					kept.add(pd);
				else
					wrappers.remove(pd.getCOSObject());
			}
			if (kept.size() != list.size()) {
				pdPage.setAnnotations(kept);
				changed();
				document.annotationsChanged(pageIndex);
			}
		} catch (IOException e) {
			throw new PdfException("Error removing annotations", e);
		}
	}

	/** With deleted set, removes the page's annotations other than links and form widgets. */
	public void setDeleted(boolean deleted) throws PdfException {
		// false does nothing; removed annotations are not restored.
		if (deleted)
			removeAnnotations(false, false, true);
	}

	/**
	 * With expanded set, draws the page's annotations into its content, as flatten does (the
	 * flatten-on-send option); written when the document is closed.
	 */
	public void setExpanded(boolean expanded) throws PdfException {
		flatten(expanded);
		// Called even when expanded is false and flatten did nothing.
		document.optionsChanged();
	}

	/**
	 * With annotations set, draws the page's visible annotations other than links, popups and
	 * form widgets into the page content and removes them.
	 */
	public void flatten(boolean annotations) throws PdfException {
		if (!annotations)
			return;
		try {
			PDDocument pdDoc = document.getPdDocument();
			List<PDAnnotation> list = pdPage.getAnnotations();
			List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
			PDPageContentStream cs = null;
			for (PDAnnotation pd : list) {
				// Links, widgets and hidden annotations stay on the page untouched.
				if (pd instanceof PDAnnotationLink || pd instanceof PDAnnotationWidget || pd.isHidden()) {
					kept.add(pd);
					continue;
				}
				// Popups are dropped without being drawn.
				if (pd instanceof PDAnnotationPopup)
					continue;
				// Builds an appearance first when the annotation has none.
				if (pd.getNormalAppearanceStream() == null)
					pd.constructAppearances(pdDoc);
				PDAppearanceStream ap = pd.getNormalAppearanceStream();
				// An annotation that still lacks an appearance, bounding box or rectangle is
				// neither drawn nor kept, so it leaves the page.
				if (ap == null || ap.getBBox() == null || pd.getRectangle() == null)
					continue;
				if (cs == null)
					cs = new PDPageContentStream(pdDoc, pdPage, PDPageContentStream.AppendMode.APPEND, true, true);
				// Each annotation's transform is wrapped in save and restore so that it does not
				// carry over to the next annotation.
				cs.saveGraphicsState();
				cs.transform(fitMatrix(ap, pd.getRectangle()));
				cs.drawForm(ap);
				cs.restoreGraphicsState();
				wrappers.remove(pd.getCOSObject());
			}
			if (cs != null)
				cs.close();
			if (kept.size() != list.size()) {
				pdPage.setAnnotations(kept);
				changed();
			}
		} catch (IOException e) {
			throw new PdfException("Error flattening page", e);
		}
	}

	/** The matrix that places an appearance's transformed bounding box on the annotation rectangle. */
	private static Matrix fitMatrix(PDAppearanceStream ap, PDRectangle rect) {
		PDRectangle bbox = ap.getBBox();
		Matrix m = ap.getMatrix();
		// The bounding box's four corners are mapped through the appearance matrix and their
		// extent is taken, which is where the form would otherwise draw.
		float[] xs = { bbox.getLowerLeftX(), bbox.getUpperRightX() };
		float[] ys = { bbox.getLowerLeftY(), bbox.getUpperRightY() };
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (float x : xs) {
			for (float y : ys) {
				// Affine form: x' = a*x + c*y + e and y' = b*x + d*y + f.
				float tx = m.getScaleX() * x + m.getShearX() * y + m.getTranslateX();
				float ty = m.getShearY() * x + m.getScaleY() * y + m.getTranslateY();
				minX = Math.min(minX, tx);
				maxX = Math.max(maxX, tx);
				minY = Math.min(minY, ty);
				maxY = Math.max(maxY, ty);
			}
		}
		// A zero-width or zero-height extent keeps a scale of 1, which avoids dividing by zero.
		float sx = maxX > minX ? rect.getWidth() / (maxX - minX) : 1;
		float sy = maxY > minY ? rect.getHeight() / (maxY - minY) : 1;
		// Scales the extent onto rect and moves its corner to rect's corner: bbox 0,0,10,20 with
		// an identity matrix and rect 100,200,150,240 gives sx 5, sy 2 and translation 100,200.
		return new Matrix(sx, 0, 0, sy, rect.getLowerLeftX() - minX * sx, rect.getLowerLeftY() - minY * sy);
	}

	/** Adds an unsigned signature field with its widget covering rect (page coordinates). */
	public DocumentEvent addSignatureField(String name, RectF rect) throws PdfException {
		PDDocument pdDoc = document.getPdDocument();
		PDAcroForm acroForm = pdDoc.getDocumentCatalog().getAcroForm();
		// A document without a form first gets a new, empty AcroForm.
		if (acroForm == null) {
			acroForm = new PDAcroForm(pdDoc);
			pdDoc.getDocumentCatalog().setAcroForm(acroForm);
		}
		try {
			PDSignatureField field = new PDSignatureField(acroForm);
			field.setPartialName(name);
			PDAnnotationWidget widget = field.getWidgets().get(0);
			widget.setRectangle(toPdfRect(rect));
			widget.setPage(pdPage);
			widget.setPrinted(true);
			acroForm.getFields().add(field);
			// Sets the SigFlags bits that mark signatures as present and saving as append-only.
			acroForm.setSignaturesExist(true);
			acroForm.setAppendOnly(true);
			// The widget is also added to the page's /Annots, so it appears among the page
			// annotations.
			List<PDAnnotation> list = pdPage.getAnnotations();
			list.add(widget);
			pdPage.setAnnotations(list);
			changed();
			return new XfaEvent(document, field);
		} catch (IOException e) {
			throw new PdfException("Error adding signature field", e);
		}
	}
}
