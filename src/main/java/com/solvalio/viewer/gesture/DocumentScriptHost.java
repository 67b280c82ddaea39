/*
 * A ScriptHost that keeps no script itself: the script is the scripting handler of the shown
 * document's form. getScript and setScript therefore follow whichever document the viewer shows,
 * and do nothing when there is no document or form. isScriptEnabled reads a global setting, not a
 * per-document one.
 */
package com.solvalio.viewer.gesture;

import android.content.Context;

import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.notes.defaults.modes.SignaturePolicy;
import com.solvalio.notes.javascript.engine.NoteScript;

/**
 * The script host of a viewer: the script of the shown document is the one set on its form, so
 * each opened document starts without one.
 */
class DocumentScriptHost implements ScriptHost {

	private final Viewer viewer;

	DocumentScriptHost(Viewer viewer) {
		this.viewer = viewer;
	}

	private FormDocument form() {
		return viewer.getDocument() != null ? viewer.getDocument().getFormDocument() : null;
	}

	public NoteScript getScript() {
		// The handler is cast to NoteScript, so this expects the form's handler to have been set
		// through setScript or to be null.
		return form() != null ? (NoteScript) form().getScriptingHandler() : null;
	}

	public void setScript(NoteScript script) {
		if (form() != null)
			form().setScriptingHandler(script);
	}

	/** The saved JavaScript switch of the settings. */
	public boolean isScriptEnabled() {
		return SignaturePolicy.isEnabled();
	}

	public void attachScript(Context context, boolean prompt) {
		// Each call builds a new engine bound to this host and replaces any earlier one on the
		// form.
		setScript(new NoteScript(this, context));
	}
}
