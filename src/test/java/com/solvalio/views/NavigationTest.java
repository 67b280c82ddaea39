/*
 * Exercises the viewer's side panel under Robolectric. outlinedPdf uses PDFBox to add an outline,
 * a sticky note, a link and a form field to a plain four-page PDF. Each test then opens a
 * document, shows one tab through showTab and checks that acting on a row moves the viewer to the
 * right page or updates the list. Tabs are indexed 0 outline, 1 bookmarks, 2 comments and 3
 * thumbnails. Viewer page numbers from getCurrentPage and goToPage are 1-based, while PDFBox
 * pages, saved page indexes, adapter positions and the grid selection are 0-based.
 */
package com.solvalio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.common.PageLocation;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.views.PageView;
import com.solvalio.views.bookmarkslist.BookmarksListView;
import com.solvalio.views.treelist.OutlineTree;
import com.solvalio.views.treelist.TreeListRow;

import java.io.File;
import java.util.Vector;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The side panel: outline, bookmarks, comments and thumbnail tabs, each taking the viewer to a page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final float[][] FOUR = { { 300, 400 }, { 300, 400 }, { 300, 400 }, { 300, 400 } };

	/**
	 * Four pages; outline "Chapter 1" (page 1) holding "Section 1.1" (page 3), then "Chapter 2" (page 4); a note and a
	 * link on page 3, a form field on page 1.
	 */
	private File outlinedPdf() throws Exception {
		// TemporaryFolder.newFile fails on a name already used in the test's folder, so
		// outlinedPdf can run only once per test, and a test calling it cannot also create
		// plain.pdf.
		PDDocument doc = Loader.loadPDF(TestSupport.makePdf(folder.newFile("plain.pdf"), FOUR));
		PDDocumentOutline outline = new PDDocumentOutline();
		// Outline pages are PDFBox 0-based indexes, so 0, 2 and 3 are viewer pages 1, 3 and 4.
		PDOutlineItem chapter1 = item(doc, "Chapter 1", 0);
		chapter1.addLast(item(doc, "Section 1.1", 2));
		outline.addLast(chapter1);
		outline.addLast(item(doc, "Chapter 2", 3));
		doc.getDocumentCatalog().setDocumentOutline(outline);
		PDAnnotationText note = new PDAnnotationText();
		note.setRectangle(new PDRectangle(100, 300, 20, 20));
		note.setContents("Check this");
		// The note sits at (100, 300) inside a 300 by 400 page and is the only item the comments
		// tab is expected to list.
		doc.getPage(2).getAnnotations().add(note);
		PDAnnotationLink link = new PDAnnotationLink();
		link.setRectangle(new PDRectangle(40, 40, 80, 20));
		// The link on the same page is not expected to appear among the comments.
		doc.getPage(2).getAnnotations().add(link);
		PDAcroForm form = new PDAcroForm(doc);
		doc.getDocumentCatalog().setAcroForm(form);
		PDTextField field = new PDTextField(form);
		field.setPartialName("name");
		form.getFields().add(field);
		// The widget the field created needs a rectangle, and it must also be added to the page's
		// annotations to appear on page 1.
		field.getWidgets().get(0).setRectangle(new PDRectangle(40, 80, 120, 20));
		doc.getPage(0).getAnnotations().add(field.getWidgets().get(0));
		File file = folder.newFile("outline.pdf");
		// The result is written to a new file so plain.pdf stays the unannotated source, and the
		// document is closed only after saving.
		doc.save(file);
		doc.close();
		return file;
	}

	private static PDOutlineItem item(PDDocument doc, String title, int page) {
		PDOutlineItem item = new PDOutlineItem();
		item.setTitle(title);
		PDPageFitDestination dest = new PDPageFitDestination();
		dest.setPage(doc.getPage(page));
		item.setDestination(dest);
		return item;
	}

	/** Opens the panel by its menu item and taps the tab's icon. */
	private static NavigationTab showTab(QPDFNotesFull activity, int index) {
		// The menu item comes from the shadow's options menu, and the assert fails the test early
		// if the panel did not open.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuPanelTabs));
		TestSupport.idle();
		assertEquals(View.VISIBLE, activity.getSidePanel().getVisibility());
		NavigationTab tab = activity.getSidePanel().getTab();
		// The index picks a tab icon in the tab layout, and idling afterwards lets the selected
		// pane build.
		TestSupport.find(tab, BiDirTabLayout.class).getChildAt(index).performClick();
		TestSupport.idle();
		return tab;
	}

	@Test
	public void outlineExpandsCollapsesAndGoesToPage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(outlinedPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		OutlineTree tree = TestSupport.find(showTab(activity, 0), OutlineTree.class);
		// Only top-level rows show at first, Chapter 1 and Chapter 2, with Section 1.1 folded
		// inside Chapter 1.
		assertEquals(2, tree.getAdapter().getCount());
		TreeListRow chapter1 = (TreeListRow) tree.getAdapter().getView(0, null, tree);
		assertEquals("Chapter 1", chapter1.item.bookmark.getTitle());

		// The row's first child toggles expansion, and the second click below folds it again.
		chapter1.getChildAt(0).performClick();
		assertEquals(3, tree.getAdapter().getCount());
		TreeListRow section = (TreeListRow) tree.getAdapter().getView(1, null, tree);
		assertEquals("Section 1.1", section.item.bookmark.getTitle());
		// Section 1.1 points to PDFBox page 2, which is viewer page 3.
		tree.performItemClick(section, 1, 1);
		TestSupport.idle();
		assertEquals(3, viewer.getCurrentPage());

		chapter1.getChildAt(0).performClick();
		assertEquals(2, tree.getAdapter().getCount());
		// With Section 1.1 folded away, position 1 is Chapter 2 again, so the viewer goes to page
		// 4.
		tree.performItemClick(tree.getAdapter().getView(1, null, tree), 1, 1);
		TestSupport.idle();
		assertEquals(4, viewer.getCurrentPage());
	}

	@Test
	public void documentWithoutOutlineShowsNoContentsMessage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(TestSupport.makePdf(folder.newFile("plain.pdf"), FOUR)).get();
		NavigationTab tab = showTab(activity, 0);
		DocOutlinePane pane = TestSupport.find(tab, DocOutlinePane.class);
		// With no outline the tree gets no adapter at all, not an empty one.
		assertNull(TestSupport.find(pane, OutlineTree.class).getAdapter());
		TextView message = TestSupport.find(pane, TextView.class);
		assertEquals(activity.getString(ViewerStrings.no_outline), message.getText().toString());
	}

	@Test
	public void commentsListGoesToTheAnnotationsPage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(outlinedPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		SelectionModel list = TestSupport.find(showTab(activity, 2), SelectionModel.class);
		// The list fills after the tab is shown, so this polls up to 20 idles until a comment
		// appears.
		for (int i = 0; i < 20 && list.getCommentCount() == 0; i++) {
			TestSupport.idle();
		}
		// Only the note counts; the link beside it and the form widget on page 1 are not listed.
		assertEquals(1, list.getCommentCount());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Row 0 is page 3's group, row 1 its note.
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), 1, 0);
		TestSupport.idle();
		assertEquals(3, viewer.getCurrentPage());
	}

	@Test
	public void squareDrawnWithTheToolbarIsListedAndGoesToItsPage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(outlinedPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		SelectionModel list = TestSupport.find(showTab(activity, 2), SelectionModel.class);
		for (int i = 0; i < 20 && list.getCommentCount() == 0; i++) {
			TestSupport.idle();
		}
		TestSupport.find(activity.getWindow().getDecorView(), ToolbarQPDFNotes.class).getSquareButton().performClick();
		PageView page = viewer.getPageLayout().getPageView(0);
		float scale = viewer.getScale();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// Drags from (50, 60) through (75, 90) to (100, 120) in page units, and multiplying by
			// scale turns these into view pixels, so the last point at scale 2 becomes (200, 240).
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], (50 + 25 * i) * scale, (60 + 30 * i) * scale, 0);
			page.dispatchTouchEvent(e);
			e.recycle();
		}
		TestSupport.idle();
		// The new square joins the note on page 3, making two comments.
		assertEquals(2, list.getCommentCount());
		// Leaving page 1 first makes the final check prove that the click moved the viewer.
		viewer.goToPage(4);
		// Row 0 is page 1's group, row 1 its square.
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), 1, 0);
		TestSupport.idle();
		assertEquals(1, viewer.getCurrentPage());
	}

	@Test
	public void noteTypedWithThePanelOpenShowsItsTextInTheList() throws Exception {
		QPDFNotesFull activity = TestSupport.open(TestSupport.makePdf(folder.newFile("plain.pdf"), FOUR)).get();
		SelectionModel list = TestSupport.find(showTab(activity, 2), SelectionModel.class);
		TestSupport.find(activity.getWindow().getDecorView(), ToolbarQPDFNotes.class).getNoteButton().performClick();
		// The panel is already open when the note is created, so this checks that the list updates
		// while it is shown.
		TestSupport.tap(activity.getPdfView().getController(), 0, 80, 90);
		TestSupport.typeNote("Remember the milk");
		assertEquals(1, list.getCommentCount());
		assertEquals("Remember the milk", TestSupport.find(list, AnnotationItemView.class).subtitle.getText().toString());
	}

	@Test
	public void bookmarksListGoesToTheSavedPage() throws Exception {
		File pdf = outlinedPdf();
		Vector<PageLocation> saved = new Vector<PageLocation>();
		// PageLocation takes a 0-based page, so 3 is viewer page 4, which the click must reach.
		saved.add(new PageLocation("Results", 3, 0, 0, 1f));
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		// The location is saved under the PDF's path after the activity opens and before the
		// bookmarks tab is shown.
		ViewerController.saveLocations(pdf.getPath(), saved, activity);
		BookmarksListView list = TestSupport.find(showTab(activity, 1), BookmarksListView.class);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Results", TestSupport.find(row, TextView.class).getText().toString());
		list.performItemClick(row, 0, 0);
		TestSupport.idle();
		assertEquals(4, activity.getPdfView().getController().getCurrentPage());
	}

	@Test
	public void bookmarksAreAddedRenamedAndRemoved() throws Exception {
		File pdf = outlinedPdf();
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		activity.getPdfView().getController().goToPage(3);
		TestSupport.idle();
		AnnotationsPane pane = TestSupport.find(showTab(activity, 1), AnnotationsPane.class);
		// The pane's button bookmarks the current page, named after its 1-based number and stored
		// with the 0-based index.
		TestSupport.find(pane, android.widget.Button.class).performClick();
		Vector<PageLocation> saved = ViewerController.getSavedLocations(pdf.getPath(), activity);
		assertEquals("Page 3", saved.get(0).toString());
		assertEquals(2, saved.get(0).getPageIndex());

		BookmarksListView list = TestSupport.find(pane, BookmarksListView.class);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// In the long-press menu, item 0 renames and item 1, used below, removes.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		TestSupport.find(rename.getWindow().getDecorView(), EditText.class).setText("Results");
		// Confirming stores the new name under the same PDF path.
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("Results", ViewerController.getSavedLocations(pdf.getPath(), activity).get(0).toString());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(0, list.getAdapter().getCount());
		// Removing the last bookmark leaves no saved list at all, so the lookup returns null, not
		// an empty vector.
		assertNull(ViewerController.getSavedLocations(pdf.getPath(), activity));
	}

	@Test
	public void thumbnailTabGoesToTheTappedPage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(outlinedPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		GridView grid = TestSupport.find(showTab(activity, 3), GridView.class);
		assertEquals(4, grid.getAdapter().getCount());
		// Clicking the third thumbnail, position 2, opens viewer page 3.
		grid.getAdapter().getView(2, null, grid).performClick();
		TestSupport.idle();
		assertEquals(3, viewer.getCurrentPage());
	}

	@Test
	public void thumbnailSelectionFollowsThePage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(outlinedPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		GridView grid = TestSupport.find(showTab(activity, 3), GridView.class);
		assertEquals(0, grid.getSelectedItemPosition());
		// There is no idle between the move and the check, so the grid selection must follow
		// synchronously.
		viewer.nextPage();
		assertEquals(1, grid.getSelectedItemPosition());
		viewer.goToPage(4);
		assertEquals(3, grid.getSelectedItemPosition());
	}
}
