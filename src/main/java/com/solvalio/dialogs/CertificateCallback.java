package com.solvalio.dialogs;

import com.solvalio.cloud.CloudFileInfo;

import java.util.Vector;

public interface CertificateCallback
{
	/**
	 * Called with the certificate entries that a CertificateDialog has imported.
	 */
	public void onCertificatesLoaded(Vector<CloudFileInfo> resultList);
}
