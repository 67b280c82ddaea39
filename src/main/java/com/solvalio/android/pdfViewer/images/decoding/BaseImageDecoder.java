/*
 * Decodes a PDF image stream one row at a time and passes each decoded row to a RowRenderer.
 * Subclasses supply decodeRow, which unpacks one packed row of bytes into one int array per colour
 * component. draw checks the sizes, works out the bytes in each row, and reads and drops the rows
 * above the canvas clip. It then decodes and renders only the rows and columns inside the clip and
 * stops reading after the clip's bottom row.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvalio.android.logging.EngineLog;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdf.objects.PdfStream;
import com.solvalio.android.pdfViewer.render.RenderTarget;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BaseImageDecoder {

	protected int unusedRowIndex = 0;
	protected DataInputStream input;
	protected int bitsPerComponent;
	protected int componentCount;

	protected int width;
	protected int height;

	/**
	 * Width, Height and BitsPerComponent come from the stream dictionary. The component count
	 * comes from the caller, and the pixel data is read from the stream's decoded bytes.
	 */
	public BaseImageDecoder(PdfStream imageStr, int numComponents) {
		input = new DataInputStream(imageStr.getDecodedStream());
		
		width = StringUtils.toInt(imageStr.getValue("Width"));
		height = StringUtils.toInt(imageStr.getValue("Height"));
		bitsPerComponent = StringUtils.toInt(imageStr.getValue("BitsPerComponent"));

		componentCount = numComponents;
	}

	public BaseImageDecoder(DataInputStream in, int w, int h, int bits, int components) {
		input = in;
		width = w;
		height = h;
		bitsPerComponent = bits;
		componentCount = components;
	}

	public int getWidth() {
		return width;
	}
	
	// Grows the clip by one pixel on each side and clamps it to the image.
	protected Rect getVisibleBounds(Canvas canvas) {
		Rect visibleBounds = canvas.getClipBounds();
		visibleBounds.top--;
		visibleBounds.top = visibleBounds.top < 0 ? 0 : visibleBounds.top;
		visibleBounds.bottom++;
		visibleBounds.bottom = visibleBounds.bottom > height ? height : visibleBounds.bottom;
		
		visibleBounds.left--;
		visibleBounds.left = visibleBounds.left < 0 ? 0 : visibleBounds.left;
		visibleBounds.right++;
		visibleBounds.right = visibleBounds.right > width ? width : visibleBounds.right;
		
		return visibleBounds;
	}

	public final void draw(RowRenderer renderer, Canvas canvas, Paint paint) {
		try {
			// A zero or negative value would give empty or negative-size arrays, so it is raised
			// as an IOException. The catch below logs it, and draw returns without drawing
			// anything.
			if (width <= 0 || height <= 0 || bitsPerComponent <= 0 || componentCount <= 0) {
				throw new IOException("Invalid image dimensions: " + width + "x" + height + ", bits " + bitsPerComponent
						+ ", components " + componentCount);
			}
			// Each row is padded to a whole byte. For example, width 10 with 3 components at 1 bit
			// is 30 bits, which is 3.75 and rounds up to 4 bytes.
			long rowLength = (long) Math.ceil((double) width * componentCount * bitsPerComponent / 8d);
			if (rowLength > Integer.MAX_VALUE) {
				throw new IOException("Image row too large: " + rowLength);
			}
			byte[] rawRow = new byte[(int) rowLength];
			// Each component array spans the full width, although decodeRow only fills the columns
			// from left to right of the clip.
			int[][] decodedRow = new int[componentCount][];
			for (int i = 0; i < decodedRow.length; i++)
				decodedRow[i] = new int[width];

			Rect visibleBounds = getVisibleBounds(canvas);
			// Rows above the clip are read and dropped, which relies on every row being exactly
			// rawRow.length bytes. skip may move fewer bytes than asked, readFully does not.
			for (int y = 0; y < visibleBounds.top; y++) {
				input.readFully(rawRow);
			}

			RenderTarget target = renderer.getTarget();

			// A whole row is always read, because the stream can only be read in order, even when
			// only part of the row is decoded.
			for (int y = visibleBounds.top; y < visibleBounds.bottom; y++) {
				input.readFully(rawRow);
				decodeRow(rawRow, decodedRow, visibleBounds.left, visibleBounds.right);

				renderer.renderRow(y, decodedRow, canvas, paint, target);
			}
		} catch (IOException e) {
			// An EOFException from readFully on a short stream lands here. Rows already rendered
			// stay on the canvas.
			EngineLog.error(e);
		}

	}

	/**
	 * Fills decodedRow[component][x] for x from startX up to, but not including, endX, using the
	 * bytes of one row.
	 */
	protected abstract void decodeRow(byte[] rawRow, int[][] decodedRow, int startX, int endX);

	public int getHeight() {
		return height;
	}

	public int getBitsPerComponent() {
		return bitsPerComponent;
	}

}
