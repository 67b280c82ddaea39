/*
 * Launches the viewer under Robolectric, either on the PDF named by the pdf system property or
 * with a plain main intent, and draws its whole window into a bitmap. When a page view exists, it
 * idles and redraws until the page area is no longer all white or two minutes pass. The last
 * bitmap is then written as a PNG.
 */
package com.solvalio.activities.noteskey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.solvalio.TestSupport;
import com.solvalio.viewer.views.PageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: runs QPDFNotesFull under Robolectric, accepts the EULA as a user would,
 * writes the window to target/screen.png and prints the title. Not part of the test run:
 * mvn -q test -Dtest=StartProgram [-Dpdf=/path/file.pdf]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		String pdf = System.getProperty("pdf");
		// An empty pdf property counts as absent, so the plain main intent is started instead.
		Activity activity = (pdf != null && pdf.length() > 0 ? TestSupport.open(new File(pdf))
				: TestSupport.start(new Intent(Intent.ACTION_MAIN))).get();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = draw(root);
		// the first page render under Robolectric is slow: with a document, wait until its page shows
		long deadline = System.currentTimeMillis() + 120000;
		// With no document there is no PageView, so the loop is skipped and the first drawing is
		// saved as it is.
		View page = TestSupport.find(root, PageView.class);
		while (page != null && blank(bitmap, page) && System.currentTimeMillis() < deadline) {
			TestSupport.idle();
			bitmap = draw(root);
		}
		File out = new File("target/screen.png");
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Title: " + activity.getTitle());

		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static Bitmap draw(View root) {
		// Math.max(1, ...) keeps both sizes positive, because createBitmap rejects a zero width or
		// height, which a root not yet laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static boolean blank(Bitmap bitmap, View page) {
		int[] at = new int[2];
		page.getLocationInWindow(at);
		// the upper middle only: the page label, the toolbar and the scroll handle overlay the edges
		for (int y = Math.max(0, at[1]); y < Math.min(bitmap.getHeight() / 2, at[1] + page.getHeight()); y += 4) {
			for (int x = Math.max(0, at[0]) + page.getWidth() / 10; x < Math.min(bitmap.getWidth(), at[0] + page.getWidth() * 9 / 10); x += 4) {
				// One non-white pixel is enough to show the page has been drawn.
				if (bitmap.getPixel(x, y) != Color.WHITE) {
					return false;
				}
			}
		}
		return true;
	}
}
