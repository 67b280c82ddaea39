/*
 * Runs the annotation-editing PDF screen on top of the base viewer, using a NotesView as its page
 * view, and sends menu items and activity results to tools, form fields, saving and settings.
 * Exit, open and new-document requests go through requestAction, which stores the step in
 * pendingAction and then either runs it at once through handleAction or first asks about unsaved
 * changes; onPathSelected runs any step still pending. Adding an image takes two steps:
 * launchImageChooser records a camera target in cameraImageUri, and the later result is resolved
 * to a file path, re-encoded as JPEG when needed, and used as an image tool or a field value.
 * Static helpers post progress and plain notifications that all share one notification id.
 */
package com.solvalio.activities.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.MenuItem;

import com.solvalio.activities.viewer.DocumentPrepareTask;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.PDFViewerApp;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.util.Localizer;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.FormStatus;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.FreehandAnnotation;
import com.solvalio.android.pdf.annotations.InkAnnotation;
import com.solvalio.android.pdf.annotations.LineAnnotation;
import com.solvalio.android.pdf.annotations.RectangleAnnotation;
import com.solvalio.android.pdf.annotations.ShapeAnnotation;
import com.solvalio.android.pdf.annotations.StickyNoteAnnotation;
import com.solvalio.android.pdf.annotations.TextMarkupAnnotation;
import com.solvalio.android.pdf.annotations.impl.AnnotStyleable;
import com.solvalio.android.pdf.annotations.impl.CircleAnnotation;
import com.solvalio.android.pdf.annotations.impl.EditableAnnotation;
import com.solvalio.android.pdf.annotations.impl.FormFieldAnnotation;
import com.solvalio.android.pdf.annotations.impl.FormWidgetAnnotation;
import com.solvalio.android.pdf.annotations.impl.FreehandAnnotationImpl;
import com.solvalio.android.pdf.annotations.impl.ShapeAnnotationImpl;
import com.solvalio.android.pdf.annotations.impl.SignatureAnnotation;
import com.solvalio.android.pdf.annotations.impl.SquareAnnotation;
import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdf.form.fields.ButtonField;
import com.solvalio.android.pdf.form.fields.ComboField;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.FormFieldBase;
import com.solvalio.android.pdf.form.fields.ListField;
import com.solvalio.android.pdf.form.fields.SignatureField;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.cloud.DropboxHelper;
import com.solvalio.cloud.NotesDropboxKeys;
import com.solvalio.cloud.SdkSetup;
import com.solvalio.dialogs.DeleteAnnotationsDialog;
import com.solvalio.notes.NotesView;
import com.solvalio.notes.actionbar.NotesActionBar;
import com.solvalio.notes.actionbar.NotesActionBarCompat;
import com.solvalio.notes.actionbar.NotesActionBarHoneycomb;
import com.solvalio.notes.actions.NotesFileController;
import com.solvalio.notes.annotations.AnnotationType;
import com.solvalio.notes.defaults.CircleStyle;
import com.solvalio.notes.defaults.FreehandStyle;
import com.solvalio.notes.defaults.HighlightStyle;
import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.defaults.LineStyle;
import com.solvalio.notes.defaults.NoteStyle;
import com.solvalio.notes.defaults.ShapeStyle;
import com.solvalio.notes.defaults.SquareStyle;
import com.solvalio.notes.defaults.StrikethroughStyle;
import com.solvalio.notes.defaults.UnderlineStyle;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.notes.views.annotation.AnnotationAction;
import com.solvalio.notes.views.annotation.SignAction;
import com.solvalio.notes.views.annotation.TextInputAction;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.CommentView;
import com.solvalio.notes.views.annotations.ImageTool;
import com.solvalio.notes.views.annotations.ImageView2;
import com.solvalio.notes.views.annotations.InkView;
import com.solvalio.notes.views.annotations.SettingsShapeTool;
import com.solvalio.notes.views.annotations.ShapeTool;
import com.solvalio.notes.views.annotations.ShapeView;
import com.solvalio.notes.views.annotations.StickyNoteView;
import com.solvalio.notes.views.annotations.TextMarkupView;
import com.solvalio.notes.views.annotations.TextNoteTool;
import com.solvalio.settings.KeyPrefs;
import com.solvalio.settings.ToggleDefaults;
import com.solvalio.settings.ToolbarPrefs;
import com.solvalio.settings.ViewerPrefs;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.thumbnail.ThumbnailSelector;
import com.solvalio.viewer.DisplayMode;
import com.solvalio.viewer.actionbar.ActionBarHelper;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.annotation.AnnotationView;
import com.solvalio.views.filebrowser.items.FileBrowserItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class NotesActivity extends ViewerActivity
{
	/**
	 * Step held back while the save-changes prompt is open; NONE means nothing is waiting.
	 * handleAction sets it back to NONE after running a step, and onPathSelected runs it when it
	 * is anything else.
	 */
	protected NotesAction pendingAction = NotesAction.NONE;
	private final boolean restored = false;
	/**
	 * Camera target offered by launchImageChooser. getFilePathFromIntent reads it when a result
	 * has no data and then clears it, so it serves only the next image result.
	 */
	private Uri cameraImageUri;

	/**
	 * Back goes through requestAction so unsaved changes can be saved first; the real back
	 * handling runs later from handleAction as super.superOnBackPressed, which does not call this
	 * override again.
	 */
	@Override
	protected void superOnBackPressed()
	{
		requestAction(NotesAction.EXIT);
	}

	/**
	 * Sorts results by request code: 4 comes from the form-fill screen started in
	 * onOptionsItemSelected, 3 from settings and 10 from pickImage. Codes with no branch of their
	 * own go to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 11)
		{
			if (resultCode == RESULT_OK)
			{
				// A save-as result carries the chosen path in the intent's action string; when a
				// file-browser item comes along as the extra, the notes controller's two-argument
				// saveAs gets both.
				String newPath = data.getAction();

				Serializable extra = data.getSerializableExtra(FileBrowserActivity.additionalExtraKey);
				if (extra instanceof FileBrowserItem)
					((NotesFileController) pdfView.getFileController()).saveAs((FileBrowserItem) extra, newPath);
				else
					pdfView.getFileController().saveAs(newPath);
			}
		}
		else if (requestCode == 4)
		{
			((PDFViewerApp) getApplication()).setDocument(null);
			// The document passed through the application object for form filling is released
			// whatever the result; the fields are refreshed only on RESULT_OK.
			if (resultCode == RESULT_OK)
			{
				pdfView.getFormHandler().refresh();
			}
		}
		else if (requestCode == 3)
		{
			// Settings result: the view reloads its settings only when the application reports
			// that a reload is needed, and the base class still receives the result.
			if (((PDFViewerApp) getApplication()).isReloadRequired())
			{
				((NotesView) pdfView).reloadSettings();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 7)
		{
			((NotesFileController) pdfView.getFileController()).reloadDocument();
		}
		else if (requestCode == 9)
		{
			if (resultCode == RESULT_OK)
			{
				applyPickedPath(data);
			}
		}
		else if (requestCode == 10)
		{
			// A cancelled image pick clears the current tool, so the image tool that asked for the
			// picture does not stay selected.
			if (resultCode == RESULT_OK)
			{
				addPickedImage(data);
			}
			else
			{
				((NotesView) pdfView).clearCurrentTool();
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * In continuous mode the toolbar location is set for the new orientation before the base
	 * handling runs, and NotesUpdateRunnable is posted to the toolbar so it runs after this change
	 * has been processed. In any other mode the base handling runs first and the view then lays
	 * itself out again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// distinguish between a normal orientation change and changing
		// orientation in thumbnail view
		if (pdfView != null && pdfView.getCurrentMode() == DisplayMode.CONTINUOUS)
		{
			updateLayoutForOrientation();
			super.onConfigurationChanged(newConfig);
			pdfView.getToolbar().post(new NotesUpdateRunnable(this));
		}
		else
		{
			if (pdfView != null)
			{
				super.onConfigurationChanged(newConfig);
				((NotesView) pdfView).updateLayout(true);
			}
			else
			{
				super.onConfigurationChanged(newConfig);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items not handled here go to the annotation menu handling and then to the base class;
		// the result tells Android whether the item was consumed.
		boolean handled = false;

		// In thumbnail mode delete removes the selected pages and nothing else.
		if (pdfView.getCurrentMode() == DisplayMode.THUMBNAIL)
		{
			if (item.getItemId() == NotesMenuIds.delete)
			{
				((ThumbnailSelector)(((NotesFileController) pdfView.getFileController()).getThumbnails())).deleteSelectedPages();
				return true;
			}
		}

		if (item.getItemId() == NotesMenuIds.mode)
		{
			showModeDialog();
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.newDocument)
		{
			requestAction(NotesAction.NEW);
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.editPages)
		{
			// Editing pages is refused while any form field holds a value.
			if (hasFormValues())
			{
				ViewerUtils.showMessage(this, getString(NotesStringIds.formHasValues));
			}
			else
			{
				((NotesView) pdfView).editPages();
				if (pdfView.getDocument().getPageCount() == 2)
				{
					pdfView.setNavOverlayLocked(ViewerSettings.navOverlayLocked);
				}
			}
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.documentInfo)
		{
			showDeleteAnnotationsDialog();
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.flatten)
		{
			flattenAnnotations();
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.formFill)
		{
			((PDFViewerApp) getApplication()).setDocument(getPdfView().getDocument());
			// Versions before Honeycomb get the legacy form-fill screen.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				startActivityForResult(new Intent(this, FormFillActivityLegacy.class), 4);
			else
				startActivityForResult(new Intent(this, FormFillActivityModern.class), 4);

			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.settings)
		{
			startActivityForResult(new Intent(getBaseContext(), SettingsActivity.class), 3);
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.save_item)
		{
			// "Save..." asks first with the save message; otherwise saves in place.
			if (shouldShowSaveDialog()) {
				pdfView.getController().createSaveDialog().show();
			} else {
				pdfView.getController().save();
			}
			handled = true;
		}
		else if (item.getItemId() == NotesMenuIds.save_as_item)
		{
			// Save As starts browsing in the current file's folder, or with no folder when the
			// document has no file, and suggests the source's name.
			File file = pdfView.getDocument().getFile();
			pdfView.getFileController().browseForSaveLocation(file != null ? file.getParentFile() : null, pdfView.getDocument().getSource().getName());
			handled = true;
		}
		else
		{
			handled = handleAnnotationMenuItem(item);
			if (!handled)
			{
				handled = super.onOptionsItemSelected(item);
			}
		}

		return handled;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DropboxHelper.completeAuthentication(this);
	}

	/** A notification builder on the app's notification channel (which Android 8 and later need). */
	private static Notification.Builder newNotification(Activity activity)
	{
		// Below Android 8 a builder needs no channel. From 8 on, the "progress" channel is created
		// with the app label as its name and low importance; creating a channel that already
		// exists leaves it in place.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return new Notification.Builder(activity);
		}
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("progress",
				activity.getApplicationInfo().loadLabel(activity.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(activity, "progress");
	}

	/**
	 * The progress bar's maximum is 100, so progress is a percentage: 45 shows the bar 45% full.
	 * All three notifiers post under id 1, so each replaces the notification shown last by any of
	 * them, and each content intent wraps an empty Intent.
	 */
	public static void showProgressNotification(String title, String text, int progress, Activity activity)
	{
		Notification.Builder builder = newNotification(activity).setSmallIcon(NotesDrawableIds.icon).setProgress(100, progress, false).setContentTitle(title).setContentText(text)
				.setContentIntent(PendingIntent.getActivity(activity.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
	}

	/**
	 * Max and progress are both 0 and the indeterminate flag is set, which shows a running bar
	 * with no amount.
	 */
	public static void showIndeterminateNotification(String title, String text, Activity activity)
	{
		Notification.Builder builder = newNotification(activity).setSmallIcon(NotesDrawableIds.icon).setProgress(0, 0, true).setContentTitle(title).setContentText(text)
				.setContentIntent(PendingIntent.getActivity(activity.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
	}

	/**
	 * Same title, text and id as the other notifiers, but with no progress bar.
	 */
	public static void showNotification(String title, String text, Activity activity)
	{
		Notification.Builder builder = newNotification(activity).setSmallIcon(NotesDrawableIds.icon).setContentTitle(title).setContentText(text)
				.setContentIntent(PendingIntent.getActivity(activity.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
	}

	// Stores the properties of the given annotation as the new tool defaults
	private void rememberAnnotationStyle(Annotation annot)
	{
		// Each style is copied only when its save-as-default flag is set; otherwise the tool
		// defaults stay as they were. The style classes are the ones the tools and the stored
		// preferences use: InkStyle for lines, LineStyle for ink, NoteStyle for the free
		// highlight, UnderlineStyle for notes and FreehandStyle for underlines.
		if (annot instanceof CircleAnnotation)
		{
			// Border width, opacity and color become the circle defaults.
			if (CircleStyle.saveAsDefault)
			{
				CircleStyle.lineWidth = ((CircleAnnotation) annot).getBorderWidth();
				CircleStyle.opacity = ((CircleAnnotation) annot).getOpacity();
				CircleStyle.strokeColor = annot.getColor();
			}
		}
		else if (annot instanceof RectangleAnnotation)
		{
			if (SquareStyle.saveAsDefault)
			{
				SquareStyle.lineWidth = ((SquareAnnotation) annot).getBorderWidth();
				SquareStyle.opacity = ((SquareAnnotation) annot).getOpacity();
				SquareStyle.strokeColor = annot.getColor();
			}
		}
		else if (annot instanceof LineAnnotation)
		{
			if (InkStyle.saveAsDefault)
			{
				InkStyle.strokeColor = annot.getColor();
			}
		}
		else if (annot instanceof FreehandAnnotation)
		{
			if (((FreehandAnnotationImpl) annot).isHighlighter())
			{
				if (NoteStyle.saveAsDefault)
				{
					NoteStyle.color = annot.getColor();
				}
			}
			else if (LineStyle.saveAsDefault)
			{
				LineStyle.color = annot.getColor();
			}
		}
		else if (annot instanceof StickyNoteAnnotation)
		{
			if (UnderlineStyle.saveAsDefault)
			{
				UnderlineStyle.color = annot.getColor();
			}
		}
		else if (annot instanceof InkAnnotation)
		{
			if (InkStyle.saveAsDefault)
			{
				InkStyle.strokeColor = ((InkAnnotation) annot).getInkColor();
			}
		}
		else if (annot instanceof ShapeAnnotation)
		{
			// Shapes are checked against followLastUsed rather than a save-as-default flag, and
			// they copy border width, border color and fill color.
			if (ShapeStyle.followLastUsed)
			{
				ShapeStyle.borderWidth = ((ShapeAnnotationImpl) annot).getBorderWidth();
				ShapeStyle.borderColor = ((ShapeAnnotationImpl) annot).getBorderColor();
				ShapeStyle.fillColor = ((ShapeAnnotationImpl) annot).getFillColor();
			}
		}
		else if (annot instanceof TextMarkupAnnotation)
		{
			// Markup type 3 updates the strikethrough style and type 1 the underline style
			// (FreehandStyle); every other markup type updates the highlight style.
			if (((TextMarkupAnnotation) annot).getMarkupType() == 3)
			{
				if (StrikethroughStyle.saveAsDefault)
				{
					StrikethroughStyle.color = annot.getColor();
				}
			}
			else if (((TextMarkupAnnotation) annot).getMarkupType() == 1)
			{
				if (FreehandStyle.saveAsDefault)
				{
					FreehandStyle.color = annot.getColor();
				}
			}
			else if (HighlightStyle.saveAsDefault)
			{
				HighlightStyle.color = annot.getColor();
			}
		}
	}

	/**
	 * While a tool is active, the color, opacity and properties items act on that tool. Otherwise
	 * the items act on the first view in the annotation view list, and nothing is handled when
	 * that list is empty. It returns false for items it does not match, so the caller passes them
	 * on.
	 */
	private boolean handleAnnotationMenuItem(MenuItem item)
	{
		boolean handled = false;
		AnnotationTool tool = getCurrentTool();
		if (tool != null)
		{
			if (item.getItemId() == NotesMenuIds.color)
			{
				handled = true;
				showToolColorPicker(tool);
			}
			else if (item.getItemId() == NotesMenuIds.opacity)
			{
				handled = true;
				showToolFillPicker(tool);
			}
			else if (item.getItemId() == NotesMenuIds.properties)
			{
				handled = true;
				openToolProperties(tool);
			}
		}
		else
		{
			if (pdfView.getAnnotationViews().size() > 0)
			{
				AnnotationView annotView = pdfView.getAnnotationViews().get(0);
				if (item.getItemId() == NotesMenuIds.delete)
				{
					handled = true;
					annotView.removeFromPage();
				}
				else if (item.getItemId() == NotesMenuIds.color)
				{
					handled = true;
					showAnnotationColorPicker(annotView);
				}
				else if (item.getItemId() == NotesMenuIds.opacity)
				{
					handled = true;
					showAnnotationFillPicker(annotView);
				}
				else if (item.getItemId() == NotesMenuIds.properties)
				{
					handled = true;
					showAnnotationPopup(annotView);
				}
				else if (item.getItemId() == NotesMenuIds.fieldAction)
				{
					handled = true;
					performAnnotationAction(annotView);
				}
				else if (item.getItemId() == NotesMenuIds.toggle)
				{
					// The toggle flips the aspect lock and updates the action bar item but leaves
					// handled false, so the item also reaches the base class.
					ToggleDefaults.aspectLocked = !ToggleDefaults.aspectLocked;
					getActionBarHelper().onMenuItemSelected(item);
				}
			}
		}

		return handled;
	}

	/**
	 * Runs the field action of the selected annotation, with one case each for form widgets,
	 * signatures and other form fields; any other annotation is left as it is.
	 */
	private void performAnnotationAction(AnnotationView annotView)
	{
		EditableAnnotation annot = (EditableAnnotation) annotView.getAnnotation();
		if (annot instanceof FormWidgetAnnotation)
		{
			int pageIndex = annotView.getPageView().getPage().getPageIndex();

			FormFieldBase base = (FormFieldBase) ((FormFieldAnnotation) annot).getField();
			// The field goes back to its reset state, the widget rebuilds its appearance, the
			// cached page is invalidated so it renders again, and the annotation view is refreshed
			// to show the new look.
			base.reset();
			((FormWidgetAnnotation) annot).updateAppearance(pdfView.getDocument(), true);

			pdfView.getFileController().invalidate(pdfView.getFileController().getPageCache().getPage(pageIndex));
			pdfView.redraw();
			pdfView.refreshAnnotation(annot, pageIndex);
		}
		else if (annot instanceof SignatureAnnotation)
		{
			if (((SignatureAnnotation) annot).isSigned())
			{
				try
				{
					((SignatureAnnotation) annot).setSignature(null);
				}
				catch (PdfException e)
				{
					ViewerUtils.showError(this, e);
				}

				((NotesFileController) pdfView.getFileController()).setModified(true);
			}
		}
		else if (annot instanceof FormFieldAnnotation)
		{
			try
			{
				((FieldPath) ((FormFieldAnnotation) annot).getField()).performAction();
				// a reset button changes other fields: the pages show their new values
				pdfView.redraw();
			}
			catch (Exception e)
			{
				ViewerUtils.showError(this, e);
			}
		}

	}

	private void showAnnotationColorPicker(AnnotationView annotView)
	{
		NotesTextColorListener listener = new NotesTextColorListener(this, annotView);
		int color = annotView.getAnnotation().getColor();
		// Ink annotations show their ink color and shapes their border color instead of the plain
		// annotation color.
		if (annotView.getAnnotation() instanceof InkAnnotation)
		{
			color = ((InkAnnotation) annotView.getAnnotation()).getInkColor();
		}
		else if (annotView.getAnnotation() instanceof ShapeAnnotation)
		{
			color = ((ShapeAnnotation) annotView.getAnnotation()).getBorderColor();
		}
		// The last argument is false for both color pickers and true for both fill pickers.
		com.solvalio.notes.dialogs2.ColorPickerDialog dialog = new com.solvalio.notes.dialogs2.ColorPickerDialog(this, listener, color, false);
		dialog.show();
	}

	/**
	 * The dialog starts from the tool's opacity, and the chosen value goes to
	 * NotesStrokeColorListener.
	 */
	private void showToolFillPicker(AnnotationTool tool)
	{
		NotesStrokeColorListener listener = new NotesStrokeColorListener(this, tool);
		com.solvalio.notes.dialogs2.ColorPickerDialog dialog = new com.solvalio.notes.dialogs2.ColorPickerDialog(this, listener, tool.getOpacity(), true);
		dialog.show();
	}

	private void showAnnotationFillPicker(AnnotationView annotView)
	{
		NotesTextOpacityListener listener = new NotesTextOpacityListener(this, annotView);
		// Any annotation that is not a shape must implement AnnotStyleable, because its opacity is
		// read through that cast.
		int initialColor = ((AnnotStyleable) annotView.getAnnotation()).getOpacity();
		// For shapes this picker starts from the fill color rather than the opacity.
		if (annotView.getAnnotation() instanceof ShapeAnnotation)
		{
			initialColor = ((ShapeAnnotation) annotView.getAnnotation()).getFillColor();
		}
		com.solvalio.notes.dialogs2.ColorPickerDialog dialog = new com.solvalio.notes.dialogs2.ColorPickerDialog(this, listener, initialColor, true);
		dialog.show();
	}

	/**
	 * The dialog starts from the tool's color, and the chosen value goes to
	 * NotesFillColorListener.
	 */
	private void showToolColorPicker(AnnotationTool tool)
	{
		NotesFillColorListener listener = new NotesFillColorListener(this, tool);
		com.solvalio.notes.dialogs2.ColorPickerDialog dialog = new com.solvalio.notes.dialogs2.ColorPickerDialog(this, listener, tool.getColor(), false);
		dialog.show();
	}

	/**
	 * Action and signing views get onTouchCancel(null) instead of a properties dialog. Other views
	 * get the dialog built by createNoteMenuFor, whose dismiss listener receives the view; when no
	 * dialog is built, nothing is shown.
	 */
	private void showAnnotationPopup(AnnotationView annotView)
	{
		if (annotView instanceof AnnotationAction || annotView instanceof SignAction)
		{
			annotView.onTouchCancel(null);
		}
		else
		{
			AnnotationPropertiesDialog dialog = ((NotesView) pdfView).createNoteMenuFor(annotView, false);
			if (dialog != null)
			{
				dialog.setOnDismissListener(new NotesDialogDismissListener(this, annotView));

				if (dialog != null)
				{
					dialog.show();
				}
			}
		}
	}

	/**
	 * True as soon as any field from getFields has a non-null value. A missing form document, an
	 * empty field list or all-null values give false. The document itself must not be null here.
	 */
	private boolean hasFormValues()
	{
		boolean hasValues = false;

		FormDocument fd = pdfView.getDocument().getFormDocument();
		Vector fields = null;
		if (fd != null)
			fields = fd.getFields();
		if (fields != null)
		{
			if (fields.size() > 0)
			{
				for (int i = 0; i < fields.size(); i++)
				{
					if (((FormFieldBase) fields.get(i)).getValue() != null)
					{
						hasValues = true;
						break;
					}
				}
			}
		}

		return hasValues;
	}

	/**
	 * A document with no form status counts as saveable. There is no null check on the document,
	 * so one must be loaded.
	 */
	private boolean isSaveAllowed()
	{
		FormStatus status = pdfView.getDocument().getFormStatus();

		return status == null || status.isUnlocked() || status.allowsSaving();
	}

	private boolean isCloseAllowed()
	{
		boolean closeAllowed = false;

		// Without a document, closing is reported as not allowed.
		if (pdfView.getDocument() != null)
		{
			FormStatus status = pdfView.getDocument().getFormStatus();

			if (status == null || status.isUnlocked() || status.allowsClosing())
				closeAllowed = true;
		}

		return closeAllowed;
	}

	protected void showDeleteAnnotationsDialog()
	{
		// Same refusal as for editing pages: annotations are not offered for deletion while form
		// fields hold values.
		if (hasFormValues())
			ViewerUtils.showMessage(this, getString(NotesStringIds.formHasValues));
		else
			new DeleteAnnotationsDialog(this).show();
	}

	protected void flattenAnnotations()
	{
		// Any exception, including one from a document that has no form document, is reported
		// through showError.
		try
		{
			pdfView.getDocument().getFormDocument().flatten();
		}
		catch (Exception e)
		{
			ViewerUtils.showError(this, e);
		}
	}

	@Override
	protected void initLibrary()
	{
		// Initialize SDK.
		SdkSetup.setup(this);
	}

	@Override
	protected void openHelp()
	{
		startActivity(new Intent(this, HelpActivityNotes.class));
	}

	protected void initExtras()
	{
	}

	@Override
	public ActionBarHelper createActionBarHelper()
	{
		// ICS and later get the compat helper, Honeycomb gets its own helper, and older versions
		// get the basic action bar.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? new NotesActionBarCompat(this) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? new NotesActionBarHoneycomb(this) : new NotesActionBar(this);
	}

	@Override
	protected void createPdfView()
	{
		pdfView = new NotesView(this);
	}

	@Override
	protected void createPreferences()
	{
		// getPreferences gives storage private to this activity.
		settings = new ViewerPrefs(getPreferences(Context.MODE_PRIVATE));
	}

	@Override
	protected void createDocumentStore()
	{
		documentStore = new NotesDropboxKeys();
	}

	public void launchImageChooser(int requestCode)
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);

		Intent chooser = Intent.createChooser(intent, getString(NotesStringIds.chooseImage));

		File file = createTempImageFile();
		if (file != null)
		{
			file.delete();
			cameraImageUri = Uri.fromFile(file);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri) });
		}

		startActivityForResult(chooser, requestCode);
	}

	/**
	 * Makes a .jpg in the images directory that is removed when the VM exits. On failure the error
	 * is shown and null is returned, so callers must check the result.
	 */
	private File createTempImageFile()
	{
		try
		{
			File imgFile = File.createTempFile("image", ".jpg", getImagesDirectory());
			imgFile.deleteOnExit();
			return imgFile;
		}
		catch (Exception e)
		{
			ViewerUtils.showError(this, e);
			return null;
		}
	}

	/**
	 * The picked path is written only when exactly one annotation view is selected and it is a
	 * TextInputAction; in every other case the path is dropped.
	 */
	private void applyPickedPath(Intent intent)
	{
		String path = getFilePathFromIntent(intent);
		if (!ViewerUtils.isEmpty(path))
		{
			if (pdfView.getAnnotationViews().size() == 1 && pdfView.getAnnotationViews().get(0) instanceof TextInputAction)
			{
				((TextInputAction) (pdfView.getAnnotationViews().get(0))).applyValue(path);
			}
		}
	}

	private String getFilePathFromIntent(Intent intent)
	{
		// Resolution order: the camera target when the result has no data, then the MediaStore
		// DATA column, then the URI's own path. The result then passes through compressImage, and
		// the user is told when no usable path remains.
		String path = null;
		try
		{
			// A result without data is taken as a camera capture, whose image is at cameraImageUri.
			if (intent == null || intent.getData() == null)
			{
				path = cameraImageUri != null ? cameraImageUri.getPath() : null;
			}
			else
			{
				Uri uri = intent.getData();
				path = getPathFromUri(uri);
				if (ViewerUtils.isEmpty(path))
					path = uri.getPath();
			}
		}
		catch (Exception e)
		{
			ViewerUtils.showError(this, e);
		}
		// Cleared after every result, so a later gallery pick can never fall back to an old camera
		// file.
		cameraImageUri = null;

		if (path != null)
			path = compressImage(path);

		if (path == null || ViewerUtils.isEmpty(path))
			ViewerUtils.showMessage(this, getString(NotesStringIds.imageLoadFailed));

		return path;
	}

	/**
	 * Returns the path of a JPEG. When maxSizeBytes is -1 there is no size limit, and only files
	 * whose names do not end in jpg or jpeg are re-encoded. Otherwise, a file over the limit is
	 * decoded with a sample size of size / limit + 1. For example, 3,500,000 bytes against
	 * 1,000,000 gives 3 + 1 = 4, which shrinks each side to a quarter. An undecodable file or any
	 * exception gives null.
	 */
	private String compressImage(String path)
	{

		try
		{
			if (ViewerPrefs.maxSizeBytes == -1)
			{
				if (path.endsWith("jpeg") || path.endsWith("jpg"))
					return path;

				File imgFile = createTempImageFile();
				Bitmap image = BitmapFactory.decodeFile(path);
				if (image == null)
					return null;
				FileOutputStream fos = new FileOutputStream(imgFile);
				// Re-encoded images are always written as JPEG at quality 80 into a new temp file,
				// and that file's path replaces the input path.
				image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.close();
				path = imgFile.getPath();
			}
			else
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();

				File f = new File(path);
				long size = f.length();

				if (size > ViewerPrefs.maxSizeBytes)
					opts.inSampleSize = (int) (size / ViewerPrefs.maxSizeBytes) + 1;

				// Re-encoding happens only when the file was sampled down or its name does not end
				// in jpg or jpeg, so a small JPEG comes back unchanged.
				if (opts.inSampleSize > 1 || !(path.endsWith("jpeg") || path.endsWith("jpg")))
				{
					File imgFile = createTempImageFile();
					Bitmap image = BitmapFactory.decodeFile(path, opts);
					if (image == null)
						return null;
					FileOutputStream fos = new FileOutputStream(imgFile);
					image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					fos.close();
					path = imgFile.getPath();
				}
			}
		}
		catch (Exception e)
		{
			path = null;
		}

		return path;
	}

	/**
	 * Reads the DATA column of the first row the content URI returns; with no cursor the result is
	 * null and the caller falls back to the URI path.
	 */
	private String getPathFromUri(Uri uri)
	{
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null)
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			path = cursor.getString(column_index);
		}

		return path;
	}

	/**
	 * Picks the properties screen from the tool's class, and the first instanceof match wins. The
	 * current tool is cleared before the screen starts.
	 */
	private void openToolProperties(AnnotationTool tool)
	{
		Intent intent = null;
		if (tool instanceof ShapeTool)
		{
			intent = new Intent(this, CircleToolPropertiesActivity.class);
		}
		else if (tool instanceof TextNoteTool)
		{
			intent = new Intent(this, FreeTextToolPropertiesActivity.class);
		}
		else if (tool instanceof TextMarkupView)
		{
			if (((TextMarkupView) tool).getMarkupType() == AnnotationType.UNDERLINE)
				intent = new Intent(this, UnderlineToolPropertiesActivity.class);
			else if (((TextMarkupView) tool).getMarkupType() == AnnotationType.STRIKETHROUGH)
				intent = new Intent(this, StrikethroughToolPropertiesActivity.class);
			else
				intent = new Intent(this, HighlightToolPropertiesActivity.class);
		}
		else if (tool instanceof SettingsShapeTool)
		{
			intent = new Intent(this, FreeHighlightPropertiesActivity.class);
		}
		else if (tool instanceof ShapeView)
		{
			intent = new Intent(this, InkToolPropertiesActivity.class);
		}
		else if (tool instanceof ImageView2)
		{
			intent = new Intent(this, LineToolPropertiesActivity.class);
		}
		else if (tool instanceof StickyNoteView)
		{
			intent = new Intent(this, NoteToolPropertiesActivity.class);
		}
		else if (tool instanceof InkView)
		{
			intent = new Intent(this, SquareToolPropertiesActivity.class);
		}
		else if (tool instanceof CommentView)
		{
			intent = new Intent(this, TypeWriterToolPropertiesActivity.class);
		}
		((NotesView) pdfView).clearCurrentTool();
		startActivity(intent);
	}

	/**
	 * A failed or empty path clears the current tool. Otherwise the picture becomes an ImageTool
	 * added to the view, and construction errors are shown to the user.
	 */
	private void addPickedImage(Intent intent)
	{
		String path = getFilePathFromIntent(intent);
		if (ViewerUtils.isEmpty(path))
		{
			((NotesView) pdfView).clearCurrentTool();
		}
		else
		{
			try
			{
				ImageTool imageTool = new ImageTool(this, path);
				((NotesView) pdfView).addAnnotation(imageTool);
			}
			catch (Exception e)
			{
				ViewerUtils.showError(this, e);
			}
		}
	}

	@Override
	public void onOpenRequested()
	{
		requestAction(NotesAction.OPEN);
	}

	/**
	 * With unsaved changes the user is asked first: Save hands the snapshot to
	 * NotesConfirmListener and Discard hands the action to NotesDeleteListener, while
	 * pendingAction keeps the step for later. Without changes, or without a document, the step
	 * runs at once.
	 */
	private void requestAction(NotesAction action)
	{
		pendingAction = action;

		DocumentSnapshot ds = pdfView.getDocument();
		if (ds != null && ds.hasChanges())
		{
			AlertDialog.Builder b = new AlertDialog.Builder(NotesActivity.this);
			String name = ds.getInfo().getName();
			// A document with an empty name is shown as "Untitled" in the prompt.
			String docName = StringUtils.isEmpty(name) ? "Untitled" : name;
			b.setMessage(getString(NotesStringIds.saveChangesPrompt) + ": " + docName);
			b.setPositiveButton(getString(NotesStringIds.save), new NotesConfirmListener(this, ds));
			b.setNegativeButton(getString(NotesStringIds.discard), new NotesDeleteListener(this, action));
			AlertDialog dlg = b.create();
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
		}
		else
		{
			handleAction(action);
		}
	}

	/**
	 * Runs EXIT, OPEN or NEW and then clears pendingAction in every case, so a step runs only
	 * once.
	 */
	protected void handleAction(NotesAction action)
	{
		if (action == NotesAction.EXIT)
			super.superOnBackPressed();
		else if (action == NotesAction.OPEN)
			openFileBrowser();
		else if (action == NotesAction.NEW)
			((NotesView) pdfView).newDocument();

		pendingAction = NotesAction.NONE;
	}

	/**
	 * Clears the modified flag. When both the selected path and the document's current path are
	 * non-empty, the page locations stored under the selected path are copied to the current path.
	 * The title then shows the document's name, and any step left by requestAction runs.
	 */
	@Override
	public void onPathSelected(String path)
	{
		((NotesFileController) pdfView.getFileController()).setModified(false);

		if (!ViewerUtils.isEmpty(path))
		{
			String oldPath = pdfView.getDocument().getInfo().getPath();
			if (!ViewerUtils.isEmpty(oldPath))
			{
				Vector<PageLocation> locs = ViewerController.getSavedLocations(path, this);
				if (locs != null && locs.size() > 0)
				{
					ViewerController.saveLocations(oldPath, locs, this);
				}
			}
		}

		setTitleText(pdfView.getDocument().getInfo().getName());

		if (pendingAction != NotesAction.NONE)
		{
			handleAction(pendingAction);
		}
	}

	protected boolean requiresPassword(DocumentSnapshot d)
	{
		// Only encryption decides whether a password is asked for.
		return d.getInfo().isEncrypted();
	}

	public void setDirty()
	{
		((NotesFileController) pdfView.getFileController()).setModified(true);
	}

	/**
	 * Shows an edited annotation's new look; the annotation rebuilt its appearance when it changed.
	 */
	public void letPageGenerateNewAP(Annotation annot)
	{
		// The style is recorded first, so the tool defaults follow the edited annotation wherever
		// the matching style flag allows, and then the pages are redrawn.
		rememberAnnotationStyle(annot);
		pdfView.redraw();
	}

	/**
	 * True when saving asks where to save, because the document has no file of its own.
	 */
	public boolean shouldShowSaveDialog()
	{
		return pdfView.getDocument() != null && pdfView.getDocument().getFile() == null;
	}

	public boolean isRestricted()
	{
		return false;
	}

	@Override
	public AnnotationTool getCurrentTool()
	{
		return ((NotesView) pdfView).getActiveTool();
	}

	@Override
	public void onNoticeRequested()
	{
		showNotice();
	}

	public void showNotice()
	{
		// Accept uses NotesResetListener and decline uses NotesDismissListener; tapping outside
		// the dialog cancels it.
		String noticeText = getString(NotesStringIds.noticeMessage);
		Dialog noticeDialog = new AlertDialog.Builder(this).setIcon(NotesDrawableIds.icon).setTitle(getString(NotesStringIds.noticeTitle)).setMessage(noticeText).setPositiveButton(NotesStringIds.noticeAccept, new NotesResetListener(this)).setNegativeButton(getString(NotesStringIds.noticeDecline), new NotesDismissListener(this)).create();

		noticeDialog.setCanceledOnTouchOutside(true);
		noticeDialog.show();

	}

	public boolean isModeItemVisible()
	{
		// Precedence makes this (isCloseAllowed && hasModifiedPages) || hasFormFields.
		return (isCloseAllowed() && hasModifiedPages()) || hasFormFields() ? true : false;
	}

	/**
	 * Returns true at the first modified page; with no document or no modified page the result is
	 * false.
	 */
	private boolean hasModifiedPages()
	{
		boolean modified = false;

		if (pdfView.getDocument() != null)
		{
			DocumentSnapshot doc = pdfView.getDocument();
			for (int i = 0; i < doc.getPageCount(); ++i)
			{
				if (doc.getPage(i).isModified())
					return true;
			}
		}

		return modified;
	}

	public boolean isEmailItemVisible()
	{
		// Needs a fillable or signed field and a form status that allows saving.
		return hasFormFields() && isSaveAllowed();
	}

	public boolean hasFormFields()
	{
		// True when the full field list has a signed signature field or any button, combo, text or
		// list field. Unsigned signature fields alone give false, as do a missing document or a
		// missing form document.
		boolean hasFields = false;

		DocumentSnapshot ds = pdfView.getDocument();
		FormDocument fd = null;
		Vector fields = null;
		if (ds != null)
			fd = ds.getFormDocument();
		if (fd != null)
			fields = fd.getAllFields();
		if (fields != null)
		{
			if (fields.size() > 0)
			{
				for (int i = 0; i < fields.size(); i++)
				{
					if (fields.get(i) instanceof SignatureField && ((SignatureField) fields.get(i)).isSigned())
					{
						hasFields = true;
						break;
					}
					if (fields.get(i) instanceof ButtonField || fields.get(i) instanceof ComboField || fields.get(i) instanceof TextField || fields.get(i) instanceof ListField)
					{
						hasFields = true;
						break;
					}
				}
			}
		}

		return hasFields;
	}

	@Override
	public void onDocumentLoaded()
	{
		super.onDocumentLoaded();

		((NotesView) pdfView).onDocumentReady();
		// At most one hint per load. The form-fill hint appears only while its flag is unset and
		// the document has editable fields and allows saving; otherwise the toolbar hint appears
		// once. Each hint sets its flag, so a plain document loaded first shows the toolbar hint
		// and a later form document still gets the form hint.
		if (!KeyPrefs.formFill && hasFormFields() && isSaveAllowed())
		{
			ViewerUtils.showMessage(this, getString(NotesStringIds.formFillHint));
			KeyPrefs.formFill = true;
		}
		else if (!KeyPrefs.toolbarHide)
		{
			ViewerUtils.showMessage(this, getString(NotesStringIds.toolbarHint));
			KeyPrefs.toolbarHide = true;
		}
	}

	@Override
	public void shareDocument()
	{
		if (pdfView.getDocument() != null)
		{
			// When required fields are empty, the user must confirm through NotesAfterListener
			// before sharing goes on; cancelling does nothing.
			if (pdfView.getDocument().hasMissingRequiredFields())
			{
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setMessage(Localizer.getString("warningrequired"));
				b.setPositiveButton(Localizer.getString("proceed"), new NotesAfterListener(this));
				b.setNegativeButton(Localizer.getString("cancel"), new NotesNoOpListener(this));
				AlertDialog dlg = b.create();
				dlg.setCanceledOnTouchOutside(true);
				dlg.show();
			}
			else
			{
				continueShare();
			}
		}
	}

	final void continueShare()
	{
		// A document with changes, or any flatten-on-send setting turned on, is exported to a temp
		// file first; otherwise the base class shares it as it is.
		if (pdfView.getDocument() != null && (pdfView.getDocument().hasChanges() || ViewerPrefs.flattenAnnotsOnSend || ViewerPrefs.flattenFieldsOnSend))
		{
			exportPdfToTemp();
		}
		else
		{
			super.shareDocument();
		}
	}

	@Override
	protected DocumentPrepareTask createExportTask()
	{
		// The export copies the same two flatten settings that made continueShare choose to
		// export.
		DocumentPrepareTask dpt = new DocumentPrepareTask(this);
		dpt.flattenAnnots = ViewerPrefs.flattenAnnotsOnSend;
		dpt.flattenFields = ViewerPrefs.flattenFieldsOnSend;
		return dpt;
	}

	@Override
	protected void resetViews()
	{
		super.resetViews();
		// The toolbar refresh is posted so it runs after the base class has reset the views.
		pdfView.getToolbar().post(new NotesRefreshRunnable(this));
	}

	/**
	 * Sets the toolbar location for the current orientation and posts NotesHideRunnable; it does
	 * nothing without a page view.
	 */
	public void refreshLayout()
	{
		if (pdfView != null)
			updateLayoutForOrientation();

		if (pdfView != null)
		{
			pdfView.getToolbar().post(new NotesHideRunnable(this));
		}
	}

	protected void openMarketPage()
	{

		try
		{
			// Opens the store page for the key package; if no app can open it, a message is shown
			// instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketPrefix() + "com.solvalio.activities.noteskey")));
		}
		catch (Exception e)
		{
			ViewerUtils.showMessage(this, getString(NotesStringIds.marketUnavailable));
		}
	}

	protected void showPdfView()
	{
		((NotesView) pdfView).showDocument();
	}

	protected void showModeDialog()
	{
		((NotesView) pdfView).showModes();
	}

	protected void clearAnnotationSelection()
	{
		((NotesView) pdfView).selectTool(null);
	}

	@Override
	protected void setupHook()
	{
		// Sets the toolbar location for the current orientation, refreshes the toolbar, and then
		// posts NotesSaveRunnable to run after setup.
		updateLayoutForOrientation();
		((ToolbarQPDFNotes) pdfView.getToolbar()).refresh();

		pdfView.getToolbar().post(new NotesSaveRunnable(this));
	}

	private void updateLayoutForOrientation()
	{
		// The toolbar location is changed only when the preference for the current orientation
		// differs from the location in use.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (ToolbarPrefs.landscapeLocation != ((NotesView) pdfView).getToolbarLocation())
				((NotesView) pdfView).setToolbarLocation(ToolbarPrefs.landscapeLocation);
		}
		else
		{
			if (ToolbarPrefs.portraitLocation != ((NotesView) pdfView).getToolbarLocation())
				((NotesView) pdfView).setToolbarLocation(ToolbarPrefs.portraitLocation);
		}
	}

	public void pickImage()
	{
		// Request code 10 routes the result to addPickedImage in onActivityResult.
		launchImageChooser(10);
	}

	@Override
	protected void cleanupTempFiles()
	{
		// Along with the base class's cleanup, both temp subdirectories are passed to
		// deleteOldFiles with 0.
		super.cleanupTempFiles();
		deleteOldFiles(getImagesDirectory(), 0);
		deleteOldFiles(getPdfDirectory(), 0);
	}

	public File getImagesDirectory()
	{

		// The subdirectory under the temp dir is created on first use.
		File imageDir = new File(getTempDir(), "/images");
		if (!imageDir.exists())
			imageDir.mkdir();
		return imageDir;
	}

	public File getPdfDirectory()
	{

		File pdfDir = new File(getTempDir(), "/pdf");
		if (!pdfDir.exists())
			pdfDir.mkdir();
		return pdfDir;
	}

	/**
	 * Creates a tmp*.pdf in the images directory that is removed when the VM exits; errors are
	 * shown and null is returned.
	 */
	public File createTempPdfFile()
	{
		try
		{
			File imgFile = File.createTempFile("tmp", ".pdf", getImagesDirectory());
			imgFile.deleteOnExit();
			return imgFile;
		}
		catch (Exception e)
		{
			ViewerUtils.showError(this, e);
			return null;
		}
	}

}
