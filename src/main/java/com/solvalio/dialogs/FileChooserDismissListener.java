/*
 * When the file chooser closes, copies its selected path into the owning CertificateDialog's path
 * field, where the Import button later reads and validates it.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.viewer.dialogs.filechooser.FileChooserDialog;

class FileChooserDismissListener implements DialogInterface.OnDismissListener
{
	final CertificateDialog owner;

	FileChooserDismissListener(CertificateDialog certificateDialog, FileChooserDialog fc)
	{
		this.owner = certificateDialog;
		this.picker = fc;
	}

	private final FileChooserDialog picker;

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		owner.getPathField().setText(picker.getSelectedPath());
	}
}
