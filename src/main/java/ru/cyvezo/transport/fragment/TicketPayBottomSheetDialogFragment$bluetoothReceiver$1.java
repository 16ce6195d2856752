/*
 * Listens for Bluetooth adapter state changes and acts only on the off and on states. Any other
 * action or state returns at once, and so does a missing state extra, which reads as
 * Integer.MIN_VALUE.
 */
package ru.cyvezo.transport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.text.StringsKt;

import app.common2.PreferenceHolder;

public final class TicketPayBottomSheetDialogFragment$bluetoothReceiver$1 extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Integer state = null;
        if (StringsKt.equals(intent != null ? intent.getAction() : null, "android.bluetooth.adapter.action.STATE_CHANGED", false)) {
            state = intent != null ? Integer.valueOf(intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) : null;
            // only STATE_OFF (10) and STATE_ON (12) are handled
            if ((state == null || state.intValue() != 10) && (state == null || state.intValue() != 12)) {
                return;
            }
            // The off state returns with no further work; the on state reads the enabled
            // preference inside a try, and any exception there ends the handling quietly.
            if (state == null || state.intValue() != 10) {
                try {
                    if (!PreferenceHolder.preferences.isEnabled()) {
                        throw null;
                    }
                    throw null;
                } catch (Exception unused) {
                    return;
                }
            }
            return;
        }
    }
}
