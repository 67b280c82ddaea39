/*
 * Prepares the signature preview. The listener first draws its appearance into the signature
 * field; then the page holding the field's first widget is looked up among the snapshot's pages
 * and returned wrapped in a RenderTarget.
 */
package com.solvalio.android.destinations.render;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.document.fields.XfaEvent;
import com.solvalio.android.pdfViewer.render.RenderTarget;

import org.apache.pdfbox.pdmodel.PDPage;

import java.io.IOException;

/**
 * Renders the page holding a signature field, for the signature preview.
 */
public class PageRenderer {
	private final PdfListener listener;

	public PageRenderer(PdfListener listener) {
		this.listener = listener;
	}

	/**
	 * Draws the listener's appearance into the field, then gives the page of the field's widget;
	 * the first page when the widget names none.
	 */
	public RenderTarget render(DocumentSnapshot document, XfaEvent field, Object options, Object unused) throws IOException {
		listener.drawAppearance(document, field);
		PDPage widgetPage = field.getSignatureField().getWidgets().get(0).getPage();
		for (DocumentPage page : document.pages) {
			// Pages are matched by identity of their underlying COS dictionaries. A widget with no
			// page reference, or one whose page is not in the list, falls through to page 0.
			if (widgetPage != null && page.getPdPage().getCOSObject() == widgetPage.getCOSObject())
				return new RenderTarget(page);
		}
		return new RenderTarget(document.getPage(0));
	}
}
