package com.solvalio.scratch8;

import android.app.Activity;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scratch8Test {
	@Test
	public void keys() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText e = new EditText(a);
		a.setContentView(e);
		e.setKeyListener(new DigitsKeyListener());
		e.requestFocus();
		for (int k : new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2 }) {
			e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
			e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
		}
		System.out.println("KEYS [" + e.getText() + "] type " + e.getInputType());
		e.setText("");
		e.onCreateInputConnection(new EditorInfo()).commitText("3b4", 1);
		System.out.println("COMMIT [" + e.getText() + "]");
	}
}
