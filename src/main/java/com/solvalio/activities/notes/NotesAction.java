/*
 * Lists the actions NotesActivity.handleAction can be asked to run, with NONE meaning no action.
 */
package com.solvalio.activities.notes;

public enum NotesAction
{
	NONE, OPEN, EXIT, NEW, BOXSIGN
};
