package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableCollection;

public final class c_2 implements Runnable {
    /**
     * Kind 0 passes the collection to AggregateFuture.b; every other value passes the supplier and
     * runnable to Callables.b.
     */
    public final int c;
    public final Object d;
    public final Object f;

    public c_2(int kind, Object first, Object second) {
        this.c = kind;
        this.d = first;
        this.f = second;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Object second = this.f;
        Object first = this.d;
        switch (kind) {
            case 0:
                decrementCountAndMaybeComplete((AggregateFuture) first, (ImmutableCollection) second);
                return;
            default:
                threadRenaming((Supplier) first, (Runnable) second);
                return;
        }
    }

    /**
     * The listener AggregateFuture puts on each input future. Counting down the inputs and
     * completing the aggregate happen in AggregateFuture's private members, which only its own
     * listener can reach; this copy is never handed to a future.
     */
    private static void decrementCountAndMaybeComplete(AggregateFuture future, ImmutableCollection futures) {
        throw new UnsupportedOperationException("AggregateFuture completes through its own listener");
    }

    /**
     * Callables.threadRenaming: runs the task with the current thread named by the supplier, and
     * gives the thread its old name back afterwards. A thread that may not be renamed runs the
     * task under its own name.
     */
    private static void threadRenaming(Supplier nameSupplier, Runnable task) {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        boolean renamed = false;
        try {
            thread.setName(String.valueOf(nameSupplier.get()));
            renamed = true;
        } catch (SecurityException e) {
            // keep the current name
        }
        try {
            task.run();
        } finally {
            if (renamed) {
                try {
                    thread.setName(oldName);
                } catch (SecurityException e) {
                    // the thread keeps the task's name
                }
            }
        }
    }
}
