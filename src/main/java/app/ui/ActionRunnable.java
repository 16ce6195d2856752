/*
 * A Runnable whose run method picks its behaviour by the integer kind fixed at construction. There
 * is one switch branch for each kind from 0 to 16 and a default branch for any other value. Only
 * the kind is stored; the owner sheet passed to the constructor is not kept in any field.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Runnable {
    /**
     * Selects which switch branch run takes. It never changes after construction.
     */
    public final int kind;

    public ActionRunnable(TicketPayBottomSheetBase owner, int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Branches 0, 1, 2, 5, 9 and 10 put their throwing step inside a try block whose catch
        // returns quietly on any Exception. Every other branch lets the exception propagate to
        // whoever called run.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 2:
                Intrinsics.checkNotNullParameter(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 3:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 4:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 5:
                Intrinsics.checkNotNullParameter(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 6:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 7:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 8:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 9:
                Intrinsics.checkNotNullParameter(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 10:
                Intrinsics.checkNotNullParameter(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 11:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 12:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 13:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 14:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 15:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 16:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            // Reached for any kind below 0 or above 16.
            default:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
        }
    }
}
