/*
 * Unpacks one bit per column into decodedRow[0], most significant bit first. For example, column 9
 * reads byte 1 shifted right by 6.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 1-bit samples of a single component.
 */
public class SimpleOneBitDecoder extends SimpleImageDecoder {

	public SimpleOneBitDecoder(PdfStream imageStr) {
		super(imageStr);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int i = startX; i < endX; i++) {
			decodedRow[0][i] = (rawRow[i >> 3] >> (7 - (i & 7))) & 0x01;
		}
	}
}
