/*
 * Turns a PageLocation into five StringListCodec fields and back. The fields are its toString
 * text, page index, scroll x, scroll y and zoom, and decode reads them in the same order.
 */
package com.solvalio.cloud;

import com.solvalio.android.common.PageLocation;

import java.util.Vector;

/**
 * Converts a page location to and from a semicolon-separated string
 */
public class RectCodec {
	
	/**
	 * Bad number text throws NumberFormatException, and fewer than five fields throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static public PageLocation decode(String text) {
		String[] array = StringListCodec.split(text);
		return new PageLocation(array[0], Integer.valueOf(array[1]), Integer.valueOf(array[2]), Integer.valueOf(array[3]), 
			Float.valueOf(array[4]));
	}
	
	static public String encode(PageLocation loc) {
		Vector<String> array = new Vector<String>();
		array.add(loc.toString());
		array.add(Integer.toString(loc.getPageIndex()));
		array.add(Integer.toString(loc.getScrollX()));
		array.add(Integer.toString(loc.getScrollY()));
		array.add(Float.toString(loc.getZoom()));
		
		return StringListCodec.join(array);
	}
}
