/*
 * Dialog subclass that only passes the context and theme resource through to Dialog.
 */
package com.solvalio.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the dialogs that take their layout from a resource.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
