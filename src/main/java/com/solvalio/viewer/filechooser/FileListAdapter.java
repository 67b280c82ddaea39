/*
 * Backs a folder listing with one row per file, optionally preceded by an "up" row at position 0,
 * so every file row maps to files index position minus one when that row exists. Rows show an
 * icon, a name and a details line: folders get the folder label plus modified time, everything
 * else the formatted size plus modified time. Icons and labels are loaded once in the constructor
 * and reused for every row.
 */
package com.solvalio.viewer.filechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.l.StringUtils;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
	
	private Context context;
	private List<File> files;
	private boolean hasUpEntry;	
	private Bitmap folderIcon;
	private Bitmap pdfIcon;
	private Bitmap upIcon;	
	private String upLabel;
	private String folderLabel;
	private DateFormat dateFormat;
	
	public FileListAdapter(Context context, boolean hasUpEntry) {
		files = new ArrayList<File>();		
		this.context = context;
		this.hasUpEntry = hasUpEntry;
		folderIcon = ViewerUtils.loadBitmap("folder", context, getClass());
		pdfIcon = ViewerUtils.loadBitmap("pdffile", context, getClass());
		upIcon = ViewerUtils.loadBitmap("updir", context, getClass());		
		upLabel = Localizer.getString("upalevel");
		folderLabel = Localizer.getString("folder");		
		// Month/day/year with a 12-hour clock and AM/PM marker; used for the modified time on
		// every file row.
		dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aaa");
	}
	
	/**
	 * Return the File for the item at position in getView
	 * @param position
	 * @return file
	 */
	public File getItemFile(int position) {
		// The up row has no file, so null is returned for it; with the up entry, position 3 maps
		// to files index 2.
		if (hasUpEntry) {
			if (position == 0) {
				return null;
			} else {
				return files.get(position-1);	
			}	
		} else {
			return files.get(position);
		}		
	}	
	
	/**
	 * Retrurn the list of files backing this adapter 
	 */
	public List<File> getFiles() {
		return files;
	}

	/**
	 * Set the list of files that will be listed as the directory contents
	 */
	public void setFiles(List<File> files) {
		// Only the reference is stored, so getView and getCount read whatever list was last passed
		// in.
		this.files = files;
	}
	
	@Override
	public int getCount() {
		// The up row adds one row, so 5 files give a count of 6.
		int count = files.size();
		if (hasUpEntry) {
			count+=1;
		}		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getItemFile(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself, up row included.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileRowView view;		
		// A recycled row is reused; the cast relies on every row coming from this adapter as a
		// FileRowView.
		if (convertView == null) {
			view = new FileRowView(this, context);
		} else {
			view = (FileRowView)convertView;				
		}	
		
		if (position == 0 && hasUpEntry) {
			view.iconView.setImageBitmap(upIcon);
			view.nameView.setText("..");
			view.detailsView.setText(upLabel);
		} else {
			//don't need to subtract 1 if we don't have an up item
			int item = position;
			if (hasUpEntry) {
				item-=1;
			}
			
			// Subtracting one only when the up row exists keeps index 0 of files on screen
			// position 1.
			File file = files.get(item);			
			String dateStr = dateFormat.format(new Date(file.lastModified()));
						
			if (file.isDirectory()) {				
				view.iconView.setImageBitmap(folderIcon);				
				view.nameView.setText(file.getName());
				view.detailsView.setText(new StringBuilder(String.valueOf(folderLabel)).append(", ").append(dateStr).toString());
			} else {
				view.iconView.setImageBitmap(pdfIcon);
				view.nameView.setText(file.getName());
				// Any entry that is not a directory gets the PDF icon and a size text.
				String sizeStr = StringUtils.formatFileSize(file.length());
				view.detailsView.setText(new StringBuilder(String.valueOf(sizeStr)).append(", ").append(dateStr).toString());
			}
		}				
	
		return view;
	}
	
}
