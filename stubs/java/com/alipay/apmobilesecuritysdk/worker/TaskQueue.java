// Stand-in for the Alipay security SDK's TaskQueue (com.alipay.apmobilesecuritysdk.worker), partner of the in-tree
// TaskDrainer: a list of Runnables drained in order on one background thread at a time.
package com.alipay.apmobilesecuritysdk.worker;

import java.util.LinkedList;

final class TaskQueue {
	final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private boolean draining;

	synchronized void addTask(Runnable task) {
		tasks.add(task);
		if (!draining) {
			draining = true;
			new Thread(new TaskDrainer(this), "TaskQueue").start();
		}
	}

	static void finishDrain(TaskQueue queue) {
		synchronized (queue) {
			queue.draining = false;
		}
	}
}
