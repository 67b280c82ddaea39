/*
 * Unpacks one 4-bit sample per column into decodedRow[0], high nibble first. Even columns shift
 * right by 4 and odd columns by 0, so byte 0xA3 gives 10 and then 3.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 4-bit samples of a single component.
 */
public class SimpleFourBitDecoder extends SimpleImageDecoder {

	public SimpleFourBitDecoder(PdfStream imageStr) {
		super(imageStr);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int i = startX; i < endX; i++) {
			decodedRow[0][i] = (rawRow[i >> 1] >> (4 - 4 * (i & 1))) & 0x0f;
		}
	}
}
