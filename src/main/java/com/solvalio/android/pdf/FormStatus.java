/*
 * Reads the catalog's /Perms dictionary once, at construction, and checks it for a /UR or /UR3
 * entry; all three queries return that one stored answer.
 */
package com.solvalio.android.pdf;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * The usage rights of a form: a document that carries usage rights (/Perms /UR or /UR3) is
 * unlocked for saving and closing with filled-in fields.
 */
public class FormStatus {

	private final boolean unlocked;

	public FormStatus(PDDocument doc) {
		COSBase perms = doc.getDocumentCatalog().getCOSObject().getDictionaryObject(COSName.PERMS);
		// A missing /Perms, or one that is not a dictionary, leaves the form locked.
		unlocked = perms instanceof COSDictionary
				&& (((COSDictionary) perms).containsKey(COSName.getPDFName("UR")) || ((COSDictionary) perms).containsKey(COSName.getPDFName("UR3")));
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public boolean allowsSaving() {
		return unlocked;
	}

	public boolean allowsClosing() {
		return unlocked;
	}
}
