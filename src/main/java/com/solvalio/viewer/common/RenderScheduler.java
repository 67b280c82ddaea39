/*
 * submit queues RenderTasks on a single static render thread. Each task stores its bitmap through
 * storeImage and records the returned id in its PageImage, and drawing code looks the id up with
 * drawImage. drawImage fails softly once eviction, releaseImage or clear has dropped the id. The
 * cache methods are synchronized because the render thread stores while the UI thread draws.
 */
package com.solvalio.viewer.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalio.viewer.gesture.Viewer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Renders page images off the UI thread and keeps the results in a size-limited cache, keyed by
 * image id. All schedulers share one render thread, so a document is never rendered by two
 * threads at once.
 */
public class RenderScheduler {

	/**
	 * One thread and an unbounded queue, so tasks run one at a time in submission order.
	 */
	private static final ThreadPoolExecutor RENDER_THREAD = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(), new RenderThreadFactory());

	/** Bytes of bitmaps kept before the least recently drawn ones are dropped. */
	private static final long CACHE_LIMIT = 48L * 1024 * 1024;

	protected ExecutorService executor = RENDER_THREAD;

	protected Viewer viewer;

	/**
	 * Access order: getImage moves an entry to the end, so iteration starts at the least recently
	 * looked-up image.
	 */
	private final LinkedHashMap<Integer, Bitmap> images = new LinkedHashMap<Integer, Bitmap>(16, 0.75f, true);

	private long cacheSize;

	private int nextId;

	public RenderScheduler(Viewer viewer) {
		this.viewer = viewer;
	}

	public void submit(RenderTask task) {
		executor.submit(task);
	}

	/**
	 * Stores a rendered bitmap and returns its new id.
	 */
	public synchronized int storeImage(Bitmap bitmap) {
		int id = nextId++;
		images.put(Integer.valueOf(id), bitmap);
		cacheSize += bitmap.getByteCount();
		Iterator<Map.Entry<Integer, Bitmap>> it = images.entrySet().iterator();
		// Evicts from the eldest until under the limit, but never the new image. Example: at 45
		// MiB, adding 8 MiB gives 53; dropping a 4 MiB eldest leaves 49, so one more entry goes.
		while (cacheSize > CACHE_LIMIT && it.hasNext()) {
			Map.Entry<Integer, Bitmap> eldest = it.next();
			if (eldest.getKey().intValue() == id) {
				break;
			}
			cacheSize -= eldest.getValue().getByteCount();
			it.remove();
		}
		return id;
	}

	public synchronized Bitmap getImage(int imageId) {
		return images.get(Integer.valueOf(imageId));
	}

	public synchronized void releaseImage(int imageId) {
		Bitmap bmp = images.remove(Integer.valueOf(imageId));
		if (bmp != null) {
			cacheSize -= bmp.getByteCount();
		}
	}

	/**
	 * Draws the image with its top-left corner at x, y. Returns false (drawing nothing) when the
	 * image is no longer cached.
	 */
	public boolean drawImage(Canvas canvas, int imageId, int x, int y, Paint paint) {
		Bitmap bmp = getImage(imageId);
		if (bmp == null) {
			return false;
		}
		canvas.drawBitmap(bmp, x, y, paint);
		return true;
	}

	/**
	 * Drops the renders that have not started yet.
	 */
	public void cancel() {
		// Clears the shared static queue, so pending tasks of every scheduler are dropped; a
		// render already running finishes.
		RENDER_THREAD.getQueue().clear();
	}

	/**
	 * Forgets every cached image, so pages are rendered again on their next draw.
	 */
	public synchronized void clear() {
		// Queued tasks are not cancelled; ids held by PageImages now miss, so drawImage returns
		// false.
		images.clear();
		cacheSize = 0;
	}
}
