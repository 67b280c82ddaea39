/*
 * Runnable that loads the dialog's stored stroke paths into the signature pad and forces it to
 * redraw.
 */
package com.solvalio.dialogs;

class PadRefresher implements Runnable {
	final SignatureAppearanceDialog owner;

	PadRefresher(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.signaturePad.setStrokes(owner.paths);
		owner.signaturePad.invalidate();
	}
}
