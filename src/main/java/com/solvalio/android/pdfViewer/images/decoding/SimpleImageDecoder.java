/*
 * Builds single-component decoders; the component count is fixed at 1 for both constructors.
 * create picks a subclass by BitsPerComponent. The stream-based constructor gets its size from the
 * dictionary, and the second constructor takes size and depth directly from an already open
 * DataInputStream.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdf.objects.PdfStream;

import java.io.DataInputStream;

public abstract class SimpleImageDecoder extends BaseImageDecoder {

	protected SimpleImageDecoder(PdfStream imageStr) {
		super(imageStr, 1);

	}

	protected SimpleImageDecoder(DataInputStream in, int w, int h, int bits) {
		super(in, w, h, bits, 1);
	}

	/**
	 * Only depths 1, 2, 4, 8 and 16 are accepted; anything else throws a PdfException.
	 */
	public static SimpleImageDecoder create(PdfStream imageStr) throws PdfException {
		int bits = StringUtils.toInt(imageStr.getValue("BitsPerComponent"));

		SimpleImageDecoder imageDecoder;
		switch (bits) {
		case 1:
			imageDecoder = new SimpleOneBitDecoder(imageStr);
			break;
		case 2:
			imageDecoder = new SimpleTwoBitDecoder(imageStr);
			break;
		case 4:
			imageDecoder = new SimpleFourBitDecoder(imageStr);
			break;
		case 8:
			imageDecoder = new SimpleEightBitDecoder(imageStr);
			break;
		case 16:
			imageDecoder = new SimpleSixteenBitDecoder(imageStr);
			break;
		default:
			throw new PdfException("Invalid image bits: " + bits);
		}
		return imageDecoder;
	}
}
