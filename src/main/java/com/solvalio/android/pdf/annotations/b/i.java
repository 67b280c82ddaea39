package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * An annotation with contents: i() reads them, g() sets them.
 */
public interface i extends a_2 {

	public String i();

	public void g(String contents);
}
