/*
 * Base activity that fixes the locale and font scale for every screen and shows one shared
 * snackbar. attachBaseContext swaps in a context carrying the saved locale and forces fontScale to
 * 1.0, so the system text size does not change layouts. The three show methods follow the same
 * order: dismiss what this activity showed, clear SnackbarController's static message, action text
 * and listener, cancel pending work on its main handler, point it at this activity's fragment
 * manager, then fill in the new content and call show. Because that state is static, one snackbar
 * is shared across activities and the last caller wins.
 */
package ru.cyvezo.transport.activity;

import app.core.AppCore;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.common2.DeviceUtils;

import app.ui.snackbar.SnackbarController;

import listeners.SnackbarActionListener;

import com.google.android.gms.common.GoogleApiAvailability;

import ru.cyvezo.transport.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Compared with GoogleApiAvailability's result, where 0 is ConnectionResult.SUCCESS.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * getRootViewHeight reads this view and returns 0 while it is still null.
     */
    public ViewGroup rootView;
    /**
     * Points at the shared SnackbarController.instance once any show method has run, and is null
     * before that.
     */
    public SnackbarController snackbar;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The wrapped context goes to super so resources come from it. The override below is built
        // from the same resources, so the saved locale is kept.
        newBase = DeviceUtils.wrapWithSavedLocale(newBase);
        super.attachBaseContext(newBase);
        Resources resources = newBase.getResources();
        Configuration newOverrideConfig = new Configuration(resources != null ? resources.getConfiguration() : null);
        // Forces text to 100% size regardless of the system font setting.
        newOverrideConfig.fontScale = (float) 1.0;
        // Must run before the activity's resources are first used, because
        // applyOverrideConfiguration throws after that; attachBaseContext is early enough.
        applyOverrideConfiguration(newOverrideConfig);
    }

    public final int getRootViewHeight() {
        int height = 0;
        // Any failure, including a null rootView, yields 0.
        try {
            height = rootView.getHeight();
        }
        catch (Exception ignore) {}
        return height;
    }

    public final void showSnackbar(int duration, String message) {
        // Dismissal errors are swallowed so that a stale snackbar cannot stop the new one from
        // showing.
        try {if(snackbar != null) snackbar.dismiss();} catch (Exception e){}
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The static fields are reset first so that no text or action from the previous snackbar
        // carries over.
        SnackbarController.message = "";
        SnackbarController.actionText = "";
        SnackbarController.actionListener = null;
        try {
            Handler handler = SnackbarController.mainHandler;
            // Drops every pending callback and message on the shared handler, so nothing queued
            // for the previous snackbar runs against the new one.
            if (handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Exception e){}
        SnackbarController.fragmentManager = fragmentManager;
        if (SnackbarController.instance == null) SnackbarController.instance = new SnackbarController();
        snackbar = SnackbarController.instance;
        snackbar.duration = duration;
        // The duration is used as given, so passing -2 makes the snackbar indefinite, and
        // dismissSnackbar then leaves it alone.
        SnackbarController.message = message;
        snackbar.show();
    }

    public final void dismissSnackbar() {
        // A duration of -2 marks an indefinite snackbar, which showNetworkError sets. Only other
        // durations are dismissed here.
        if(snackbar != null && snackbar.duration == -2) {
            // an indefinite snackbar stays on screen
        }
        else if(snackbar != null) {
            snackbar.dismiss();
        }
    }

    public static boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Asks whether Play services at or above the given minimum version is usable, using the
        // application context.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(AppCore.getAppContext(), 16000000);
        return resultCode == SUCCESS_CODE;
    }

    public final void showPlayServicesError() {
        try {if(snackbar != null) snackbar.dismiss();} catch (Exception e){}
        FragmentManager fragmentManager = getSupportFragmentManager();
        SnackbarController.message = "";
        SnackbarController.actionText = "";
        SnackbarController.actionListener = null;
        try {
            Handler handler = SnackbarController.mainHandler;
            if (handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Exception e){}
        SnackbarController.fragmentManager = fragmentManager;
        if (SnackbarController.instance == null) SnackbarController.instance = new SnackbarController();
        snackbar = SnackbarController.instance;
        String actionText = getString(R.string.snackbarError002Button);
        // The listener gets action code 1. showNetworkError uses code 0 with the same button text.
        SnackbarController.actionListener = new SnackbarActionListener(this, 1);
        SnackbarController.actionText = actionText;
        // A fixed duration of 10000, unlike the indefinite network error.
        if(snackbar != null) snackbar.duration = 10000;
        if(snackbar != null) SnackbarController.message = getString(R.string.snackbarPlayServices);
        if(snackbar != null) snackbar.show();
    }

    public final void showNetworkError() {
        try {if(snackbar != null) snackbar.dismiss();} catch (Exception e){}
        FragmentManager fragmentManager = getSupportFragmentManager();
        SnackbarController.message = "";
        SnackbarController.actionText = "";
        SnackbarController.actionListener = null;
        try {
            Handler handler = SnackbarController.mainHandler;
            if (handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Exception e){}
        SnackbarController.fragmentManager = fragmentManager;
        if (SnackbarController.instance == null) SnackbarController.instance = new SnackbarController();
        snackbar = SnackbarController.instance;
        // With -2 this snackbar is indefinite: dismissSnackbar leaves it on screen until one of
        // the show methods replaces it.
        snackbar.duration = -2;
        SnackbarController.message = getString(R.string.snackbarError002);
        if(snackbar != null) {
            String actionText = getString(R.string.snackbarError002Button);
            SnackbarController.actionListener = new SnackbarActionListener(this, 0);
            SnackbarController.actionText = actionText;
        }
        if(snackbar != null) snackbar.show();
    }

    /** The view that the activity's screens are laid into (sheets and card screens attach there too). */
    public int fragmentContainerId() {
        return ru.cyvezo.transport.R.id.content;
    }
}
