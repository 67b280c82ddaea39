/*
 * Shows the help menu, made of four tappable rows. They open the tutorial, the app's about page,
 * the company about page, or the help website in an external browser. onCreate looks up each row
 * and registers the activity as its click listener.
 */
package com.solvalio.activities.viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class HelpActivity extends Activity implements View.OnClickListener
{
	protected ViewGroup tutorialButton;
	private ViewGroup aboutButton;
	private ViewGroup websiteButton;
	private ViewGroup aboutCompanyButton;

	/**
	 * Rows are told apart by comparing references with the fields set in onCreate. A click from
	 * any other view does nothing.
	 */
	@Override
	public void onClick(View button)
	{
		if (button == tutorialButton)
		{
			Intent intent = new Intent(this, TutorialActivity.class);
			startActivity(intent);
		}
		else if (button == aboutButton)
		{
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}
		else if (button == aboutCompanyButton)
		{
			Intent intent = new Intent(this, AboutSolvalioActivity.class);
			startActivity(intent);
		}
		else if (button == websiteButton)
		{
			// The ACTION_VIEW intent hands the address to whatever app handles web links.
			Uri uri = Uri.parse("https://sites.google.com/a/examplesoft.example/android/home");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getTitle() + " - " + getString(ViewerStrings.helpTitle));
		setContentView(ViewerLayoutIds.helpLayout);

		tutorialButton = (ViewGroup) findViewById(ViewerIds.helpTutorial);
		aboutButton = (ViewGroup) findViewById(ViewerIds.helpAbout);
		websiteButton = (ViewGroup) findViewById(ViewerIds.helpWebsite);
		aboutCompanyButton = (ViewGroup) findViewById(ViewerIds.helpAboutCompany);

		tutorialButton.setOnClickListener(this);
		aboutCompanyButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		websiteButton.setOnClickListener(this);
	}
}
