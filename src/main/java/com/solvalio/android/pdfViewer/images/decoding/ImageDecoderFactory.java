/*
 * Picks a multi-component image decoder by BitsPerComponent: 1, 2, 4, 8 or 16. The decoders it
 * returns are subclasses of this abstract type, so they also get BaseImageDecoder's row loop.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdf.objects.PdfStream;

public abstract class ImageDecoderFactory extends BaseImageDecoder {

	protected ImageDecoderFactory(PdfStream imageStr, int numComponents) {
		super(imageStr, numComponents);
	}

	public static BaseImageDecoder create(PdfStream imageStr, int numComponents) throws PdfException {
		// The value is read here only to choose a class. The chosen constructor reads it again
		// through the base constructor.
		int bits = StringUtils.toInt(imageStr.getValue("BitsPerComponent"));

		ImageDecoderFactory imageDecoder;
		switch (bits) {
		case 1:
			imageDecoder = new OneBitImageDecoder(imageStr, numComponents);
			break;
		case 2:
			imageDecoder = new TwoBitImageDecoder(imageStr, numComponents);
			break;
		case 4:
			imageDecoder = new FourBitImageDecoder(imageStr, numComponents);
			break;
		case 8:
			imageDecoder = new EightBitImageDecoder(imageStr, numComponents);
			break;
		case 16:
			imageDecoder = new SixteenBitImageDecoder(imageStr, numComponents);
			break;
		default:
			// Any other depth throws, so no decoder is built.
			throw new PdfException("Invalid image bits: " + bits);
		}

		return imageDecoder;
	}

}
