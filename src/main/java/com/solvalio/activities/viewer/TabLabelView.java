/*
 * Text label for one tab in the file browser's tab bar, showing the item's name, or "..." when the
 * name is null or empty. When its pressed state changes, it flags the dividers on either side so
 * that they repaint with a highlight. It also widens itself to at least the browser's tabHeight,
 * so short names still give tabs of that width.
 */
package com.solvalio.activities.viewer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.viewer.util.ViewerUtils;

class TabLabelView extends TextView {
	private int position;
	FileItem item;

	final FileBrowserActivity browser;

	public TabLabelView(FileBrowserActivity browser, Context context, FileItem item, int position) {
		super(context);
		this.browser = browser;
		this.position = position;
		this.item = item;
		setGravity(Gravity.CENTER);
		if (ViewerUtils.isNullOrEmpty(this.item.getName())) {
			setText("...");
		} else {
			setText(this.item.getName());
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.TextView#drawableStateChanged()
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		//only fetch the buttons around us if we are in the tab bar
		if (getParent() == browser.tabContainer) {

			// position must be this view's real index in tabContainer, and its neighbours are cast
			// to DividerView, so tabs and dividers must alternate. The divider at position - 1 has
			// this tab on its right and gets pressedPrevious; the one at position + 1 has it on
			// its left and gets pressedNext.
			if (browser.tabContainer.getChildAt(position) == this) {

				// change the color of the neighbouring dividers
				if (position > 0) {
					((DividerView) browser.tabContainer.getChildAt(position - 1)).pressedPrevious = isPressed();
					((DividerView) browser.tabContainer.getChildAt(position - 1)).invalidate();
				}
				if (position < browser.tabContainer.getChildCount() - 1) {
					((DividerView) browser.tabContainer.getChildAt(position + 1)).pressedNext = isPressed();
					((DividerView) browser.tabContainer.getChildAt(position + 1)).invalidate();
				}
			}

		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Short labels are centred with equal side padding. Example: tabHeight 48 and measured
		// width 30 give padding 18, so 9 px go on each side and the width becomes exactly 48. With
		// an odd difference one pixel of padding is lost, but the width still matches.
		if (getMeasuredWidth() < browser.tabHeight) {
			int padding = browser.tabHeight - getMeasuredWidth();
			setPadding(padding / 2, 0, padding / 2, 0);
			setMeasuredDimension(browser.tabHeight, getMeasuredHeight());
		}
	}

}
