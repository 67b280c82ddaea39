/*
 * Splits an interleaved row of 1-bit samples into per-component arrays. Sample i lives in byte
 * i/8, shifted right by 7 minus i%8, so the first sample is the high bit. For example, i = 10 is
 * byte 1, shift 5.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 1-bit samples of several components per pixel.
 */
public class OneBitImageDecoder extends ImageDecoderFactory {

	public OneBitImageDecoder(PdfStream imageStr, int numComponents) {
		super(imageStr, numComponents);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int x = startX; x < endX; x++) {
			for (int c = 0; c < componentCount; c++) {
				int i = x * componentCount + c;
				decodedRow[c][x] = (rawRow[i >> 3] >> (7 - (i & 7))) & 0x01;
			}
		}
	}
}
