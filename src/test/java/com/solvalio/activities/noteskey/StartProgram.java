package com.solvalio.activities.noteskey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String pdf = System.getProperty("pdf");
		if (pdf != null && pdf.length() > 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(pdf)));
		}
		Activity activity = Robolectric.buildActivity(QPDFNotesFull.class, intent).setup().get();
		Dialog welcome = ShadowDialog.getLatestDialog();
		if (welcome != null && welcome.isShowing()) {
			welcome.findViewById(com.solvalio.activities.viewer.ViewerIds.acceptButton).performClick();
		}
		Dialog about = ShadowDialog.getLatestDialog();
		if (about != null && about != welcome && about.isShowing()) {
			about.dismiss();
		}
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
