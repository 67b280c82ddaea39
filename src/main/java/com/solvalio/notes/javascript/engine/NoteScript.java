package com.solvalio.notes.javascript.engine;

import android.content.Context;

import com.solvalio.viewer.gesture.ScriptHost;

/**
 * The JavaScript engine of an open document, kept by its script host. No engine is bundled: the
 * hosts report scripting disabled, so field scripts are not run.
 */
public class NoteScript {

	public NoteScript(ScriptHost host, Context context) {
	}
}
