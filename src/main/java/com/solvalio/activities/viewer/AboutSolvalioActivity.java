/*
 * Shows the company about page. It sets a suffixed title, loads the layout, and fills two product
 * blurbs and the website line with HTML anchors. LinkMovementMethod is enabled on each view so its
 * links open when tapped.
 */
package com.solvalio.activities.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AboutSolvalioActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getTitle() + " - " + getString(ViewerStrings.aboutCompanyTitle));
		setContentView(ViewerLayoutIds.aboutCompanyLayout);

		TextView pdfStudio = (TextView) findViewById(ViewerIds.pdfStudioText);
		pdfStudio.setMovementMethod(LinkMovementMethod.getInstance());
		pdfStudio
				.setText(Html
						.fromHtml("<a href=\"http://www.examplesoft.example/pdfstudio/?utm_source=qpdf&utm_medium=about&utm_campaign=link\">Examplesoft's PDF Studio</a> is a full featured PDF editing application that works on Windows, Mac and Linux."));

		TextView java = (TextView) findViewById(ViewerIds.javaPdfText);
		java.setMovementMethod(LinkMovementMethod.getInstance());
		java.setText(Html
				.fromHtml("<a href=\"http://www.examplesoft.example/solutions/javapdf/#PDFComponents?utm_source=qpdf&utm_medium=about&utm_campaign=link\">Examplesoft's Java PDF library and component products</a> allow developers to add PDF capability to any website, Java, or Android application."));

		// Only the movement method is set here, so this view keeps the text the layout gives it
		// and only its links become tappable.
		TextView products = (TextView) findViewById(ViewerIds.productsText);
		products.setMovementMethod(LinkMovementMethod.getInstance());

		TextView website = (TextView) findViewById(ViewerIds.companyWebsite);
		website.setText(Html
				.fromHtml("<a href=\"http://www.examplesoft.example/?utm_source=qpdf&utm_medium=about&utm_campaign=link\">www.examplesoft.example</a>"));
		website.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
