package app.news.sync;

import kotlin.jvm.internal.Intrinsics;

import app.cards.CardApi;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;

/**
 * The card controller of the graph (SwitchingProvider id 43): the card API, the two NFC card
 * readers (MIFARE and CIPURSE), and the device helper and virtual card worker that each
 * CardSession (card API, device helper, worker) is built from (app.ui.createCardSession, which the
 * card screens call; it stands outside so that the graph does not depend on the card screens).
 */
public final class CardSessionFactory {
    private final CardApi cardApi;
    private final MifareWorker mifareWorker;
    private final CipurseCard cipurseCard;
    private final DeviceInfoProvider deviceInfoProvider;
    private final VirtualCipurseCardWorker cardWorker;

    public CardSessionFactory(CardApi cardApi, MifareWorker mifareWorker, CipurseCard cipurseCard,
            DeviceInfoProvider deviceInfoProvider, VirtualCipurseCardWorker cardWorker) {
        Intrinsics.checkNotNullParameter(cardApi, "cardApi");
        Intrinsics.checkNotNullParameter(mifareWorker, "mifareWorker");
        Intrinsics.checkNotNullParameter(cipurseCard, "cipurseCard");
        Intrinsics.checkNotNullParameter(deviceInfoProvider, "deviceInfoProvider");
        Intrinsics.checkNotNullParameter(cardWorker, "cardWorker");
        this.cardApi = cardApi;
        this.mifareWorker = mifareWorker;
        this.cipurseCard = cipurseCard;
        this.deviceInfoProvider = deviceInfoProvider;
        this.cardWorker = cardWorker;
    }

    public final CardApi getCardApi() {
        return cardApi;
    }

    /** The card API under the name the NFC read task uses. */
    public final CardApi getCardHelper() {
        return cardApi;
    }

    public final MifareWorker getMifareWorker() {
        return mifareWorker;
    }

    public final CipurseCard getCipurseCard() {
        return cipurseCard;
    }

    public final DeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    public final VirtualCipurseCardWorker getCardWorker() {
        return cardWorker;
    }
}
