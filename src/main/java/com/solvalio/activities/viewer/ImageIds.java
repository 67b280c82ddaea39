/*
 * Four fixed int resource IDs, plus contentsDialogOffset copied from the noteskey R class's
 * contents_dialog_offset dimension.
 */
package com.solvalio.activities.viewer;

import com.solvalio.activities.noteskey.R;

public final class ImageIds {
	public static final int firstId = 0x7f070002;
	public static final int secondId = 0x7f070001;
	public static final int thirdId = 0x7f070003;
	public static final int fourthId = 0x7f070004;
	public static final int contentsDialogOffset = R.dimen.contents_dialog_offset;
}
