/*
 * Concrete viewer that wires up the toolbar, scrollbar, touch and thumbnail handlers, chooses the
 * page display for a view mode, and owns the lazily created reflow controller and thumbnail panel.
 * It keeps reading positions in two stores. A bookmark file maps a URI to a list of locations and
 * is read and rewritten as a whole through the static methods. A last-viewed map in the activity's
 * private preferences holds one location per local file path; it is loaded on first use and
 * rewritten by saveCurrentLocation, which runs from onStop and saveState. restoreLocation reads
 * this map to reopen a file where it was left.
 */
package com.solvalio.viewer.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfUtils;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.markup.MarkupAnnotation;
import com.solvalio.android.pdf.annotations.markup.NoteAnnotation;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.cloud.RectCodec;
import com.solvalio.cloud.StringListCodec;
import com.solvalio.cloud.ThumbnailScheduler;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.textReflow.ReflowController;
import com.solvalio.thumbnail.ThumbnailPanel;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.ViewerLayout;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;
import com.solvalio.views.NoContentsDialog;
import com.solvalio.views.filebrowser.items.FileBrowserItem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ViewerController extends Viewer {

	// Preference key for the last viewed locations.
	private static String lastViewedKey = "lastviewedlocations";

	/**
	 * Cache of the last-viewed preference, keyed by file path; it is null until getLocationMap
	 * first loads it.
	 */
	private HashMap<String, PageLocation> locations;

	protected static String bookmarkFile = "userbookmarks.txt";

	protected ThumbnailPanel thumbnails;

	protected ReflowController reflow;

	public ViewerController(ViewerLayout layout, boolean interactive) {
		super(layout, interactive, ViewerSettings.viewMode);
	}

	/**
	 * The file holds a list of entries. Each entry splits into a URI followed by one or more
	 * encoded locations, and entries with fewer than two parts are skipped.
	 */
	private static HashMap<String, Vector<PageLocation>> loadLocations(Context context) {
		HashMap<String, Vector<PageLocation>> loc = new HashMap<String, Vector<PageLocation>>();

		try {
			File file = new File(ViewerActivity.getDataDirectory(), bookmarkFile);

			DataInputStream in = new DataInputStream(new FileInputStream(file));
			if (in != null) {
				byte[] data = new byte[(int) file.length()];
				in.readFully(data);

				String contents = new String(data);
				if (!ViewerUtils.isEmpty(contents)) {
					String[] parts = StringListCodec.split(contents);
					for (String entry : parts) {
						String[] entryParts = StringListCodec.split(entry);
						if (entryParts.length >= 2) {
							// A decode failure drops only this entry. Any other failure, such as a
							// missing file, ends the read and returns whatever was collected,
							// which may be an empty map.
							try {
								Vector<PageLocation> pageLocations = new Vector<PageLocation>();
								for (int i = 1; i < entryParts.length; i++) {
									pageLocations.add(RectCodec.decode(entryParts[i]));
								}
								loc.put(entryParts[0], pageLocations);
							} catch (Exception ex) {
							}
						}
					}
				}
			}
		} catch (Throwable t) {
		}

		return loc;
	}

	public static Vector<PageLocation> getSavedLocations(String uri, Context context) {
		return loadLocations(context).get(uri);
	}

	public static void saveLocations(String uri, Vector<PageLocation> locations, Context context) {

		// Reads the current file first, so saving one URI keeps every other URI's entry.
		HashMap<String, Vector<PageLocation>> loc = loadLocations(context);

		loc.put(uri, locations);

		Vector<String> entries = new Vector<String>();
		for (String key : loc.keySet()) {
			Vector<PageLocation> objects = loc.get(key);
			// URIs with a null or empty list are not written, so saving an empty list removes that
			// URI from the file.
			if (objects == null || objects.size() <= 0) {
				continue;
			}

			Vector<String> entry = new Vector<String>();
			entry.add(key);
			for (PageLocation location : objects) {
				entry.add(RectCodec.encode(location));
			}
			entries.add(StringListCodec.join(entry));
		}

		// Keep at most 50 entries
		while (entries.size() > 50) {
			// Trimming removes entries from the front of the list, which follows the HashMap's
			// iteration order.
			entries.remove(0);
		}

		String contents = "";
		if (entries.size() > 0) {
			contents = StringListCodec.join(entries);
		}

		File file = new File(ViewerActivity.getDataDirectory(), bookmarkFile);

		FileOutputStream out;
		try {
			// The whole file is overwritten, with an empty string when no entries remain; write
			// errors are ignored.
			out = new FileOutputStream(file);
			out.write(contents.getBytes());
			out.close();
		} catch (Throwable e) {
		}
	}

	private PageLocation currentLocation() {
		ViewerActivity viewerActivity = (ViewerActivity) getActivity();
		return viewerActivity.getCurrentLocation(getScale());
	}

	/**
	 * The size check calls getLocationMap(), which loads the locations field that the rest of this
	 * method then uses directly. When the map is full, entries whose file no longer exists are
	 * dropped first, and if 30 or more remain the first key of the earlier snapshot is removed.
	 */
	private void rememberLocation(String file) {
		// Max number of locations is 30; entries for missing files are dropped first
		if (getLocationMap().size() >= 30) {
			Object[] keys = locations.keySet().toArray();
			for (Object obj : keys) {
				File f = new File((String) obj);
				if (!f.exists()) {
					locations.remove(obj);
				}
			}
			if (locations.size() >= 30) {
				locations.remove(keys[0]);
			}
		}

		locations.put(file, currentLocation());

		// Each file is stored as a two-part entry, its path and one encoded location, and the
		// whole map replaces the stored preference.
		Vector<String> joinedLocations = new Vector<String>();
		for (Object key : locations.keySet().toArray()) {

			Vector<String> entry = new Vector<String>();
			entry.add((String) key);
			entry.add(RectCodec.encode(locations.get(key)));

			joinedLocations.add(StringListCodec.join(entry));
		}

		SharedPreferences.Editor editor = getActivity().getPreferences(Activity.MODE_PRIVATE).edit();
		editor.putString(lastViewedKey, StringListCodec.join(joinedLocations));
		editor.commit();
	}

	private HashMap<String, PageLocation> getLocationMap() {
		if (locations == null) {
			locations = new HashMap<String, PageLocation>();

			String storedLocations = getActivity().getPreferences(Activity.MODE_PRIVATE).getString(lastViewedKey, "");

			try {
				if (!ViewerUtils.isEmpty(storedLocations)) {
					String[] joinedLocations = StringListCodec.split(storedLocations);
					for (String joinedLocation : joinedLocations) {
						String[] parts = StringListCodec.split(joinedLocation);
						// parts[1] assumes at least two parts. Any parse error, including an entry
						// with only one part, discards everything loaded so far and leaves an
						// empty map.
						if (!PdfUtils.StringUtils.isEmpty(parts[1])) {
							locations.put(parts[0], RectCodec.decode(parts[1]));
						}
					}
				}
			} catch (Exception ex) {
				locations = new HashMap<String, PageLocation>();
			}
		}

		return locations;
	}

	@Override
	public void onStop() {
		// The location is saved before the superclass stop runs; after that, continuous mode is
		// ensured and the reflow controller is released.
		saveCurrentLocation();
		super.onStop();
		((ViewerActivity) getActivity()).ensureContinuousMode();

		releaseReflow();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (((ViewerActivity) getActivity()).getSidePanel() != null) {
			((ViewerActivity) getActivity()).getSidePanel().setVisibility(View.GONE);
		}
	}

	public void saveCurrentLocation() {

		// Only documents opened from a local file are remembered
		String docName = "";
		// Only documents whose source is a local file are remembered, and the path becomes the
		// key, which rememberLocation later checks with File.exists.
		if (getDocument() != null && getDocument().getSource().isLocalFile()) {
			docName = getDocument().getSource().getPath();
		}
		if (!ViewerUtils.isEmpty(docName)) {
			rememberLocation(docName);
		}
	}

	public void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(layout.getContext());
		builder.setMessage(ViewerStrings.INFO_MESSAGE);

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	public ReflowController getReflow() {
		// Created on demand, so getReflow and findReflowLocation both build a new controller after
		// releaseReflow has cleared the old one.
		if (reflow == null) {
			reflow = new ReflowController(this);
		}
		return reflow;
	}

	public void releaseReflow() {
		if (reflow != null) {
			reflow.reset();
			reflow = null;
		}
	}

	public ThumbnailPanel getThumbnails() {
		return thumbnails;
	}

	public void releaseThumbnails() {
		// thumbnails is dereferenced here, so createThumbnails or initThumbnails must have run
		// first.
		thumbnails.dispose();
		thumbnails = null;
	}

	@Override
	public AnnotationView createAnnotationView(Annotation annot, View v) {
		AnnotationView annotView = null;
		// Note annotations get a NoContentsDialog. A new note is marked as no longer new and stays
		// open, while an existing note's view is closed straight away.
		if (annot instanceof NoteAnnotation) {
			annotView = new NoContentsDialog((MarkupAnnotation) annot, (PageView) v);
			if (((NoteAnnotation) annot).isNew()) {
				((NoteAnnotation) annot).setNew(false);
			} else {
				annotView.close(null);
			}
		} else {
			annotView = super.createAnnotationView(annot, v);
		}
		return annotView;
	}

	public AnnotationView findAnnotationView(PdfDictionary annotRef, int pageIndex) {
		MarkupAnnotation annotation = null;
		try {
			Iterator<Annotation> it = getPageLayout().getPageView(pageIndex).getPage().getAnnotations().iterator();
			while (it.hasNext()) {
				Annotation next = it.next();
				// Matches by dictionary identity, not by equals. A PdfException while reading
				// annotations leaves the result null.
				if (next instanceof MarkupAnnotation && annotRef == ((MarkupAnnotation) next).getDictionary()) {
					annotation = (MarkupAnnotation) next;
					break;
				}
			}
		} catch (PdfException e) {
		}

		AnnotationView annotView = null;
		if (annotation != null) {
			annotView = layout.createAnnotationViewAt(annotation, pageIndex);
			// The empty margins mean the page scrolls only when the annotation's rect is not
			// already fully on screen.
			getPageLayout().scrollToRect(pageIndex, annotation.getBounds(), new Rect());
		}

		return annotView;
	}

	/**
	 * Scrolls the given part of a page into view.
	 */
	public void showAnnotation(DocumentPage page, RectF bounds) {
		getPageLayout().scrollToRect(page.getPageIndex(), bounds, new Rect());
	}

	/**
	 * Relies on toolbarHandler being a ToolbarHandler and on the touch listener being a
	 * ScrollbarZoomHandler, because both are cast.
	 */
	public void bindPageBar(View v) {
		((ToolbarHandler) toolbarHandler).bindPageBar(v);
		((ScrollbarZoomHandler) getTouchListener()).attachHandleListener(v);
	}

	@Override
	public void handleEvent(DocumentSnapshot snapshot) {
		super.handleEvent(snapshot);
	}

	public void openFile(String src, FileBrowserItem src_item) {
		new OpenFileTask(this, src_item).execute(src);
	}

	@Override
	protected void initControllers() {
		toolbarHandler = new ToolbarHandler(this);
		scrollbarHandler = new ScrollbarZoomHandler(this);
		touchHandler = new TouchHandler(this);
		scheduler = new ThumbnailScheduler(this);
	}

	@Override
	protected void setDisplayMode(ViewMode mode) {
		// Only HORIZONTAL_SINGLE gets the horizontal display; every other mode uses the default
		// display.
		if (mode == ViewMode.HORIZONTAL_SINGLE) {
			pageDisplay = new HorizontalPageDisplay(this, mode);
		} else {
			pageDisplay = new DefaultPageDisplay(this, mode);
		}
	}

	@Override
	protected void onReady() {
		// do nothing
	}

	public PageLocation findReflowLocation(float y) {
		return getReflow().getPageLocation(y);
	}

	@Override
	public void restoreLocation(String file) {
		// A remembered location for this path opens the file there; otherwise the superclass
		// restore is used.
		PageLocation loc = getLocationMap().get(file);
		if (loc == null) {
			super.restoreLocation(file);
		} else {
			super.openAtLocation(file, loc);
		}
	}

	public PageLocation findPageLocation(float screenZoom) {
		return getPageLayout().getLocationAt(screenZoom);
	}

	public void initThumbnails() {
		createThumbnails();
	}

	@Override
	public void createThumbnails() {
		thumbnails = new ThumbnailPanel(this, layout);
	}

	public void saveState() {
		saveCurrentLocation();
	}

}
