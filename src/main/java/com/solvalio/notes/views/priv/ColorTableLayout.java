package com.solvalio.notes.views.priv;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * This class is used to manage a table of color buttons.
 */
public class ColorTableLayout extends TableLayout {
	private final int columns;
	private final int rows;
	private final int[] colors;
	private ColorButton[] buttons;

	public ColorTableLayout(Context context) {
		super(context);

		columns = 4;
		rows = 4;
		// Sixteen colours in row-major order, four per row, filling the 4x4 grid.
		colors = new int[] { Color.WHITE, 0xFFC0C0C0, 0xFF808080, Color.BLACK, // white, silver, gray, black
				0xFFFF0000, 0xFF800000, 0xFFFFFF00, 0xFF808000, // red, maroon, yellow, olive
				0xFF00FF00, 0xFF008000, 0xFF00FFFF, 0xFF008080, // lime, green, aqua, teal
				0xFF0000FF, 0xFF000080, 0xFFFF00FF, 0xFF800080 }; // blue, navy, fuschia, purple
		buttons = new ColorButton[columns * rows];

		buildTable(context);
	}
	
	/**
	 * colors must hold at least columns*rows entries, or buildTable throws
	 * ArrayIndexOutOfBoundsException; extra entries are ignored.
	 */
	public ColorTableLayout(Context context, int columns, int rows, int[] colors) {
		super(context);
		
		this.columns = columns;
		this.rows = rows;
		this.colors = colors;
		
		buttons = new ColorButton[columns * rows];

		buildTable(context);
	}

	/**
	 * Builds the layout of the table, creating the buttons for the given
	 * color set.
	 * 
	 * @param context
	 */
	private void buildTable(Context context) {
		int padding = ViewerUtils.dpToPx(5, context);
		this.setPadding(padding, padding, padding, padding);
		for (int r = 0; r < rows; r++) {
			TableRow row = new TableRow(context);

			for (int c = 0; c < columns; c++) {
				// Row-major index: with 4 columns, row 2, column 1 gives 1 + 4*2 = 9.
				int index = c + columns * r;

				buttons[index] = createButton(context, colors[index]);
				buttons[index].setGravity(Gravity.CENTER);
				row.addView(buttons[index]);
			}

			addView(row);
		}
	}

	public int getButtonCount() {
		return buttons.length;
	}
	
	public ColorButton getButton(int index) {
		return buttons[index];
	}
	
	/**
	 * Subclasses may override this, but it runs from the constructor, before subclass fields are
	 * initialised.
	 */
	protected ColorButton createButton(Context context, int color) {
		return new ColorButton(context, color);
	}
}
