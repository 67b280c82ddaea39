/*
 * Turns PDFBox destinations into a page index plus an optional left, top and zoom, measured from
 * the crop box's top-left corner. resolve follows a GoTo action when no destination is given. It
 * looks up named destinations through the snapshot and reads explicit page destinations directly.
 * It returns null whenever no page of this document is found.
 */
package com.solvalio.android.pdf;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdfViewer.navigation.ResolvedDestination;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;

import java.io.IOException;

/**
 * A page, and optionally a position (page units, top-left origin) and zoom; -1 means unspecified.
 */
public class PageDestination extends Destination {
	private final int pageIndex;
	private final float left;
	private final float top;
	private final float zoom;

	public PageDestination(int pageIndex, float left, float top, float zoom) {
		this.pageIndex = pageIndex;
		this.left = left;
		this.top = top;
		this.zoom = zoom;
	}

	/**
	 * Resolves a PDFBox destination (explicit or named) or GoTo action; null when it names no page
	 * of this document.
	 */
	public static PageDestination resolve(DocumentSnapshot doc, PDDestination dest, PDAction action) throws IOException {
		if (dest == null && action instanceof PDActionGoTo)
			dest = ((PDActionGoTo) action).getDestination();
		if (dest instanceof PDNamedDestination) {
			// Names are looked up in the catalog's Dests and then in the Names tree.
			ResolvedDestination named = doc.getNamedDestinations().resolveDestination(PdfObject.wrap(dest.getCOSObject()));
			if (named == null)
				return null;
			PDRectangle crop = named.page.getPdPage().getCropBox();
			double[] view = named.view;
			// A nonzero view[0] yields the page alone; otherwise view[1] to view[3] give left, top
			// and zoom in PDF units, with -1 passed through as unspecified.
			if (view[0] != 0)
				return new PageDestination(named.page.getPageIndex(), -1, -1, -1);
			// PDF y grows upward, so top is taken from the crop box's upper edge: with an
			// upper-right y of 792 and a view top of 700, top becomes 92.
			return new PageDestination(named.page.getPageIndex(), view[1] == -1 ? -1 : (float) view[1] - crop.getLowerLeftX(),
					view[2] == -1 ? -1 : crop.getUpperRightY() - (float) view[2], (float) view[3]);
		}
		if (!(dest instanceof PDPageDestination))
			return null;
		PDPageDestination pageDest = (PDPageDestination) dest;
		int index = pageDest.retrievePageNumber();
		// Rejects any index outside the document's pages, including a negative one.
		if (index < 0 || index >= doc.getPageCount())
			return null;
		float left = -1, top = -1, zoom = -1;
		// Only XYZ destinations carry a position and zoom; every other page destination keeps all
		// three at -1.
		if (pageDest instanceof PDPageXYZDestination) {
			PDPageXYZDestination xyz = (PDPageXYZDestination) pageDest;
			PDRectangle crop = doc.getPage(index).getPdPage().getCropBox();
			// An absent coordinate (-1) is kept as it is rather than shifted; with a crop box
			// lower-left x of 10, a left of 50 becomes 40.
			if (xyz.getLeft() != -1)
				left = xyz.getLeft() - crop.getLowerLeftX();
			if (xyz.getTop() != -1)
				top = crop.getUpperRightY() - xyz.getTop();
			zoom = xyz.getZoom();
		}
		return new PageDestination(index, left, top, zoom);
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getZoom() {
		return zoom;
	}

	/** The 1-based page number. */
	@Override
	public String toString() {
		return Integer.toString(pageIndex + 1);
	}
}
