package com.solvalio.viewer.actionbar.legacy;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvalio.activities.viewer.ImageIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.activities.viewer.ViewerStyles;

/**
 * A custom implementation of a popup window allowing for more control over the
 * position of the popup. Used in older versions of android.
 *
 */
public class OverflowPopup implements View.OnTouchListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	/** the dismiss listener. */
	private DismissListener dismissListener;

	/** the on menu item selected listener. */
	private MenuListener actionListener;

	/** the anchor. */
	private final View anchor;

	/** the context */
	private final Context context;

	/** the popup window used. */
	private PopupWindow popupWindow;

	/** flag whether the popup window is currently showing. */
	private boolean showing;

	/** the menu represented by this popup window. */
	private Menu menu;

	/** the adapter for the popup window. */
	private MenuItemAdapter adapter;

	/** flag indicating whether the last click was on an item. */
	private boolean itemClicked;

	/** the window manager. */
	private WindowManager windowManager;

	/** the content view. */
	private View contentView;

	/** the anchor x position. */
	private int anchorX;

	/** the anchor y position. */
	private int anchorY;

	/** the popup width. */
	private int popupWidth = 0;

	/** the list view. */
	private ListView listView;

	/**
	 * Sets the animation style for the popup window, according to the given position.
	 *
	 * @param screenWidth the screen width
	 * @param requestedX the x position of the anchor's center
	 * @param onTop whether there is more room above the anchor than below it
	 */
	private void setAnimationForPosition(int screenWidth, int requestedX, boolean onTop) {
		// The screen is split into quarters by the anchor's center. With width 800: x ≤ 200 is
		// left, 200 < x < 600 is center, x ≥ 600 is right.
		if (requestedX <= screenWidth / 4)
			popupWindow.setAnimationStyle(onTop ? ViewerStyles.popupLeftTop : ViewerStyles.popupLeftBottom);
		else if (requestedX > screenWidth / 4 && requestedX < (screenWidth  / 4) * 3)
			popupWindow.setAnimationStyle(onTop ? ViewerStyles.popupCenterTop : ViewerStyles.popupCenterBottom);
		else
			popupWindow.setAnimationStyle(onTop ? ViewerStyles.popupRightTop : ViewerStyles.popupRightBottom);
	}

	/**
	 * Shows the given menu.
	 *
	 * @param shownMenu the menu to show
	 * @param reposition whether the popup is measured and positioned against the anchor first
	 * @param onTop if true. the menu will appear under the anchored view.
	 */
	private void showMenu(Menu shownMenu, boolean reposition, boolean onTop) {
		// The adapter is reloaded before any measuring. When reposition is false, the previous
		// anchorX/anchorY and window settings are reused.
		adapter.setMenu(shownMenu);
		if (reposition)
			measureAndPosition(anchor, onTop);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorX, anchorY);
		showing = true;
	}

	/**
	 * Measures and positions the popup window.
	 *
	 * @param view the view to position the popup window with respect to
	 * @param onTop if true. the menu will appear under the anchored view.
	 */
	private void measureAndPosition(View view, boolean onTop) {
		// Resetting itemClicked makes a later dismissal without a selection report to the dismiss
		// listener.
		applyPopupSettings();
		itemClicked = false;

		int position[] = new int[2];
		view.getLocationOnScreen(position);
		Rect anchorRect = new Rect(position[0], position[1], position[0] + view.getWidth(), position[1] + view.getHeight());
		// The content is measured once; the measured width is cached after the first nonzero value.
		if (popupWidth == 0) {
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			popupWidth =contentView.getMeasuredWidth();
		}
		Display display = windowManager.getDefaultDisplay();
		int screenWidth =display.getWidth();
		int screenHeight =display.getHeight();

		// When the popup would run off the right edge, its right edge is aligned with the anchor's
		// right edge, clamped at 0. Example: screen 480, anchor left 400 and width 60, popup 200
		// gives x = 400 − (200 − 60) = 260, so the popup ends at 460.
		if (anchorRect.left + popupWidth > screenWidth){
			anchorX = anchorRect.left - (popupWidth - view.getWidth());
			anchorX =anchorX < 0 ? 0:anchorX;
		} else if (view.getWidth() > popupWidth){
			// An anchor wider than the popup centers the popup under it.
			anchorX =anchorRect.centerX() - (popupWidth / 2);
		} else
			anchorX =anchorRect.left;

		// isOnTop only picks the animation; the y position comes from onTop: below the anchor, or
		// at the top of the screen.
		boolean isOnTop = (anchorRect.top > screenHeight - anchorRect.bottom);
		anchorY =onTop ? anchorRect.bottom:0;
		setAnimationForPosition(screenWidth, anchorRect.centerX(), isOnTop);
	}

	/**
	 * Applies the popup settings to the popup window.
	 */
	private void applyPopupSettings() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setWidth(context.getResources().getDimensionPixelSize(ImageIds.thirdId));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	/**
	 * Inflates the popup window's content view.
	 */
	private void inflateContent() {
		contentView = LayoutInflater.from(context).inflate(ViewerLayoutIds.popupMenu, null);
		// The inflated layout must hold a ListView with the id android.R.id.list.
		listView = (ListView) contentView.findViewById(android.R.id.list);
		// Inflated without a parent, so layout params are set explicitly.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		popupWindow.setContentView(contentView);
	}

	/**
	 * Creates a new overflow popup.
	 *
	 * @param context the context
	 * @param anchor the anchor
	 */
	public OverflowPopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		popupWindow = new PopupWindow(context);
		// The interceptor receives ACTION_OUTSIDE events because the window is made
		// outside-touchable.
		popupWindow.setTouchInterceptor(this);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		adapter = new MenuItemAdapter(context);
		// Starts with an empty ActionMenu bound to the adapter; setMenu replaces it.
		menu = new ActionMenu(context, adapter);
		inflateContent();
	}

	/**
	 * Dismisses the popup window.
	 */
	public void dismiss() {
		if (showing)
			popupWindow.dismiss();
		showing = false;
	}

	/**
	 * Sets the menu to be displayed.
	 *
	 * @param menu the new menu
	 */
	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	/**
	 * Sets the listener responsible for handling menu items.
	 *
	 * @param actionListener the new action listener
	 */
	public void setActionListener(MenuListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Shows the popup's menu.
	 *
	 * @param onTop if true. the menu will appear under the anchored view.
	 */
	public void show(boolean onTop) {
		if (showing)
			dismiss();
		// The argument is passed on as onTop: true places the popup below the anchor, false at the
		// top of the screen. Measurement always runs.
		showMenu(getMenu(), true, onTop);
	}

	/**
	 * Gets the menu.
	 *
	 * @return the menu
	 */
	public Menu getMenu() {
		return menu;
	}

	/**
	 * Shows the popup with default settings.
	 */
	public void showDefault() {
		show(true);
	}

	/**
	 * Shows the popup at the left edge of the screen, under the anchored view.
	 */
	public void showAtOrigin() {
		if (showing)
			dismiss();
		adapter.setMenu(getMenu());
		measureAndPosition(anchor, true);
		// x is forced to the left edge; y still comes from measurement.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorY);
		showing = true;
	}

	@Override
	public void onDismiss() {
		// Dismissals caused by an item click are not reported.
		if (!itemClicked) {
			if (dismissListener != null) {
				dismissListener.onPopupDismissed();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClicked = true;
		MenuItem item = adapter.getItem(position);
		if (item.hasSubMenu()) {
			dismiss();
			// The submenu replaces the list in place, at the last computed position without
			// re-measuring.
			showMenu(item.getSubMenu(), false, false);
		} else if (actionListener != null) {
			// The listener runs before dismissal. Without a listener, a plain item leaves the
			// popup open.
			actionListener.onMenuItemSelected(item, position);
			dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popupWindow.dismiss();
			// Returning true consumes the outside touch.
			return true;
		}
		return false;
	}
}
