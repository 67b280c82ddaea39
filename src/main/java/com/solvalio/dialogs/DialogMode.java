/*
 * Defines four named dialog modes as constants, with no fields or behavior attached.
 */
package com.solvalio.dialogs;

enum DialogMode
{
	DETAILS, SIGN, SHOWAPPDIALOG_NEW, SHOWAPPDIALOG_EDIT
}
