package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Runnable whose branch is chosen by kind, which is fixed at construction.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;

    /**
     * owner is not stored, and run never reads it.
     */
    public ActionRunnable(TicketPayBottomSheetBase owner, int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                g_2.t(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 1:
                g_2.t(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 2:
                g_2.t(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 3:
                g_2.t(null, "this$0");
                throw null;
            case 4:
                g_2.t(null, "this$0");
                throw null;
            case 5:
                g_2.t(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 6:
                g_2.t(null, "this$0");
                throw null;
            case 7:
                g_2.t(null, "this$0");
                throw null;
            case 8:
                g_2.t(null, "this$0");
                throw null;
            case 9:
                g_2.t(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 10:
                g_2.t(null, "this$0");
                try {
                    throw null;
                } catch (Exception e) {
                    return;
                }
            case 11:
                g_2.t(null, "this$0");
                throw null;
            case 12:
                g_2.t(null, "this$0");
                throw null;
            case 13:
                g_2.t(null, "this$0");
                throw null;
            case 14:
                g_2.t(null, "this$0");
                throw null;
            case 15:
                g_2.t(null, "this$0");
                throw null;
            case 16:
                g_2.t(null, "this$0");
                throw null;
            default:
                g_2.t(null, "this$0");
                throw null;
        }
    }
}
