/*
 * Splits interleaved 2-bit samples into per-component arrays. With 3 components, pixel 1 component
 * 2 is sample 5, read from byte 1 shifted right by 4 and masked to the range 0 to 3.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.objects.PdfStream;

/**
 * Unpacks 2-bit samples of several components per pixel.
 */
public class TwoBitImageDecoder extends ImageDecoderFactory {

	public TwoBitImageDecoder(PdfStream imageStr, int numComponents) {
		super(imageStr, numComponents);
	}

	@Override
	protected void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX) {
		for (int x = startX; x < endX; x++) {
			for (int c = 0; c < componentCount; c++) {
				int i = x * componentCount + c;
				decodedRow[c][x] = (rawRow[i >> 2] >> (6 - 2 * (i & 3))) & 0x03;
			}
		}
	}
}
