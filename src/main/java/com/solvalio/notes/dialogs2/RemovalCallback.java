/*
 * A single-method callback that receives the text of a removed item.
 */
package com.solvalio.notes.dialogs2;

/**
 * Told which item a DeletableChoiceDialog row removed.
 */
public interface RemovalCallback {
	void onRemoved(String item);
}
