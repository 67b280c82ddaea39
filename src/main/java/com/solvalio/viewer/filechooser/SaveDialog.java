/*
 * Save-as dialog that lets the user browse to a folder, type a file name and hand the full path to
 * the owner's saveAs. The typed name is trimmed and given a .pdf suffix when missing; a target
 * that already exists first asks for overwrite confirmation. Tapping an existing file row offers
 * the same overwrite, while folders and position 0 go to the superclass's click handling.
 * selectedFile carries the file chosen by saveFile or a row click to the confirmation's yes
 * handler, which reads it when that button is pressed.
 */
package com.solvalio.viewer.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.l.StringUtils;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;

public class SaveDialog extends FileBrowserDialog implements View.OnClickListener,
	TextView.OnEditorActionListener {
	
	protected ImageButton saveButton;
	protected EditText fileNameField;
			
	protected File selectedFile = null;
	
	protected Viewer owner;
	
	public SaveDialog(Viewer owner, File defaultPath, String filename) {
		super(owner.getActivity(), null);
		this.owner = owner;	
		
		// hook up listeners		
		fileNameField.setOnEditorActionListener(this);		
		saveButton.setOnClickListener(this);
			
		// set the initial path and filename if they were provided
		if (!StringUtils.isEmpty(filename)) {
			fileNameField.setText(filename);
		}
		
		// Without a given path the default folder is used, and an empty path replaces it when that
		// folder does not exist.
		if (defaultPath == null) {
			// use the default folder, else an empty path
			defaultPath = ViewerUtils.getDefaultFolder();
			if (!defaultPath.exists()) {
				defaultPath = new File("");
			}
		}	
		setDirectory(defaultPath);
	}		
	
	/**
	 * Attempt to save the filename specified in the file name text field to the selected path 
	 */
	private void saveFile() {
		String filename = fileNameField.getText().toString().trim();		
		
		// A blank or whitespace-only name only shows a message and leaves the dialog open.
		if (StringUtils.isEmpty(filename)) {
			ViewerUtils.showMessage(owner.getActivity(), Localizer.getString("filenamemaynotbeblank"));
		} else {
			// The suffix check ignores case, so "Report.PDF" is kept while "report" becomes
			// "report.pdf".
			if (!filename.toLowerCase().endsWith(".pdf")) {
				filename = filename.concat(".pdf");
			}
					
			File toSave = new File(currentDirectory, filename);
			
			// An existing target is remembered in selectedFile and saved only if the user
			// confirms; otherwise it is saved and the dialog closes at once.
			if (toSave.exists()) {
				selectedFile = toSave;
				confirmOverwrite();
			} else {
				onFileSaved(toSave.getPath());
				dismiss();
			}
		}
	}	
	
	/**
	 * Called with the chosen file path, override this to do something with the file
	 * @param filePath full path to the file
	 */
	protected void onFileSaved(String filePath) {
		// Default action passes the path to the owner's saveAs; subclasses may override.
		owner.saveAs(filePath);
	}	
	
	/**
	 * Shows a dialog asking if the user wants to replace the selectedFile
	 */
	protected void confirmOverwrite() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Not cancelable, so the user must answer yes or no; no closes only the prompt and keeps
		// the save dialog open.
		builder.setMessage(new StringBuilder(String.valueOf(Localizer.getString("areyousureoverwrite"))).append(" ")
			.append(selectedFile.getName()).append("?").toString())
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {						
						// Reads selectedFile at click time, so it holds whichever file last
						// triggered the prompt.
						onFileSaved(selectedFile.getPath());
						dismiss();
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//do nothing
					}
				});
		builder.create().show();
	}
		
	@Override
	public void onClick(View v) {		
		if (v == saveButton) {
			saveFile();
		}
	}
			
	/*
	 * Populate the layout and references to the GUI controls
	 */
	@Override
	protected View createView(Context context) {
		// Two density-independent pixels, converted for this screen, used as padding around the
		// name row.
		int padding = ViewerUtils.dpToPx(2, context);
		
		//create the file name field
		fileNameField = new EditText(context);
		fileNameField.setHint(Localizer.getString("enterfilename..."));
		fileNameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		fileNameField.setSingleLine();
		LayoutParams fieldParams = new LayoutParams(LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
		// Weight 1 on the field and 0 on the button lets the field take the row width the button
		// does not need.
		fieldParams.weight = 1;
		fileNameField.setLayoutParams(fieldParams);			
		
		//create the save button
		saveButton = new ImageButton(context);				
		saveButton.setImageBitmap(ViewerUtils.loadBitmap("save", context, getClass()));
		saveButton.setBackgroundDrawable(null);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 0;
		saveButton.setLayoutParams(buttonParams);
		
		LinearLayout fileLayout = new LinearLayout(context);	
		fileLayout.setOrientation(LinearLayout.HORIZONTAL);
		fileLayout.setPadding(padding, padding, padding, padding);
		fileLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Semi-transparent grey behind the name row, set apart from the black body.
		fileLayout.setBackgroundColor(Color.argb(170, 170, 170, 170));
		fileLayout.addView(fileNameField);
		fileLayout.addView(saveButton);		
		
		// create the list
		listView = new ListView(context);
		listView.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		listView.setDrawSelectorOnTop(false);
		
		//main body layout
		LinearLayout layout = new LinearLayout(context);
		LayoutParams bodyParams = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(bodyParams);
		layout.setBackgroundColor(Color.BLACK);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(fileLayout);
		layout.addView(listView);
		
		return layout;
	}	

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard's Done action runs the same save path as the button and is consumed; other
		// actions are left to the system.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			saveFile();
			return true;
		}
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
		File selected = null;
		// Position 0 is taken as the up row, so file rows map to position minus one; position 3
		// gives files index 2.
		if (position > 0) {
			selected = getFileAdapter().getFiles().get(position-1);
			// we don't save to directories.
			if (selected.isDirectory()) {
				selected = null;
			}
		}

		// Only an existing non-directory file reaches the overwrite prompt; everything else falls
		// back to the superclass's handling.
		if (selected != null) {
			selectedFile = selected;
			confirmOverwrite();
		} else {
			super.onItemClick(parent, view, position, id);
		}

	}
}
