/*
 * Click handler for the virtual-cards settings permission dialog, with its mode chosen by kind.
 * Kind 0 tries to open a permission settings screen and then dismisses the owner's dialog. Any
 * other kind only dismisses the dialog. When the dialog field is null, nothing is dismissed and
 * the click ends quietly.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.core.AppCore;
import app.flow.ComponentHolder;

import ru.cyvezo.transport.App;

public final class OverlayPermissionClickListener implements View.OnClickListener {

    /**
     * 0 opens settings before dismissing; any other value only dismisses.
     */
    public final int kind;
    public final VirtualCardsSettingsFragment owner;

    public OverlayPermissionClickListener(VirtualCardsSettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int defaultValue = VirtualCardsSettingsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // try the MIUI permission editor first, then the generic overlay permission screen
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    AppCore appCore = App.lock;
                    // The package name tells the editor which app's permissions to show; it is
                    // read from the application context held by AppCore.
                    intent.putExtra("extra_pkgname", AppCore.getAppContext().getPackageName());
                    this.owner.startActivity(intent);
                } catch (Exception e) {
                    try {
                        this.owner.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
                    } catch (Exception ignored) {
                    }
                }
                // The dialog is dismissed after either attempt, whether or not a settings screen
                // opened.
                ComponentHolder componentHolder = this.owner.permissionDialog;
                if (componentHolder != null) {
                    componentHolder.dismiss();
                    return;
                }
                return;
            default:
                int defaultValue2 = VirtualCardsSettingsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                ComponentHolder componentHolder2 = this.owner.permissionDialog;
                if (componentHolder2 != null) {
                    componentHolder2.dismiss();
                    return;
                }
                return;
        }
    }
}
