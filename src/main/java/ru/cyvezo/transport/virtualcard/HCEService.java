/*
 * Answers NFC host card emulation commands by passing each command APDU to the injected APDU
 * worker when a card is judged available, and otherwise returning a fixed reply decoded from the
 * hex string "6A82". Availability first looks at App.counter, and only in some cases falls back to
 * the card worker's list of user cards. That card result is cached in vCardsAvailable for the life
 * of the service instance. Both workers are assigned by the injector through the public fields,
 * and the getters throw if either is still unset.
 */
package ru.cyvezo.transport.virtualcard;

import app.core.AppCore;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import app.common2.Base64Codec;
import app.common2.ByteUtils;

import ru.cyvezo.transport.App;

public final class HCEService extends Hilt_HCEService {
    public VirtualCipurseCardWorker cardWorker;
    public VirtualCipurseAPDUWorker apduWorker;

    private Boolean vCardsAvailable;

    public HCEService(){
    }
    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle bundle) {
        byte[] response;

        ByteUtils.toHexString(commandApdu);
        // Without an available card the APDU worker is never called.
        if (checkCardAvailable()){
            response = getApduWorker().processAPDU(commandApdu);
            ByteUtils.toHexString(response);
            return response;
        } else {
            String responseData = "6A82";
            return Base64Codec.decodeHex(responseData);
        }
    }
    @Override
    public void onDeactivated(int reason){
        String msg = "DEACTIVATED" + " | " + "status " + reason;
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    /**
     *
     * @return boolean available or not
     */
    private boolean checkCardAvailable(){
        try {
            // Any positive counter except 3, such as 1 or 2, reports available at once without
            // consulting cards; 3, 0 or a negative value falls through to the card check.
            int counter = App.counter;

            if (counter != 3 && counter > 0){
                return true;
            }

            // The card check result is passed through AppCore.tryOpenMainScreen, and its return
            // value, not the raw check, decides availability.
            return AppCore.tryOpenMainScreen(checkVCardAvailable());
        } catch (Exception ignored){
            // Any exception, including one from an unset worker, counts as unavailable.
            return false;
        }
    }

    /**
     *
     * @return boolean sync available or not
     */

    private boolean checkVCardAvailable() {
        try {
            // Computed once: after a successful scan the cached value is returned until
            // setVCardsAvailable resets it, so later status changes are not seen.
            if (vCardsAvailable == null) {
                boolean cardAvailableFlag = false;
                for (String id : getCardWorker().getUserCardsList()) {
                    // One card whose last status is 200 is enough and stops the loop; an empty
                    // list gives false.
                    if (getCardWorker().getCardLastStatus(id) == 200) {
                        cardAvailableFlag = true;
                        break;
                    }
                }
                // The cache is written only after the loop finishes, so an exception leaves it
                // null and the scan is retried on the next command.
                vCardsAvailable = Boolean.valueOf(cardAvailableFlag);
            }

            return vCardsAvailable.booleanValue();
        }
        catch (Exception ignored) {
            return false;
        }
    }

    public final VirtualCipurseCardWorker getCardWorker() {
        VirtualCipurseCardWorker cardWorker = this.cardWorker;
        if (cardWorker != null) {
            return cardWorker;
        } else {
            // This call itself throws, so the throw null after it is never reached and only marks
            // the branch as ending.
            Intrinsics.throwUninitializedPropertyAccessException("cardWorker");
            throw null;
        }
    }

    public final void setCardWorker(VirtualCipurseCardWorker cardWorker) {
            Intrinsics.checkNotNullParameter(cardWorker, "<set-?>");
            this.cardWorker = cardWorker;
    }

    public final VirtualCipurseAPDUWorker getApduWorker() {
        VirtualCipurseAPDUWorker apduWorker = this.apduWorker;
        if (apduWorker != null) {
            return apduWorker;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("apduWorker");
        throw null;
    }
}
        public final void setApduWorker(VirtualCipurseAPDUWorker apduWorker) {
                Intrinsics.checkNotNullParameter(apduWorker, "<set-?>");
                this.apduWorker = apduWorker;
                }

public final Boolean getVCardsAvailable() {
        return vCardsAvailable;
}

public final void setVCardsAvailable(Boolean vCardsAvailable) {
        this.vCardsAvailable = vCardsAvailable;
}
}
