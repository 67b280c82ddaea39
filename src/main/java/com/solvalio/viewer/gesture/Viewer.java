/*
 * Controls one viewer layout. The constructor runs in a fixed order: preferences, the annotation
 * and page managers, and registration of itself as an annotation listener. setDisplayMode then
 * builds the page display inside the layout and createHandlers builds the toolbar, touch handler
 * and scheduler. Finally the toolbar is registered as a viewer listener and onReady runs. A
 * document arrives through setSnapshot, which adds the annotation listeners to it and rebuilds the
 * page views only when they belong to another document. Zoom, paging, selection, actions and
 * saving all act through the display's page layout and scroll view. Viewer and page listener lists
 * are copied before notifying.
 */
package com.solvalio.viewer.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.editable.EditableDocument;
import com.solvalio.android.pdf.AnnotationListener;
import com.solvalio.android.pdf.Destination;
import com.solvalio.android.pdf.PageDestination;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.PdfOptions;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.android.pdf.document.DocumentEvent;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdfViewer.actions.Action;
import com.solvalio.android.pdfViewer.actions.PdfAction;
import com.solvalio.notes.ContinuousNotesView;
import com.solvalio.notes.dialogs.AnnotationOptionsDialog;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.ViewerLayout;
import com.solvalio.viewer.common.RenderScheduler;
import com.solvalio.viewer.filechooser.SaveDialog;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.util.ViewerPreferences;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageSettings;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.ScrollViewWrapper;
import com.solvalio.viewer.views.annotation.AnnotationView;
import com.solvalio.viewer.views.annotation.PageContainer;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionNamed;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * The viewer core behind a ViewerLayout: the open document, its page display and zoom, the
 * handlers for touches and the toolbar, annotation views, and the listeners told about it all.
 * The constructor builds the display and handlers inside the layout; subclasses choose them
 * through setDisplayMode and createHandlers / initControllers.
 */
public class Viewer implements AnnotationListener {

	/** Rendered page images of every viewer. */
	public static final RenderScheduler renderCache = new RenderScheduler(null);

	/**
	 * layout, hostView and rootView all start as the same ViewerLayout, and the methods here read
	 * only layout.
	 */
	protected ViewerLayout layout;
	protected ViewerLayout hostView;
	protected ViewerLayout rootView;

	/**
	 * Fixed at construction; isNotesEnabled reports it.
	 */
	protected final boolean interactive;
	protected ViewerPreferences viewSettings;
	protected PageSettings pageSettings = new PageSettings();

	protected PageDisplay pageDisplay;
	/**
	 * zoom and scale are always stored together with the same value here. Scale is read as pixels
	 * per page point.
	 */
	protected float zoom = 1;
	protected float scale = 1;

	protected DocumentSnapshot document;

	protected FindBar toolbarHandler;
	/**
	 * Never set in this class. When a subclass sets it, it replaces touchHandler as the touch
	 * listener of the page views.
	 */
	protected TouchGestureHandler scrollbarHandler;
	protected TouchGestureHandler touchHandler;
	/**
	 * Also unset here. getTouchHandler prefers it to touchHandler when a subclass sets it.
	 */
	protected DefaultGestureHandler gestureHandler;
	protected RenderScheduler scheduler;
	protected RenderScheduler thumbnailScheduler;

	protected AnnotationTool annotationEditor;

	/**
	 * Each listener here is added to every new document in setSnapshot and to the current one in
	 * addAnnotationListener, so listeners carry over from one document to the next.
	 */
	protected Vector<AnnotationListener> annotationListeners = new Vector<AnnotationListener>();
	private final ScriptHost noteHost = new DocumentScriptHost(this);
	protected Vector<ViewerListener> viewerListeners = new Vector<ViewerListener>();
	private final Vector<PageListener> pageListeners = new Vector<PageListener>();

	private final AnnotationManager annotationManager;
	private final OverlayPageManager pageManager;

	public Viewer(ViewerLayout layout, boolean interactive, ViewMode mode) {
		this.layout = layout;
		this.hostView = layout;
		this.rootView = layout;
		this.interactive = interactive;
		viewSettings = new ViewerPreferences(layout.getContext(), mode);
		annotationManager = new AnnotationManager(this);
		pageManager = new OverlayPageManager(this);
		// Hears the document's page moves and deletions (onViewChange).
		annotationListeners.add(this);
		// Both hooks run inside the constructor, so an override runs before the subclass's own
		// field initialisers. The display comes first because the handlers are made for it.
		setDisplayMode(mode);
		createHandlers();
		// A subclass whose createHandlers leaves toolbarHandler null simply registers no toolbar
		// listener.
		if (toolbarHandler != null) {
			addViewerListener(toolbarHandler);
		}
		onReady();
	}

	/* construction hooks */

	protected void setDisplayMode(ViewMode mode) {
		// Only HORIZONTAL_SINGLE gets the side-by-side display. Every other mode, VERTICAL_SINGLE
		// included, gets the vertical one, which checks the mode itself.
		if (mode == ViewMode.HORIZONTAL_SINGLE) {
			pageDisplay = new HorizontalPageDisplay(this, mode);
		} else {
			pageDisplay = new DefaultPageDisplay(this, mode);
		}
	}

	protected void createHandlers() {
		initControllers();
	}

	protected void initControllers() {
		toolbarHandler = new FindBar(this);
		touchHandler = new TouchHandler(this);
		scheduler = new RenderScheduler(this);
	}

	protected void onReady() {
	}

	public void createThumbnails() {
	}

	/* views and context */

	public Activity getActivity() {
		Activity activity = layout.getActivity();
		// Falls back to the layout's context, which then has to be an Activity or the cast throws.
		return activity != null ? activity : (Activity) layout.getContext();
	}

	public Context getContext() {
		return layout.getContext();
	}

	public ViewerLayout getLayout() {
		return layout;
	}

	public ViewerLayout getView() {
		return layout;
	}

	public ViewerLayout getPageView() {
		return layout;
	}

	public ViewerLayout getPdfViewer() {
		return layout;
	}

	public ViewerLayout getDocumentView() {
		return layout;
	}

	/**
	 * The view the pages are shown in; its size is the visible area.
	 */
	public View getContentView() {
		return layout;
	}

	public ScrollViewWrapper getScrollContainer() {
		return pageDisplay.getScrollContainer();
	}

	/**
	 * The view showing annotation contents next to the pages; this viewer has none.
	 */
	public PageContainer getPageContainer() {
		return null;
	}

	public AbstractPageLayout getPageLayout() {
		return pageDisplay.getPageLayout();
	}

	public ScrollPageDisplay getLayoutStrategy() {
		// Both displays built by setDisplayMode are ScrollPageDisplays. The scroll and zoom
		// methods below all depend on this cast.
		return (ScrollPageDisplay) pageDisplay;
	}

	public OverlayPageManager getPageManager() {
		return pageManager;
	}

	public OverlayPageManager getPageList() {
		return pageManager;
	}

	public OverlayPageManager getPageTracker() {
		return pageManager;
	}

	public OverlayPageManager getControls() {
		return pageManager;
	}

	public AnnotationManager getAnnotationManager() {
		return annotationManager;
	}

	public AnnotationManager getSelectionModel() {
		return annotationManager;
	}

	public AnnotationManager getAnnotationLayer() {
		return annotationManager;
	}

	public FindBar getToolbarHandler() {
		return toolbarHandler;
	}

	public FindBar getToolbarHolder() {
		return toolbarHandler;
	}

	/**
	 * Touch listener of the page views.
	 */
	public TouchGestureHandler getTouchListener() {
		return scrollbarHandler != null ? scrollbarHandler : touchHandler;
	}

	/**
	 * Touch handler of the page scroll view.
	 */
	public TouchHandler getTouchHandler() {
		// Without gestureHandler, touchHandler is cast; initControllers fills it with a
		// TouchHandler.
		return gestureHandler != null ? gestureHandler : (TouchHandler) touchHandler;
	}

	/**
	 * Images of the thumbnail panel.
	 */
	public RenderScheduler getImageCache() {
		// thumbnailScheduler is never set in this class, so this returns the page scheduler unless
		// a subclass sets it.
		return thumbnailScheduler != null ? thumbnailScheduler : scheduler;
	}

	/**
	 * The document's script host: it keeps the script of the shown document.
	 */
	public ScriptHost getNoteHost() {
		return noteHost;
	}

	/* settings */

	public ViewerPreferences getSettings() {
		return viewSettings;
	}

	public PageSettings getPageSettings() {
		return pageSettings;
	}

	public ViewMode getViewMode() {
		return viewSettings.getMode();
	}

	public boolean isContinuous() {
		// Only VERTICAL_CONTINUOUS counts as continuous.
		return getViewMode() == ViewMode.VERTICAL_CONTINUOUS;
	}

	public boolean isNotesEnabled() {
		return interactive;
	}

	public boolean isLandscape() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Format of the page label with the page and the page count; null for "n of N".
	 */
	public String getPageNumberFormat() {
		return null;
	}

	public void setFitWidth(boolean fitWidth) {
		pageSettings.setFitWidth(fitWidth);
		// Turning fit width off keeps the current zoom. Turning it on with no document only stores
		// the flag until a document is shown.
		if (document != null && fitWidth) {
			setZoom(getFitZoom(), null);
		}
	}

	public boolean isFitWidth() {
		return pageSettings.isFitWidth();
	}

	public void setBackgroundIndex(int index) {
		pageSettings.setBackgroundIndex(index);
	}

	/* document */

	public DocumentSnapshot getDocument() {
		return document;
	}

	public DocumentSnapshot getSnapshot() {
		return document;
	}

	public DocumentSnapshot getDocumentInfo() {
		return document;
	}

	public DocumentSnapshot getPendingDocument() {
		return document;
	}

	/**
	 * Shows the document (null drops it, keeping the page views). Page views bound to this
	 * document's pages are kept; otherwise they are built again. May be called off the UI thread
	 * (a save reloads the document in the background); the views are then updated on the UI
	 * thread.
	 */
	public void setSnapshot(DocumentSnapshot snapshot) {
		// The same snapshot set again is ignored, so its listeners are not registered twice.
		if (snapshot == document) {
			return;
		}
		document = snapshot;
		// No listener is told about a null document.
		if (snapshot == null) {
			return;
		}
		// Added before the document is shown, so the first change events already reach these
		// listeners.
		for (AnnotationListener l : annotationListeners) {
			snapshot.addAnnotationListener(l);
		}
		// Compares loopers to tell whether this is the UI thread, where the views have to be
		// changed.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showDocument(snapshot);
		} else {
			layout.post(new ShowDocumentTask(this, snapshot));
		}
	}

	void showDocument(DocumentSnapshot snapshot) {
		// A later setSnapshot can replace the document before a posted call runs; a stale document
		// is then skipped.
		if (snapshot != document) {
			return;
		}
		AbstractPageLayout pages = getPageLayout();
		// Rebuilds when the page count differs, or when any view has no page or a page of another
		// document. A new snapshot of the same file therefore rebuilds, because its pages belong
		// to a different object.
		boolean rebuild = pages.getPageCount() != snapshot.getPageCount();
		for (int i = 0; !rebuild && i < pages.getPageCount(); i++) {
			rebuild = pages.getPageView(i).getPage() == null || pages.getPageView(i).getPage().getDocument() != snapshot;
		}
		if (rebuild) {
			annotationManager.clearSelection();
			pages.clearPages();
			// A rebuilt document starts at the fitting zoom. The selection was cleared first
			// because its views sat on the old pages.
			zoom = scale = getFitZoom();
			pages.onViewChanged();
			pages.setZoom(zoom);
			pages.updateCurrentPage(false);
		}
		// Copied so that a listener can register further listeners while it is being told.
		for (ViewerListener l : new Vector<ViewerListener>(viewerListeners)) {
			l.onDocumentChanged();
			l.onDocumentLoaded();
		}
		layout.onDocumentLoaded();
	}

	/**
	 * Called with a newly opened document.
	 */
	public void handleEvent(DocumentSnapshot snapshot) {
		setSnapshot(snapshot);
	}

	protected DocumentSnapshot openDocument(DocumentSource source, PdfOptions options, Activity context) throws PdfException {
		// Runs on the calling thread; DocumentLoader calls it from its worker thread.
		return new EditableDocument(source, options, context);
	}

	public DocumentSnapshot openDocumentFile(String path, PdfOptions options) throws PdfException {
		return new EditableDocument(path, options);
	}

	protected DocumentSnapshot createEmptyDocument() {
		return new EditableDocument();
	}

	public DocumentSnapshot createSnapshot(DocumentSource source, Viewer viewer, Activity activity) throws PdfException {
		return openDocument(source, null, activity);
	}

	/**
	 * Opens the file in the background and shows it.
	 */
	public void openFile(String path) {
		// Returns at once. The document shows later, from DocumentLoader's onPostExecute.
		new DocumentLoader(this).execute(path);
	}

	/**
	 * Opens the file on the calling thread without showing it.
	 */
	public DocumentSnapshot openFile(String path, PdfOptions options) throws PdfException {
		return openDocumentFile(path, options);
	}

	public void setDocumentSource(DocumentSource source) {
		// Only the source's path is passed on; the loader builds a new file source from it.
		openFile(source.getPath());
	}

	/**
	 * Copies the stream to a file in the cache folder and opens that file.
	 */
	public void loadFromStream(InputStream input) {
		try {
			// createTempFile puts a generated part between "stream" and ".pdf", so each call
			// writes a new file in the cache folder.
			File file = File.createTempFile("stream", ".pdf", getActivity().getCacheDir());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB blocks until read returns no more bytes.
				while ((n = input.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				// Both streams are closed even when the copy fails, so the caller's input stream
				// is closed here too.
				out.close();
				input.close();
			}
			openFile(file.getPath());
		} catch (Exception e) {
			// Copy failures show here. The open itself runs in the background and reports its own
			// errors.
			ViewerUtils.showError(getActivity(), e);
		}
	}

	/**
	 * Opens a new, empty document.
	 */
	public void newDocument() {
		setSnapshot(createEmptyDocument());
	}

	public void reloadDocument() {
		if (document != null && document.getSource() != null && document.getSource().getPath() != null) {
			String path = document.getSource().getPath();
			// The document stays null while the file reopens in the background, so the methods
			// that check for a document do nothing until it is back. Without a source path,
			// nothing happens.
			document = null;
			openFile(path);
		}
	}

	/**
	 * Goes to the first page; subclasses go to a remembered location.
	 */
	public void restoreLocation(String file) {
		goToPage(1);
	}

	public void openAtLocation(String file, PageLocation location) {
		// The file name is not used here, and the location is applied on a later pass of the UI
		// thread.
		layout.post(new OpenLocationTask(this, location));
	}

	void showLocation(PageLocation location) {
		if (document == null) {
			return;
		}
		// A zoom of 0 or less keeps the current zoom. Otherwise the zoom and relayout come before
		// the scroll so that the offsets apply to the new page sizes.
		if (location.getZoom() > 0) {
			setZoom(location.getZoom(), null);
			getLayoutStrategy().relayout();
		}
		// Location page indexes start at 0 and scrollToPage takes 1-based numbers, so index 2
		// scrolls to page 3.
		getPageLayout().scrollToPage(location.getPageIndex() + 1, location.getScrollX(), location.getScrollY());
	}

	public void setModified(boolean modified) {
		// Only marks the document changed; passing false never clears the flag.
		if (document != null && modified) {
			document.setChanged();
		}
	}

	public void rotateDocument(DocumentSnapshot doc, float rotation) {
		for (int i = 0; i < doc.getPageCount(); i++) {
			DocumentPage page = doc.getPage(i);
			// Adds the rotation and wraps it into 0 to 359: 270 + 180 = 450 becomes 90, and 90 -
			// 180 = -90 becomes 270, because Java's % keeps the sign.
			int rot = (page.getPdPage().getRotation() + Math.round(rotation)) % 360;
			page.getPdPage().setRotation(rot < 0 ? rot + 360 : rot);
		}
		doc.setChanged();
		// Only the shown document's views are redrawn; any other document is just marked changed.
		if (doc == document) {
			refreshPages();
		}
	}

	/**
	 * The document's pages changed: a deleted page's view is dropped, then the pages are redrawn.
	 * A page whose annotations changed redraws itself.
	 */
	public void onViewChange(ViewChangeEvent change) {
		if (change.getType() == ViewChangeEvent.ANNOTATIONS_CHANGED) {
			return;
		}
		if (change.getType() == ViewChangeEvent.PAGE_DELETED) {
			// The view is dropped before the relayout, so the remaining views close the gap.
			getPageLayout().removePage(change.getTargetIndex());
			getLayoutStrategy().relayout();
		}
		refreshPages();
	}

	/* listeners */

	public void addAnnotationListener(AnnotationListener listener) {
		annotationListeners.add(listener);
		// Added to the current document at once; later documents get it in setSnapshot.
		if (document != null) {
			document.addAnnotationListener(listener);
		}
	}

	public void setViewerListener(ViewerListener listener) {
		addViewerListener(listener);
	}

	public void addViewerListener(ViewerListener listener) {
		// Duplicates are skipped so that a listener is not told twice.
		if (!viewerListeners.contains(listener)) {
			viewerListeners.add(listener);
		}
	}

	public void addPageListener(PageListener listener) {
		if (!pageListeners.contains(listener)) {
			pageListeners.add(listener);
		}
	}

	/**
	 * The page layout's current page changed from oldPage; page listeners get the new page.
	 */
	public void onPageChanged(int oldPage) {
		// The new page is read from the layout; oldPage is not passed on.
		int page = getCurrentPage();
		for (PageListener l : new Vector<PageListener>(pageListeners)) {
			l.onPageChanged(page);
		}
		layout.onPageChanged();
	}

	/* pages */

	public int getCurrentPage() {
		return getPageLayout().getCurrentPage();
	}

	/**
	 * @param page 1-based page number
	 */
	public void goToPage(int page) {
		getPageLayout().goToPage(page);
	}

	public void nextPage() {
		// Moves only when not already on the last page, and aborts any scroll in progress before
		// the jump.
		if (document != null && getCurrentPage() < document.getPageCount()) {
			getLayoutStrategy().getScrollView().abortScroll();
			goToPage(getCurrentPage() + 1);
		}
	}

	public void previousPage() {
		if (document != null && getCurrentPage() > 1) {
			getLayoutStrategy().getScrollView().abortScroll();
			goToPage(getCurrentPage() - 1);
		}
	}

	public void showNextPage() {
		nextPage();
	}

	public void showPreviousPage() {
		previousPage();
	}

	/**
	 * Asks for a page number and goes there.
	 */
	public void showPageChooser() {
		if (document == null) {
			return;
		}
		// Prefilled with the current page and selected, so typing replaces it. Number input limits
		// the keyboard to digits.
		EditText field = new EditText(getActivity());
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		field.setText(String.valueOf(getCurrentPage()));
		field.selectAll();
		new AlertDialog.Builder(getActivity()).setTitle("Go to page (1-" + document.getPageCount() + ")").setView(field)
				.setPositiveButton(android.R.string.ok, new GoToPageListener(this, field))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public void addPageView(PageView view) {
		// The view goes at the end of both the layout's list and the container view.
		getPageLayout().getPageViews().add(view);
		getLayoutStrategy().getPageContainer().addView(view);
	}

	/**
	 * Renders the pages again, e.g. after the view was resized.
	 */
	public void refresh() {
		refreshLayout();
		refreshPages();
	}

	/**
	 * Renders the pages of the document again; zoom -1 keeps the current zoom.
	 */
	public void refreshTile(DocumentSnapshot doc, float newZoom) {
		if (doc == document) {
			// Only a positive zoom is applied, so -1 or 0 keeps the current one. Another document
			// is ignored completely.
			if (newZoom > 0) {
				setZoom(newZoom, null);
			}
			refreshPages();
		}
	}

	/**
	 * Renders one page again.
	 */
	public void invalidate(DocumentPage page) {
		PageView view = getPageLayout().getPageViewFor(page);
		// A page with no view is skipped.
		if (view != null) {
			view.refresh();
		}
	}

	public OverlayPageManager getPageCache() {
		return pageManager;
	}

	public void refreshPages() {
		for (PageView pv : getPageLayout().getPageViews()) {
			pv.refresh();
		}
	}

	/**
	 * Renders the pages again, so changed field values and annotations show.
	 */
	public void redraw() {
		refreshPages();
		layout.invalidate();
	}

	public void refreshLayout() {
		getLayoutStrategy().relayout();
	}

	/**
	 * Drops the armed annotation tool and lays the pages out again.
	 */
	public void updateLayout() {
		// The listener's tool is cancelled before the field is cleared, and then the toolbar's
		// selection is cleared.
		getTouchListener().cancelAnnotationEditor();
		annotationEditor = null;
		toolbarHandler.clearSelection();
		refreshLayout();
	}

	public void setScrollPosition(PointF position) {
		scrollTo(position);
	}

	public void scrollTo(PointF point) {
		// Rounded to whole pixels: (10.6, 3.4) scrolls to (11, 3).
		getLayoutStrategy().getScrollView().scrollTo(Math.round(point.x), Math.round(point.y));
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Fit width is reapplied by a posted FitWidthTask, so the zoom uses the size after the
		// change; the relayout happens now.
		if (document != null && isFitWidth()) {
			layout.post(new FitWidthTask(this));
		}
		refreshLayout();
	}

	/* zoom */

	public float getZoom() {
		return zoom;
	}

	/**
	 * Pixels per page point.
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * Page points per pixel.
	 */
	public float getDisplayScale() {
		// Scale 2 gives 0.5 points per pixel. setZoom and showDocument store only positive values,
		// so there is no division by zero.
		return 1f / scale;
	}

	public float getDensity() {
		return getContext().getResources().getDisplayMetrics().density;
	}

	public float getFitZoom() {
		return pageDisplay.getFitZoom();
	}

	public boolean isZoomed() {
		// Allows a 1 % margin above the fitting zoom: with a fit of 2.0, a zoom of 2.03 counts as
		// zoomed and 2.01 does not.
		return zoom > getFitZoom() * 1.01f;
	}

	/**
	 * Sets the zoom (clamped to the display's range) and resizes the pages.
	 */
	public void setZoom(float newZoom, PointF focus) {
		// Clamped to the display's limits: at density 2 with a fit of 2.5, a request for 20
		// becomes 16 and 0.1 becomes 0.5.
		newZoom = Math.max(getLayoutStrategy().getMinZoom(), Math.min(getLayoutStrategy().getMaxZoom(), newZoom));
		zoom = scale = newZoom;
		getPageLayout().setZoom(newZoom);
		// Listeners get the clamped value twice, once as the zoom and once as the scale.
		for (ViewerListener l : new Vector<ViewerListener>(viewerListeners)) {
			l.onZoomChanged(newZoom);
			l.onScaleChanged(newZoom);
		}
	}

	/**
	 * Zooms keeping the given point of the visible area (the centre when null) in place.
	 */
	public void zoomTo(float newZoom, PointF point) {
		float oldZoom = zoom;
		View scroll = getLayoutStrategy().getScrollView();
		PointF focus = point != null ? point : new PointF(scroll.getWidth() / 2f, scroll.getHeight() / 2f);
		// The focus is in scroll-view coordinates; it is turned into a content point before the
		// zoom changes.
		float contentX = scroll.getScrollX() + focus.x;
		float contentY = scroll.getScrollY() + focus.y;
		setZoom(newZoom, focus);
		// The relayout comes before the scroll so that the position applies to the resized pages.
		getLayoutStrategy().relayout();
		float factor = zoom / oldZoom;
		// Scales the content point and keeps it under the focus. With content x 600, focus 300 and
		// zoom going from 1 to 2, the scroll x is 600 * 2 - 300 = 900. The factor uses the clamped
		// zoom.
		scroll.scrollTo(Math.round(contentX * factor - focus.x), Math.round(contentY * factor - focus.y));
	}

	/**
	 * Double tap: zooms in twice around the point, or back to the fitting zoom when zoomed in.
	 */
	public void zoomToPoint(PointF point) {
		// Below 1.9 times the fit it doubles. With a fit of 2, zoom 3 becomes 6 and zoom 4 goes
		// back to 2.
		if (zoom < getFitZoom() * 1.9f) {
			zoomTo(zoom * 2, point);
		} else {
			zoomTo(getFitZoom(), point);
		}
	}

	public void zoomIn() {
		zoomIn(null);
	}

	public void zoomOut() {
		zoomOut(null);
	}

	public void zoomIn(PointF point) {
		// Steps by 1.25: from 2, zooming in gives 2.5 and zooming out gives 1.6.
		zoomTo(zoom * 1.25f, point);
	}

	public void zoomOut(PointF point) {
		zoomTo(zoom / 1.25f, point);
	}

	/* annotations */

	public AnnotationView createAnnotationView(Annotation annotation, View pageView) {
		return new AnnotationView(annotation, pageView);
	}

	/**
	 * The shown view of the annotation, created (and shown) if needed.
	 */
	public AnnotationView getAnnotationView(AnnotationImpl annotation, int pageIndex) {
		// An identity lookup; a view that is found is returned without changing the selection.
		AnnotationView view = annotationManager.findView(annotation);
		if (view == null) {
			// one annotation is selected at a time: its view replaces the one shown before
			annotationManager.clearSelection();
			// pageIndex starts at 0, like the index of getPageView.
			view = annotationManager.createAnnotationView(annotation, getPageLayout().getPageView(pageIndex));
		}
		return view;
	}

	public boolean deselectAnnotation() {
		return annotationManager.clearSelection();
	}

	public void clearSelection() {
		annotationManager.clearSelection();
	}

	public Vector<Annotation> getSelectedAnnotations() {
		// A new Vector each call, in the order the views were shown.
		Vector<Annotation> selected = new Vector<Annotation>();
		for (AnnotationView v : annotationManager.getAnnotationViews()) {
			selected.add(v.getAnnotation());
		}
		return selected;
	}

	public void onSelectionChanged() {
	}

	public AnnotationOptionsDialog showAnnotationDialog(AnnotationView view) {
		// Only a ContinuousNotesView layout gets an options dialog; otherwise nothing shows and
		// null is returned.
		if (layout instanceof ContinuousNotesView) {
			AnnotationOptionsDialog dlg = new AnnotationOptionsDialog((ContinuousNotesView) layout, view);
			dlg.show();
			return dlg;
		}
		return null;
	}

	/**
	 * The properties dialog of the annotation; the plain viewer has none.
	 */
	public AnnotationPropertiesDialog createAnnotationDialog(AnnotationView view, boolean show) {
		return null;
	}

	public AnnotationPropertiesDialog createNoteMenuFor(AnnotationView view, boolean show) {
		return createAnnotationDialog(view, show);
	}

	public void addAnnotation(AnnotationTool tool) {
		setAnnotationTool(tool);
	}

	public void setAnnotationTool(AnnotationTool tool) {
		annotationEditor = tool;
		// The field is set first. Null then cancels the current touch listener's tool, while a
		// tool is handed to it.
		if (tool == null) {
			getTouchListener().cancelAnnotationEditor();
		} else {
			getTouchListener().setAnnotationEditor(tool);
		}
	}

	public AnnotationTool getActiveTool() {
		return annotationEditor;
	}

	/* actions and destinations */

	public void runActions(List<Action> actions) {
		// Runs the actions in list order on the calling thread.
		for (Action a : actions) {
			runAction(a);
		}
	}

	public void runAction(Action action) {
		// Actions of other types are ignored.
		if (action instanceof PdfAction) {
			handleAction((PdfAction) action);
		}
	}

	/**
	 * Performs go-to, named page and URI actions.
	 */
	public void handleAction(PdfAction action) {
		PDAction pdAction = action.getPdAction();
		try {
			if (pdAction instanceof PDActionGoTo) {
				goToPdDestination(((PDActionGoTo) pdAction).getDestination());
			} else if (pdAction instanceof PDActionURI) {
				// With no app to handle the URI, startActivity throws, and the catch below shows
				// the error.
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((PDActionURI) pdAction).getURI())));
			} else if (pdAction instanceof PDActionNamed && document != null) {
				String name = ((PDActionNamed) pdAction).getN();
				if ("NextPage".equals(name)) {
					nextPage();
				} else if ("PrevPage".equals(name)) {
					previousPage();
				} else if ("FirstPage".equals(name)) {
					goToPage(1);
				} else if ("LastPage".equals(name)) {
					goToPage(document.getPageCount());
				}
			}
		} catch (Exception e) {
			ViewerUtils.showError(getActivity(), e);
		}
	}

	private void goToPdDestination(PDDestination dest) throws Exception {
		if (document != null) {
			goToDestination(PageDestination.resolve(document, dest, null));
		}
	}

	public void goToDestination(Destination destination) {
		// A null destination or a negative index does nothing. Index 0 goes to page 1.
		if (destination != null && destination.getPageIndex() >= 0) {
			goToPage(destination.getPageIndex() + 1);
		}
	}

	/* saving */

	public void saveDocument(String fileName) {
		// A null file name is passed on as is; save uses it to save in place.
		new SaveAsTask(this).execute(new String[] { fileName });
	}

	public void saveAs(String path) {
		saveDocument(path);
	}

	/**
	 * Saves in place when the document has a file, else asks where to save it.
	 */
	public void save() {
		if (document == null) {
			return;
		}
		// A document with a file saves in place. Otherwise the source name, if there is one,
		// prefills the save dialog.
		if (document.getFile() != null) {
			saveDocument(null);
		} else {
			browseForSaveLocation(null, document.getSource() != null ? document.getSource().getName() : null);
		}
	}

	public void saveNotes(String path) {
		saveDocument(path);
	}

	public void browseForSaveLocation(File file, String fileName) {
		new SaveDialog(this, file, fileName).show();
	}

	/**
	 * A folder was chosen to save the document in, under its current name.
	 */
	public void onPathChosen(String dir) {
		// Uses "document.pdf" when the source has no name; a document has to be shown when this is
		// called.
		String name = document.getSource() != null && document.getSource().getName() != null ? document.getSource().getName() : "document.pdf";
		saveDocument(new File(dir, name).getPath());
	}

	/**
	 * Called once a save has finished and the listeners were told (SaveAsTask); the notes
	 * controller uploads cloud copies here.
	 */
	public void onDocumentSaved(String filePath) {
	}

	/**
	 * Saves the document while signing it: the listener signs the event's field.
	 */
	public void attachDocument(DocumentEvent event, PdfListener listener) {
		SaveAsTask task = new SaveAsTask(this);
		// The fields are set before execute, which starts the task.
		task.event = event;
		task.listener = listener;
		task.renameOnSave = true;
		// Always the same path in the cache folder, so every signing writes to the same file.
		String path = new File(getActivity().getCacheDir(), "signing.pdf").getPath();
		task.execute(new String[] { path });
	}

	protected CharSequence buildSaveMessage() {
		String name = document != null && document.getSource() != null ? document.getSource().getName() : null;
		// For example "Save changes to a.pdf?". With no document or no name, the plain question is
		// asked.
		return name != null ? "Save changes to " + name + "?" : "Save changes?";
	}

	public AlertDialog createSaveDialog() {
		// No only closes the dialog, while Yes saves through SaveConfirmListener.
		return new AlertDialog.Builder(getActivity()).setMessage(buildSaveMessage())
				.setPositiveButton(android.R.string.yes, new SaveConfirmListener(this))
				.setNegativeButton(android.R.string.no, null).create();
	}

	/**
	 * Shares the document.
	 */
	public void send() {
		((ViewerActivity) getActivity()).shareDocument();
	}

	/* notes view hooks */

	public void setupHook() {
		updateLayout();
	}

	public void setupViews() {
		refreshLayout();
	}

	public void refreshView() {
		redraw();
	}

	public void clearAll() {
		// The selection is cleared first, and then the tool is disarmed.
		clearSelection();
		setAnnotationTool(null);
	}

	/**
	 * Closes the document.
	 */
	public void reset() {
		clearAll();
		// The page views go before the document reference, and the current page is reset to 0.
		getPageLayout().clearPages();
		document = null;
		getPageLayout().setCurrentPage(0);
	}

	/* life cycle */

	public void onStop() {
		toolbarHandler.cancelSearch();
		// renderCache is static and shared by every viewer, so stopping one viewer cancels the
		// shared cache's work for all of them.
		renderCache.cancel();
	}

	public void onDestroy() {
		// Copied so that listeners can register others while they are being closed.
		for (ViewerListener l : new Vector<ViewerListener>(viewerListeners)) {
			l.onViewerClosed();
		}
	}
}
