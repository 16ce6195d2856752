package ru.brisarex.geo.mapssdk.async;

import functions.Callback2;
import functions.Function0;

/**
 * Runs a task asynchronously and reports the outcome to exactly one of onSuccess or onError.
 */
public interface AsyncRunner {

	<T> void runAsync(Function0 task, Callback2 onSuccess, Callback2 onError);

	void dispose();
}
