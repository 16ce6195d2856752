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
                AggregateFuture.b((AggregateFuture) first, (ImmutableCollection) second);
                return;
            default:
                Callables.b((Supplier) first, (Runnable) second);
                return;
        }
    }
}
