/*
 * Holds an XML element as a name, ordered attributes, child elements and its own text; parse fills
 * these from a stream and write serializes them back. parse skips to the first start tag, clears
 * this element and lets the recursive read build the subtree from XmlPullParser events. write
 * emits attributes in insertion order, then the text, then each child recursively. Children can be
 * changed through addChild, removeChild or the live vector that getChildren returns.
 */
package com.solvalio.android.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A small mutable XML element tree. Names are kept as written, prefix included ("xfa:data").
 */
public class XmlElement {
	private String name;
	/**
	 * Insertion-ordered, so write emits attributes in the order they were parsed or added.
	 */
	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private final Vector<XmlElement> children = new Vector<XmlElement>();
	private String text = "";

	public XmlElement() {
	}

	public XmlElement(String name) {
		this.name = name;
	}

	/** Replaces this element's name, attributes and content with the root element of the stream. */
	public void parse(InputStream in) throws IOException {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Without namespace processing, getName returns prefixed names and xmlns declarations
			// arrive as ordinary attributes.
			factory.setNamespaceAware(false);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			int event = parser.next();
			while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT)
				event = parser.next();
			if (event != XmlPullParser.START_TAG)
				throw new IOException("No XML element");
			// Cleared only after a start tag is found, so a stream with no element throws and
			// leaves this element as it was.
			attributes.clear();
			children.clear();
			text = "";
			read(parser, this);
		} catch (XmlPullParserException e) {
			// Only the parser's message is kept in the IOException.
			throw new IOException(e.getMessage());
		}
	}

	private static void read(XmlPullParser parser, XmlElement elem) throws XmlPullParserException, IOException {
		elem.name = parser.getName();
		for (int i = 0; i < parser.getAttributeCount(); i++)
			elem.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		StringBuilder text = new StringBuilder();
		int event;
		// Each nested element consumes its own end tag in its recursive call, so the first END_TAG
		// seen here closes this element.
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				XmlElement child = new XmlElement();
				read(parser, child);
				elem.children.add(child);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("Unexpected end of XML");
			}
		}
		// Text pieces around children are joined and then trimmed: "<a> x <b/> y </a>" gives "x
		// y", while a leaf keeps its whitespace.
		elem.text = elem.children.isEmpty() ? text.toString() : text.toString().trim();
	}

	/** Writes the element as UTF-8, with an XML declaration first when declaration is set. */
	public void write(OutputStream out, boolean declaration) throws IOException {
		// The writer is flushed but not closed, which leaves the caller's stream open.
		Writer w = new OutputStreamWriter(out, "UTF-8");
		if (declaration)
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		write(w);
		w.flush();
	}

	private void write(Writer w) throws IOException {
		w.write('<');
		w.write(name);
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			w.write(' ');
			w.write(a.getKey());
			w.write("=\"");
			w.write(escape(a.getValue()));
			w.write('"');
		}
		// All text is written before the children, so text that sat between children moves to the
		// front.
		if (children.isEmpty() && text.length() == 0) {
			w.write("/>");
			return;
		}
		w.write('>');
		w.write(escape(text));
		for (XmlElement child : children)
			child.write(w);
		w.write("</");
		w.write(name);
		w.write('>');
	}

	private static String escape(String s) {
		// & is replaced first so the entities added next are not escaped again; "<" becomes
		// "&lt;", not "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public String getName() {
		return name;
	}

	/** The element's own text (the value of an XFA data element). */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
	}

	/** The first child with that name, or null. */
	public XmlElement getChildNamed(String childName) {
		for (XmlElement child : children)
			if (childName.equals(child.name))
				return child;
		return null;
	}

	/**
	 * The returned Vector is the live child list, so changing it changes this element.
	 */
	public Vector getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public XmlElement getChild(int i) {
		return children.get(i);
	}

	public void addChild(XmlElement child) {
		children.add(child);
	}

	public void removeChild(XmlElement child) {
		children.remove(child);
	}

	/** The attribute's value, matched exactly or else ignoring case; null when absent. */
	public String getAttribute(String attr) {
		String v = attributes.get(attr);
		if (v == null) {
			for (Map.Entry<String, String> a : attributes.entrySet())
				if (a.getKey().equalsIgnoreCase(attr))
					return a.getValue();
		}
		return v;
	}

	public int getAttributeInt(String attr, int defaultValue) {
		String v = getAttribute(attr);
		if (v == null)
			return defaultValue;
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12, while "12.5" falls back to
			// defaultValue.
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public Object getAttributeValue(String attr) {
		return getAttribute(attr);
	}
}
