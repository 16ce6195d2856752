/*
 * Delivers a stored task outcome from within a Runnable, so whatever runs it decides which thread
 * the task's callbacks see.
 */
package ru.brisarex.geo.mapssdk.async;

public final class CancelableTaskRunnable implements Runnable {

	public final int action;

	public final AsyncRunnerImpl.CancelableTask task;

	public final Object result;

	public final AsyncRunnerImpl runner;

	public CancelableTaskRunnable(final AsyncRunnerImpl.CancelableTask task__, final Object result__, final AsyncRunnerImpl runner__, final int action__) {
		this.action = action__;
		this.task = task__;
		this.result = result__;
		this.runner = runner__;
	}

	@Override
	public final void run() {
		// Action 0 passes the result to notifySuccess; any other action casts it to Exception for
		// notifyError, so it must hold one.
		switch (this.action) {
			case 0:
				this.task.notifySuccess(this.result);
				return;
			default:
				this.task.notifyError((Exception) this.result);
				return;
		}
	}
}
