package com.solvalio.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.Destination;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.android.pdfViewer.actions.Action;
import com.solvalio.android.pdfViewer.annotations.SubAnnotation;
import com.solvalio.android.pdfViewer.assets.AssetStore;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.util.ViewerPreferences;
import com.solvalio.viewer.views.PageSettings;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.ScrollViewWrapper;
import com.solvalio.viewer.views.Toolbar;
import com.solvalio.viewer.views.annotation.AnnotationView;
import com.solvalio.viewer.views.annotation.PageContainer;

import java.io.InputStream;
import java.util.List;
import java.util.Vector;

/**
 * Layout hosting the viewer; delegates to its controller.
 */
public class ViewerLayout extends RelativeLayout {

	protected Viewer controller;
	private Activity activity;

	/**
	 * Constructor of view layout with defining ViewMode with vertical view
	 **/
	public ViewerLayout(Context context) {
		super(context);
		// Subclasses pick their controller by overriding initController. It runs inside this
		// constructor, before any subclass field initialisers have run.
		initController(ViewMode.VERTICAL_CONTINUOUS);
	}

	/**
	 * Get viewer settings
	 * @return Settings
	 **/
	public ViewerPreferences getSettings() {
		return controller.getSettings();
	}

	/**
	 * Get page settings
	 * @return Page settings
	 **/
	public PageSettings getPageSettings() {
		return controller.getPageSettings();
	}

	/**
	 * Get View Mode from layout
	 * @return Active view mode
	 **/
	public ViewMode getMode() {
		return controller.getViewMode();
	}

	/**
	 * Check if view layout is continuous
	 * @return Whether layout is continuous or not
	 **/
	public boolean isContinuous() {
		return controller.isContinuous();
	}

	/**
	 * Get page container.
	 * @return Page container
	 **/
	public PageContainer getPageContainer() {
		return controller.getPageContainer();
	}

	/**
	 * Check whether current PDF view is zoomed in or not.
	 * 
	 * @return if the current PDF view is zoomed in or not
	 */
	public boolean isZoomed() {
		return controller.isZoomed();
	}

	/**
	 * @return whether an undo is available
	 */
	public boolean canUndo() {
		return controller.getAnnotationManager().canUndo();
	}

	/**
	 * Set up the current activity for the Viewer !
	 * @param activity Current activity
	 * */
	public void setActivity(Activity activity) {
		this.activity = activity;
		// AssetStore.assets is static, so every asset lookup uses the manager of the activity most
		// recently passed here.
		AssetStore.assets = activity.getAssets();
	}

	/**
	 * Set page scroll coordinate - according to (X,Y)
	 * @param pos scroll position of point
	 **/
	public void setScrollPosition(PointF pos) {
		controller.setScrollPosition(pos);
	}

	/**
	 * Set document source of the Viewer.
	 * @param source The document source
	 **/
	public void setDocumentSource(DocumentSource source) {
		controller.setDocumentSource(source);
	}

	/**
	 * Passes the toolbar position to the toolbar handler.
	 *
	 * @param position Pre-defined position of toolbar.
	 */
	public void setToolbarPosition(ToolbarPosition position) {
		// This only changes the toolbar position. No annotation is created.
		controller.getToolbarHandler().setPosition(position);
	}

	/**
	 * Set viewer listener
	 * @param listener Viewer listener
	 **/
	public void setViewerListener(ViewerListener listener) {
		controller.setViewerListener(listener);
	}

	/**
	 * Starts creating PDF layout according to assigned modes
	 * @param mode view mode at start
	 **/
	protected void initController(ViewMode mode) {
		// Called during construction, when getActivity still returns null because setActivity has
		// not run yet.
		controller = new Viewer(this, false, mode);
	}

	/**
	 * Adds the given page view to the PDF Viewer
	 * 
	 * @param view
	 *            The page view
	 */
	public void addPageView(PageView view) {
		controller.addPageView(view);
	}

	/**
	 * Initialize Viewer with File stream
	 * @param input File stream
	 **/
	public void loadFromStream(InputStream input) {
		controller.loadFromStream(input);
	}

	/**
	 * Set multiple document sources
	 * @param sources Document sources
	 **/
	public void setAllDocumentSources(List<DocumentSource> sources) {
		// Each source is handed to setDocumentSource in list order. An empty list does nothing.
		for (DocumentSource source : sources) {
			setDocumentSource(source);
		}
	}

	/**
	 * Refreshes the toolbars.
	 **/
	public void refreshLayout() {
		controller.getToolbarHandler().refresh();
	}

	/**
	 * Scroll to desired dots inside layout
	 * @param point points in position (X,Y)
	 **/
	public void scrollTo(PointF point) {
		controller.scrollTo(point);
	}

	/**
	 * Assigne required file into Viewer.
	 * @param path File location selection
	 **/
	public void openFile(String path) {
		controller.openFile(path);
	}

	/**
	 * Set whether to fit Viewer into width or not
	 * @param fitWidth to fit or not
	 **/
	public void setFitWidth(boolean fitWidth) {
		controller.setFitWidth(fitWidth);
	}

	/**
	 * Go to specific page in your Viewer
	 * @param number Page number
	 **/
	public void goToPage(int number) {
		// The number is one-based, matching the page index plus one used by the thumbnail panel.
		controller.goToPage(number);
	}

	/**
	 * Get page view by its position
	 * @param position Chosen position of page
	 * @return Page view
	 **/
	public PageView getPageView(int position) {
		return controller.getPageManager().getPageView(position);
	}

	/**
	 * Get toolbar container
	 * @return Toolbar
	 **/
	public Toolbar getToolbar() {
		return controller.getToolbarHandler().getToolbar();
	}

	/**
	 * Get current activity
	 * @return current activity
	 **/
	public Activity getActivity() {
		// Null until setActivity has been called.
		return activity;
	}

	/**
	 * Zoom-in viewer
	 **/
	public void zoomIn() {
		controller.zoomIn();
	}

	/**
	 * Hide toolbar!
	 **/
	public void hideToolbar() {
		controller.getToolbarHandler().hideToolbar();
	}

	/**
	 * Passes configuration changes to the controller
	 * @param newConfig New configuration
	 **/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		controller.onConfigurationChanged(newConfig);
	}

	/**
	 * Go back to last page in layout viewer
	 **/
	public void previousPage() {
		controller.previousPage();
	}

	/**
	 * Get scroll container
	 * @return Scroll container
	 **/
	public FrameLayout getScrollContainer() {
		return controller.getScrollContainer();
	}

	/**
	 * Get current zoom level
	 * @return Current zoom level
	 **/
	public float getZoom() {
		return controller.getZoom();
	}

	/**
	 * Get document as snapshot from current source
	 * @return Snapshot of source
	 **/
	public DocumentSnapshot getDocument() {
		return controller.getDocument();
	}

	/**
	 * Get current page number
	 * @return Get shown page number
	 **/
	public int getCurrentPage() {
		return controller.getCurrentPage();
	}

	/**
	 * Redraw the viewer
	 **/
	public void redraw() {
		controller.redraw();
	}

	/**
	 * Get annotation views controlled by Viewer
	 * @return Annotation views
	 **/
	public Vector<AnnotationView> getAnnotationViews() {
		return controller.getAnnotationManager().getAnnotationViews();
	}

	/**
	 * Creates a new scroll view wrapper
	 * @return Scroll view wrapper
	 **/
	public ScrollViewWrapper createScrollView() {
		// Each call creates a new wrapper on this layout's context. The layout keeps no reference
		// to it.
		return new ScrollViewWrapper(getContext());
	}

	/**
	 * @return the toolbar position
	 **/
	public ToolbarPosition getToolbarPosition() {
		// Returns the same position that setToolbarPosition sets.
		return controller.getToolbarHandler().getPosition();
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 **/
	public void onPageChanged() {
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 **/
	public void onDocumentLoaded() {
	}

	/**
	 * Create the view of an annotation
	 * @param annotation chosen annotation being applied
	 * @param view information of the annotation being added
	 * @return annotation view created
	 **/
	public com.solvalio.viewer.views.annotation.AnnotationView createAnnotationView(Annotation annotation, View view) {
		return controller.createAnnotationView(annotation, view);
	}

	/**
	 * Create the view of an annotation on a given page
	 * 
	 * @param annotation
	 *            the annotation
	 * @param index
	 *            Specific page for the annotation
	 * @return annotation view created
	 */
	public com.solvalio.viewer.views.annotation.AnnotationView createAnnotationViewAt(Annotation annotation, int index) {
		// The annotation must be an AnnotationImpl, or the cast throws ClassCastException.
		return controller.getAnnotationManager().createAnnotationView((AnnotationImpl) annotation, controller.getPageManager().getPageView(index));
	}

	/**
	 * Find the page view of a page
	 * @param page Specific page
	 **/
	public PageView findPageView(DocumentPage page) {
		return controller.getPageManager().findPageView(page);
	}

	/**
	 * Go to next page in the layout viewer
	 **/
	public void nextPage() {
		controller.nextPage();
	}

	/**
	 * Pixels per page point at the current zoom.
	 */
	public float getScale() {
		return controller.getScale();
	}

	/**
	 * The scroll view holding the pages.
	 */
	public ViewGroup getPageScroller() {
		return controller.getLayoutStrategy().getScrollView();
	}

	public Activity getHostActivity() {
		return controller.getActivity();
	}

	public boolean deselectAnnotation() {
		return controller.deselectAnnotation();
	}

	public void clearSelection() {
		controller.clearSelection();
	}

	public Vector<Annotation> getSelectedAnnotations() {
		return controller.getSelectedAnnotations();
	}

	/**
	 * The shown view of the annotation on the page (0-based index), created if needed.
	 */
	public AnnotationView getAnnotationView(AnnotationImpl annotation, int pageIndex) {
		return controller.getAnnotationView(annotation, pageIndex);
	}

	/**
	 * Shows the view of a sub-annotation (such as a note's popup).
	 */
	public void addSubAnnotation(SubAnnotation sub) {
		Annotation annotation = Annotation.wrap(sub.getPage(), sub.getPdAnnotation());
		if (annotation instanceof AnnotationImpl) {
			controller.getAnnotationView((AnnotationImpl) annotation, sub.getPage().getPageIndex());
		}
	}

	public void runActions(List<Action> actions) {
		controller.runActions(actions);
	}

	public void runAction(Action action) {
		controller.runAction(action);
	}

	public void goToDestination(Destination destination) {
		controller.goToDestination(destination);
	}

	public void showNextPage() {
		controller.showNextPage();
	}

	public void showPreviousPage() {
		controller.showPreviousPage();
	}

	public void showPageChooser() {
		controller.showPageChooser();
	}

	public void showGoToPageDialog() {
		controller.showPageChooser();
	}

	public void toggleSearch() {
		controller.getToolbarHandler().toggleSearchBar();
	}

	public void showOpenDialog() {
		((com.solvalio.activities.viewer.ViewerActivity) controller.getActivity()).onOpenRequested();
	}

	public void zoomIn(PointF point) {
		controller.zoomIn(point);
	}

	public void zoomOut(PointF point) {
		controller.zoomOut(point);
	}

}
