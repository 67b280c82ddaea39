/*
 * Signs a document as a PDFBox SignatureInterface. The constructor takes the private key and chain
 * from a key store, and the setters store the appearance and the reason, location and contact
 * values. sign(DocumentSnapshot, …) builds the signature dictionary, registers itself with
 * addSignature and saves incrementally. During that save PDFBox calls sign(InputStream) with the
 * bytes to sign, and that method returns the CMS data. drawAppearance composes the visible box
 * from getLines, the image file and the ink strokes, and both signing and preview use it.
 */
package com.solvalio.android.pdf;

import android.graphics.PointF;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.document.fields.XfaEvent;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Signs a document with a key from a key store: a detached PKCS#7 signature (CMS, SHA-256) in a
 * signature field, with a visible appearance drawn from the signature appearance. Reason, location
 * and contact info go into the signature dictionary.
 */
public class PdfListener implements SignatureInterface {

	/**
	 * Bytes reserved in the file for the signature contents. The CMS data returned by
	 * sign(InputStream), which includes the whole certificate chain, has to fit in this space, so
	 * a longer chain needs a larger value.
	 */
	private static final int SIGNATURE_SIZE = 16384;

	private final PrivateKey key;
	private final Certificate[] chain;
	private SignatureAppearance appearance;
	private String reason;
	private String location;
	private String contactInfo;

	public PdfListener(KeyStore store, String alias, String password) throws GeneralSecurityException, PdfException {
		key = (PrivateKey) store.getKey(alias, password.toCharArray());
		chain = store.getCertificateChain(alias);
		// A certificate-only entry gives a null key, so it is rejected here instead of failing
		// later in sign.
		if (key == null || chain == null || chain.length == 0)
			throw new PdfException("The digital ID " + alias + " has no private key");
	}

	public void setAnnotation(SignatureAppearance appearance) {
		this.appearance = appearance;
	}

	/**
	 * Same effect as setAnnotation; both replace the appearance used by every later draw.
	 */
	public void setSignature(SignatureAppearance appearance) {
		this.appearance = appearance;
	}

	/** The contact info. */
	public void setRevision(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/** The reason for signing. */
	public void setUri(String reason) {
		this.reason = reason;
	}

	/** The location of signing. */
	public void setFolder(String location) {
		this.location = location;
	}

	/** The appearance a rendered signature field shows. */
	public SignatureAppearance getOptions() {
		return appearance;
	}

	/**
	 * Signs the field (an XfaEvent; any other value signs invisibly in a new field) and writes the
	 * document with the signature as an incremental update.
	 */
	public void sign(DocumentSnapshot doc, Object field, OutputStream out) throws IOException {
		PDDocument pdd = doc.getPdDocument();
		PDSignature sig = new PDSignature();
		sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
		sig.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
		sig.setName(getSignerName());
		sig.setReason(reason);
		sig.setLocation(location);
		sig.setContactInfo(contactInfo);
		// The appearance's date line prints this value, because getLines reads it back from this
		// dictionary.
		sig.setSignDate(Calendar.getInstance());

		PDAnnotationWidget widget = null;
		PDRectangle rect = null;
		// The signature dictionary is set as the field's /V before addSignature, so PDFBox uses
		// this existing field instead of creating a new one.
		if (field instanceof XfaEvent) {
			PDSignatureField sf = ((XfaEvent) field).getSignatureField();
			sf.getCOSObject().setItem(COSName.V, sig);
			// Only the first widget is kept and redrawn; a field with no widget is signed without
			// a visible box.
			if (!sf.getWidgets().isEmpty()) {
				widget = sf.getWidgets().get(0);
				rect = widget.getRectangle();
			}
		}

		SignatureOptions options = new SignatureOptions();
		options.setPreferredSignatureSize(SIGNATURE_SIZE);
		pdd.addSignature(sig, this, options);
		// addSignature empties the widget of a signature without a visual template; put it back
		if (widget != null && rect != null) {
			widget.setRectangle(rect);
			drawAppearance(pdd, widget, sig);
			// Marks the widget so the incremental save writes it out; objects that are not marked
			// keep their old bytes.
			widget.getCOSObject().setNeedToBeUpdated(true);
		}
		// saveIncremental calls sign(InputStream) while it writes. The options are closed only
		// afterwards, because PDFBox still uses them during the save.
		pdd.saveIncremental(out);
		options.close();
		doc.setChanged();
	}

	/** Draws the appearance into a signature field (an XfaEvent) without signing, for a preview. */
	public void drawAppearance(DocumentSnapshot doc, Object field) throws IOException {
		// Unlike sign, this requires the field to be an XfaEvent. A throwaway, unsigned dictionary
		// supplies the name, reason and date that getLines prints.
		PDSignatureField sf = ((XfaEvent) field).getSignatureField();
		PDSignature sig = new PDSignature();
		sig.setName(getSignerName());
		sig.setReason(reason);
		sig.setLocation(location);
		sig.setContactInfo(contactInfo);
		sig.setSignDate(Calendar.getInstance());
		// Every widget of the field is redrawn here, whereas sign redraws only the first.
		for (PDAnnotationWidget widget : sf.getWidgets())
			drawAppearance(doc.getPdDocument(), widget, sig);
	}

	/** Builds the CMS signature of the signed byte ranges. */
	public byte[] sign(InputStream content) throws IOException {
		try {
			// The first chain entry is the signer; the other entries travel only as certificates
			// inside the CMS.
			X509Certificate cert = (X509Certificate) chain[0];
			// EC keys need the ECDSA name; for other keys the key's algorithm is appended, so RSA
			// gives SHA256withRSA and DSA gives SHA256withDSA.
			String algorithm = "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256with" + key.getAlgorithm();
			ContentSigner signer = new JcaContentSignerBuilder(algorithm).build(key);
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(signer, cert));
			gen.addCertificates(new JcaCertStore(Arrays.asList(chain)));
			// false makes the signature detached: the content is hashed but not embedded, as the
			// adbe.pkcs7.detached subfilter requires. The whole content is read into memory first.
			return gen.generate(new CMSProcessableByteArray(IOUtils.toByteArray(content)), false).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} catch (OperatorCreationException e) {
			throw new IOException(e);
		} catch (CMSException e) {
			throw new IOException(e);
		}
	}

	/** The common name of the signing certificate. */
	private String getSignerName() {
		String cn = getSubjectValue(BCStyle.CN);
		// Falls back to the full subject in RFC 2253 form when the certificate has no CN.
		return cn != null ? cn : ((X509Certificate) chain[0]).getSubjectX500Principal().getName();
	}

	/** A value of the signing certificate's subject, or null without one. */
	private String getSubjectValue(ASN1ObjectIdentifier type) {
		try {
			// Returns only the first value of the first matching RDN.
			RDN[] rdns = new JcaX509CertificateHolder((X509Certificate) chain[0]).getSubject().getRDNs(type);
			return rdns.length > 0 ? IETFUtils.valueToString(rdns[0].getFirst().getValue()) : null;
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/** The text lines the appearance shows. */
	private List<String> getLines(PDSignature sig) {
		// A missing appearance falls back to a new SignatureAppearance's defaults: name, date,
		// reason and location, each with its label.
		SignatureAppearance a = appearance != null ? appearance : new SignatureAppearance();
		boolean labels = a.isShowLabels();
		List<String> lines = new ArrayList<String>();
		// The line order is fixed: title, name, distinguished name, title attribute, e-mail, date,
		// reason, location, contact, then the free text.
		if (a.getTitle() != null && a.getTitle().length() > 0)
			lines.add(a.getTitle());
		if (a.isShowName())
			lines.add((labels ? "Digitally signed by " : "") + sig.getName());
		// Either flag prints the distinguished name; with both set it still appears only once.
		if (a.isShowDistinguishedName() || a.isShowSigner())
			lines.add((labels ? "DN: " : "") + ((X509Certificate) chain[0]).getSubjectX500Principal().getName());
		String title = getSubjectValue(BCStyle.T);
		if (a.isShowTitle() && title != null)
			lines.add((labels ? "Title: " : "") + title);
		String email = getSubjectValue(BCStyle.E);
		if (a.isShowEmail() && email != null)
			lines.add((labels ? "E-mail: " : "") + email);
		if ((a.isShowDate() || a.isShowTime()) && sig.getSignDate() != null) {
			// Picks date only, time only or both from the two flags, in the device's default
			// locale format.
			DateFormat format = !a.isShowTime() ? DateFormat.getDateInstance() : !a.isShowDate() ? DateFormat.getTimeInstance() : DateFormat.getDateTimeInstance();
			lines.add((labels ? "Date: " : "") + format.format(sig.getSignDate().getTime()));
		}
		// A null or empty value is left out, so no bare label is printed.
		if (a.isShowReason() && sig.getReason() != null && sig.getReason().length() > 0)
			lines.add((labels ? "Reason: " : "") + sig.getReason());
		if (a.isShowLocation() && sig.getLocation() != null && sig.getLocation().length() > 0)
			lines.add((labels ? "Location: " : "") + sig.getLocation());
		if (a.isShowContact() && sig.getContactInfo() != null && sig.getContactInfo().length() > 0)
			lines.add((labels ? "Contact: " : "") + sig.getContactInfo());
		if (a.getText() != null && a.getText().length() > 0)
			lines.add(a.getText());
		return lines;
	}

	/**
	 * Builds a fresh appearance stream sized to the widget, so the box's own coordinates run from
	 * 0,0 to w,h wherever the widget sits on the page.
	 */
	private void drawAppearance(PDDocument pdd, PDAnnotationWidget widget, PDSignature sig) throws IOException {
		SignatureAppearance a = appearance != null ? appearance : new SignatureAppearance();
		PDRectangle r = widget.getRectangle();
		float w = r.getWidth(), h = r.getHeight();
		PDAppearanceStream stream = new PDAppearanceStream(pdd);
		stream.setBBox(new PDRectangle(w, h));
		stream.setResources(new PDResources());
		PDPageContentStream cs = new PDPageContentStream(pdd, stream);
		PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
		// The opacity is set once before any drawing, so it applies equally to the border, image,
		// ink and text.
		gs.setNonStrokingAlphaConstant(a.getAlpha());
		gs.setStrokingAlphaConstant(a.getAlpha());
		cs.setGraphicsStateParameters(gs);
		if (a.isShowBorder()) {
			// Inset by half a point so a line of the default 1-point width falls wholly inside the
			// box.
			cs.addRect(0.5f, 0.5f, w - 1, h - 1);
			cs.stroke();
		}
		// The appearance dialog shows an image or handwriting by setting it, and hides it by null
		String imagePath = a.getImagePath();
		// A path to a missing file is skipped without error, and the box is drawn without the
		// image.
		if (imagePath != null && new File(imagePath).isFile())
			drawImage(cs, PDImageXObject.createFromFile(imagePath, pdd), w, h);
		Vector<Vector<PointF>> strokes = a.getInkStrokes();
		if (strokes != null)
			drawInk(cs, strokes, w, h);

		List<String> lines = getLines(sig);
		PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		// Uses the configured size (10 when it is zero or less), capped so the lines plus one
		// spare line fit the height: a 50-point-high box with 4 lines caps the size at 50 / 5 =
		// 10.
		float size = Math.min(a.getSize() > 0 ? a.getSize() : 10, h / (lines.size() + 1));
		// Each line sits 1.2 times the font size below the previous one; the first line is the
		// same distance below the top edge.
		float y = h - size * 1.2f;
		for (String line : lines) {
			// Each line is filtered before it is measured, so the width used for alignment matches
			// the text actually shown.
			line = printable(line);
			// Helvetica widths are in thousandths of the font size: a 500-unit string at size 10
			// is 5 points wide.
			float width = font.getStringWidth(line) / 1000 * size;
			// Left and right alignment keep a 2-point margin from the edge.
			float x = a.getAlignment() == Alignment.CENTER ? (w - width) / 2 : a.getAlignment() == Alignment.RIGHT ? w - width - 2 : 2;
			cs.beginText();
			cs.setFont(font, size);
			cs.newLineAtOffset(x, y);
			cs.showText(line);
			cs.endText();
			y -= size * 1.2f;
		}
		// The content stream is closed before the appearance dictionary is attached to the widget.
		cs.close();
		PDAppearanceDictionary ap = new PDAppearanceDictionary();
		ap.setNormalAppearance(stream);
		widget.setAppearance(ap);
	}

	/** Fits the image into the box, centred. */
	private static void drawImage(PDPageContentStream cs, PDImageXObject image, float w, float h) throws IOException {
		// A uniform scale keeps the aspect ratio: a 200x100 image in a 100x100 box scales by 0.5
		// to 100x50 and sits 25 points above the bottom.
		float scale = Math.min(w / image.getWidth(), h / image.getHeight());
		float iw = image.getWidth() * scale, ih = image.getHeight() * scale;
		cs.drawImage(image, (w - iw) / 2, (h - ih) / 2, iw, ih);
	}

	/** Fits the handwritten strokes (y down) into the box. */
	private static void drawInk(PDPageContentStream cs, Vector<Vector<PointF>> strokes, float w, float h) throws IOException {
		// The first pass finds the bounding box of all points across every stroke.
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (Vector<PointF> stroke : strokes)
			for (PointF p : stroke) {
				minX = Math.min(minX, p.x);
				minY = Math.min(minY, p.y);
				maxX = Math.max(maxX, p.x);
				maxY = Math.max(maxY, p.y);
			}
		// One scale fits the larger extent, and a span under 1 counts as 1 so there is no division
		// by zero: strokes spanning 400 by 100 in a 200x50 box give a scale of 0.5.
		float scale = Math.min(w / Math.max(1, maxX - minX), h / Math.max(1, maxY - minY));
		for (Vector<PointF> stroke : strokes) {
			for (int n = 0; n < stroke.size(); n++) {
				// y is flipped because ink points grow downward while PDF y grows upward; the
				// strokes are placed against the left and top edges, not centred.
				float x = (stroke.get(n).x - minX) * scale, y = h - (stroke.get(n).y - minY) * scale;
				// Each stroke starts its own subpath and is stroked on its own, so separate
				// strokes are never joined.
				if (n == 0)
					cs.moveTo(x, y);
				else
					cs.lineTo(x, y);
			}
			cs.stroke();
		}
	}

	/** Keeps the characters the standard font can show. */
	private static String printable(String s) {
		StringBuilder b = new StringBuilder();
		// Only codes 32 to 126 are kept; tabs, newlines and any non-ASCII letter such as é become
		// '?'.
		for (int n = 0; n < s.length(); n++)
			b.append(s.charAt(n) >= 32 && s.charAt(n) < 127 ? s.charAt(n) : '?');
		return b.toString();
	}
}
