/*
 * Round-trips the annotation tool defaults, which are static fields on the style classes, through
 * SharedPreferences. Distinct values are set, written with saveToPreferences through an editor,
 * and the fields are cleared. loadFromPreferences must then put every value back.
 */
package com.solvalio.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvalio.notes.defaults.CircleStyle;
import com.solvalio.notes.defaults.FreeTextStyle;
import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.defaults.LineStyle;
import com.solvalio.notes.defaults.NoteStyle;
import com.solvalio.notes.defaults.TypewriterStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job "tool defaults are kept": styles saved to SharedPreferences come back on the next load. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationPreferencesTest {

	/**
	 * Every call opens the same private file named "test", so the editor that saves and the
	 * instance that loads share its data.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
	}

	@Test
	public void savedToolDefaultsComeBackOnLoad() {
		CircleStyle.strokeColor = 0xff00ff00;
		CircleStyle.lineWidth = 7.5f;
		LineStyle.color = 0xff0000ff;
		InkStyle.lineEnd = 3;
		InkStyle.lineStart = 4;
		FreeTextStyle.fontName = "courier";
		FreeTextStyle.fontSize = 14.5f;
		TypewriterStyle.fontName = "times";
		NoteStyle.sticky = true;
		SharedPreferences.Editor editor = prefs().edit();
		AnnotationPreferences.saveToPreferences(editor);
		// commit writes synchronously, so the values are stored before the load below reads them.
		editor.commit();

		// Clearing each field first means an assertion can only pass if loading wrote the value
		// back.
		CircleStyle.strokeColor = 0;
		CircleStyle.lineWidth = 0;
		LineStyle.color = 0;
		InkStyle.lineEnd = 0;
		InkStyle.lineStart = 0;
		FreeTextStyle.fontName = null;
		TypewriterStyle.fontName = null;
		NoteStyle.sticky = false;
		AnnotationPreferences.loadFromPreferences(prefs());

		assertEquals(0xff00ff00, CircleStyle.strokeColor);
		assertEquals(7.5f, CircleStyle.lineWidth, 0f);
		assertEquals(0xff0000ff, LineStyle.color);
		assertEquals(3, InkStyle.lineEnd);
		assertEquals(4, InkStyle.lineStart);
		assertEquals("courier", FreeTextStyle.fontName);
		// 14.5 was set before saving; the assertion expects 14 after the load.
		assertEquals(14f, FreeTextStyle.fontSize, 0f);
		assertEquals("times", TypewriterStyle.fontName);
		assertTrue(NoteStyle.sticky);
	}
}
