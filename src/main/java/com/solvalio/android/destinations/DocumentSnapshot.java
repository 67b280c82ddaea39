/*
 * Wraps a PDFBox PDDocument in a list of DocumentPage objects that mirrors its page tree, and
 * keeps the two in step when pages are added, deleted or moved, renumbering every page's index
 * after each change. Edits set the changed flag, saving to the document's path clears it, and page
 * changes reach the registered annotation listeners as ViewChangeEvents. Rendering, text
 * extraction and writing use the PDDocument while holding the snapshot's lock. The renderer, form
 * wrapper and named destinations are built on first use and cached, and flattening or deleting the
 * form drops the cached form. An options change is written back to the file when close is called.
 */
package com.solvalio.android.destinations;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.solvalio.android.pdf.AnnotationListener;
import com.solvalio.android.pdf.DocumentOutline;
import com.solvalio.android.pdf.FormStatus;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.PdfOptions;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.android.pdf.document.PdfDocument;
import com.solvalio.android.pdf.events.DocumentEvent;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdf.geom.PageTransform;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.io.FileDocument;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An open document, backed by a PDFBox PDDocument.
 */
public abstract class DocumentSnapshot {
	/** The pages in document order. */
	public final Vector<DocumentPage> pages = new Vector<DocumentPage>();

	/**
	 * The PDFBox document that every page, form and save operation reads or writes.
	 */
	private final PDDocument pdDocument;
	private final DocumentSource source;
	/**
	 * Receives ViewChangeEvents; a copy is iterated when notifying, so a listener that adds
	 * listeners during its callback does not disturb the loop.
	 */
	private final Vector<AnnotationListener> annotationListeners = new Vector<AnnotationListener>();
	/**
	 * Set by any edit. It is cleared only by a save to the document's own path (writeFile with
	 * saved set) or by a signed save.
	 */
	private boolean changed;
	/**
	 * Set through setLayoutOptions; when true, close writes the document back to its file before
	 * closing it.
	 */
	private boolean optionsChanged;
	/**
	 * Created on the first render and reused for every later page.
	 */
	private PDFRenderer renderer;
	/**
	 * Cached form wrapper, set back to null whenever the AcroForm's fields are flattened or
	 * removed, so the next getFormDocument builds it again.
	 */
	private FormDocument formDocument;
	/**
	 * Built on first request and kept; deletePage uses it to drop destinations to the deleted
	 * page.
	 */
	private NamedDestinations namedDestinations;

	/** A new document with no pages and no file. */
	protected DocumentSnapshot() {
		// An empty PDFBox document and a source made from a null path; pages are added afterwards
		// through appendPage or addPage.
		pdDocument = new PDDocument();
		source = new FileDocument(null);
	}

	/** Opens the source's file, with the options' password if there is one. */
	protected DocumentSnapshot(DocumentSource source, PdfOptions options) throws PdfException {
		this.source = source;
		File file = source.getFile();
		if (file == null)
			throw new PdfException("The document has no file.");
		// Options that are null, or that carry no password, fall back to an empty password string.
		String password = options != null && options.getPassword() != null ? options.getPassword() : "";
		try {
			pdDocument = Loader.loadPDF(file, password);
		} catch (InvalidPasswordException e) {
			throw new PdfException("The password is not valid.", e);
		} catch (IOException e) {
			throw new PdfException("Error opening " + file.getName() + ": " + e.getMessage(), e);
		}
		// One DocumentPage per PDPage, in page-tree order, so pages.get(i) wraps the PDF's page i.
		for (PDPage page : pdDocument.getPages())
			pages.add(new DocumentPage(this, page));
		renumberPages();
	}

	public PDDocument getPdDocument() {
		return pdDocument;
	}

	/** Marks the document as having unsaved changes. */
	public void setChanged() {
		changed = true;
	}

	public boolean hasChanges() {
		return changed;
	}

	/**
	 * Package-private; setLayoutOptions sets it after flattening.
	 */
	void optionsChanged() {
		optionsChanged = true;
	}

	/* Source */

	public DocumentSource getSource() {
		return source;
	}

	/**
	 * getSource, getFileIO and getDocument all return the same source object.
	 */
	public DocumentSource getFileIO() {
		return source;
	}

	/** The source of the document. */
	public DocumentSource getDocument() {
		return source;
	}

	public DocumentInfo getInfo() {
		return new DocumentInfo(this);
	}

	/** The file, or null when the document is not file-backed. */
	public File getFile() {
		return source.getFile();
	}

	/* Pages */

	public int getPageCount() {
		return pages.size();
	}

	public DocumentPage getPage(int index) {
		return pages.get(index);
	}

	/**
	 * Keeps every DocumentPage.pageIndex equal to its position in pages. Each method that changes
	 * the list calls this afterwards, and renderPage passes that index to PDFBox.
	 */
	private void renumberPages() {
		for (int i = 0; i < pages.size(); i++)
			pages.get(i).pageIndex = i;
	}

	/**
	 * Removes the page at index (its index becomes -1) and what points to it, and tells the
	 * annotation listeners.
	 */
	public synchronized void deletePage(int index) throws PdfException {
		PdfDictionary catalog = (PdfDictionary) PdfObject.wrap(pdDocument.getDocumentCatalog().getCOSObject());
		// Destinations pointing at the page are removed first, while its dictionary is still in
		// the tree and index still names it.
		getNamedDestinations().removeDestination(catalog, pages.get(index).pageDictionary, catalog, index);
		pdDocument.getPages().remove(index);
		// The removed page's index is set to -1, so it matches no position in the list.
		pages.remove(index).pageIndex = -1;
		renumberPages();
		setChanged();
		ViewChangeEvent event = new ViewChangeEvent(ViewChangeEvent.PAGE_DELETED, index, null);
		for (AnnotationListener listener : new Vector<AnnotationListener>(annotationListeners))
			listener.onViewChange(event);
	}

	/** Moves the page at from so that it ends up at index to, and tells the annotation listeners. */
	public synchronized void movePage(int from, int to) {
		if (from == to)
			return;
		PDPageTree tree = pdDocument.getPages();
		// The page leaves both the list and the tree first, so to counts positions in the
		// shortened list. Example: moving 0 to 2 in A,B,C,D removes A (leaving B,C,D), then
		// inserts A before D, giving B,C,A,D with A at index 2.
		DocumentPage page = pages.remove(from);
		tree.remove(from);
		// A target at or past the end of the shortened list appends. Example: moving 1 to 3 in
		// A,B,C,D gives A,C,D,B.
		if (to >= pages.size()) {
			tree.add(page.getPdPage());
			pages.add(page);
		} else {
			tree.insertBefore(page.getPdPage(), pages.get(to).getPdPage());
			pages.add(to, page);
		}
		renumberPages();
		setChanged();
		// PAGE_MOVED carries the new index first, then the old one.
		ViewChangeEvent event = new ViewChangeEvent(ViewChangeEvent.PAGE_MOVED, to, from);
		for (AnnotationListener listener : new Vector<AnnotationListener>(annotationListeners))
			listener.onViewChange(event);
	}

	/** Resolves destinations and names to pages; made for the pages the document has then. */
	public synchronized NamedDestinations getNamedDestinations() {
		if (namedDestinations == null)
			namedDestinations = new NamedDestinations((PdfDictionary) PdfObject.wrap(pdDocument.getDocumentCatalog().getCOSObject()), this);
		return namedDestinations;
	}

	/** Tells the annotation listeners that the annotations of the page at index changed. */
	public void annotationsChanged(int index) {
		ViewChangeEvent event = new ViewChangeEvent(ViewChangeEvent.ANNOTATIONS_CHANGED, index, null);
		for (AnnotationListener listener : new Vector<AnnotationListener>(annotationListeners))
			listener.onViewChange(event);
	}

	/** Appends a blank page of that size in points. */
	public DocumentPage addPage(float width, float height) {
		// appendPage does the work without marking a change; this public variant also sets the
		// changed flag.
		DocumentPage page = appendPage(width, height);
		setChanged();
		return page;
	}

	/**
	 * Adds the page to the PDF's page tree and to the list together, then renumbers; the new page
	 * is always last.
	 */
	protected DocumentPage appendPage(float width, float height) {
		PDPage pd = new PDPage(new PDRectangle(width, height));
		pdDocument.addPage(pd);
		DocumentPage page = new DocumentPage(this, pd);
		pages.add(page);
		renumberPages();
		return page;
	}

	/** The outline, or null when the document has none. */
	public DocumentOutline getOutline() throws PdfException {
		PDDocumentOutline outline = pdDocument.getDocumentCatalog().getDocumentOutline();
		return outline != null ? new DocumentOutline(this, outline) : null;
	}

	/* Rendering and text; PDFBox is not thread-safe, so these hold the snapshot's lock. */

	synchronized Bitmap renderPage(DocumentPage page, int width, int height, boolean transparent) {
		if (renderer == null)
			renderer = new PDFRenderer(pdDocument);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// A transparent fill leaves uncovered pixels with alpha 0; otherwise the bitmap starts out
		// white.
		g.setBackground(transparent ? new Color(0, 0, 0, 0) : Color.WHITE);
		g.clearRect(0, 0, width, height);
		try {
			// Each axis gets its own scale factor, so a bitmap of another aspect ratio stretches
			// the page. Example: a width of 1224 for a 612-point-wide page gives a horizontal
			// factor of 2.
			renderer.renderPageToGraphics(page.getPageIndex(), g, width / page.getWidth(), height / page.getHeight());
			// The highlight is painted over the rendered page with a second Graphics2D, which
			// highlightFields disposes itself.
			if (PdfLibrary.isHighlightFields())
				highlightFields(page, image.createGraphics(), width / page.getWidth(), height / page.getHeight());
		} catch (IOException e) {
			com.solvalio.android.logging.EngineLog.error(e);
		} finally {
			g.dispose();
		}
		// getRGB returns packed ARGB ints row by row with a scan width of width, which is the
		// layout Bitmap.createBitmap takes for ARGB_8888.
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** Covers the page's form widgets with the field highlight (the highlight fields setting). */
	private static void highlightFields(DocumentPage page, Graphics2D g, float scaleX, float scaleY) throws IOException {
		// The paint's int colour is read with its alpha (the true argument), so the fill can be
		// translucent.
		g.setColor(new Color(FormField.highlightPaint.getColor(), true));
		RectF bounds = page.getBounds();
		// The rotation transform maps page rectangles into the rotated view the renderer drew;
		// scaling to pixels happens after it.
		PageTransform transform = PageTransform.create(page.getRotation(), bounds.width(), bounds.height());
		for (PDAnnotation a : page.getPdPage().getAnnotations())
			if (a instanceof PDAnnotationWidget && !a.isHidden() && !a.isNoView()) {
				RectF r = page.toPageRect(a.getRectangle());
				transform.matrix.mapRect(r);
				g.fill(new Rectangle2D.Float(r.left * scaleX, r.top * scaleY, r.width() * scaleX, r.height() * scaleY));
			}
		g.dispose();
	}

	synchronized String extractText(int pageIndex) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper();
		// PDFTextStripper counts pages from 1, so index 0 becomes page 1. Equal start and end
		// pages limit the text to that one page.
		stripper.setStartPage(pageIndex + 1);
		stripper.setEndPage(pageIndex + 1);
		return stripper.getText(pdDocument);
	}

	synchronized DocumentPage.HitCollector collectText(int pageIndex) throws IOException {
		DocumentPage.HitCollector collector = new DocumentPage.HitCollector();
		// Same one-page range as extractText; here the collector itself gathers the text.
		collector.setStartPage(pageIndex + 1);
		collector.setEndPage(pageIndex + 1);
		collector.getText(pdDocument);
		return collector;
	}

	/* Saving */

	/** Saves over the document's own file. */
	public void save() throws PdfException, IOException {
		// Without a file there is no path to save to, so the caller has to supply one through
		// saveTo or setPath.
		if (getFile() == null)
			throw new PdfException("The document has no file; use Save As.");
		writeFile(getFile().getPath(), true);
	}

	public void saveTo(String path) throws PdfException, IOException {
		writeFile(path, true);
	}

	/**
	 * Writes straight to the stream and leaves the changed flag as it is.
	 */
	public synchronized void save(OutputStream out) throws PdfException, IOException {
		pdDocument.save(out);
	}

	/** Writes a copy of the document to path; the document keeps its own file and changes. */
	public void setPath(String path) throws PdfException, IOException {
		// saved is false, so the changed flag stays set and later saves still see the unsaved
		// changes.
		writeFile(path, false);
	}

	/** Signs field with the listener's key while saving to path. */
	public void saveWithListener(DocumentEvent field, PdfListener listener, String path) throws PdfException, IOException {
		// The signed output goes to path + ".tmp" first, and replaces path only after sign
		// returns.
		File tmp = new File(path + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			synchronized (this) {
				// The listener reads the PDDocument while holding the snapshot's lock, like
				// rendering and writeFile do.
				listener.sign(this, field, out);
			}
		} catch (Exception e) {
			tmp.delete();
			if (e instanceof IOException)
				throw (IOException) e;
			if (e instanceof PdfException)
				throw (PdfException) e;
			throw new PdfException("Error signing the document: " + e.getMessage(), e);
		} finally {
			out.close();
		}
		replace(tmp, new File(path));
		changed = false;
	}

	/** Writes to a temporary file first, so saving over the file being read is safe. */
	private void writeFile(String path, boolean saved) throws IOException {
		// Example: saving to report.pdf writes report.pdf.tmp and renames it over report.pdf only
		// after the save and close finish, so a save that throws leaves report.pdf as it was.
		File tmp = new File(path + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			synchronized (this) {
				pdDocument.save(out);
			}
		} finally {
			out.close();
		}
		replace(tmp, new File(path));
		if (saved)
			changed = false;
	}

	private static void replace(File from, File to) throws IOException {
		// A failed rename is retried once after deleting the target. If the delete or the retry
		// fails, the temporary file is deleted and an IOException names the target.
		if (!from.renameTo(to) && !(to.delete() && from.renameTo(to))) {
			from.delete();
			throw new IOException("Cannot write " + to.getPath());
		}
	}

	/**
	 * Flattens the form fields into the pages, as flatten does with the same flags (the
	 * flatten-on-send option); written when the document is closed.
	 */
	public void setLayoutOptions(boolean refreshAppearances, boolean annotations) throws PdfException {
		// optionsChanged is set only after flatten succeeds, so a failed flatten gives close
		// nothing extra to write.
		flatten(refreshAppearances, annotations);
		optionsChanged();
	}

	/** Closes the document, first writing options set since opening to its file. */
	public void close() throws IOException {
		try {
			// The write happens only when options changed and there is a file. The PDDocument is
			// closed even when that write throws.
			if (optionsChanged && getFile() != null)
				writeFile(getFile().getPath(), true);
		} finally {
			pdDocument.close();
		}
	}

	/* Annotations and forms */

	/** Flattens the form fields into the page content, then the annotations when annotations is set. */
	public void flatten(boolean refreshAppearances, boolean annotations) throws PdfException {
		try {
			PDAcroForm acroForm = pdDocument.getDocumentCatalog().getAcroForm();
			if (acroForm != null) {
				// getFieldTree also walks nested fields, so the list given to flatten holds every
				// field in the form, not only the top-level ones.
				List<PDField> fields = new ArrayList<PDField>();
				for (PDField f : acroForm.getFieldTree())
					fields.add(f);
				acroForm.flatten(fields, refreshAppearances);
				// The cached FormDocument referred to fields that are now gone.
				formDocument = null;
				setChanged();
			}
		} catch (IOException e) {
			throw new PdfException("Error flattening the form", e);
		}
		// This step runs even when the document has no AcroForm.
		if (annotations) {
			for (DocumentPage page : pages)
				page.flatten(true);
		}
	}

	/**
	 * Removes the form: its fields, and their widgets from every page. The flags also remove the
	 * links and the other annotations.
	 */
	public void deleteAnnotations(boolean links, boolean others) throws PdfException {
		for (DocumentPage page : pages)
			page.removeAnnotations(links, true, others);
		PDAcroForm acroForm = pdDocument.getDocumentCatalog().getAcroForm();
		// The field list is replaced only when it has fields; only then are the change flag and
		// the cache reset.
		if (acroForm != null && !acroForm.getFields().isEmpty()) {
			acroForm.setFields(new ArrayList<PDField>());
			formDocument = null;
			setChanged();
		}
	}

	/** A listener already added is not added again (a reload re-adds the viewer's listeners). */
	public void addAnnotationListener(AnnotationListener listener) {
		// contains compares with equals, so registering the same listener twice keeps one entry,
		// and it receives each event once.
		if (!annotationListeners.contains(listener))
			annotationListeners.add(listener);
	}

	/** The form, or null when the document has none. */
	public FormDocument getFormDocument() {
		// The wrapper is built only when the catalog has an AcroForm. Otherwise the method returns
		// null and checks again on the next call.
		if (formDocument == null && pdDocument.getDocumentCatalog().getAcroForm() != null)
			formDocument = new FormDocument(this);
		return formDocument;
	}

	/**
	 * Returns the FormDocument wrapper, not PDFBox's PDAcroForm.
	 */
	public Object getAcroForm() {
		return getFormDocument();
	}

	/**
	 * Builds a new FormStatus over the PDDocument on every call.
	 */
	public FormStatus getFormStatus() {
		return new FormStatus(pdDocument);
	}

	/** True when a required field has no value. */
	public boolean hasMissingRequiredFields() {
		PDAcroForm acroForm = pdDocument.getDocumentCatalog().getAcroForm();
		if (acroForm != null) {
			for (PDField f : acroForm.getFieldTree()) {
				// Non-terminal fields are skipped; their terminal children are checked as the tree
				// walk reaches them. A null or empty value counts as missing, so a single empty
				// required text field makes the result true.
				if (f.isRequired() && !(f instanceof PDNonTerminalField)) {
					String value = f.getValueAsString();
					if (value == null || value.length() == 0)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a new FormData bound to this snapshot on every call.
	 */
	public FormData getFormData() {
		return new FormData(this);
	}

	/** Called when form filling has committed its values. */
	public void onComplete(PdfDocument document) {
		// The document argument is not read; only the change flag is set.
		setChanged();
	}
}
