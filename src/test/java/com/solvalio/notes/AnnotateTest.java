/*
 * Robolectric tests that drive each notes toolbar tool with simulated touches, save through the
 * options menu and reload the file with PDFBox to check what was written. Touch helpers take
 * points in page units with the origin at the top left and scale them by the viewer's current
 * zoom. PDF user space has its origin at the bottom left, so on the 300 x 400 test page a touch at
 * page y maps to 400 - y. Each test calls open() first, which sets the shared activity, toolbar
 * and page fields that every helper relies on.
 */
package com.solvalio.notes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.notes.AnnotationsPreferenceActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.dialogs.ToolPropertiesDialog;
import com.solvalio.android.pdf.annotations.ListedAnnotation;
import com.solvalio.notes.annotations.AnnotationType;
import com.solvalio.notes.dialogs.annotation.ShapeDialog;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.notes.views.priv.ColorButton;
import com.solvalio.viewer.views.PageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Each notes toolbar tool, editing annotations, and annotations kept in the saved PDF. */
@RunWith(RobolectricTestRunner.class)
public class AnnotateTest {

	/**
	 * Gives every test its own scratch directory for the generated PDFs and images, so files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The file opened last; savedAnnotations() reloads this path after saving.
	 */
	private File pdf;
	private QPDFNotesFull activity;
	private ToolbarQPDFNotes toolbar;
	private PageView page;
	/**
	 * The document as last reloaded by savedAnnotations(), kept so tests can also read its form
	 * fields or render it.
	 */
	private PDDocument saved;

	/**
	 * The rectangle is stored in page units, not screen pixels, so zooming in must not change it:
	 * the drag from (50, 60) to (100, 120) lands at PDF y 400 - 120 = 280 to 400 - 60 = 340.
	 */
	@Test
	public void squareToolDrawsWhereDraggedAtAnyZoom() throws Exception {
		open();
		menu(ViewerIds.menuZoomIn);
		toolbar.getSquareButton().performClick();
		drag(50, 60, 100, 120);
		toolbar.getCircleButton().performClick();
		drag(140, 200, 240, 250);
		List<PDAnnotation> shapes = savedAnnotations();
		assertAnnotation(shapes.get(0), "Square", 50, 280, 100, 340, 0xffff0000);
		assertNotNull(shapes.get(0).getNormalAppearanceStream());
		// The circle drag from y 200 to 250 flips to PDF y 150 to 200.
		assertAnnotation(shapes.get(1), "Circle", 140, 150, 240, 200, 0xffff0000);
	}

	@Test
	public void lineTool() throws Exception {
		open();
		toolbar.getLineButton().performClick();
		drag(50, 60, 150, 160);
		PDAnnotationLine line = (PDAnnotationLine) savedAnnotation(0);
		assertEquals("Line", line.getSubtype());
		// The line keeps its drag direction: start (50, 60) becomes (50, 340) and end (150, 160)
		// becomes (150, 240).
		assertArrayEquals(new float[] { 50, 340, 150, 240 }, line.getLine(), 0.5f);
		assertColor(0xffff0000, line.getColor());
	}

	/**
	 * Each drag adds one stroke to the same ink annotation; the second tap on the ink button ends
	 * drawing.
	 */
	@Test
	public void inkToolDrawsStrokesUntilItsButtonIsTappedAgain() throws Exception {
		open();
		toolbar.getInkButton().performClick();
		drag(30, 40, 90, 60);
		drag(30, 100, 90, 140);
		toolbar.getInkButton().performClick();
		TestSupport.idle();
		PDAnnotationInk ink = (PDAnnotationInk) savedAnnotation(0);
		assertEquals("Ink", ink.getSubtype());
		assertColor(0xffff0000, ink.getColor());
		assertEquals(2, ink.getInkList().length);
		// The second drag's down, midpoint and end points (30, 100), (60, 120), (90, 140) become
		// PDF (30, 300), (60, 280), (90, 260); the final up event adds no extra vertex.
		assertArrayEquals(new float[] { 30, 300, 60, 280, 90, 260 }, ink.getInkList()[1], 0.5f);
		// The rectangle must enclose both strokes: (30, 360) comes from the first stroke's start
		// at page y 40.
		assertTrue(ink.getRectangle().contains(30, 360) && ink.getRectangle().contains(90, 260));
	}

	/**
	 * Saving while the ink tool is still armed must still write the stroke drawn so far.
	 */
	@Test
	public void savingKeepsTheInkBeingDrawn() throws Exception {
		open();
		toolbar.getInkButton().performClick();
		drag(30, 40, 90, 60);
		PDAnnotationInk ink = (PDAnnotationInk) savedAnnotation(0);
		// Points (30, 40), (60, 50), (90, 60) flip to PDF y 360, 350, 340.
		assertArrayEquals(new float[] { 30, 360, 60, 350, 90, 340 }, ink.getInkList()[0], 0.5f);
	}

	@Test
	public void freeHighlightToolDrawsAWideHalfTransparentStroke() throws Exception {
		open();
		toolbar.getFreeHighlightButton().performClick();
		drag(40, 100, 200, 100);
		PDAnnotationInk ink = (PDAnnotationInk) savedAnnotation(0);
		assertEquals("Ink", ink.getSubtype());
		assertEquals("InkHighlight", ink.getIntent());
		assertColor(0xffffff00, ink.getColor());
		// Half transparency is stored as an alpha of 128 out of 255, about 0.502.
		assertEquals(128 / 255f, ink.getConstantOpacity(), 0.01);
		assertEquals(20, ink.getBorderStyle().getWidth(), 0.01);
		// The horizontal drag at page y 100 puts the stroke's first point at PDF y 300.
		assertEquals(300, ink.getInkList()[0][1], 0.5);
	}

	@Test
	public void textMarkupToolsMarkTheDraggedArea() throws Exception {
		open();
		toolbar.getTextHighlightButton().performClick();
		drag(40, 40, 120, 65);
		toolbar.getTextUnderlineButton().performClick();
		drag(40, 80, 120, 95);
		toolbar.getTextCrossOutButton().performClick();
		drag(40, 110, 120, 125);
		List<PDAnnotation> list = savedAnnotations();
		// Highlight drag from y 40 to 65 gives quad top 360 and bottom 335; each tool has its own
		// default colour.
		assertMarkup(list.get(0), "Highlight", 0xffffff00, 40, 360, 120, 335);
		assertMarkup(list.get(1), "Underline", 0xff00ff00, 40, 320, 120, 305);
		assertMarkup(list.get(2), "StrikeOut", 0xffff0000, 40, 290, 120, 275);
	}

	@Test
	public void stickyNoteToolPlacesANoteWithItsText() throws Exception {
		open();
		toolbar.getNoteButton().performClick();
		// A tap, not a drag, places the note; its 20 x 20 rectangle has the tap point (80, 90),
		// PDF (80, 310), as its top left corner.
		tap(80, 90);
		TestSupport.typeNote("Remember the milk");
		PDAnnotationText note = (PDAnnotationText) savedAnnotation(0);
		assertAnnotation(note, "Text", 80, 290, 100, 310, 0xffffff00);
		assertEquals("Remember the milk", note.getContents());
	}

	@Test
	public void freeTextToolPlacesATextBox() throws Exception {
		open();
		toolbar.getTextButton().performClick();
		drag(40, 50, 200, 90);
		TestSupport.typeNote("Hello box");
		PDAnnotationFreeText text = (PDAnnotationFreeText) savedAnnotation(0);
		assertEquals("FreeText", text.getSubtype());
		assertEquals("Hello box", text.getContents());
		// The box's left edge and top follow the drag start (40, 50), so the top is PDF y 400 - 50
		// = 350.
		assertEquals(40, text.getRectangle().getLowerLeftX(), 2);
		assertEquals(350, text.getRectangle().getUpperRightY(), 2);
		assertEquals("color:#000000", text.getDefaultStyleString());
		assertNotNull(text.getNormalAppearanceStream());
		// the tool's colour (red) is the border, and the box is unfilled
		BufferedImage shown = new PDFRenderer(saved).renderImage(0);
		// Rendering at the default scale maps one page unit to one pixel with y growing downwards,
		// so (41, 80) sits on the left border of the box spanning x 40 to 200 and y 50 to 90, and
		// (190, 85) is inside it.
		assertEquals(0xff0000, shown.getRGB(41, 80) & 0xffffff);
		assertEquals(0xffffff, shown.getRGB(190, 85) & 0xffffff);
	}

	@Test
	public void typewriterToolTypesBorderlessText() throws Exception {
		open();
		toolbar.getTypewriterButton().performClick();
		drag(40, 150, 200, 170);
		TestSupport.typeNote("Typed");
		PDAnnotationFreeText text = (PDAnnotationFreeText) savedAnnotation(0);
		assertEquals(PDAnnotationFreeText.IT_FREE_TEXT_TYPE_WRITER, text.getIntent());
		assertEquals("Typed", text.getContents());
		// The drag ends at page y 170, so the box's bottom is PDF y 230.
		assertEquals(230, text.getRectangle().getLowerLeftY(), 2);
	}

	@Test
	public void imageToolStampsThePickedImageInTheDraggedArea() throws Exception {
		open();
		// The picked image is 40 x 20, which fixes the 2:1 aspect the stamp must keep.
		File png = writeImage(folder.newFile("pic.png"));
		toolbar.getImageToolButton().performClick();
		// Arming the image tool starts a chooser activity; the test answers it with the PNG's file
		// URI as the result data.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		TestSupport.idle();
		drag(50, 50, 150, 150);
		PDAnnotation stamp = savedAnnotation(0);
		assertEquals("Stamp", stamp.getSubtype());
		// The 2:1 image fits the 100 x 100 area at full width, 100 x 50, centred vertically: the
		// area spans PDF y 250 to 350, centre 300, so the stamp runs 275 to 325.
		assertEquals(new PDRectangle(50, 275, 100, 50).toString(), round(stamp.getRectangle()));
		// The stamp's appearance draws the picture through an XObject resource.
		assertNotNull(stamp.getNormalAppearanceStream().getResources().getXObjectNames().iterator().next());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageToolWorksInNativeGraphicsModeToo() throws Exception {
		// Reruns the whole image test with native graphics so bitmap decoding and encoding go
		// through real rendering code.
		imageToolStampsThePickedImageInTheDraggedArea();
	}

	@Test
	public void aCameraPictureIsStampedToo() throws Exception {
		stampCameraPicture(null);
	}

	@Test
	public void aWideImageFitsInsideAShortWideArea() throws Exception {
		open();
		toolbar.getImageToolButton().performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writeImage(folder.newFile("pic.png")))));
		TestSupport.idle();
		drag(50, 50, 250, 100);
		// The 200 x 50 area spanning PDF y 300 to 350 limits the height to 50, so the image is 100
		// wide and centred in x 50 to 250, giving x 100 to 200.
		assertEquals(new PDRectangle(100, 300, 100, 50).toString(), round(savedAnnotation(0).getRectangle()));
	}

	@Test
	public void aCameraPictureIsStampedWhenTheResultCarriesNoData() throws Exception {
		stampCameraPicture(new Intent());
	}

	/** The camera writes its picture to the chooser's output file and returns the given result. */
	private void stampCameraPicture(Intent result) throws Exception {
		open();
		toolbar.getImageToolButton().performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The camera intent is the first of the chooser's initial intents, and its EXTRA_OUTPUT
		// URI names the file the camera would write.
		Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
		// Writing the image before delivering the result stands in for the camera having saved its
		// picture.
		writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
		TestSupport.idle();
		drag(50, 50, 150, 150);
		assertEquals("Stamp", savedAnnotation(0).getSubtype());
	}

	@Test
	public void signatureFieldToolAddsAnUnsignedField() throws Exception {
		open();
		toolbar.getSignatureButton().performClick();
		drag(60, 300, 200, 350);
		PDAnnotationWidget widget = (PDAnnotationWidget) savedAnnotation(0);
		// The drag from page y 300 to 350 becomes PDF y 50 to 100, giving a 140 x 50 rectangle.
		assertEquals(new PDRectangle(60, 50, 140, 50).toString(), round(widget.getRectangle()));
		PDSignatureField field = (PDSignatureField) saved.getDocumentCatalog().getAcroForm().getFields().get(0);
		// The page annotation and the form field's widget must be the same PDF object, not two
		// copies.
		assertEquals(widget.getCOSObject(), field.getWidgets().get(0).getCOSObject());
		// An unsigned signature field has no value.
		assertEquals(null, field.getValue());
	}

	@Test
	public void tapSelectsAnAnnotationAndDraggingMovesItEvenZoomedOut() throws Exception {
		open();
		// Zooming out makes the page-unit to pixel scale differ from one, which exercises the
		// scaling in both selection placement and dragging.
		menu(ViewerIds.menuZoomOut);
		drawSquare();
		// A tap on an empty spot, outside the square from (50, 60) to (100, 120), selects nothing.
		tap(200, 300);
		assertEquals(0, activity.getPdfView().getAnnotationViews().size());
		tap(75, 90);
		assertEquals(1, activity.getPdfView().getAnnotationViews().size());
		View selection = activity.getPdfView().getAnnotationViews().get(0);
		// Forces a layout pass so the selection view's position reflects the current zoom before
		// it is measured.
		selection.getParent().requestLayout();
		TestSupport.idle();
		float scale = activity.getPdfView().getController().getScale();
		// The selection view is placed at the page view's origin plus the annotation's page-unit
		// corner times the zoom scale.
		assertEquals(page.getLeft() + 50 * scale, selection.getLeft(), 5);
		assertEquals(page.getTop() + 60 * scale, selection.getTop(), 5);
		// Dragging from inside the selection by (50, 50) moves the square to x 100 to 150 and page
		// y 110 to 170, which is PDF y 230 to 290.
		drag(75, 90, 125, 140);
		assertAnnotation(savedAnnotation(0), "Square", 100, 230, 150, 290, 0xffff0000);
	}

	@Test
	public void cornerDragResizesKeepingTheAspectUntilTheLockIsToggledOff() throws Exception {
		open();
		drawSquare();
		tap(75, 90);
		// Grabs just inside the bottom right corner (100, 120) and pulls it down by 60, doubling
		// the height from 60 to 120; with the aspect locked the width follows to 100.
		drag(99, 119, 99, 179);
		PDRectangle locked = savedAnnotation(0).getRectangle();
		assertEquals(50 / 60f, locked.getWidth() / locked.getHeight(), 0.03);
		assertEquals(120, locked.getHeight(), 3);
		// Toggling turns the aspect lock off for the next drag; the second toggle turns it back
		// on.
		menu(NotesMenuIds.toggle);
		// Drags the moved corner at (149, 179) back up by 60; unlocked, only the height returns to
		// 60 and the width stays at the locked width.
		drag(99 + 50, 119 + 60, 99 + 50, 119);
		menu(NotesMenuIds.toggle);
		PDRectangle free = savedAnnotation(0).getRectangle();
		assertEquals(locked.getWidth(), free.getWidth(), 1);
		assertEquals(60, free.getHeight(), 3);
	}

	@Test
	public void menuDeleteRemovesTheSelectedAnnotation() throws Exception {
		open();
		drawSquare();
		tap(75, 90);
		menu(NotesMenuIds.delete);
		assertEquals(0, activity.getPdfView().getAnnotationViews().size());
		assertEquals(0, savedAnnotations().size());
	}

	@Test
	public void colourMenusSetStrokeAndFillColour() throws Exception {
		open();
		drawSquare();
		tap(75, 90);
		menu(NotesMenuIds.color);
		// The colour menu sets the stroke colour and the opacity menu entry sets the fill, as the
		// assertions below check.
		pickColor(0xFF0000FF);
		menu(NotesMenuIds.opacity);
		pickColor(0xFF00FF00);
		PDAnnotationSquareCircle square = (PDAnnotationSquareCircle) savedAnnotation(0);
		assertColor(0xFF0000FF, square.getColor());
		assertColor(0xFF00FF00, square.getInteriorColor());
	}

	@Test
	public void propertiesDialogSetsColourFillOpacityAndNote() throws Exception {
		open();
		drawSquare();
		tap(75, 90);
		menu(NotesMenuIds.properties);
		ShapeDialog dialog = (ShapeDialog) ShadowDialog.getLatestDialog();
		// An opacity of 50 percent is saved as a constant opacity of 0.5.
		dialog.getOpacityEdit().setText("50");
		dialog.getColorButton().performClick();
		pickColor(0xFF000080);
		dialog.getFillColorButton().performClick();
		pickColor(0xFF808000);
		TestSupport.typeNote(dialog, "Square note");
		PDAnnotationSquareCircle square = (PDAnnotationSquareCircle) savedAnnotation(0);
		assertColor(0xFF000080, square.getColor());
		assertColor(0xFF808000, square.getInteriorColor());
		assertEquals(0.5, square.getConstantOpacity(), 0.01);
		assertEquals("Square note", square.getContents());
	}

	@Test
	public void aChangedColourBecomesTheToolsColour() throws Exception {
		open();
		drawSquare();
		tap(75, 90);
		menu(NotesMenuIds.color);
		pickColor(0xFF0000FF);
		// Re-arming the square tool after a colour change draws the next square in that new colour
		// instead of the default red.
		toolbar.getSquareButton().performClick();
		drag(150, 200, 250, 300);
		// The second square's drag from page y 200 to 300 flips to PDF y 100 to 200.
		assertAnnotation(savedAnnotations().get(1), "Square", 150, 100, 250, 200, 0xFF0000FF);
	}

	@Test
	public void deleteAnnotationsDialogDeletesWhatIsChosen() throws Exception {
		// Builds a page holding one text form field widget and one square, so the delete dialog
		// has both kinds to offer.
		File file = TestSupport.makePdf(folder.newFile("form.pdf"), new float[][] { { 300, 400 } });
		PDDocument doc = Loader.loadPDF(file);
		PDAcroForm form = new PDAcroForm(doc);
		doc.getDocumentCatalog().setAcroForm(form);
		PDTextField field = new PDTextField(form);
		field.setPartialName("name");
		form.getFields().add(field);
		PDAnnotationWidget widget = field.getWidgets().get(0);
		widget.setRectangle(new PDRectangle(50, 50, 100, 20));
		widget.setPage(doc.getPage(0));
		PDAnnotationSquareCircle square = new PDAnnotationSquare();
		square.setRectangle(new PDRectangle(50, 200, 50, 50));
		doc.getPage(0).getAnnotations().add(widget);
		doc.getPage(0).getAnnotations().add(square);
		doc.save(file);
		doc.close();
		open(file);

		menu(NotesMenuIds.documentInfo);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox fields = (CheckBox) dialog.findViewById(NotesMenuIds.deleteAnnotationsCheckBox);
		CheckBox annotations = (CheckBox) dialog.findViewById(NotesMenuIds.deleteOtherAnnotationsCheckBox);
		// Both kinds start checked; unchecking both must disable the OK button because nothing
		// would be deleted.
		assertTrue(fields.isChecked() && annotations.isChecked());
		fields.performClick();
		annotations.performClick();
		assertFalse(dialog.findViewById(NotesMenuIds.deleteOkButton).isEnabled());
		// Rechecking only the other annotations box deletes the square and keeps the form field's
		// widget.
		annotations.performClick();
		dialog.findViewById(NotesMenuIds.deleteOkButton).performClick();
		TestSupport.idle();
		List<PDAnnotation> left = savedAnnotations();
		assertEquals(1, left.size());
		assertEquals("Widget", left.get(0).getSubtype());

		// With no other annotations left, that box is disabled, and OK removes the widget together
		// with its field in the form.
		menu(NotesMenuIds.documentInfo);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(NotesMenuIds.deleteAnnotationsCheckBox)).isChecked());
		assertFalse(((CheckBox) dialog.findViewById(NotesMenuIds.deleteOtherAnnotationsCheckBox)).isEnabled());
		dialog.findViewById(NotesMenuIds.deleteOkButton).performClick();
		TestSupport.idle();
		assertEquals(0, savedAnnotations().size());
		assertEquals(0, saved.getDocumentCatalog().getAcroForm().getFields().size());
	}

	@Test
	public void savedAnnotationsComeBackWhenTheDocumentIsOpenedAgain() throws Exception {
		open();
		drawSquare();
		toolbar.getTypewriterButton().performClick();
		drag(40, 150, 200, 170);
		TestSupport.typeNote("Typed");
		// Saves the file so reopening it reads the annotations from disk.
		savedAnnotations();
		open(pdf);
		// After reopening, the page lists the annotations in drawing order, and the typewriter
		// text serves as its description.
		List<ListedAnnotation> annotations = page.getPage().getAnnotations();
		assertEquals(2, annotations.size());
		assertEquals(AnnotationType.SQUARE, annotations.get(0).getType());
		assertEquals(AnnotationType.TYPEWRITER, annotations.get(1).getType());
		assertEquals("Typed", annotations.get(1).getDescription());
	}

	@Test
	public void anAnnotationMadeElsewhereIsShownAndEditable() throws Exception {
		// Builds a page holding a black circle with its own contents, as another program would
		// write it.
		File file = TestSupport.makePdf(folder.newFile("other.pdf"), new float[][] { { 300, 400 } });
		PDDocument doc = Loader.loadPDF(file);
		PDAnnotationSquareCircle circle = new PDAnnotationCircle();
		circle.setRectangle(new PDRectangle(50, 200, 100, 100));
		circle.setColor(new PDColor(new float[] { 0, 0, 0 }, PDDeviceRGB.INSTANCE));
		circle.setContents("From elsewhere");
		doc.getPage(0).getAnnotations().add(circle);
		doc.save(file);
		doc.close();
		open(file);

		// The circle spans x 50 to 150 and page y 100 to 200, so (100, 150) is its centre.
		tap(100, 150);
		assertEquals(1, activity.getPdfView().getAnnotationViews().size());
		drag(100, 150, 120, 170);
		menu(NotesMenuIds.color);
		pickColor(0xFFFF00FF);
		PDAnnotation a = savedAnnotation(0);
		// Moving by (20, 20) shifts x to 70 to 170 and PDF y to 180 to 280; the new colour must
		// replace black while the contents stay.
		assertAnnotation(a, "Circle", 70, 180, 170, 280, 0xFFFF00FF);
		assertEquals("From elsewhere", a.getContents());
		assertNotNull(a.getNormalAppearanceStream());
	}

	@Test
	public void onARotatedPageTouchesMapToUnrotatedPageUnits() throws Exception {
		File file = TestSupport.makePdf(folder.newFile("turned.pdf"), new float[][] { { 300, 400 } });
		PDDocument doc = Loader.loadPDF(file);
		// Rotating the 300 x 400 page by 90 degrees changes the on-screen axes relative to the
		// stored page.
		doc.getPage(0).setRotation(90);
		doc.save(file);
		doc.close();
		open(file);
		drawSquare();
		// The displayed drag from (50, 60) to (100, 120) comes back with x and y swapped: display
		// y 60 to 120 becomes PDF x and display x 50 to 100 becomes PDF y.
		assertAnnotation(savedAnnotation(0), "Square", 60, 50, 120, 100, 0xffff0000);
	}

	@Test
	public void cancellingTheImageChoiceDisarmsTheImageTool() throws Exception {
		open();
		toolbar.getImageToolButton().performClick();
		assertTrue(toolbar.getImageToolButton().isSelected());
		// Cancelling the chooser must leave no armed tool, so later touches on the page do not
		// wait for an image.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		TestSupport.idle();
		assertFalse(toolbar.getImageToolButton().isSelected());
		assertEquals(null, activity.getCurrentTool());
	}

	@Test
	public void aStickyToolStaysArmedForTheNextAnnotation() throws Exception {
		open();
		ImageButton square = toolbar.getSquareButton();
		// A press held for one second before release is a long press, which opens the tool
		// properties dialog instead of simply arming the tool.
		long t = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		square.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		TestSupport.idle();
		Dialog dialog = null;
		// Takes the last ToolPropertiesDialog among those shown, skipping any other dialogs.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof ToolPropertiesDialog)
				dialog = shown;
		((CheckBox) dialog.findViewById(NotesMenuIds.toolFirstCheckBox)).setChecked(true);
		dialog.findViewById(NotesMenuIds.toolApplyButton).performClick();
		// Clicks only when the square is not already armed, since a further click would toggle it
		// off.
		if (!square.isSelected())
			square.performClick();
		drag(20, 20, 60, 60);
		drag(100, 100, 140, 140);
		// Both drags produce squares, so the tool stayed armed after the first one.
		assertEquals(2, savedAnnotations().size());
	}

	@Test
	public void newAnnotationsCarryTheAuthorSetInTheSettings() throws Exception {
		open();
		// Typing the author name into the settings screen is enough; every new markup annotation
		// then carries it as its title.
		AnnotationsPreferenceActivity settings = Robolectric.buildActivity(AnnotationsPreferenceActivity.class).setup().get();
		((EditText) settings.findViewById(NotesMenuIds.authorNameEdit)).setText("Alice");
		settings.finish();
		drawSquare();
		toolbar.getLineButton().performClick();
		drag(50, 150, 150, 200);
		toolbar.getTextHighlightButton().performClick();
		drag(40, 40, 120, 65);
		List<PDAnnotation> list = savedAnnotations();
		assertEquals(3, list.size());
		for (PDAnnotation a : list)
			assertEquals("Alice", ((PDAnnotationMarkup) a).getTitlePopup());
	}

	/** A square from (50, 60) to (100, 120), in page units, drawn with the square tool. */
	private void drawSquare() {
		toolbar.getSquareButton().performClick();
		drag(50, 60, 100, 120);
	}

	/**
	 * Opens a fresh one-page 300 x 400 document in the scratch directory.
	 */
	private void open() throws Exception {
		open(TestSupport.makePdf(folder.newFile("a.pdf"), new float[][] { { 300, 400 } }));
	}

	/**
	 * Records the file and finds the notes toolbar and the page view in the new activity's window;
	 * tests that reopen a file rely on these fields being replaced.
	 */
	private void open(File file) {
		pdf = file;
		activity = TestSupport.open(file).get();
		View decor = activity.getWindow().getDecorView();
		toolbar = TestSupport.find(decor, ToolbarQPDFNotes.class);
		page = TestSupport.find(decor, PageView.class);
	}

	/**
	 * Sends the item straight to the activity's menu handler, then idles so queued work such as
	 * saving finishes before the caller reads the file.
	 */
	private void menu(int id) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
		TestSupport.idle();
	}

	/** A touch on the page at a point given in page units. */
	private void touch(int action, float x, float y) {
		// The zoom scale turns page units into page-view pixels; at a scale of 2, (50, 60) is sent
		// as (100, 120).
		float scale = activity.getPdfView().getController().getScale();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * scale, y * scale, 0);
		page.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * The midpoint move gives strokes a middle vertex and lets tools see motion before the end
	 * point; the final idle lets the tool finish the annotation.
	 */
	private void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		TestSupport.idle();
	}

	private void tap(float x, float y) {
		// Taps page 0 through the viewer's controller, so the point is in page units like the drag
		// helpers.
		TestSupport.tap(activity.getPdfView().getController(), 0, x, y);
	}

	/** Saves the document and reads the annotations of its first page back with PDFBox. */
	private List<PDAnnotation> savedAnnotations() throws Exception {
		// Saving through the menu writes to the opened file, which is then reloaded; each call
		// replaces the saved document.
		menu(NotesMenuIds.save_item);
		saved = Loader.loadPDF(pdf);
		return saved.getPage(0).getAnnotations();
	}

	private PDAnnotation savedAnnotation(int index) throws Exception {
		return savedAnnotations().get(index);
	}

	private static void assertMarkup(PDAnnotation a, String subtype, int color, float left, float top, float right, float bottom) {
		assertEquals(subtype, a.getSubtype());
		assertColor(color, a.getColor());
		// Expects the quad point order top left, top right, bottom left, bottom right, each as an
		// x, y pair.
		assertArrayEquals(new float[] { left, top, right, top, left, bottom, right, bottom }, ((PDAnnotationTextMarkup) a).getQuadPoints(), 0.5f);
	}

	/** A 40 x 20 blue PNG. */
	private static File writeImage(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Rounds every component to a whole unit and compares by text, so tiny float differences in
	 * the saved rectangle do not fail the test.
	 */
	private static String round(PDRectangle r) {
		return new PDRectangle(Math.round(r.getLowerLeftX()), Math.round(r.getLowerLeftY()), Math.round(r.getWidth()), Math.round(r.getHeight())).toString();
	}

	/** Type, rectangle (PDF user space, within the border width) and colour. */
	private static void assertAnnotation(PDAnnotation a, String subtype, float left, float bottom, float right, float top, int color) {
		assertEquals(subtype, a.getSubtype());
		PDRectangle r = a.getRectangle();
		assertEquals(left, r.getLowerLeftX(), 2);
		assertEquals(bottom, r.getLowerLeftY(), 2);
		assertEquals(right, r.getUpperRightX(), 2);
		assertEquals(top, r.getUpperRightY(), 2);
		assertColor(color, a.getColor());
	}

	/**
	 * Compares only the red, green and blue bytes of an ARGB value, each scaled to 0 to 1;
	 * 0xff0000ff expects (0, 0, 1) and the alpha byte is ignored.
	 */
	private static void assertColor(int color, PDColor c) {
		float[] rgb = c.getComponents();
		assertEquals(((color >> 16) & 0xff) / 255f, rgb[0], 0.01);
		assertEquals(((color >> 8) & 0xff) / 255f, rgb[1], 0.01);
		assertEquals((color & 0xff) / 255f, rgb[2], 0.01);
	}

	/** Clicks the button of the colour in the shown colour picker. */
	private static void pickColor(int color) {
		// Uses the most recently shown dialog, so the picker must be the last dialog opened.
		Dialog picker = ShadowDialog.getLatestDialog();
		ColorButton button = findColor(picker.getWindow().getDecorView(), color);
		assertNotNull(button);
		button.performClick();
	}

	/**
	 * Depth-first search through the view tree that returns the first ColorButton whose colour
	 * equals the value; buttons with no colour are skipped, and null means no match anywhere.
	 */
	private static ColorButton findColor(View v, int color) {
		if (v instanceof ColorButton && ((ColorButton) v).getColor() != null && ((ColorButton) v).getColor() == color)
			return (ColorButton) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ColorButton b = findColor(((ViewGroup) v).getChildAt(i), color);
				if (b != null)
					return b;
			}
		return null;
	}
}
