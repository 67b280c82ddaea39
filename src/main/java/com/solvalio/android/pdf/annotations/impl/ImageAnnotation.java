/*
 * Builds a picture stamp from an Android bitmap. A new stamp holds the bitmap and has no page.
 * setPage then turns the bitmap into a PDF image with an alpha soft mask and installs it as the
 * stamp's normal appearance, sized to the stamp rectangle. The overridden changed() only marks the
 * document changed, so later edits keep that stream. drawAppearance previews the bitmap directly
 * while it is held and falls back to the base drawing for stamps read from a file.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.b.StampAnnot;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * A stamp showing a picture. A new one keeps its bitmap until it is put on a page, where the
 * bitmap becomes the stamp's appearance stream.
 */
public class ImageAnnotation extends BaseAnnotation implements StampAnnot {

	/**
	 * Null for stamps read from a file; it is kept after the appearance is written, so every later
	 * setPage call writes a fresh appearance.
	 */
	private Bitmap bitmap;

	public ImageAnnotation(Bitmap bitmap) {
		super(null, new PDAnnotationRubberStamp());
		this.bitmap = bitmap;
	}

	public ImageAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	@Override
	public AnnotationType getType() {
		return AnnotationType.RUBBERSTAMP;
	}

	@Override
	public void setPage(DocumentPage page) {
		super.setPage(page);
		if (bitmap != null) {
			try {
				writeAppearance(page.getDocument().getPdDocument());
			} catch (IOException e) {
				// setPage declares no checked exception, so a write failure is rethrown unchecked.
				throw new IllegalStateException("Cannot write the image stamp", e);
			}
		}
	}

	@Override
	protected void changed() {
		// a picture stamp keeps the appearance stream built from its bitmap
		if (page != null)
			page.getDocument().setChanged();
	}

	private void writeAppearance(PDDocument doc) throws IOException {
		// Each ARGB pixel is split into a 3-byte RGB plane and a 1-byte alpha plane: a 100 by 50
		// bitmap gives 15000 colour bytes and 5000 alpha bytes, and the pixel 0x80FF0000 gives
		// colour FF 00 00 with alpha 80.
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] rgb = new byte[w * h * 3];
		byte[] alpha = new byte[w * h];
		for (int n = 0; n < pixels.length; n++) {
			rgb[3 * n] = (byte) Color.red(pixels[n]);
			rgb[3 * n + 1] = (byte) Color.green(pixels[n]);
			rgb[3 * n + 2] = (byte) Color.blue(pixels[n]);
			alpha[n] = (byte) Color.alpha(pixels[n]);
		}
		// Both planes are stored Flate-compressed at 8 bits per component; the alpha plane becomes
		// the image's SMask, which keeps transparent pixels see-through in the PDF.
		PDImageXObject image = new PDImageXObject(doc, new ByteArrayInputStream(deflate(rgb)), COSName.FLATE_DECODE, w, h, 8, PDDeviceRGB.INSTANCE);
		PDImageXObject mask = new PDImageXObject(doc, new ByteArrayInputStream(deflate(alpha)), COSName.FLATE_DECODE, w, h, 8, PDDeviceGray.INSTANCE);
		image.getCOSObject().setItem(COSName.SMASK, mask);

		// The bounding box starts at the origin with the stamp's size, and the image is drawn to
		// fill it, so the picture is stretched to the rectangle whatever its own aspect ratio.
		RectF r = getRectangle();
		PDAppearanceStream stream = new PDAppearanceStream(doc);
		stream.setBBox(new PDRectangle(r.width(), r.height()));
		stream.setResources(new PDResources());
		PDPageContentStream content = new PDPageContentStream(doc, stream);
		content.drawImage(image, 0, 0, r.width(), r.height());
		// Closing the content stream finishes its data, which must happen before the stream
		// becomes the appearance.
		content.close();
		PDAppearanceDictionary ap = new PDAppearanceDictionary();
		ap.setNormalAppearance(stream);
		// This replaces any appearance dictionary the stamp had.
		pd.setAppearance(ap);
	}

	private static byte[] deflate(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream zip = new DeflaterOutputStream(out);
		zip.write(data);
		// Closing the deflater writes the final compressed block; reading the buffer before close
		// would give truncated data.
		zip.close();
		return out.toByteArray();
	}

	@Override
	protected void drawAppearance(Canvas canvas) {
		if (bitmap != null) {
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setAlpha(getOpacity());
			// The bitmap is scaled into the stamp rectangle, the same way the written appearance
			// fills its bounding box.
			canvas.drawBitmap(bitmap, null, new RectF(0, 0, getRectangle().width(), getRectangle().height()), paint);
		} else {
			super.drawAppearance(canvas);
		}
	}
}
