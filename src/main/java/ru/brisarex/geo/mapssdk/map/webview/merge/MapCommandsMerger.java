/*
 * Folds a new map command into a queue of pending commands and returns a new LinkedList rather
 * than changing the given queue.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;

public final class MapCommandsMerger {

    public final Queue<JsMapViewCommand> mergeCommands(Queue<JsMapViewCommand> queue, JsMapViewCommand newCommand) {
        List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(queue, 10));
        boolean changed = false;
        for (JsMapViewCommand it : queue) {
            JsMapViewCommand mergedCmd = it.mergeWith(newCommand);
            // A change is any queued command whose merge result is not equal to it, so one new
            // command can be absorbed into several entries.
            changed |= !Intrinsics.areEqual(mergedCmd, it);
            arrayList.add(mergedCmd);
        }
        LinkedList result = new LinkedList(arrayList);
        // The new command is appended at the tail only when no entry absorbed it; for example, an
        // empty queue yields a queue holding just the new command.
        if (!changed) {
            result.add(newCommand);
            Collection<?> appended = result; // the appended queue is returned as built
        }
        return (Queue<JsMapViewCommand>) (Queue) result;
    }
}
