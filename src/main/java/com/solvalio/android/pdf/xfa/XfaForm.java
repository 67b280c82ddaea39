package com.solvalio.android.pdf.xfa;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfName;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdf.objects.PdfStream;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.util.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Holds the parsed XFA datasets and template of a form, and the binder that links template nodes
 * to data nodes.
 */
public class XfaForm {

	private XmlElement datasets;
	private XmlElement template;
	private XfaBinder binder;
	private PdfObject xfaObject;

	/**
	 * Returns null when the AcroForm dictionary has no XFA entry. The entry is either an array of
	 * name and stream pairs or one stream holding the whole packet; anything that is not an array
	 * is cast to a stream.
	 */
	public static XfaForm load(PdfDictionary acro) throws PdfException {

		PdfObject xfa = acro.get("XFA");
		if (xfa != null) {

			XfaForm form = new XfaForm();
			form.xfaObject = xfa;
			if (xfa instanceof PdfArray) {

				PdfArray arr = (PdfArray) xfa;
				PdfStream datasets = findEntry(arr, "datasets");
				PdfStream template = findEntry(arr, "template");

				// Both elements exist even when the array has no datasets or template entry; the
				// missing one then stays empty and binding finds no data or no nodes.
				form.datasets = new XmlElement("datasets");
				form.template = new XmlElement("template");
				try {
					if (datasets != null)
						form.datasets.parse(datasets.getInputStream());
					if (template != null)
						form.template.parse(template.getInputStream());
				} catch (IOException e) {
					throw new PdfException("Error reading XFA form.");
				}

				form.bindData();

			} else {

				try {
					XmlElement packet = new XmlElement();
					packet.parse(((PdfStream) xfa).getInputStream());
					form.datasets = packet.getChildNamed("datasets");
					// Datasets are accepted with or without the xfa prefix; the template is looked
					// up only without one.
					if (form.datasets == null)
						form.datasets = packet.getChildNamed("xfa:datasets");
					form.template = packet.getChildNamed("template");
					form.bindData();

				} catch (IOException e) {
					throw new PdfException("Error reading XFA form.");
				}
			}

			return form;
		}

		return null;
	}

	/**
	 * The array alternates names and streams: names sit at even indexes, each followed by its
	 * stream. Returns null if the name is absent or is the last item with nothing after it.
	 */
	private static PdfStream findEntry(PdfArray arr, String name) {
		for (int i = 0; i < arr.size(); i += 2) {
			// packet names are text strings (a name object is read the same way)
			if (StringUtils.matches(arr.get(i).stringValue(), name))
				return i + 1 < arr.size() ? (PdfStream) arr.get(i + 1) : null;
		}
		return null;
	}

	/**
	 * Only the first child of xfa:data is bound, as the data root; an empty xfa:data, or an empty
	 * template, leaves every node unbound.
	 */
	private void bindData() {
		if (template != null) {
			binder = new XfaBinder(template);
			if (datasets != null) {
				XmlElement elem = datasets.getChildNamed("xfa:data");
				if (elem != null && elem.getChildren().size() != 0 && template.getChildCount() != 0) {
					XmlElement data = (XmlElement) elem.getChildren().get(0);
					binder.bind(data);
				}
			}
		}
	}

	/**
	 * Resolves an XFA name path to the appropriate XFA node.
	 * 
	 * @param path
	 *            the name path.
	 * @return the XFA node, or null if not found.
	 */
	public XfaNode getNode(FieldPath path) {
		return binder.resolve(path);
	}

	/**
	 * Resolves an XFA name path to the appropriate XFA node.
	 * 
	 * @param path
	 *            the name path.
	 * @return the XFA node, or null if not found.
	 */
	public XfaNode getNode(String path) {
		return binder.resolve(path);
	}

	/**
	 * Writes the XFA datasets back into the PDF.
	 * 
	 * @throws PdfException
	 *             if the XFA data cannot be read or written.
	 */
	public void save() throws PdfException {
		// Nothing is written without an XFA object or datasets. In the array form only an existing
		// datasets stream gets new bytes; no entry is added when none exists.
		if (xfaObject != null && datasets != null) {
			if (xfaObject instanceof PdfArray) {

				// update only the datasets entry of the array
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					datasets.write(out, false);

					PdfStream stream = findEntry((PdfArray) xfaObject, "datasets");
					if (stream != null)
						stream.setData(out.toByteArray());
				} catch (IOException e) {
					throw new PdfException("Error reading XFA form.");
				}
			} else if (xfaObject instanceof PdfStream) {

				PdfStream stream = (PdfStream) xfaObject;
				try {
					XmlElement packet = new XmlElement();
					packet.parse(stream.getInputStream());

					// remove the existing datasets, with or without the xfa prefix as load reads them
					XmlElement olddata = packet.getChildNamed("datasets");
					if (olddata == null)
						olddata = packet.getChildNamed("xfa:datasets");
					if (olddata != null)
						packet.removeChild(olddata);

					// and put in the updated ones
					packet.addChild(datasets);

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					packet.write(out, false);

					stream.setData(out.toByteArray());

				} catch (IOException e) {
					throw new PdfException("Error reading XFA form.");
				}
			}
		}
	}
}
