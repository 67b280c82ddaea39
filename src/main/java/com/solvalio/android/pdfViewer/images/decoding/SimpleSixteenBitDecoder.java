/*
 * Joins each pair of bytes, big-endian, into one sample from 0 to 65535 in decodedRow[0]. Bytes
 * 0x01 and 0x02 at column 0 give 258.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 16-bit samples of a single component.
 */
public class SimpleSixteenBitDecoder extends SimpleImageDecoder {

	public SimpleSixteenBitDecoder(PdfStream imageStr) {
		super(imageStr);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int i = startX; i < endX; i++) {
			decodedRow[0][i] = ((rawRow[2 * i] & 0xff) << 8) | (rawRow[2 * i + 1] & 0xff);
		}
	}
}
