package ru.cyvezo.transport.virtualcard;

import app.core.AppCore;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import app.common2.Base64Codec;
import app.common2.ByteUtils;

import ru.cyvezo.transport.App;

/**
 * <p>
 *  Local KZHNO implementation of VirtualCipurse NFC Secure Element bridge.
 * <p>
 * </p>
 * {@link HostApduService} extension that adds the NFC bridge processes to the application.
 */
public final class KZHNOHCEService extends HostApduService {


    /**
     * Created on the first command instead of being injected, so the getters return null until
     * then.
     */
    private VirtualCipurseCardWorkerImpl cardWorker;

    /** Interface used for card and it's crypto operations */
    private VirtualCipurseAPDUWorker apduWorker;

    private Boolean vCardsAvailable;

    /**
     * <p>
     * Bridges the Virtual Cipurse NFC Card instance and the APDU command hex <--> hex exchange mechanism
     *
     * </p>
     *
     * @param commandApdu APDU command (byte array)
     *
     * @param extras extras as bundle
     *
     * @return response from current NFC Card
     *
     * @see HostApduService
     */
    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        byte[] response;

        ByteUtils.toHexString(commandApdu);

        // The card worker must exist first because the APDU worker is built around it.
        if (cardWorker == null){
            cardWorker = new VirtualCipurseCardWorkerImpl();
        }
        if (apduWorker == null){

            // Built only once: a card worker swapped in later through setCardWorker is not seen by
            // this APDU worker.
            apduWorker = new VirtualKZHNOCipurseAPDUWorkerImpl(cardWorker,
                    new VirtualCipurseCryptoWorkerImpl());
        }

        if (checkCardAvailable()){
            response = apduWorker.processAPDU(commandApdu);
            ByteUtils.toHexString(response);
        } else {
            // Fixed two-byte status word sent when no card is available.
            String responseData = "6A82";
            response = Base64Codec.decodeHex(responseData);
        }
        return response;
    }

    @Override
    public void onDeactivated(int reason) {
    }

    /**
     *
     * @return boolean available or not
     */
    private boolean checkCardAvailable(){
        // Counters 1, 2 and anything above 3 allow processing without looking at cards. 0, 3 and
        // negative values fall through to the card check. Any exception counts as unavailable.
        try {
            int counter = App.counter;

            if (counter != 3 && counter > 0){
                return true;
            }

            return AppCore.tryOpenMainScreen(checkVCardAvailable());
        } catch (Exception ignored){
            return false;
        }
    }


    /**
     *
     * @return boolean sync available or not
     */

    private boolean checkVCardAvailable(){
        try {

            // Computed once and cached until setVCardsAvailable resets it. An empty card list
            // caches false.
            if (vCardsAvailable == null){
                boolean res = false;

                for (String id : cardWorker.getUserCardsList()) {
                    if (cardWorker.getCardLastStatus(id) == 200) {

                        res = true;
                        break;
                    }
                }

                vCardsAvailable = res;
            }

            return vCardsAvailable;
        } catch (Exception ignored){
            return false;
        }
    }

    public final VirtualCipurseAPDUWorker getApduWorker() {
        return apduWorker;
    }

    public final VirtualCipurseCardWorkerImpl getCardWorker() {
        return cardWorker;
    }

    public final Boolean getVCardsAvailable() {
        return vCardsAvailable;
    }

    public final void setApduWorker(VirtualCipurseAPDUWorker apduWorker) {
        this.apduWorker = apduWorker;
    }

    public final void setCardWorker(VirtualCipurseCardWorkerImpl cardWorker) {
        this.cardWorker = cardWorker;
    }

    public final void setVCardsAvailable(Boolean vCardsAvailable) {
        this.vCardsAvailable = vCardsAvailable;
    }
}
