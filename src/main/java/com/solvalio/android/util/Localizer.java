/*
 * Maps fixed lookup keys to English display texts and hands back the key itself for any key it
 * lacks, so a missing entry shows its key instead of failing. The table is filled once in the
 * static initializer and only read afterwards. getString does the lookup, and get, translate and
 * localize all forward to it.
 */
package com.solvalio.android.util;

import java.util.HashMap;

/**
 * Looks up the engine's user-visible strings by key; an unknown key is returned as it is.
 */
public class Localizer {
	/**
	 * Keys are case-sensitive and written in mixed styles, so getString("password") misses the
	 * "Password" entry and returns "password".
	 */
	private static final HashMap<String, String> strings = new HashMap<String, String>();

	static {
		strings.put("alias", "Alias");
		strings.put("annotationoptions", "Annotation Options");
		strings.put("areyousuredelete", "Are you sure you want to delete this item?");
		strings.put("areyousureoverwrite", "Are you sure you want to overwrite");
		strings.put("cancel", "Cancel");
		strings.put("CertificateDetails", "Certificate Details");
		strings.put("color", "Color");
		strings.put("Date", "Date");
		strings.put("delete", "Delete");
		strings.put("entercustomvalue...", "Enter custom value...");
		strings.put("enterfilename...", "Enter file name...");
		strings.put("filenamemaynotbeblank", "File name may not be blank");
		strings.put("folder", "Folder");
		strings.put("Location", "Location");
		strings.put("nocontents", "no contents");
		strings.put("NotAvailable", "Not Available");
		strings.put("note", "Note");
		strings.put("of", "of");
		strings.put("overwrite", "Overwrite");
		strings.put("p12path", "Digital ID file (.p12)");
		strings.put("Password", "Password");
		strings.put("pleaseenterpassword", "Please enter the password");
		strings.put("proceed", "Proceed");
		strings.put("properties", "Properties");
		strings.put("Reason", "Reason");
		strings.put("savedas", "Saved as");
		strings.put("savingdocument", "Saving document...");
		strings.put("set", "Set");
		strings.put("showcomment", "Show Comment");
		strings.put("SignatureValidationStatus", "Signature Validation Status");
		strings.put("Signer", "Signer");
		strings.put("transparencypercent", "Transparency (%)");
		strings.put("upalevel", "Up a level");
		strings.put("validuntil", "Valid until");
		strings.put("vieweditproperties", "View / Edit Properties");
		strings.put("warningrequired", "Some required fields are empty or the document has unsaved changes. Proceed?");
	}

	public static String getString(String key) {
		String s = strings.get(key);
		// A null key finds no entry in the HashMap, so null comes back.
		return s != null ? s : key;
	}

	/**
	 * get, translate and localize are aliases with results identical to getString.
	 */
	public static String get(String key) {
		return getString(key);
	}

	public static String translate(String key) {
		return getString(key);
	}

	public static String localize(String key) {
		return getString(key);
	}
}
