/*
 * Final class that declares no fields or methods.
 */
package com.solvalio.activities.notes;

public final class NotesConstants
{
}
