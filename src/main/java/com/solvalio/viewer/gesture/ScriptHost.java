/*
 * Through this interface the viewer and the script engine reach the open document's script;
 * DocumentScriptHost keeps the script on the document's form.
 */
package com.solvalio.viewer.gesture;

import android.content.Context;

import com.solvalio.notes.javascript.engine.NoteScript;

/**
 * The document's JavaScript host: holds the script engine of the open document.
 */
public interface ScriptHost {

	public NoteScript getScript();

	public void setScript(NoteScript script);

	public boolean isScriptEnabled();

	public void attachScript(Context context, boolean prompt);
}
