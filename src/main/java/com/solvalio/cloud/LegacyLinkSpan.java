/*
 * Clickable text span whose subclasses supply the click action. Before Ice Cream Sandwich it also
 * forces a fixed opaque link color over the default drawing.
 */
package com.solvalio.cloud;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LegacyLinkSpan extends ClickableSpan {
	@Override
	public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    	    ds.setColor(0xff33b5e5);
        }
    }
}
