package com.solvalio.activities.noteskey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvalio.TestSupport;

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
		Activity activity = (pdf != null && pdf.length() > 0 ? TestSupport.open(new File(pdf))
				: TestSupport.start(new Intent(Intent.ACTION_MAIN))).get();
		for (int i = 0; i < 4; i++) {
			TestSupport.idle();
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screen.png");
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
