package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A styled annotation: colour, opacity and border width.
 */
public interface d extends a_2 {

	public int f();

	public void f(int alpha);

	public float a();

	public void a(float width);

	public void a(int color);
}
