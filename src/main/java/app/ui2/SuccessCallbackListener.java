package app.ui2;

import androidx.vectordrawable.graphics.drawable.RuntimeSupport;
import functions.Callback2;
import ru.cyvezo.transport.activity.NewMainActivity;

public final class SuccessCallbackListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final int kind;
    public final Callback2 callback;

    public SuccessCallbackListener(int i, Callback2 callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.kind;
        Object obj2 = this.callback;
        switch (i) {
            case 0:
                RuntimeSupport.checkNotNullParameter((Callback2) obj2, "$tmp0");
                ((Callback2) obj2).invoke(obj);
                return;
            case 1:
                int i2 = NewMainActivity.initialState;
                RuntimeSupport.checkNotNullParameter((Callback2) obj2, "$tmp0");
                ((Callback2) obj2).invoke(obj);
                return;
            case 2:
                int i3 = NewMainActivity.initialState;
                RuntimeSupport.checkNotNullParameter((Callback2) obj2, "$tmp0");
                ((Callback2) obj2).invoke(obj);
                return;
            case 3:
                int i4 = SplashFragment.STATE_IDLE;
                RuntimeSupport.checkNotNullParameter((Callback2) obj2, "$tmp0");
                ((Callback2) obj2).invoke(obj);
                return;
            case 4:
                int i5 = SplashFragment.STATE_IDLE;
                RuntimeSupport.checkNotNullParameter((Callback2) obj2, "$tmp0");
                ((Callback2) obj2).invoke(obj);
                return;
            default:
                RuntimeSupport.checkNotNullParameter((Callback2) obj2, "$tmp0");
                ((Callback2) obj2).invoke(obj);
                return;
        }
    }
}
