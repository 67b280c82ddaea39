/*
 * Unpacks four 2-bit samples per byte into decodedRow[0], highest pair first. For example, column
 * 5 reads byte 1 shifted right by 4.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 2-bit samples of a single component.
 */
public class SimpleTwoBitDecoder extends SimpleImageDecoder {

	public SimpleTwoBitDecoder(PdfStream imageStr) {
		super(imageStr);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int i = startX; i < endX; i++) {
			decodedRow[0][i] = (rawRow[i >> 2] >> (6 - 2 * (i & 3))) & 0x03;
		}
	}
}
