/*
 * Contract for a dialog that reports the file path picked by the user.
 */
package com.solvalio.viewer.ui.filechooser;

/**
 * A dialog that picks a file; its result is the chosen path, or null.
 */
public interface FileChooser {

	public String getResult();
}
