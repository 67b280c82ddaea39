/*
 * Static helpers for the viewer: storage folders, emptiness checks, dp and screen sizes, window
 * sizing, bundled bitmaps, messages and page-to-view rectangle mapping. Many methods are aliases
 * that forward to a single implementation, so behaviour changes belong in that implementation.
 * Throwable errors go through showError, which logs the stack trace and then shows an alert.
 * showMessageDialog hands the dialog to the UI thread through MessageTask when it is called from
 * another thread. All mapToView variants reduce to mapRect, which scales by the layout's zoom.
 */
package com.solvalio.viewer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.ViewerLayout;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;

/**
 * Small static helpers shared by the viewer: sizes, messages, folders and page-to-view mapping.
 */
public class ViewerUtils {

	/**
	 * Log tag under which logError writes stack traces.
	 */
	private static final String TAG = "Viewer";

	/** Standard dialog button width and height, and spacing, in dp. */
	public static final int BUTTON_WIDTH = 100;
	public static final int BUTTON_HEIGHT = 48;
	public static final int DEFAULT_SPACING = 5;

	/**
	 * The external storage root; getStorageDirectory and getDefaultFolder build on it.
	 */
	public static File getStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static File getStorageDirectory() {
		return getStorageDir();
	}

	/**
	 * The folder browsing starts in: Download on the external storage, else the storage root.
	 */
	public static File getDefaultFolder() {
		File dir = new File(getStorageDir(), Environment.DIRECTORY_DOWNLOADS);
		// The fallback keeps browsing usable on storage that has no Download folder.
		return dir.isDirectory() ? dir : getStorageDir();
	}

	public static File getDefaultDirectory() {
		return getDefaultFolder();
	}

	/**
	 * True for null, an empty string (or an object whose text is empty) and an empty collection.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		// Any other object counts as empty only when its toString() is zero length. For example, "
		// " and Integer 0 are not empty, but an empty StringBuilder is.
		return o.toString().length() == 0;
	}

	public static boolean isNullOrEmpty(Object o) {
		return isEmpty(o);
	}

	public static int dpToPx(int dp, Context context) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5, which becomes 8, and 48 dp
		// at density 2.625 gives 126.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int toPx(int dp, Context context) {
		return dpToPx(dp, context);
	}

	public static int convertDpToPixels(int dp, Context context) {
		return dpToPx(dp, context);
	}

	public static int dipToPixels(int dp, Context context) {
		return dpToPx(dp, context);
	}

	public static int dpToPixels(int dp, Context context) {
		return dpToPx(dp, context);
	}

	public static boolean isTablet(Context context) {
		return isTablet(context.getResources());
	}

	public static boolean isTablet(Resources res) {
		return isLargeScreen(res);
	}

	public static boolean isLargeScreen(Resources res) {
		// Masking keeps only the size bits of screenLayout. Because the size constants rise from
		// small to xlarge, both large and xlarge screens count as tablets.
		int size = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isNightMode(Context context) {
		return ViewerSettings.nightModeOn;
	}

	public static Point getScreenSize(Activity activity) {
		// Display metrics reflect the current orientation, so width and height swap after a
		// rotation.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public static int screenWidth(Window window) {
		return window.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowWidth(Window window) {
		return screenWidth(window);
	}

	public static int getMaxHeight(Window window) {
		return window.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Sizes the window to the given fraction of the screen around its content: a ratio of 0.25
	 * leaves a quarter of the screen width free.
	 */
	public static void applyWindowRatio(View content, Window window, float ratio) {
		DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the width changes. On a 1080-pixel-wide screen with ratio 0.25, the width becomes
		// round(1080 * 0.75) = 810.
		params.width = Math.round(metrics.widthPixels * (1 - ratio));
		window.setAttributes(params);
	}

	/**
	 * Dims what lies behind the window by the given amount (0 none, 1 black).
	 */
	public static void dimBackground(View content, Window window, float amount) {
		// dimAmount takes effect only while FLAG_DIM_BEHIND is set, so the flag is added first.
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = amount;
		window.setAttributes(params);
	}

	/**
	 * Loads a bundled image by name: first the asset "name.png", then the class path resource of
	 * that name next to the given class. Returns null when neither exists.
	 */
	public static Bitmap loadBitmap(String name, Context context, Class<?> owner) {
		InputStream in = null;
		// Opening a missing asset throws, and the catch falls back to the class path. A name
		// without a leading slash is resolved relative to the package of owner.
		try {
			in = context.getAssets().open(name + ".png");
		} catch (Exception e) {
			in = owner.getResourceAsStream(name + ".png");
		}
		if (in == null) {
			return null;
		}
		try {
			// BitmapFactory returns null when the stream cannot be decoded, so callers must handle
			// null in that case too.
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				// A failure to close is ignored so that it cannot discard an already decoded
				// bitmap.
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/** Like showMessage, but may be called off the UI thread (the form submit handler does). */
	public static void showMessageDialog(Context context, String message) {
		// The dialog is posted to the UI thread only when an Activity is available to run it. In
		// every other case showMessage runs directly on the calling thread.
		if (context instanceof Activity && Looper.myLooper() != Looper.getMainLooper())
			((Activity) context).runOnUiThread(new MessageTask(context, message));
		else
			showMessage(context, message);
	}

	/** Shows a message on the UI thread. */
	private static class MessageTask implements Runnable {
		private final Context context;
		private final String message;

		MessageTask(Context context, String message) {
			this.context = context;
			this.message = message;
		}

		/**
		 * Runs on the UI thread via runOnUiThread.
		 */
		public void run() {
			showMessage(context, message);
		}
	}

	public static void showError(Context context, Throwable error) {
		logError(error);
		// A Throwable's message may be null or empty, and then the alert shows toString() instead,
		// which holds at least the class name.
		String text = error.getMessage();
		showErrorMessage(context, isEmpty(text) ? error.toString() : text);
	}

	public static void showError(Context context, String message) {
		showErrorMessage(context, message);
	}

	public static void showException(Context context, Throwable error) {
		showError(context, error);
	}

	public static void reportError(Context context, Throwable error) {
		showError(context, error);
	}

	public static void showErrorMessage(Context context, String message) {
		new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void logError(Throwable error) {
		// The full stack trace is logged, while the user sees only the message.
		Log.e(TAG, Log.getStackTraceString(error));
	}

	/**
	 * Annotating needs an open document.
	 */
	public static boolean canAnnotate(DocumentSnapshot document) {
		return document != null;
	}

	public static boolean canModify(DocumentSnapshot document) {
		// Like canAnnotate, the only check is that a document is open.
		return document != null;
	}

	public static void showAnnotationNotAllowed(Activity activity) {
		showMessage(activity, "This document does not allow annotations.");
	}

	public static void showCannotModify(Activity activity) {
		showMessage(activity, "This document cannot be modified.");
	}

	/**
	 * Maps a rectangle from page units (points, top-left origin) to the pixels of the page view,
	 * using the zoom of the viewer layout the given view belongs to.
	 */
	public static void mapRect(RectF rect, DocumentPage page, View contentView) {
		// contentView must be a ViewerLayout; any other view throws ClassCastException here.
		float scale = ((ViewerLayout) contentView).getScale();
		// Each coordinate is multiplied by the same scale: with scale 2, (10, 20, 30, 40) becomes
		// (20, 40, 60, 80).
		rect.set(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
		// sort() swaps the edges if needed so that left <= right and top <= bottom still hold
		// after scaling.
		rect.sort();
	}

	public static void mapToView(RectF rect, DocumentPage page, ViewerLayout layout) {
		mapRect(rect, page, layout);
	}

	/**
	 * As mapToView, then widened by pad pixels on each side.
	 */
	public static void mapToView(RectF rect, DocumentPage page, ViewerLayout layout, int pad) {
		mapRect(rect, page, layout);
		// A negative inset grows the rectangle: with pad 4, the mapped rectangle (20, 40, 60, 80)
		// becomes (16, 36, 64, 84).
		rect.inset(-pad, -pad);
	}

	public static void mapToViewPadded(RectF rect, DocumentPage page, ViewerLayout layout, int pad) {
		mapToView(rect, page, layout, pad);
	}
}
