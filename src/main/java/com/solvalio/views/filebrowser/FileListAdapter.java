package com.solvalio.views.filebrowser;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.android.util.Localizer;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.CheckableImageView;
import com.solvalio.views.filebrowser.items.FileItem;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows store their position as a tag on the favorite button and the checkbox, and click handlers
 * map it back through items. items must not change between binding and a click without
 * notifyDataSetChanged.
 */
public abstract class FileListAdapter extends BaseAdapter {

	/**
	 * Shared by all instances; DecimalFormat is not thread-safe, so formatSize should be called
	 * from one thread.
	 */
	private static DecimalFormat sizeFormat = new DecimalFormat("0.00");

	/**
	 * The list of items
	 */
	protected List<FileItem> items = new ArrayList<FileItem>();

	/**
	 * The list of selected items
	 */
	protected List<FileItem> selectedItems = new ArrayList<FileItem>();

	/**
	 * A layout inflater used to create the views
	 */
	protected LayoutInflater inflater;

	/**
	 * The file browser reference
	 */
	protected FileBrowserActivity activity;

	/**
	 * The folder icon used when drawing directories
	 */
	protected int folderIconRes;

	/**
	 * The file icon used when drawing files
	 */
	protected int fileIconRes;

	/**
	 * The folder label used as size in the details view
	 */
	protected String folderLabel;

	/**
	 * Date Formatter for detailed view
	 */
	protected DateFormat dateFormat;

	/**
	 * Whether the detail text is dimmed, computed on first use
	 **/
	Boolean shouldDimText = null;

	/**
	 * Only valid once shouldDimText is non-null.
	 */
	int dimColor;

	public FileListAdapter(FileBrowserActivity fileBrowser) {
		inflater = (LayoutInflater) fileBrowser.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = fileBrowser;

		// Use the application specific icons
		folderIconRes = ViewerDrawables.folderIcon;
		fileIconRes = ViewerDrawables.fileIcon;

		folderLabel = Localizer.localize("folder");

		// A 12-hour clock with an AM/PM marker, month first, in the default locale.
		dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aaa");
	}

	/**
	 * Return the proper layout for displaying a row
	 * 
	 * @return
	 */
	protected int getRowLayoutRes() {
		return activity.allowsFiltering() ? ViewerLayoutIds.detailRowLayout : ViewerLayoutIds.rowLayout;
	}

	/**
	 * Convert the provided size to appropriate size units
	 * 
	 * @param size
	 * @return
	 */
	public static String formatSize(double size) {
		// Units step by 1024: 512 gives "512.0b", 1536 gives "1.50kb" and 3145728 gives "3.00mb".
		String modifier;
		if (size < 1024) {
			modifier = size + "b";
		} else if (size < 1024 * 1024) {
			modifier = sizeFormat.format(size / 1024f) + "kb";
		} else {
			modifier = sizeFormat.format(size / (1024f * 1024)) + "mb";
		}

		return modifier;
	}

	/**
	 * If the provided file was marked as a favorite make it a normal file. If the provided file was not marked as favorite make it a favorite
	 * 
	 * @param button
	 */
	public void toggleFavorite(ImageView button) {
		// The tag is the row position set in bindFavorite.
		String path = items.get((Integer) button.getTag()).getPath();
		if (ViewerSettings.isFavorite(path)) {
			ViewerSettings.removeFavoriteFile(path);
			button.setImageResource(ViewerDrawables.addFavoriteIcon);
		} else {
			ViewerSettings.addFavoriteFile(path);
			button.setImageResource(ViewerDrawables.removeFavoriteIcon);
		}
	}

	public abstract void onItemClick(int position);

	public void onItemChecked(CheckableImageView checkbox) {
		// The activity refreshes only when the count changes, e.g. not when an item that was never
		// selected is unchecked.
		int oldCount = getSelectedCount();

		Object selectedItem = items.get((Integer) checkbox.getTag());
		if (checkbox.isChecked()) {
			selectedItems.add((FileItem) selectedItem);
		} else {
			// Removes the first entry that is equal to it.
			selectedItems.remove(selectedItem);
		}

		// Notify the activity to refresh the layout when the item count has changed
		if (oldCount != getSelectedCount()) {
			activity.refresh();
		}
	}

	protected void bindFavorite(Object itemObject, View view, int position) {
		ImageView favButton = (ImageView) view.findViewById(ViewerIds.favoriteButton);
		// Hidden when the layout has no button or sorting is not allowed.
		if (favButton == null || !activity.allowsSorting()) {
			if (favButton != null)
				favButton.setVisibility(View.GONE);
		} else {
			favButton.setVisibility(View.VISIBLE);
			// Set on every bind, because recycled rows carry the old position.
			favButton.setTag(Integer.valueOf(position));
			favButton.setOnClickListener(activity);

			String path = ((FileItem) itemObject).getPath();
			if (ViewerSettings.isFavorite(path)) {
				favButton.setImageResource(ViewerDrawables.removeFavoriteIcon);
			} else {
				favButton.setImageResource(ViewerDrawables.addFavoriteIcon);
			}
		}
	}

	public abstract void goUp();

	protected void bindCheckbox(Object itemObject, View view, int position) {
		CheckableImageView checkbox = (CheckableImageView) view.findViewById(ViewerIds.checkbox);
		if (checkbox != null) {
			checkbox.setOnClickListener(activity);
			// contains uses equals, so the checked state survives recycling.
			checkbox.setChecked(selectedItems.contains(itemObject));
			checkbox.setTag(Integer.valueOf(position));
		}
	}

	public abstract void onItemSelected(FileItem itemObject);

	public abstract void onRefresh();

	protected void bindFileRow(Object itemObject, View view, int position) {
		((ImageView) view.findViewById(ViewerIds.iconView)).setImageResource(fileIconRes);

		((TextView) view.findViewById(ViewerIds.nameText)).setText(((FileItem) itemObject).getName());

		String size = formatSize(((FileItem) itemObject).getSize());

		if (isDetailed()) {
			((TextView) view.findViewById(ViewerIds.detailText)).setText(size + ", " + ((FileItem) itemObject).getDate());
		} else {
			((TextView) view.findViewById(ViewerIds.detailText)).setText(size);
		}
	}

	public abstract void reloadFolder();

	public abstract void goHome();

	public abstract void confirmDelete();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Any recycled view is reused as it is, so file rows and headers must share one layout
		// here.
		if (view == null) {
			view = inflater.inflate(getRowLayoutRes(), null);
		}

		FileItem fileItem = items.get(position);
		if (!fileItem.isFolder()) {
			bindFileRow(fileItem, view, position);
		} else {
			// Use the application specific icon
			((ImageView) view.findViewById(ViewerIds.iconView)).setImageResource(folderIconRes);

			((TextView) view.findViewById(ViewerIds.nameText)).setText(fileItem.getName());

			if (isDetailed()) {
				((TextView) view.findViewById(ViewerIds.detailText)).setText(folderLabel + ", " + fileItem.getDate());
			} else {
				((TextView) view.findViewById(ViewerIds.detailText)).setText(folderLabel);
			}
		}

		// Dim the detail text in night mode on API levels below 11
		if (shouldDimText == null) {
			// Cached, so a later change of night mode does not affect this adapter.
			shouldDimText = ViewerUtils.isNightMode(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
			dimColor = Color.rgb(132, 132, 132);
		}

		if (shouldDimText) {
			TextView textView = (TextView) view.findViewById(ViewerIds.detailText);
			if (textView != null) {
				textView.setTextColor(dimColor);
			}
		}

		bindFavorite(fileItem, view, position);
		bindCheckbox(fileItem, view, position);

		return view;
	}

	public abstract void promptRename();

	/**
	 * Check if the detailed view is displayed
	 * 
	 * @return
	 */
	protected abstract boolean isDetailed();

	/**
	 * Clear the selection
	 */
	public void clearSelection() {
		selectedItems.clear();

		// Deselect all items
		for (int i = 0; i < activity.getFileListView().getChildCount(); ++i) {
			View row = activity.getFileListView().getChildAt(i);

			// Rows that are not a RelativeLayout, such as TextView headers, have no checkbox.
			if (row instanceof RelativeLayout) {
				CheckableImageView checkbox = (CheckableImageView) row.findViewById(ViewerIds.checkbox);
				if (checkbox != null) {
					checkbox.setChecked(false);
				}
			}
		}

		activity.refresh();
	}

	/**
	 * Get the number of selected items
	 * 
	 * @return
	 */
	public int getSelectedCount() {
		return selectedItems.size();
	}

	protected void clearItems() {
		items.clear();
		// The selection is cleared along with items, so it never refers to rows that are gone.
		selectedItems.clear();
		activity.refresh();
	}
	
	public File getCurrentDirectory() {
		// null means there is no current directory; LocalFileBrowser overrides this.
		return null;
	}
}
