/*
 * Holds a level (default 1) and a ratio (default 0.8) that only the getters expose; clone copies
 * them without calling super.clone.
 */
package com.solvalio.android.destinations;

public class ViewSettings implements Cloneable {
	private int level = 1;
	private float ratio = 0.8f;

	public int getLevel() {
		return level;
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Copies both values into a new instance.
	 */
	@Override
	public Object clone() {
		ViewSettings vs = new ViewSettings();
		vs.level = level;
		vs.ratio = ratio;
		return vs;
	}

}
