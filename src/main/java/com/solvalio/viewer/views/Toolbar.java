/*
 * Creates the seven controls, each icon button loaded by name, and then calls initToolbar to lay
 * them out. By default initToolbar centers them and adds them in a fixed order. The orientation
 * comes from the toolbar position. The getters expose the controls so callers can attach
 * listeners, and the page label for page text. Subclasses can override initToolbar to arrange the
 * controls differently or drop some of them.
 */
package com.solvalio.viewer.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.views.custombuttons.QImageButton;

/**
 * The viewer's button bar: open, search, zoom out, zoom in, previous page, page label, next
 * page. The controls are created by the constructor; initToolbar arranges them, and subclasses
 * that build their own bar may leave them out.
 */
public class Toolbar extends LinearLayout {

	protected ImageButton openButton;
	protected ImageButton searchButton;
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	/** Previous page. */
	protected ImageButton leftButton;
	/** Next page. */
	protected ImageButton rightButton;
	protected TextView pageLabel;

	/**
	 * The position only decides the orientation in the default initToolbar.
	 */
	public Toolbar(Context context, ToolbarPosition position) {
		super(context);
		openButton = new QImageButton(context, "open");
		searchButton = new QImageButton(context, "search");
		zoomOutButton = new QImageButton(context, "zoomout");
		zoomInButton = new QImageButton(context, "zoomin");
		leftButton = new QImageButton(context, "previous");
		rightButton = new QImageButton(context, "next");
		pageLabel = new TextView(context);
		pageLabel.setTextColor(Color.WHITE);
		pageLabel.setGravity(Gravity.CENTER);
		// Called last, so every control already exists when initToolbar or an override runs.
		initToolbar(context, position);
	}

	protected void initToolbar(Context context, ToolbarPosition position) {
		setGravity(Gravity.CENTER);
		// LEFT and RIGHT stack the controls top to bottom; every other position lays them out in a
		// row.
		boolean vertical = position == ToolbarPosition.LEFT || position == ToolbarPosition.RIGHT;
		setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		// Add order is display order: open comes first (left or top) and next page comes last.
		addView(openButton);
		addView(searchButton);
		addView(zoomOutButton);
		addView(zoomInButton);
		addView(leftButton);
		addView(pageLabel);
		addView(rightButton);
	}

	public ImageButton getOpenButton() {
		return openButton;
	}

	public ImageButton getSearchButton() {
		return searchButton;
	}

	public ImageButton getZoomInButton() {
		return zoomInButton;
	}

	public ImageButton getZoomOutButton() {
		return zoomOutButton;
	}

	public ImageButton getPreviousPageButton() {
		return leftButton;
	}

	public ImageButton getNextPageButton() {
		return rightButton;
	}

	/**
	 * Returns the same button as getPreviousPageButton; getRightButton likewise matches
	 * getNextPageButton.
	 */
	public ImageButton getLeftButton() {
		return leftButton;
	}

	public ImageButton getRightButton() {
		return rightButton;
	}

	public TextView getPageLabel() {
		return pageLabel;
	}
}
