/*
 * Declares a runner that takes a task plus success and error callbacks, and a dispose call.
 */
package ru.brisarex.geo.mapssdk.async;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public interface AsyncRunner {

	<T> void runAsync(Function0<? extends T> task, Function1<? super T, kotlin.Unit> onSuccess, Function1<? super Exception, kotlin.Unit> onError);

	void dispose();
}
