package app.async.task;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ListUtils {

    private static final long INFINITE_TIMEOUT = Long.MIN_VALUE;

    // Hands each element to the callback and removes it from the list
    public static final void drainList(ArrayList list, Function1 callback) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            callback.invoke(next);
            // Each element is removed only after its callback returns, so a throwing callback
            // leaves it and the rest in the list.
            it.remove();
        }
    }
}
