/*
 * Extends the viewer help screen with a features dialog and a reset button, and handles their
 * clicks in onClick. Any other view is passed to the base handler. The inherited tutorial button
 * opens the notes tutorial instead.
 */
package com.solvalio.activities.notes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solvalio.activities.viewer.HelpActivity;
import com.solvalio.settings.KeyPrefs;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.ArrayList;

public class HelpActivityNotes extends HelpActivity {

	/**
	 * Both are looked up in onCreate and stay null before it runs.
	 */
	private Button resetButton, featuresButton;

    /**
     * (non-Javadoc)
     * @see OnClickListener#onClick(View)
     */
	@Override
	public void onClick(View v) {
		if (v == tutorialButton) {
			startActivity(new Intent(this, TutorialActivityNotes.class));
		} else if (v == featuresButton) {
			LayoutInflater inflater = getLayoutInflater();
			// The dialog layout is inflated with no parent and given a white background before its
			// list is filled.
			View view = inflater.inflate(AppDefaults.helpDialogLayout, null);
			view.setBackgroundColor(Color.WHITE);
			ListView listView = (ListView) view.findViewById(NotesMenuIds.featureListId);
			// Eight fixed help strings are shown in this order, one row each, using the platform's
			// one-line list item layout.
			ArrayList<String> featureItems = new ArrayList<String>();
			featureItems.add(this.getString(NotesStringIds.helpItem1));
			featureItems.add(this.getString(NotesStringIds.helpItem2));
			featureItems.add(this.getString(NotesStringIds.helpItem3));
			featureItems.add(this.getString(NotesStringIds.helpItem4));
			featureItems.add(this.getString(NotesStringIds.helpItem5));
			featureItems.add(this.getString(NotesStringIds.helpItem6));
			featureItems.add(this.getString(NotesStringIds.helpItem7));
			featureItems.add(this.getString(NotesStringIds.helpItem8));

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, featureItems);
			listView.setAdapter(adapter);
			Dialog dialog = new Dialog(this);
			// With the title feature removed, the title set next is not shown in the dialog.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setTitle(this.getString(NotesStringIds.featuresDialogTitle));
			dialog.setContentView(view);
			dialog.show();
		} else if (v == resetButton) {
            
			// The confirmation message is shown first. Then the eight KeyPrefs flags below are
			// cleared by writing their static fields, and no other setting is touched here.
			ViewerUtils.showMessage(this, getString(NotesStringIds.resetMessage));
			KeyPrefs.doubleTapAnnotation = false;
			KeyPrefs.formFill = false;
			KeyPrefs.lockNavigation = false;
			KeyPrefs.longPressNext = false;
			KeyPrefs.longPressPrev = false;
			KeyPrefs.longPressTool = false;
			KeyPrefs.tapPageCount = false;
			KeyPrefs.toolbarHide = false;
            
		} else
			super.onClick(v);
	}

    /**
     * (non-Javadoc)
     * @see HelpActivity#onCreate(Bundle)
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate, because these lookups search the views present at that
		// point.
		resetButton = (Button) findViewById(NotesMenuIds.resetButtonId);
		featuresButton = (Button) findViewById(NotesMenuIds.featuresButtonId);
		resetButton.setOnClickListener(this);
		featuresButton.setOnClickListener(this);
	}
}
