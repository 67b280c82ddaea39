/*
 * Before the wrapped platform inflater fills the menu, reads the same menu resource and adds item
 * ids to the owner's visibleItemIds. An id is added when its item is shown as an action button or
 * is one of the owner's custom buttons. The ids are recorded first, so they are in place before
 * any item reaches the menu.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import org.xmlpull.v1.XmlPullParser;

/**
 * Inflates through the platform inflater, and first notes which items of the menu resource are
 * to be shown as action bar buttons (showAsAction ifRoom or always, and the custom buttons).
 */
class ActionMenuInflater extends MenuInflater {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final LegacyActionBar owner;
	private final Activity activity;
	private final MenuInflater inflater;

	ActionMenuInflater(LegacyActionBar owner, Activity activity, MenuInflater inflater) {
		// The inherited inflater does no work; inflate always goes to the wrapped one.
		super(activity);
		this.owner = owner;
		this.activity = activity;
		this.inflater = inflater;
	}

	@Override
	public void inflate(int menuRes, Menu menu) {
		recordActionItems(menuRes);
		inflater.inflate(menuRes, menu);
	}

	private void recordActionItems(int menuRes) {
		XmlResourceParser parser = activity.getResources().getXml(menuRes);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
					int showAsAction = parser.getAttributeIntValue(ANDROID_NS, "showAsAction", 0);
					// Mask 3 tests the ifRoom (1) and always (2) bits. "ifRoom|withText" is 5, and
					// 5 & 3 = 1, so it counts; "withText" alone is 4 and does not. Items without
					// an id are skipped.
					if (id != 0 && ((showAsAction & 3) != 0 || owner.isCustomButton(id))) {
						owner.visibleItemIds.add(Integer.valueOf(id));
					}
				}
			}
		} catch (Exception e) {
			Log.e("ActionMenuInflater", Log.getStackTraceString(e));
		} finally {
			parser.close();
		}
	}
}
