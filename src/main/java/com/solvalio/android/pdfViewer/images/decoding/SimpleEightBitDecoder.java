/*
 * Copies a single-component 8-bit row into decodedRow[0], masking each byte with 0xff so a signed
 * byte such as -1 becomes 255.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 8-bit samples of a single component.
 */
public class SimpleEightBitDecoder extends SimpleImageDecoder {

	public SimpleEightBitDecoder(PdfStream imageStr) {
		super(imageStr);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int i = startX; i < endX; i++) {
			decodedRow[0][i] = rawRow[i] & 0xff;
		}
	}
}
