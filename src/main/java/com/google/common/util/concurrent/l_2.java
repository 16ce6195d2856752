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
        switch (kind) {
            case 0:
                return Striped.c(permits);
            default:
                return Striped.a(permits);
        }
    }
}
