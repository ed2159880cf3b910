/*
 * Holds the nobility charge figures and level until a later run passes them to the fragment's
 * updateProgress.
 */
package com.eldanex.guagua.ui.personal;

/** Draws the nobility progress once the bar's labels have been measured. */
class ProgressBarUpdater implements Runnable {

	private final AristocraticPrivilegeFragment fragment;
	private final int gradesCharge, upgradeCharge, monthCharge, level;

	ProgressBarUpdater(AristocraticPrivilegeFragment fragment, int gradesCharge, int upgradeCharge, int monthCharge,
			int level) {
		this.fragment = fragment;
		this.gradesCharge = gradesCharge;
		this.upgradeCharge = upgradeCharge;
		this.monthCharge = monthCharge;
		this.level = level;
	}

	@Override
	public void run() {
		// The run comes after a delay, so the fragment's view may be gone by then; with no view,
		// nothing is drawn.
		if (fragment.getView() != null) {
			fragment.updateProgress(gradesCharge, upgradeCharge, monthCharge, level);
		}
	}
}
