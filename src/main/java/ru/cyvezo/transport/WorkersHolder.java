package ru.cyvezo.transport;

import app.news.sync.AppController;
import app.news.sync.AuthController;
import app.news.sync.CardSessionFactory;
import app.news.sync.FaqRepository;
import app.news.sync.FeedbackHolder;
import app.news.sync.InfoController;
import app.news.sync.OperationsController;
import app.news.sync.PaymethodsController;
import app.news.sync.ProfileHolder;
import app.news.sync.ServicesHolder;
import app.news.sync.SyncRepository;
import app.news.sync.TripsController;

import app.news.sync.BannerLoader3;
import app.news.sync.FavoriteCardsRepository;
import controllers.MapController;
import app.news.sync.NewsRepository;

import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;

/**
 * The controllers every view model works through (SwitchingProvider id 1): each app view model
 * takes this as its single constructor argument. The getters below are the other names screens use
 * for the same controllers.
 */
public final class WorkersHolder {
    public final InfoController infoController;
    public final AuthController authController;
    public final MapController mapController;
    public final NewsRepository newsRepository;
    public final FaqRepository faqRepository;
    public final ProfileHolder profileHolder;
    public final CardSessionFactory cardSessionFactory;
    public final OperationsController operationsController;
    public final FavoriteCardsRepository favoriteCardsRepository;
    public final SyncRepository syncRepository;
    public final PaymethodsController paymethodsController;
    public final AppController appController;
    public final FeedbackHolder feedbackHolder;
    public final ServicesHolder servicesHolder;
    public final BannerLoader3 bannerLoader;
    public final TripsController tripsController;
    public final VirtualCipurseCardWorker virtualCipurseCardWorker;

    public WorkersHolder(InfoController infoController, AuthController authController,
            MapController mapController, NewsRepository newsRepository, FaqRepository faqRepository,
            ProfileHolder profileHolder, CardSessionFactory cardSessionFactory,
            OperationsController operationsController,
            FavoriteCardsRepository favoriteCardsRepository, SyncRepository syncRepository,
            PaymethodsController paymethodsController, AppController appController,
            FeedbackHolder feedbackHolder, ServicesHolder servicesHolder, BannerLoader3 bannerLoader,
            TripsController tripsController, VirtualCipurseCardWorker virtualCipurseCardWorker) {
        this.infoController = infoController;
        this.authController = authController;
        this.mapController = mapController;
        this.newsRepository = newsRepository;
        this.faqRepository = faqRepository;
        this.profileHolder = profileHolder;
        this.cardSessionFactory = cardSessionFactory;
        this.operationsController = operationsController;
        this.favoriteCardsRepository = favoriteCardsRepository;
        this.syncRepository = syncRepository;
        this.paymethodsController = paymethodsController;
        this.appController = appController;
        this.feedbackHolder = feedbackHolder;
        this.servicesHolder = servicesHolder;
        this.bannerLoader = bannerLoader;
        this.tripsController = tripsController;
        this.virtualCipurseCardWorker = virtualCipurseCardWorker;
    }

    public InfoController getInfoWorker() {
        return infoController;
    }

    /** Login, signup and e-mail confirmation all go through the auth controller. */
    public AuthController getApiSessionWorker() {
        return authController;
    }

    public AuthController getSignupHelper() {
        return authController;
    }

    public AuthController getRepository() {
        return authController;
    }

    public AuthController getEmailRepository() {
        return authController;
    }

    public MapController getMapsWorker() {
        return mapController;
    }

    public MapController getMapRepository() {
        return mapController;
    }

    public MapController getApiContainer() {
        return mapController;
    }

    public NewsRepository getNewsWorker() {
        return newsRepository;
    }

    public BannerLoader3 getBannerLoader3() {
        return bannerLoader;
    }

    public ProfileHolder getProfileHolder() {
        return profileHolder;
    }

    public ProfileHolder getProfileWorker() {
        return profileHolder;
    }

    public ProfileHolder getProfileRepository() {
        return profileHolder;
    }

    public CardSessionFactory getSessionFactory() {
        return cardSessionFactory;
    }

    public CardSessionFactory getTagReader() {
        return cardSessionFactory;
    }

    public OperationsController getOperationsWorker() {
        return operationsController;
    }

    public OperationsController getOperationRepository() {
        return operationsController;
    }

    public FavoriteCardsRepository getFavoriteWorker() {
        return favoriteCardsRepository;
    }

    public PaymethodsController getPaymethodRepository() {
        return paymethodsController;
    }

    public VirtualCipurseCardWorker getCardStorage() {
        return virtualCipurseCardWorker;
    }

    /** The virtual card check (CardSyncLoader) reads these under its own names. */
    public PaymethodsController getPayMethodRepository() {
        return paymethodsController;
    }

    public SyncRepository getSyncStore() {
        return syncRepository;
    }

    public VirtualCipurseCardWorker getVisualInfoRepository() {
        return virtualCipurseCardWorker;
    }

    /** The attach-card check calls these as methods. */
    public SyncRepository syncRepository() {
        return syncRepository;
    }

    public OperationsController operationsController() {
        return operationsController;
    }

    public PaymethodsController paymethodsController() {
        return paymethodsController;
    }
}
