package ru.brisarex.geo.mapssdk.async;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/**
 * Runs a task asynchronously and reports the outcome to exactly one of onSuccess or onError.
 */
public interface AsyncRunner {

	<T> void runAsync(Function0 task, Function1 onSuccess, Function1 onError);

	void dispose();
}
