/*
 * Joins strings into one ';'-separated string and splits it back. Each element has '&' and ';'
 * escaped, so a ';' inside a value does not split it.
 */
package com.solvalio.cloud;

import java.util.List;

/**
 * Encodes or decodes strings as a list
 */
public class StringListCodec {

	private static String separator = ";";
	
	static public String join(List<String> array) {
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		
		for (String string : array) {
			if (first) {
				first = false;
			} else {
				builder.append(separator);
			}
			
			// Elements must not be null, because escape calls replace on them.
			builder.append(escape(string));
		}
		
		return builder.toString();
	}
	
	static public String[] split(String text) {
		// A limit of -1 keeps trailing empty fields, so "a;" splits into "a" and "".
		String[] array = text.split(separator, -1);
		for (int i = 0; i < array.length; i++) {
			array[i] = unescape(array[i]);
		}
        
        return array;
	}
	
	static private String escape(String string) {
		// Example: "a;b&c" becomes "a&semib&ampc". '&' is replaced first, so the '&' added for ';'
		// is not escaped again.
		return string.replace("&", "&amp")
		 .replace(";", "&semi");
	}
	
	/**
	 * Reverses escape in the opposite order, restoring "&semi" before "&amp".
	 */
	static private String unescape(String string) {
		return string.replace("&semi", ";")
		 .replace("&amp", "&");
	}
}
