package ru.cyvezo.transport;

import android.content.Context;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.api.resume.CardProfileDataSource;
import app.api.resume.FavoriteCardAddApi;
import app.api.resume.FavoriteCardEditApi;
import app.api.resume.FavoriteCardsListApi;
import app.api.resume.FavoriteCardsOrderApi;
import app.banners.data.BannerRequest;
import app.banners.data.BannersListRequest;
import app.card.AuthApi;
import app.card.CardIssueApi;
import app.card.CardKeysApi;
import app.card.CardStateApi;
import app.card.CardStatusApi;
import app.card.CardSyncApi;
import app.card.ContactApi;
import app.card.PaymentApi;
import app.card.ProfileApiService;
import app.card.SyncApi;
import app.card.TransportApi;
import app.card.VirtualCardApi;
import app.cards.BannerLocalSource;
import app.cards.CardApi;
import app.cards.CardLocalSource;
import app.cards.FaqHelper;
import app.cards.FeedbackSource;
import app.cards.InfoSource;
import app.cards.Marker;
import app.cards.RegionsListHolder;
import app.cards.RouteRepository;
import app.cards.SignupRequests;
import app.common2.CryptoHolder;
import app.faq.FaqItemSource;
import app.faq.FaqListSource;
import app.news.sync.AppController;
import app.news.sync.AuthController;
import app.news.sync.CardSessionFactory;
import app.news.sync.CipurseCard;
import app.news.sync.DeviceInfoProvider;
import app.news.sync.FaqRepository;
import app.news.sync.FeedbackHolder;
import app.news.sync.InfoController;
import app.news.sync.MifareWorker;
import app.news.sync.OperationsController;
import app.news.sync.PaymethodsController;
import app.news.sync.ProfileHolder;
import app.news.sync.ServicesHolder;
import app.news.sync.SyncRepository;
import app.news.sync.TripsController;
import app.profile.ProfileFieldUpdateRequest;
import app.profile.ProfileStringFieldRequest;
import app.regulations.AboutRequest;
import app.regulations.ContactDataSource;
import app.regulations.OfferRequest;
import app.regulations.RegulationsRequest;
import app.services.api.ServicesListRequest;
import auth.AuthRepository;
import auth.ProfileCache;
import auth.ProfileLocalSource;
import cards.CardRepositoryApi;
import com.goterl.lazysodium.LazySodiumAndroid;
import app.news.sync.BannerLoader3;
import app.news.sync.FavoriteCardsRepository;
import controllers.MapController;
import app.news.sync.NewsRepository;
import feedback.FeedbackRequest;
import feedback.FeedbackSubjectsApi;
import maps.MapSource;
import maps.MapsListSource;
import news.NewsListRemote;
import news.NewsPinnedListRemote;
import news.NewsRemote;
import okhttp3.OkHttpClient;
import operations.OperationsCache;
import operations.OperationsDataSource;
import paymethods.PaymethodsListSource;
import paymethods.PaymethodsSource;
import promo.ContactCache;
import promo.ContactCacheImpl;
import app.region.BannerSource;
import repositories.MapsSource;
import repositories.NewsSource;
import app.cards.SettingsDataSource;
import app.cards.ContactRepository;
import app.cards.ProfileApi;
import app.cards.BannerNetworkSource;
import app.cards.CryptoRepository;
import repositories.SessionHelper;
import retrofit2.Retrofit;
import ru.cyvezo.transport.api.helpers.ApiService;
import ru.cyvezo.transport.cache.AppDatabase;
import ru.cyvezo.transport.utils.MigrationHelperImpl;
import ru.cyvezo.transport.virtualcard.VirtualCipurseAPDUWorkerImpl;
import ru.cyvezo.transport.virtualcard.VirtualCipurseAPDUWorker;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCryptoWorker;
import trips.ServiceSource;

import retained.RetainedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * The app's singleton graph (decompiled Dagger {@code SingletonCImpl}, fast-init mode). Every
 * binding is a provider field named as {@link SwitchingProvider} reads it; the id each one passes
 * is the case of {@link SwitchingProvider#get()} that builds its type. The first 52 ids (0 to 51)
 * are served by the {@link TransportComponent} this graph creates, so the two scoped bindings,
 * {@code RegionsListHolder} (22) and the Room {@code AppDatabase} (27), are the DoubleCheck
 * providers held there; ids 52 to 98 are switching providers of this class. Unscoped bindings build
 * a new object on every get().
 */
public final class SingletonCImpl implements ProviderComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /** Hilt's flag set for the fragment context fix: empty, so the fix stays on (Hilt's default). */
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }

    /** The application context, the one binding that comes from outside the graph. */
    public static final class ContextModule {
        public final Context context;

        public ContextModule(Context context) {
            this.context = context;
        }
    }

    public final ContextModule contextModule;

    public final TransportComponent transportComponent;

    /** Providers by binding id, 0 to 98. */
    private final Provider[] providers = new Provider[99];

    /** Providers by the type SwitchingProvider casts each binding to. */
    private final Map<Class<?>, Provider> bindings = new HashMap<>();

    public final Provider backgroundUpdateWorkerFactory;

    public final Provider workersHolder;

    public final Provider infoController;

    public final Provider infoSource;

    public final Provider sessionHelper;

    public final Provider marker;

    public final Provider authRepository;

    public final Provider apiService;

    public final Provider retrofit;

    public final Provider okHttpClient;

    public final Provider cryptoHolder;

    public final Provider lazySodiumAndroid;

    public final Provider migrationHelperImpl;

    public final Provider offerRequest;

    public final Provider regulationsRequest;

    public final Provider contactDataSource;

    public final Provider aboutRequest;

    public final Provider authController;

    public final Provider signupRequests;

    public final Provider profileLocalSource;

    public final Provider profileCache;

    public final Provider mapController;

    public final Provider regionsListHolder;

    public final Provider regionsSource;

    public final Provider mapsSource;

    public final Provider mapsListSource;

    public final Provider mapSource;

    public final Provider appDatabase;

    public final Provider newsRepository;

    public final Provider newsSource;

    public final Provider newsListRequest;

    public final Provider newsPinnedListRequest;

    public final Provider newsRequest;

    public final Provider faqRepository;

    public final Provider faqHelper;

    public final Provider faqListSource;

    public final Provider faqItemSource;

    public final Provider profileHolder;

    public final Provider profileSource;

    public final Provider profileStringFieldRequest;

    public final Provider profileStringFieldRequest2;

    public final Provider profileFieldUpdateRequest;

    public final Provider profileFieldUpdateRequest2;

    public final Provider cardSessionFactory;

    public final Provider cardApi;

    public final Provider cardKeysApi;

    public final Provider cardStateApi;

    public final Provider contactApi;

    public final Provider paymentApi;

    public final Provider cardSyncApi;

    public final Provider cardIssueApi;

    public final Provider cardStatusApi;

    public final Provider syncApi;

    public final Provider profileApiService;

    public final Provider cardRepositoryApi;

    public final Provider authApi;

    public final Provider virtualCardApi;

    public final Provider transportApi;

    public final Provider mifareWorker;

    public final Provider cipurseCard;

    public final Provider deviceInfoProvider;

    public final Provider virtualCipurseCardWorker;

    public final Provider operationsController;

    public final Provider operationsApi;

    public final Provider operationsDataSource;

    public final Provider operationsCache;

    public final Provider favoriteCardsRepository;

    public final Provider cardLocalSource;

    public final Provider favoriteCardsListApi;

    public final Provider favoriteCardsOrderApi;

    public final Provider favoriteCardAddApi;

    public final Provider favoriteCardEditApi;

    public final Provider cardProfileDataSource;

    public final Provider syncRepository;

    public final Provider paymethodsController;

    public final Provider paymethodsApi;

    public final Provider paymethodsListSource;

    public final Provider paymethodsSource;

    public final Provider appController;

    public final Provider promoSource;

    public final Provider contactCache;

    public final Provider contactCacheImpl;

    public final Provider feedbackHolder;

    public final Provider feedbackSource;

    public final Provider feedbackRequest;

    public final Provider feedbackSubjectsApi;

    public final Provider servicesHolder;

    public final Provider servicesDataSource;

    public final Provider servicesListRequest;

    public final Provider bannerLoader;

    public final Provider bannerLocalSource;

    public final Provider bannersListRequest;

    public final Provider bannerRequest;

    public final Provider tripsController;

    public final Provider routeRepository;

    public final Provider serviceSource;

    public final Provider statusWorkerFactory;

    public final Provider virtualCipurseAPDUWorker;

    public final Provider virtualCipurseCryptoWorker;

    public SingletonCImpl(Context context) {
        this(new ContextModule(context.getApplicationContext() != null ? context.getApplicationContext() : context));
    }

    public SingletonCImpl(ContextModule contextModule) {
        this.contextModule = contextModule;
        TransportComponent component = new TransportComponent(this, this);
        this.transportComponent = component;
        this.backgroundUpdateWorkerFactory = component.provider0;
        this.workersHolder = component.provider1;
        this.infoController = component.provider2;
        this.infoSource = component.provider3;
        this.sessionHelper = component.provider4;
        this.marker = component.provider5;
        this.authRepository = component.provider6;
        this.apiService = component.provider7;
        this.retrofit = component.provider8;
        this.okHttpClient = component.provider9;
        this.cryptoHolder = component.provider10;
        this.lazySodiumAndroid = component.provider11;
        this.migrationHelperImpl = component.provider12;
        this.offerRequest = component.provider13;
        this.regulationsRequest = component.provider14;
        this.contactDataSource = component.provider15;
        this.aboutRequest = component.provider16;
        this.authController = component.provider17;
        this.signupRequests = component.provider18;
        this.profileLocalSource = component.provider19;
        this.profileCache = component.provider20;
        this.mapController = component.provider21;
        this.regionsListHolder = component.singletonProvider22;
        this.regionsSource = component.provider23;
        this.mapsSource = component.provider24;
        this.mapsListSource = component.provider25;
        this.mapSource = component.provider26;
        this.appDatabase = component.singletonProvider27;
        this.newsRepository = component.provider28;
        this.newsSource = component.provider29;
        this.newsListRequest = component.provider30;
        this.newsPinnedListRequest = component.provider31;
        this.newsRequest = component.provider32;
        this.faqRepository = component.provider33;
        this.faqHelper = component.provider34;
        this.faqListSource = component.provider35;
        this.faqItemSource = component.provider36;
        this.profileHolder = component.provider37;
        this.profileSource = component.provider38;
        this.profileStringFieldRequest = component.provider39;
        this.profileStringFieldRequest2 = component.provider40;
        this.profileFieldUpdateRequest = component.provider41;
        this.profileFieldUpdateRequest2 = component.provider42;
        this.cardSessionFactory = component.provider43;
        this.cardApi = component.provider44;
        this.cardKeysApi = component.provider45;
        this.cardStateApi = component.provider46;
        this.contactApi = component.provider47;
        this.paymentApi = component.provider48;
        this.cardSyncApi = component.provider49;
        this.cardIssueApi = component.provider50;
        this.cardStatusApi = component.provider51;
        this.syncApi = new SwitchingProvider(this, 52);
        this.profileApiService = new SwitchingProvider(this, 53);
        this.cardRepositoryApi = new SwitchingProvider(this, 54);
        this.authApi = new SwitchingProvider(this, 55);
        this.virtualCardApi = new SwitchingProvider(this, 56);
        this.transportApi = new SwitchingProvider(this, 57);
        this.mifareWorker = new SwitchingProvider(this, 58);
        this.cipurseCard = new SwitchingProvider(this, 59);
        this.deviceInfoProvider = new SwitchingProvider(this, 60);
        this.virtualCipurseCardWorker = new SwitchingProvider(this, 61);
        this.operationsController = new SwitchingProvider(this, 62);
        this.operationsApi = new SwitchingProvider(this, 63);
        this.operationsDataSource = new SwitchingProvider(this, 64);
        this.operationsCache = new SwitchingProvider(this, 65);
        this.favoriteCardsRepository = new SwitchingProvider(this, 66);
        this.cardLocalSource = new SwitchingProvider(this, 67);
        this.favoriteCardsListApi = new SwitchingProvider(this, 68);
        this.favoriteCardsOrderApi = new SwitchingProvider(this, 69);
        this.favoriteCardAddApi = new SwitchingProvider(this, 70);
        this.favoriteCardEditApi = new SwitchingProvider(this, 71);
        this.cardProfileDataSource = new SwitchingProvider(this, 72);
        this.syncRepository = new SwitchingProvider(this, 73);
        this.paymethodsController = new SwitchingProvider(this, 74);
        this.paymethodsApi = new SwitchingProvider(this, 75);
        this.paymethodsListSource = new SwitchingProvider(this, 76);
        this.paymethodsSource = new SwitchingProvider(this, 77);
        this.appController = new SwitchingProvider(this, 78);
        this.promoSource = new SwitchingProvider(this, 79);
        this.contactCache = new SwitchingProvider(this, 80);
        this.contactCacheImpl = new SwitchingProvider(this, 81);
        this.feedbackHolder = new SwitchingProvider(this, 82);
        this.feedbackSource = new SwitchingProvider(this, 83);
        this.feedbackRequest = new SwitchingProvider(this, 84);
        this.feedbackSubjectsApi = new SwitchingProvider(this, 85);
        this.servicesHolder = new SwitchingProvider(this, 86);
        this.servicesDataSource = new SwitchingProvider(this, 87);
        this.servicesListRequest = new SwitchingProvider(this, 88);
        this.bannerLoader = new SwitchingProvider(this, 89);
        this.bannerLocalSource = new SwitchingProvider(this, 90);
        this.bannersListRequest = new SwitchingProvider(this, 91);
        this.bannerRequest = new SwitchingProvider(this, 92);
        this.tripsController = new SwitchingProvider(this, 93);
        this.routeRepository = new SwitchingProvider(this, 94);
        this.serviceSource = new SwitchingProvider(this, 95);
        this.statusWorkerFactory = new SwitchingProvider(this, 96);
        this.virtualCipurseAPDUWorker = new SwitchingProvider(this, 97);
        this.virtualCipurseCryptoWorker = new SwitchingProvider(this, 98);

        providers[0] = backgroundUpdateWorkerFactory;
        providers[1] = workersHolder;
        providers[2] = infoController;
        providers[3] = infoSource;
        providers[4] = sessionHelper;
        providers[5] = marker;
        providers[6] = authRepository;
        providers[7] = apiService;
        providers[8] = retrofit;
        providers[9] = okHttpClient;
        providers[10] = cryptoHolder;
        providers[11] = lazySodiumAndroid;
        providers[12] = migrationHelperImpl;
        providers[13] = offerRequest;
        providers[14] = regulationsRequest;
        providers[15] = contactDataSource;
        providers[16] = aboutRequest;
        providers[17] = authController;
        providers[18] = signupRequests;
        providers[19] = profileLocalSource;
        providers[20] = profileCache;
        providers[21] = mapController;
        providers[22] = regionsListHolder;
        providers[23] = regionsSource;
        providers[24] = mapsSource;
        providers[25] = mapsListSource;
        providers[26] = mapSource;
        providers[27] = appDatabase;
        providers[28] = newsRepository;
        providers[29] = newsSource;
        providers[30] = newsListRequest;
        providers[31] = newsPinnedListRequest;
        providers[32] = newsRequest;
        providers[33] = faqRepository;
        providers[34] = faqHelper;
        providers[35] = faqListSource;
        providers[36] = faqItemSource;
        providers[37] = profileHolder;
        providers[38] = profileSource;
        providers[39] = profileStringFieldRequest;
        providers[40] = profileStringFieldRequest2;
        providers[41] = profileFieldUpdateRequest;
        providers[42] = profileFieldUpdateRequest2;
        providers[43] = cardSessionFactory;
        providers[44] = cardApi;
        providers[45] = cardKeysApi;
        providers[46] = cardStateApi;
        providers[47] = contactApi;
        providers[48] = paymentApi;
        providers[49] = cardSyncApi;
        providers[50] = cardIssueApi;
        providers[51] = cardStatusApi;
        providers[52] = syncApi;
        providers[53] = profileApiService;
        providers[54] = cardRepositoryApi;
        providers[55] = authApi;
        providers[56] = virtualCardApi;
        providers[57] = transportApi;
        providers[58] = mifareWorker;
        providers[59] = cipurseCard;
        providers[60] = deviceInfoProvider;
        providers[61] = virtualCipurseCardWorker;
        providers[62] = operationsController;
        providers[63] = operationsApi;
        providers[64] = operationsDataSource;
        providers[65] = operationsCache;
        providers[66] = favoriteCardsRepository;
        providers[67] = cardLocalSource;
        providers[68] = favoriteCardsListApi;
        providers[69] = favoriteCardsOrderApi;
        providers[70] = favoriteCardAddApi;
        providers[71] = favoriteCardEditApi;
        providers[72] = cardProfileDataSource;
        providers[73] = syncRepository;
        providers[74] = paymethodsController;
        providers[75] = paymethodsApi;
        providers[76] = paymethodsListSource;
        providers[77] = paymethodsSource;
        providers[78] = appController;
        providers[79] = promoSource;
        providers[80] = contactCache;
        providers[81] = contactCacheImpl;
        providers[82] = feedbackHolder;
        providers[83] = feedbackSource;
        providers[84] = feedbackRequest;
        providers[85] = feedbackSubjectsApi;
        providers[86] = servicesHolder;
        providers[87] = servicesDataSource;
        providers[88] = servicesListRequest;
        providers[89] = bannerLoader;
        providers[90] = bannerLocalSource;
        providers[91] = bannersListRequest;
        providers[92] = bannerRequest;
        providers[93] = tripsController;
        providers[94] = routeRepository;
        providers[95] = serviceSource;
        providers[96] = statusWorkerFactory;
        providers[97] = virtualCipurseAPDUWorker;
        providers[98] = virtualCipurseCryptoWorker;

        bindings.put(WorkersHolder.class, workersHolder);
        bindings.put(InfoController.class, infoController);
        bindings.put(InfoSource.class, infoSource);
        bindings.put(SessionHelper.class, sessionHelper);
        bindings.put(Marker.class, marker);
        bindings.put(AuthRepository.class, authRepository);
        bindings.put(ApiService.class, apiService);
        bindings.put(Retrofit.class, retrofit);
        bindings.put(OkHttpClient.class, okHttpClient);
        bindings.put(CryptoHolder.class, cryptoHolder);
        bindings.put(LazySodiumAndroid.class, lazySodiumAndroid);
        bindings.put(MigrationHelperImpl.class, migrationHelperImpl);
        bindings.put(OfferRequest.class, offerRequest);
        bindings.put(RegulationsRequest.class, regulationsRequest);
        bindings.put(ContactDataSource.class, contactDataSource);
        bindings.put(AboutRequest.class, aboutRequest);
        bindings.put(AuthController.class, authController);
        bindings.put(SignupRequests.class, signupRequests);
        bindings.put(ProfileLocalSource.class, profileLocalSource);
        bindings.put(ProfileCache.class, profileCache);
        bindings.put(MapController.class, mapController);
        bindings.put(RegionsListHolder.class, regionsListHolder);
        bindings.put(BannerSource.class, regionsSource);
        bindings.put(MapsSource.class, mapsSource);
        bindings.put(MapsListSource.class, mapsListSource);
        bindings.put(MapSource.class, mapSource);
        bindings.put(AppDatabase.class, appDatabase);
        bindings.put(NewsRepository.class, newsRepository);
        bindings.put(NewsSource.class, newsSource);
        bindings.put(NewsListRemote.class, newsListRequest);
        bindings.put(NewsPinnedListRemote.class, newsPinnedListRequest);
        bindings.put(NewsRemote.class, newsRequest);
        bindings.put(FaqRepository.class, faqRepository);
        bindings.put(FaqHelper.class, faqHelper);
        bindings.put(FaqListSource.class, faqListSource);
        bindings.put(FaqItemSource.class, faqItemSource);
        bindings.put(ProfileHolder.class, profileHolder);
        bindings.put(ProfileApi.class, profileSource);
        bindings.put(ProfileStringFieldRequest.class, profileStringFieldRequest);
        bindings.put(ProfileFieldUpdateRequest.class, profileFieldUpdateRequest);
        bindings.put(CardSessionFactory.class, cardSessionFactory);
        bindings.put(CardApi.class, cardApi);
        bindings.put(CardKeysApi.class, cardKeysApi);
        bindings.put(CardStateApi.class, cardStateApi);
        bindings.put(ContactApi.class, contactApi);
        bindings.put(PaymentApi.class, paymentApi);
        bindings.put(CardSyncApi.class, cardSyncApi);
        bindings.put(CardIssueApi.class, cardIssueApi);
        bindings.put(CardStatusApi.class, cardStatusApi);
        bindings.put(SyncApi.class, syncApi);
        bindings.put(ProfileApiService.class, profileApiService);
        bindings.put(CardRepositoryApi.class, cardRepositoryApi);
        bindings.put(AuthApi.class, authApi);
        bindings.put(VirtualCardApi.class, virtualCardApi);
        bindings.put(TransportApi.class, transportApi);
        bindings.put(MifareWorker.class, mifareWorker);
        bindings.put(CipurseCard.class, cipurseCard);
        bindings.put(DeviceInfoProvider.class, deviceInfoProvider);
        bindings.put(VirtualCipurseCardWorker.class, virtualCipurseCardWorker);
        bindings.put(OperationsController.class, operationsController);
        bindings.put(SettingsDataSource.class, operationsApi);
        bindings.put(OperationsDataSource.class, operationsDataSource);
        bindings.put(OperationsCache.class, operationsCache);
        bindings.put(FavoriteCardsRepository.class, favoriteCardsRepository);
        bindings.put(CardLocalSource.class, cardLocalSource);
        bindings.put(FavoriteCardsListApi.class, favoriteCardsListApi);
        bindings.put(FavoriteCardsOrderApi.class, favoriteCardsOrderApi);
        bindings.put(FavoriteCardAddApi.class, favoriteCardAddApi);
        bindings.put(FavoriteCardEditApi.class, favoriteCardEditApi);
        bindings.put(CardProfileDataSource.class, cardProfileDataSource);
        bindings.put(SyncRepository.class, syncRepository);
        bindings.put(PaymethodsController.class, paymethodsController);
        bindings.put(ContactRepository.class, paymethodsApi);
        bindings.put(PaymethodsListSource.class, paymethodsListSource);
        bindings.put(PaymethodsSource.class, paymethodsSource);
        bindings.put(AppController.class, appController);
        bindings.put(BannerNetworkSource.class, promoSource);
        bindings.put(ContactCache.class, contactCache);
        bindings.put(ContactCacheImpl.class, contactCacheImpl);
        bindings.put(FeedbackHolder.class, feedbackHolder);
        bindings.put(FeedbackSource.class, feedbackSource);
        bindings.put(FeedbackRequest.class, feedbackRequest);
        bindings.put(FeedbackSubjectsApi.class, feedbackSubjectsApi);
        bindings.put(ServicesHolder.class, servicesHolder);
        bindings.put(CryptoRepository.class, servicesDataSource);
        bindings.put(ServicesListRequest.class, servicesListRequest);
        bindings.put(BannerLoader3.class, bannerLoader);
        bindings.put(BannerLocalSource.class, bannerLocalSource);
        bindings.put(BannersListRequest.class, bannersListRequest);
        bindings.put(BannerRequest.class, bannerRequest);
        bindings.put(TripsController.class, tripsController);
        bindings.put(RouteRepository.class, routeRepository);
        bindings.put(ServiceSource.class, serviceSource);
        bindings.put(VirtualCipurseAPDUWorkerImpl.class, virtualCipurseAPDUWorker);
        bindings.put(VirtualCipurseAPDUWorker.class, virtualCipurseAPDUWorker);
        bindings.put(VirtualCipurseCryptoWorker.class, virtualCipurseCryptoWorker);
    }

    @Override
    public Provider<?> provider(int id) {
        if (id < 0 || id >= providers.length) {
            throw new IllegalArgumentException("No binding with id " + id);
        }
        return providers[id];
    }

    @Override
    public Provider<?> providerOf(Class<?> type) {
        return bindings.get(type);
    }

    @Override
    public Context context() {
        return contextModule.context;
    }

    /** Hilt's activity-retained component: one per activity, kept across configuration changes. */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return () -> new RetainedComponent(this);
    }
}
