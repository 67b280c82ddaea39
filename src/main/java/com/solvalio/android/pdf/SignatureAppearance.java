/*
 * Holds the settings for a visible signature: which signer details to print, the free text,
 * alignment and opacity, an image file and handwritten strokes. PdfListener reads these settings
 * when it draws the signature box. copy and copyFrom give an editor its own instance. The stroke
 * lists are copied one stroke at a time, while the PointF objects inside them stay shared. The
 * cached bitmap is dropped, so the copy decodes the image again from the path.
 */
package com.solvalio.android.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.Vector;

/**
 * A named signature appearance: which signer details the visible signature shows, and its text,
 * image and handwriting.
 */
public class SignatureAppearance {

	/**
	 * Strings default to empty, not null, and PdfListener leaves out an empty title or text.
	 */
	private String name = "";
	private String title = "";
	private String text = "";
	private String description = "";
	private AppearanceType type = AppearanceType.TEXT;
	/**
	 * Font size in points; PdfListener uses 10 when this is zero or less and shrinks it to fit the
	 * box height.
	 */
	private float size = 10;
	private boolean showName = true;
	private boolean showDate = true;
	private boolean showReason = true;
	private boolean showLocation = true;
	/**
	 * Flags without an initial value start false, so only the name, date, reason, location and
	 * labels are shown by default.
	 */
	private boolean showDistinguishedName;
	private boolean showLabels = true;
	private boolean showLogo;
	private boolean showContact;
	private boolean showImage;
	private boolean showInk;
	private boolean showBorder;
	private boolean showUrl;
	private boolean showSigner;
	private boolean showEmail;
	private boolean showTitle;
	private boolean showTime;
	/**
	 * Null means no handwriting; each inner vector is one stroke, with y growing downward as
	 * PdfListener's drawInk expects.
	 */
	private Vector<Vector<PointF>> inkStrokes;
	private String imagePath;
	/**
	 * Filled only by getImage, which decodes it from imagePath.
	 */
	private Bitmap image;
	private Alignment alignment = Alignment.LEFT;
	/**
	 * PdfListener applies this to both fill and stroke opacity, in the range 0 to 1.
	 */
	private float alpha = 1;

	/** A copy that the appearance editor changes. */
	public SignatureAppearance copy() {
		SignatureAppearance copy = new SignatureAppearance();
		copy.copyFrom(this);
		return copy;
	}

	/**
	 * Copies each setting one field at a time, so a new field has to be added here or copies will
	 * keep its default.
	 */
	public void copyFrom(SignatureAppearance a) {
		name = a.name;
		title = a.title;
		text = a.text;
		description = a.description;
		type = a.type;
		size = a.size;
		showName = a.showName;
		showDate = a.showDate;
		showReason = a.showReason;
		showLocation = a.showLocation;
		showDistinguishedName = a.showDistinguishedName;
		showLabels = a.showLabels;
		showLogo = a.showLogo;
		showContact = a.showContact;
		showImage = a.showImage;
		showInk = a.showInk;
		showBorder = a.showBorder;
		showUrl = a.showUrl;
		showSigner = a.showSigner;
		showEmail = a.showEmail;
		showTitle = a.showTitle;
		showTime = a.showTime;
		// Copies the outer and inner vectors, so adding or removing points in the copy leaves the
		// source's stroke lists untouched.
		inkStrokes = copyStrokes(a.inkStrokes);
		// Goes through setImagePath, so the copy drops any cached bitmap and decodes its own.
		setImagePath(a.imagePath);
		alignment = a.alignment;
		alpha = a.alpha;
	}

	private static Vector<Vector<PointF>> copyStrokes(Vector<Vector<PointF>> strokes) {
		// A null source stays null, which keeps the meaning of no handwriting.
		if (strokes == null)
			return null;
		Vector<Vector<PointF>> copy = new Vector<Vector<PointF>>();
		for (Vector<PointF> stroke : strokes)
			copy.add(new Vector<PointF>(stroke));
		return copy;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public AppearanceType getType() { return type; }
	public void setType(AppearanceType type) { this.type = type; }
	public float getSize() { return size; }
	public void setSize(float size) { this.size = size; }

	public boolean isShowName() { return showName; }
	public void setShowName(boolean show) { showName = show; }
	public boolean isShowDate() { return showDate; }
	public void setShowDate(boolean show) { showDate = show; }
	public boolean isShowReason() { return showReason; }
	public void setShowReason(boolean show) { showReason = show; }
	public boolean isShowLocation() { return showLocation; }
	public void setShowLocation(boolean show) { showLocation = show; }
	public boolean isShowDistinguishedName() { return showDistinguishedName; }
	public void setShowDistinguishedName(boolean show) { showDistinguishedName = show; }
	public boolean isShowLabels() { return showLabels; }
	public void setShowLabels(boolean show) { showLabels = show; }
	public boolean isShowLogo() { return showLogo; }
	public void setShowLogo(boolean show) { showLogo = show; }
	public boolean isShowContact() { return showContact; }
	public void setShowContact(boolean show) { showContact = show; }
	public boolean isShowImage() { return showImage; }
	public void setShowImage(boolean show) { showImage = show; }
	public boolean isShowInk() { return showInk; }
	public void setShowInk(boolean show) { showInk = show; }
	public boolean isShowBorder() { return showBorder; }
	public void setShowBorder(boolean show) { showBorder = show; }
	public boolean isShowUrl() { return showUrl; }
	public void setShowUrl(boolean show) { showUrl = show; }
	public boolean isShowSigner() { return showSigner; }
	public void setShowSigner(boolean show) { showSigner = show; }
	public boolean isShowEmail() { return showEmail; }
	public void setShowEmail(boolean show) { showEmail = show; }
	public boolean isShowTitle() { return showTitle; }
	public void setShowTitle(boolean show) { showTitle = show; }
	public boolean isShowTime() { return showTime; }
	public void setShowTime(boolean show) { showTime = show; }

	/** The handwritten strokes, or null without any. */
	public Vector<Vector<PointF>> getInkStrokes() { return inkStrokes; }
	/**
	 * Stores the caller's vector itself, not a copy; getPaths and setPaths read and write this
	 * same field.
	 */
	public void setInkStrokes(Vector<Vector<PointF>> strokes) { inkStrokes = strokes; }
	public Vector<Vector<PointF>> getPaths() { return inkStrokes; }
	public void setPaths(Vector<Vector<PointF>> paths) { inkStrokes = paths; }

	public String getImagePath() { return imagePath; }

	/** Sets the image file; the image is read again on the next getImage(). */
	public void setImagePath(String path) {
		imagePath = path;
		image = null;
	}

	/** The image read from the image file, or null without one; read again once recycled. */
	public Bitmap getImage() {
		// A recycled bitmap can no longer be drawn, so it is decoded again; decodeFile returns
		// null when the file cannot be decoded.
		if ((image == null || image.isRecycled()) && imagePath != null)
			image = BitmapFactory.decodeFile(imagePath);
		return image;
	}

	public Alignment getAlignment() { return alignment; }
	public void setAlignment(Alignment alignment) { this.alignment = alignment; }

	/** Opacity, 1 = opaque. */
	public float getAlpha() { return alpha; }
	public void setAlpha(float alpha) { this.alpha = alpha; }
}
