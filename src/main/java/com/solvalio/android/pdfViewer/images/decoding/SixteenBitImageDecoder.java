/*
 * Splits interleaved 16-bit big-endian samples into per-component arrays. Sample i, which is x
 * times componentCount plus c, occupies bytes 2i and 2i+1. With 3 components, pixel 2 component 1
 * uses bytes 14 and 15.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 16-bit samples of several components per pixel.
 */
public class SixteenBitImageDecoder extends ImageDecoderFactory {

	public SixteenBitImageDecoder(PdfStream imageStr, int numComponents) {
		super(imageStr, numComponents);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int x = startX; x < endX; x++) {
			for (int c = 0; c < componentCount; c++) {
				int i = x * componentCount + c;
				decodedRow[c][x] = ((rawRow[2 * i] & 0xff) << 8) | (rawRow[2 * i + 1] & 0xff);
			}
		}
	}
}
