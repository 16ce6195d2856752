/*
 * One callback that takes a String and a Continuation and returns an Object.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object invoke(String bool, Continuation cont);
}
