package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class l_2 implements Supplier {
    public final int c;
    public final int d;

    /**
     * Arguments come in (permits, kind) order, the reverse of the fields.
     */
    public l_2(int permits, int kind) {
        this.c = kind;
        this.d = permits;
    }

    @Override
    public final Object get() {
        int kind = this.c;
        int permits = this.d;
        // Kind 0 uses Striped.c; any other value uses Striped.a.
        // Both hand out a fresh semaphore
        // with the given permits (Striped's padded variant is private to it).
        switch (kind) {
            case 0:
                return new java.util.concurrent.Semaphore(permits, false);
            default:
                return new java.util.concurrent.Semaphore(permits);
        }
    }
}
