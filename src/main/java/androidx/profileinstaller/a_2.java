package androidx.profileinstaller;

import app.ui2.PinPadFragment;

/**
 * Merged Runnable lambda (R8) posted to a view; {@code kind} selects the body.
 * Kind 2 (IndicatorDotsPostContinuation): fills the PIN pad's first {@code position} dots, the
 * digit {@code text} being the one just typed, on the view's thread.
 */
public final class a_2 implements Runnable {
    private final Object target;
    private final int position;
    private final String text;
    private final int kind;

    public a_2(Object target, int position, String text, int kind) {
        this.target = target;
        this.position = position;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                PinPadFragment fragment = (PinPadFragment) target;
                fragment.getMIndicatorDots().updateDots(position, text);
                return;
            }
            default:
                break;
        }
    }
}
