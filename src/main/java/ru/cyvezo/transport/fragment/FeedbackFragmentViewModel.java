/*
 * Keeps the feedback form's state as LiveData and, as soon as it is built, launches
 * FeedbackSubmitAction with this instance in viewModelScope. The flag fields start FALSE, while
 * subject and errorMessage start without a value; the getters expose them under the screen's
 * names. Helpers prepare the input: one trims a text and drops surrogate halves, combining marks
 * and other symbols, and the others test a card number's length against the FeatureFlags list and
 * an e-mail against Android's address pattern.
 */
package ru.cyvezo.transport.fragment;

import android.util.Patterns;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.common2.FeatureFlags;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import app.ui.FeedbackSubmitActionKt;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import app.host.session.DimensionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.cyvezo.transport.WorkersHolder;

public final class FeedbackFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData subject;
    public final MutableLiveData emailValid;
    public final MutableLiveData messageValid;
    public final MutableLiveData nameValid;
    public final MutableLiveData phoneValid;
    public final MutableLiveData sending;
    public final MutableLiveData sent;
    public final List allowedLengths;
    public final MutableLiveData errorMessage;

    public FeedbackFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.subject = new MutableLiveData();
        Boolean bool = Boolean.FALSE;
        this.emailValid = new MutableLiveData(bool);
        // created but never stored
        new MutableLiveData(bool);
        this.messageValid = new MutableLiveData(bool);
        this.nameValid = new MutableLiveData(bool);
        this.phoneValid = new MutableLiveData(bool);
        this.sending = new MutableLiveData(bool);
        this.sent = new MutableLiveData(bool);
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        // Card number lengths from FeatureFlags, read once here; an empty list lets
        // isAllowedLength accept a number of any length.
        this.allowedLengths = FeatureFlags.getCardNumbers();
        this.errorMessage = new MutableLiveData();
        // Launched in the constructor, so the work starts before the screen calls anything, and it
        // ends with viewModelScope when the ViewModel is cleared.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> FeedbackSubmitActionKt.FeedbackSubmitAction(scope, this, continuation), 3);
    }

    public static String stripInvisibleChars(String str) {
        char[] charArray = StringsKt.trim(str).toString().toCharArray();
        ArrayList arrayList = new ArrayList();
        for (char c : charArray) {
            int type = Character.getType(c);
            if (type != 19 && type != 6 && type != 28) {
                arrayList.add(Character.valueOf(c));
            }
        }
        return new String(CollectionsKt.toCharArray(arrayList));
    }

    /**
     * Removes all whitespace, then accepts an empty result, any length when no lengths are
     * configured, or a length found in the list. Example: "1234 5678 9012" becomes 12 digits and
     * is accepted only if the list holds 12 or is empty.
     */
    public final boolean isAllowedLength(String number) {
        Pattern compile = Pattern.compile("\\s+");
        String replaceAll = compile.matcher(number).replaceAll("");
        return replaceAll.length() == 0 || this.allowedLengths.isEmpty() || this.allowedLengths.contains(Integer.valueOf(replaceAll.length()));
    }

    /**
     * Accepts any text matching Patterns.EMAIL_ADDRESS; otherwise only an empty string passes, and
     * only while SettingsStore.isRegistered() returns true.
     */
    public static boolean isValidEmail(String str) {
        if (Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
            return true;
        }
        SettingsStore2 settingsStore = SettingsStore.store;
        return SettingsStore.isRegistered() && str.length() == 0;
    }

    // The form's states under the names the feedback screen observes them by (FeedbackSendJob
    // sets them): a placeholder subject, a card number of no known length, a bad e-mail, an empty
    // message; loading while subjects are fetched or a message is sent; the subjects list; the
    // sent message; an error of either request.
    public final MutableLiveData getSubjectError() {
        return this.sending;
    }

    public final MutableLiveData getCardNumberError() {
        return this.messageValid;
    }

    public final MutableLiveData getEmailError() {
        return this.nameValid;
    }

    public final MutableLiveData getMessageError() {
        return this.phoneValid;
    }

    public final MutableLiveData getLoading() {
        return this.emailValid;
    }

    public final MutableLiveData getSubjects() {
        return this.errorMessage;
    }

    public final MutableLiveData getSendSuccess() {
        return this.sent;
    }

    public final MutableLiveData getSendError() {
        return this.subject;
    }

    /**
     * Unchecked cast of the raw FeatureFlags list; isAllowedLength also looks its entries up as
     * Integer values.
     */
    @SuppressWarnings("unchecked")
    public final List<Integer> getCardNumberLengths() {
        return (List<Integer>) this.allowedLengths;
    }

    /** The message as it is sent: trimmed, with invisible characters dropped. */
    public final String normalizeMessage(String message) {
        return stripInvisibleChars(message);
    }
}
