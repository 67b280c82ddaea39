/*
 * Imports FDF or XFDF field values into the snapshot's AcroForm. Both parsers produce an
 * FDFDocument, which importData hands to PDFBox and then closes. The document is marked changed
 * only after a successful import, and a document without a form makes the import fail with an
 * IOException.
 */
package com.solvalio.android.destinations;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdfparser.FDFParser;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Imports form data (FDF or XFDF) into a document's fields.
 */
public class FormData {
	private final DocumentSnapshot document;

	FormData(DocumentSnapshot document) {
		this.document = document;
	}

	public void importFdf(InputStream in) throws IOException {
		// parsed over a buffer that stays open: Loader.loadFDF(InputStream) closes it before the
		// fields are read
		importData(new FDFParser(new RandomAccessReadBuffer(in)).parse());
	}

	public void importXfdf(InputStream in) throws IOException {
		importData(Loader.loadXFDF(in));
	}

	/**
	 * The FDFDocument is closed in every case, including when the document has no form or the
	 * import throws.
	 */
	private void importData(FDFDocument fdf) throws IOException {
		try {
			PDAcroForm acroForm = document.getPdDocument().getDocumentCatalog().getAcroForm();
			if (acroForm == null)
				throw new IOException("The document has no form.");
			acroForm.importFDF(fdf);
			document.setChanged();
		} finally {
			fdf.close();
		}
	}
}
