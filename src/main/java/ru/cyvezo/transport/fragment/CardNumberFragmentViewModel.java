/*
 * Checks a typed card number against FeatureFlags and publishes the result through maskValid and
 * cardNumberError, and submits a number through a coroutine in viewModelScope. selectCard,
 * loadCard and submitCardNumber all lead to the same cardNumberCheckCoroutine.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.CardNumberCheckCoroutineKt;

import app.common2.FeatureFlags;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.EmptyList;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.api.models.app.AppFeatures;
import ru.cyvezo.transport.WorkersHolder;

public final class CardNumberFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData cardMask = new MutableLiveData(EmptyList.INSTANCE);
    public final MutableLiveData cardNumberError = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData hasMask = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData loading = new MutableLiveData();
    public final MutableLiveData maskValid = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData submitting = new MutableLiveData();
    public final MutableLiveData success = new MutableLiveData();

    public CardNumberFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        // Empty text skips the length check, so the initial state depends only on whether the
        // features define a card mask.
        validateCardNumber("");
    }

    public final void submitCardNumber(String number) {
        Intrinsics.checkNotNullParameter(number, "number");
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> CardNumberCheckCoroutineKt.cardNumberCheckCoroutine((kotlinx.coroutines.CoroutineScope) scope, this, number, continuation), 3);
    }

    public final void validateCardNumber(String text) {
        boolean maskNotEmpty = true;
        if (text.length() != 0) {
            FeatureFlags featureFlags = FeatureFlags.INSTANCE;
            // All whitespace is removed before measuring: "1234 5678" counts as 8, and if 8 is in
            // getCardNumbers(), the number is flagged as an error and maskValid is set false.
            if (FeatureFlags.getCardNumbers().contains(Integer.valueOf(Pattern.compile("\\s+").matcher(text).replaceAll("").length()))) {
                this.maskValid.setValue(Boolean.FALSE);
                this.cardNumberError.setValue(Boolean.TRUE);
                return;
            }
        }
        FeatureFlags featureFlags2 = FeatureFlags.INSTANCE;
        List cardMask2 = EmptyList.INSTANCE;
        try {
            AppFeatures appFeatures = FeatureFlags.features;
            List<String> mask = appFeatures.getCardMask();
            if (mask != null) {
                cardMask2 = mask;
            }
        } catch (Exception e) {
            // features not loaded: the empty mask is used
        }
        MutableLiveData maskValidData = this.maskValid;
        // An empty or missing mask leaves maskValid false; any mask entry makes it true.
        if (cardMask2.isEmpty()) {
            maskNotEmpty = false;
        }
        maskValidData.setValue(Boolean.valueOf(maskNotEmpty));
        // This path always clears the error that the length check may have set earlier.
        this.cardNumberError.setValue(Boolean.FALSE);
    }

    /** Forgets the state of a number typed before: no mask match, no error. */
    public final void clear() {
        maskValid.setValue(Boolean.FALSE);
        cardNumberError.setValue(Boolean.FALSE);
    }

    /** A card chosen from the favourites: its balance is looked up as a typed number would be. */
    public final void selectCard(String number) {
        // Delegates directly to submitCardNumber, so the number is not validated again here.
        submitCardNumber(number);
    }

    /** The number confirmed with the keyboard's done key: looked up as a typed number. */
    public final void loadCard(String number) {
        submitCardNumber(number);
    }
}
