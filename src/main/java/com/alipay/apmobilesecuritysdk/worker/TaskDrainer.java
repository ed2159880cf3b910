/*
 * Runs every task in a TaskQueue's list on the current thread at default priority, taking each
 * from the front, then calls TaskQueue.finishDrain on that queue.
 */
package com.alipay.apmobilesecuritysdk.worker;

import android.os.Process;

final class TaskDrainer implements Runnable {
    final TaskQueue queue;

    TaskDrainer(TaskQueue taskQueue) {
        this.queue = taskQueue;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // Run queued tasks one by one until the queue is empty
            while (!this.queue.tasks.isEmpty()) {
                Runnable runnable = this.queue.tasks.get(0);
                this.queue.tasks.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception unused) {
        } catch (Throwable th) {
            TaskQueue.finishDrain(this.queue);
            throw th;
        }
        TaskQueue.finishDrain(this.queue);
    }
}
