/*
 * Shows the about screen, made of three notice lines, a slightly enlarged description and a
 * tappable website link. Each notice has an underlined blue link phrase built as HTML. Touches on
 * the notices go through onTouch, which records the view and feeds the GestureDetector. Its onDown
 * callback then decides whether the finger landed on the link phrase. It opens the matching
 * dialog, or for the third notice the license page in a browser.
 */
package com.solvalio.activities.viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvalio.views.InfoDialog;

public class AboutActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private TextView copyrightNoticeView;
	private TextView asposeNoticeView;
	private TextView mozillaNoticeView;
	protected GestureDetector gestureDetector;
	/**
	 * The notice view last passed to onTouch. onDown reads it to know which notice the gesture
	 * began on, because the GestureDetector callbacks carry no view.
	 */
	private View touchedView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getTitle() + " - " + getString(ViewerStrings.aboutTitle));
		gestureDetector = new GestureDetector(this);

		setContentView(ViewerLayoutIds.aboutLayout);

		copyrightNoticeView = (TextView) findViewById(ViewerIds.copyrightNotice);
		// Each notice is HTML so the link phrase renders blue and underlined. Html.fromHtml drops
		// the tags, so the view's plain text holds only the notice and the phrase, and that text
		// is what onDown searches.
		String text = getString(ViewerStrings.copyrightNotice) + " - ";
		text += "<font color=blue><u>" + getString(ViewerStrings.copyrightLink) + "</u></font>";
		copyrightNoticeView.setText(Html.fromHtml(text));
		// A touch listener is used instead of a click listener so onDown can see where in the text
		// the finger landed.
		copyrightNoticeView.setOnTouchListener(this);

		asposeNoticeView = (TextView) findViewById(ViewerIds.asposeNotice);
		text = getString(ViewerStrings.asposeNotice);
		text += "<font color=blue><u>" + getString(ViewerStrings.licenseLink) + "</u></font>";
		asposeNoticeView.setText(Html.fromHtml(text));
		asposeNoticeView.setOnTouchListener(this);

		mozillaNoticeView = (TextView) findViewById(ViewerIds.mozillaNotice);
		text = getString(ViewerStrings.mozillaNotice);
		text += "<font color=blue><u>" + getString(ViewerStrings.licenseLink) + "</u></font>";
		mozillaNoticeView.setText(Html.fromHtml(text));
		mozillaNoticeView.setOnTouchListener(this);

		TextView description = (TextView) findViewById(ViewerIds.aboutDescription);
		description.setTextSize((float) (description.getTextSize() * 1.1));

		TextView website = (TextView) findViewById(ViewerIds.aboutWebsite);
		website.setText(Html
				.fromHtml("<a href=\"http://www.examplesoft.example/?utm_source=qpdf&utm_medium=about&utm_campaign=link\">www.examplesoft.example</a>"));
		// LinkMovementMethod is what makes the anchor respond to taps. The notices use the gesture
		// handling below instead.
		website.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Acts on finger down, not on a completed tap. For the first two notices it maps the touch
	 * point to a character offset through the text layout and opens the dialog only if the offset
	 * falls within the link phrase. For example, in "Notice - Link" the phrase starts at 9 and end
	 * is 13, so offsets 9 through 13 open it.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		if (touchedView == copyrightNoticeView) {
			Layout layout = copyrightNoticeView.getLayout();
			// getLayout is null before the view has been laid out, and in that case the touch is
			// ignored.
			if (layout != null) {
				int line = layout.getLineForVertical((int) event.getY());
				int offset = layout.getOffsetForHorizontal(line, event.getX());
				int start = copyrightNoticeView.getText().toString().indexOf(getString(ViewerStrings.copyrightLink));
				int end = start + getString(ViewerStrings.copyrightLink).length();
				if (offset >= start && offset <= end) {
					InfoDialog dialog = new InfoDialog(this, getString(ViewerStrings.copyrightMessage));
					dialog.setTitle(getString(ViewerStrings.copyrightTitle));
					dialog.show();
				}
			}

		} else if (touchedView == asposeNoticeView) {
			Layout layout = asposeNoticeView.getLayout();
			if (layout != null) {
				int line = layout.getLineForVertical((int) event.getY());
				int offset = layout.getOffsetForHorizontal(line, event.getX());
				int start = asposeNoticeView.getText().toString().indexOf(getString(ViewerStrings.licenseLink));
				int end = start + getString(ViewerStrings.licenseLink).length();
				if (offset >= start && offset <= end) {
					InfoDialog dialog = new InfoDialog(this, getString(ViewerStrings.asposeLicense));
					dialog.setTitle(getString(ViewerStrings.asposeLicenseTitle));
					dialog.show();
				}
			}

		} else if (touchedView == mozillaNoticeView) {
			// A touch anywhere on this notice opens the license page through an ACTION_VIEW
			// intent, with no offset check.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mozilla.org/MPL/2.0/")));
		}
		// Returning false leaves the event unconsumed, so onTouch also returns false for the down
		// event.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * The view must be recorded before the event is forwarded, because onDown is called from
	 * inside onTouchEvent and reads touchedView.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchedView = view;
		return gestureDetector.onTouchEvent(event);
	}
}
