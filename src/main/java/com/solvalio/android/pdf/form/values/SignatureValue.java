/*
 * Reports a signature field's details and checks its CMS signature against the bytes of the
 * document file. The descriptive getters read the PDFBox signature dictionary. getCertificate and
 * getStatus both call readSignature, which pairs the file's signed byte ranges with the DER
 * contents, and then take the first signer and its matching certificate. Nothing is cached, so
 * every call rereads the whole file.
 */
package com.solvalio.android.pdf.form.values;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.SignatureStatus;
import com.solvalio.android.pdf.TrustedCertificates;
import com.solvalio.android.pdf.document.fields.XfaEvent;
import com.solvalio.android.pdf.form.DocumentEvent;
import com.solvalio.android.pdf.form.fields.SignTarget;
import com.solvalio.android.pdf.security.signature.SignatureInfo;
import com.solvalio.android.pdf.xfa.SignatureFieldValue;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;

/**
 * The value of a signature field: the field to sign, and, once signed, what the signature says and
 * whether it checks out against the document file.
 */
public class SignatureValue extends XfaEvent implements SignTarget, DocumentEvent, SignatureInfo, SignatureFieldValue {

	public SignatureValue(DocumentSnapshot doc, PDSignatureField field) {
		super(doc, field);
	}

	/** The signature dictionary, or null while unsigned. */
	public Object getSignature() {
		return field.getSignature();
	}

	public String getSigner() {
		PDSignature sig = field.getSignature();
		return sig != null ? sig.getName() : null;
	}

	public Date getSignDate() {
		PDSignature sig = field.getSignature();
		// PDFBox gives the sign date as a Calendar; a signature without one yields null rather
		// than throwing.
		return sig != null && sig.getSignDate() != null ? sig.getSignDate().getTime() : null;
	}

	public String getReason() {
		PDSignature sig = field.getSignature();
		return sig != null ? sig.getReason() : null;
	}

	public String getLocation() {
		PDSignature sig = field.getSignature();
		return sig != null ? sig.getLocation() : null;
	}

	public CertificateInfo getCertificate() {
		X509Certificate cert = null;
		try {
			CMSSignedData cms = readSignature();
			if (cms != null)
				cert = signerCertificate(cms, signer(cms));
		} catch (Exception e) {
			cert = null;
		}
		return new CertificateInfo(cert);
	}

	/** Checks the signature over the signed bytes of the document file. */
	public SignatureStatus getStatus() {
		try {
			CMSSignedData cms = readSignature();
			// No signature or no file means there are no bytes to check, so the status is UNKNOWN
			// rather than INVALID.
			if (cms == null)
				return SignatureStatus.UNKNOWN;
			SignerInformation signer = signer(cms);
			X509Certificate cert = signerCertificate(cms, signer);
			if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)))
				return SignatureStatus.INVALID;
			// A signature that verifies reaches VALID only when TrustedCertificates accepts its
			// certificate; otherwise it is UNKNOWN.
			return TrustedCertificates.isTrusted(cert) ? SignatureStatus.VALID : SignatureStatus.UNKNOWN;
		} catch (CMSException e) {
			return SignatureStatus.INVALID;
		} catch (Exception e) {
			return SignatureStatus.UNKNOWN;
		}
	}

	/** The CMS data with the signed content, or null when unsigned or not file-backed. */
	private CMSSignedData readSignature() throws IOException, CMSException {
		PDSignature sig = field.getSignature();
		File file = doc.getFile();
		if (sig == null || file == null)
			return null;
		InputStream in = new FileInputStream(file);
		byte[] pdf;
		try {
			// The whole file is read into memory, because getSignedContent takes the byte array
			// and cuts the /ByteRange parts out of it.
			pdf = IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
		// the contents are zero-padded after the DER structure; they are read from the signature
		// dictionary, since a rewritten file no longer has them between the signed ranges
		ASN1InputStream asn = new ASN1InputStream(sig.getContents());
		try {
			// The signed ranges are wrapped as the CMS content, so verify digests exactly those
			// bytes.
			return new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(pdf)), ContentInfo.getInstance(asn.readObject()));
		} finally {
			asn.close();
		}
	}

	private static SignerInformation signer(CMSSignedData cms) {
		// Takes the first signer only; an empty signer set throws NoSuchElementException, which
		// the callers' catch blocks turn into UNKNOWN or a null certificate.
		return cms.getSignerInfos().getSigners().iterator().next();
	}

	@SuppressWarnings("unchecked")
	private static X509Certificate signerCertificate(CMSSignedData cms, SignerInformation signer) throws Exception {
		// Certificates are matched by signer identifier; with none the iterator throws, and with
		// several the first is used.
		Collection<X509CertificateHolder> certs = cms.getCertificates().getMatches(signer.getSID());
		return new JcaX509CertificateConverter().getCertificate(certs.iterator().next());
	}
}
