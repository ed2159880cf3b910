package com.eldanex.guagua.widget;

/** Starts the loading dialog's animation once its picture is attached to the window. */
final class LoadingStartTask implements Runnable {

	private final LoadingDialog dialog;

	LoadingStartTask(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.animation != null) {
			dialog.animation.start();
		}
	}
}
