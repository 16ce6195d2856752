/*
 * Opens the contact channels found in the contact record from InfoController: a social link chosen
 * by type, the website, the phone dialer and an e-mail composer. Each method reads the record
 * afresh and treats a missing record or field as an empty string, in which case it sends nothing.
 * Otherwise it fires an implicit intent, and any failure to start it, for example when no app can
 * handle it, is swallowed. isLoading starts FALSE.
 */
package ru.cyvezo.transport.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

import app.news.sync.InfoController;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.WorkersHolder;
import ru.cyvezo.transport.api.models.info.ContactItem;
import ru.cyvezo.transport.api.models.service.SocialContactItem;

public final class SupportFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData isLoading;

    public final void openSocialLink(Context context, String str) {
        Object next;
        // The getClass() call only throws a NullPointerException if infoController is null; the
        // contact itself comes from the static getContactItem.
        this.cityExport.infoController.getClass();
        ContactItem contact = InfoController.getContactItem();
        List social = contact != null ? contact.getSocial() : null;
        if (social == null) {
            social = EmptyList.INSTANCE;
        }
        // Linear search for the first social item whose type equals str; areEqual also matches
        // when both are null. If none matches, or its url is null or empty, no intent is sent.
        Iterator it = social.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = it.next();
                if (Intrinsics.areEqual(((SocialContactItem) next).getType(), str)) {
                    break;
                }
            }
        }
        SocialContactItem socialContactItem = (SocialContactItem) next;
        String url = socialContactItem != null ? socialContactItem.getUrl() : null;
        if (url == null) {
            url = "";
        }
        if (url.length() > 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception unused) {
            }
        }
    }

    public final void openWebsite(Context context) {
        String str;
        this.cityExport.infoController.getClass();
        ContactItem contact = InfoController.getContactItem();
        if (contact == null || (str = contact.getSite()) == null) {
            str = "";
        }
        if (str.length() > 0) {
            String uri = (StringsKt.startsWith(str, "http://", false) || StringsKt.startsWith(str, "https://", false)) ? str : "http://" + str;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            try {
                context.startActivity(intent);
            } catch (Exception unused) {
            }
        }
    }

    public final void dialPhone(Context context) {
        String str;
        this.cityExport.infoController.getClass();
        ContactItem contact = InfoController.getContactItem();
        if (contact == null || (str = contact.getPhone()) == null) {
            str = "";
        }
        if (str.length() > 0) {
            // Strips every non-digit before adding the plus, so a stored "+1 (23) 45" becomes
            // "tel:+12345"; ACTION_DIAL only opens the dialer with the number filled in and places
            // no call.
            String uri = "tel:+".concat(str.replaceAll("[^\\d]", ""));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            intent.setData(Uri.parse(uri));
            try {
                context.startActivity(intent);
            } catch (Exception unused) {
            }
        }
    }

    public final void composeEmail(Context context) {
        String str;
        this.cityExport.infoController.getClass();
        ContactItem contact = InfoController.getContactItem();
        if (contact == null || (str = contact.getEmail()) == null) {
            str = "";
        }
        if (str.length() > 0) {
            String string = context.getString(R.string.supportMailUriTitle);
            // SENDTO with a mailto URI built by Uri.fromParts offers only apps that handle mailto,
            // in a chooser titled by supportMailUriTitle.
            Intent intentFromParts = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", str, null));
            try {
                context.startActivity(Intent.createChooser(intentFromParts, string));
            } catch (Exception unused) {
            }
        }
    }

    public SupportFragmentViewModel(WorkersHolder workersHolder) {
        this.cityExport = workersHolder;
        this.isLoading = new MutableLiveData(Boolean.FALSE);
    }
}
