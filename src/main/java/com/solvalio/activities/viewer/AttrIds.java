/*
 * Attribute resource IDs: three fixed int values, plus legacySpinnerStyle copied from the noteskey
 * R class.
 */
package com.solvalio.activities.viewer;

import com.solvalio.activities.noteskey.R;

public final class AttrIds {

    public static final int firstAttr = 0x7f010002;
    public static final int secondAttr = 0x7f010001;
    public static final int thirdAttr = 0x7f010000;
    public static final int legacySpinnerStyle = R.attr.legacySpinnerStyle;
}
