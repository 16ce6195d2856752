/*
 * Maps an integer id to the construction of one object in an object graph covering HTTP access, a
 * Room database, libsodium crypto and transport-card features. get() switches on the id fixed at
 * construction, reads the object's inputs from provider fields of singletonCImpl, and returns a
 * newly built instance. Inputs are resolved lazily, because a field's get() may itself build
 * further objects; for example the ApiService case needs a Retrofit, and the Retrofit case needs
 * an OkHttpClient. This class holds only the shared singletonCImpl reference and its id, and any
 * id outside 0 to 98 raises an AssertionError.
 */
package ru.cyvezo.transport;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.goterl.lazysodium.LazySodiumAndroid;
import com.goterl.lazysodium.SodiumAndroid;

import auth.AuthRepository;
import auth.LoginRepositoryImpl;
import auth.ProfileCache;
import auth.ProfileLocalSource;
import auth.SignupConfirmRepositoryImpl;
import auth.SignupRepositoryImpl;

import app.banners.data.BannerRepository;
import app.banners.data.BannerRequest;
import app.banners.data.BannersListRepository;
import app.banners.data.BannersListRequest;

import app.card.ApiCardRepository;
import app.card.ApiProfileRepository;
import app.card.AuthApi;
import app.card.CardColorRepository;
import app.card.CardIssueApi;
import app.card.CardIssueService;
import app.card.CardKeysApi;
import app.card.CardKeysService;
import app.card.CardListRepository;
import app.card.CardOptionsRepository;
import app.card.CardProfileListRepository;
import app.card.CardProfileRepository;
import app.card.CardPurchaseRepository;
import cards.CardRepositoryApi;
import app.card.CardStateApi;
import app.card.CardStateService;
import app.card.CardStatusApi;
import app.card.CardStatusService;
import app.card.CardSyncApi;
import app.card.CardSyncService;
import app.card.ContactApi;
import app.card.PaymentApi;
import app.card.ProfileApiService;
import app.card.SyncApi;
import app.card.TransportApi;
import app.card.VirtualCardApi;

import app.news.sync.AppController;
import app.news.sync.AuthController;
import app.news.sync.BannerLoader3;
import app.news.sync.CardSessionFactory;
import app.news.sync.CipurseCard;
import app.news.sync.DeviceInfoProvider;
import app.news.sync.FaqRepository;
import app.news.sync.FavoriteCardsRepository;
import app.news.sync.FeedbackHolder;
import app.news.sync.InfoController;
import controllers.MapController;
import app.news.sync.MapRepositoryImpl;
import app.news.sync.MifareWorker;
import app.news.sync.NewsRepository;
import app.news.sync.OperationsController;
import app.news.sync.PaymethodsController;
import app.news.sync.ProfileHolder;
import app.news.sync.ServicesHolder;
import app.news.sync.SyncRepository;
import app.news.sync.TripsController;

import app.common2.CryptoHolder;

import app.faq.FaqItemRepository;
import app.faq.FaqItemSource;
import app.faq.FaqListRepository;
import app.faq.FaqListSource;

import app.api.resume.CardProfileDataSource;
import app.api.resume.FavoriteCardAddApi;
import app.api.resume.FavoriteCardAddRepository;
import app.api.resume.FavoriteCardEditApi;
import app.api.resume.FavoriteCardEditRepository;
import app.api.resume.FavoriteCardRemoveRepository;
import app.api.resume.FavoriteCardsListApi;
import app.api.resume.FavoriteCardsListRepository;
import app.api.resume.FavoriteCardsOrderApi;
import app.api.resume.FavoriteCardsOrderRepository;

import feedback.FeedbackRequest;
import feedback.FeedbackSender;
import feedback.FeedbackSubjectsApi;
import feedback.FeedbackSubjectsRepository;

import app.regulations.AboutCall;
import app.regulations.AboutRequest;
import app.regulations.ContactDataSource;
import app.regulations.LoyaltyDataSourceImpl;
import app.regulations.OfferRequest;
import app.regulations.RegulationsRepository;
import app.regulations.RegulationsRequest;
import app.regulations.SettingsDataSourceImpl;

import java.util.concurrent.TimeUnit;

import transport.maps.MapRepository;
import maps.MapSource;
import transport.maps.MapsListRepository;
import maps.MapsListSource;

import network.ApiInterceptor;

import news.NewsListRemote;
import news.NewsListRequest;
import news.NewsPinnedListRemote;
import news.NewsPinnedListRequest;
import news.NewsRemote;
import news.NewsRequest;

import okhttp3.OkHttpClient;

import operations.CardApiSource;
import operations.CardRemoteSource;
import operations.OperationsCache;
import operations.OperationsDataSource;

import paymethods.PaymethodsListRequest;
import paymethods.PaymethodsListSource;
import paymethods.PaymethodsRequest;
import paymethods.PaymethodsSource;

import app.profile.ProfileFieldFetcher;
import app.profile.ProfileFieldUpdateRequest;
import app.profile.ProfileFieldUpdater;
import app.profile.ProfileStringFieldRequest;

import promo.ContactApiSource;
import promo.ContactCache;
import promo.ContactCacheImpl;
import promo.ContactRemoteSource;

import app.region.RegionsApiClient;
import app.region.BannerSource;

import app.cards.BannerLocalSource;
import app.cards.BannersRepository;
import app.cards.CardApi;
import app.cards.CardLocalSource;
import app.cards.CardService;
import app.cards.FaqHelper;
import app.cards.FaqHelperImpl;
import app.cards.FeedbackRepository;
import app.cards.FeedbackSource;
import app.cards.InfoRepository;
import app.cards.InfoSource;
import app.cards.LoginRepository;
import app.cards.MapsRepository;
import repositories.MapsSource;
import app.cards.Marker;
import app.cards.LoginApi;
import repositories.NewsSource;
import app.cards.SettingsDataSource;
import app.cards.OperationsClient;
import app.cards.ContactRepository;
import app.cards.PaymethodsRepository;
import app.cards.ProfileRepository;
import app.cards.ProfileApi;
import app.cards.PromoRemoteRepository;
import app.cards.BannerNetworkSource;
import app.cards.RegionsListHolder;
import app.cards.RouteRepository;
import app.cards.CryptoRepository;
import app.cards.ServicesListRepository;
import repositories.SessionHelper;
import repositories.SessionHelperImpl;
import app.cards.SignupRequests;
import app.cards.TripsRepository;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.cyvezo.transport.api.helpers.ApiService;
import ru.cyvezo.transport.cache.AppDatabase;
import ru.cyvezo.transport.cache.banner.BannerDao;
import ru.cyvezo.transport.cache.cardprofile.CardProfileDao;
import ru.cyvezo.transport.cache.faq.FaqDao;
import ru.cyvezo.transport.cache.map.MapDao;
import ru.cyvezo.transport.cache.news.NewsDao;
import ru.cyvezo.transport.cache.sync.SyncDao;
import ru.cyvezo.transport.utils.MigrationHelperImpl;
import ru.cyvezo.transport.virtualcard.VirtualCipurseAPDUWorkerImpl;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorkerImpl;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorkerImpl_Factory;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorkerImpl_MembersInjector;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCryptoWorker;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCryptoWorkerImpl;

import app.services.api.ServicesListRequest;
import app.services.api.ServicesRepository;

import trips.ServiceApiSourceImpl;
import trips.ServiceSource;

/**
 * Implements javax.inject.Provider<Object>, so callers receive an untyped Object and must cast it
 * to the type their id produces; a mismatched cast fails with ClassCastException at the caller,
 * not here. One instance serves one id, and this single class handles ids 0 through 98.
 */
public final class SwitchingProvider implements javax.inject.Provider<Object> {
    /**
     * Shared container whose provider fields and contextModule supply the inputs read in get();
     * the switch only reads from it and never stores anything back.
     */
    public final SingletonCImpl singletonCImpl;
    /**
     * Selects the branch taken in get(). It is final, so one instance builds the same kind of
     * object on every call; meaningful values run from 0 to 98.
     */
    public final int id;

    /**
     * Stores both values without checking them, so an out-of-range id is not detected here but
     * only when get() reaches the default branch.
     */
    public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
    }

    /**
     * Builds the object for this id on every call and keeps no cache of its own. Two calls with id
     * 2 produce two InfoController instances, although the InfoSource inside them comes from
     * singletonCImpl.infoSource and is shared if that field returns the same object each time.
     */
    @Override
    public final Object get() {
        // Copies both final fields into locals, so each branch reads plain locals; because the
        // fields are final, the copies cannot go stale during the call.
        SingletonCImpl singletonCImpl = this.singletonCImpl;
        int id = this.id;
        // Every branch except default returns or throws directly, so no case falls through into
        // the next one.
        switch (id) {
            case 0:
                // Returns a FactoryProvider bound to this provider with index 0 instead of a
                // finished object; case 96 does the same with index 1, and that index is the only
                // difference between the two.
                return new FactoryProvider(this, 0);
            case 1:
                {
                    // The first call of this case can build a large part of the graph, because
                    // each of the seventeen get() calls below may construct its dependency
                    // together with that dependency's own network, database or crypto inputs.
                    InfoController infoController = (InfoController) singletonCImpl.infoController.get();
                    AuthController authController = (AuthController) singletonCImpl.authController.get();
                    MapController mapController = (MapController) singletonCImpl.mapController.get();
                    NewsRepository newsRepository = (NewsRepository) singletonCImpl.newsRepository.get();
                    FaqRepository faqRepository = (FaqRepository) singletonCImpl.faqRepository.get();
                    ProfileHolder profileHolder = (ProfileHolder) singletonCImpl.profileHolder.get();
                    CardSessionFactory cardSessionFactory = (CardSessionFactory) singletonCImpl.cardSessionFactory.get();
                    OperationsController operationsController = (OperationsController) singletonCImpl.operationsController.get();
                    FavoriteCardsRepository favoriteCardsRepository = (FavoriteCardsRepository) singletonCImpl.favoriteCardsRepository.get();
                    SyncRepository syncRepository = (SyncRepository) singletonCImpl.syncRepository.get();
                    PaymethodsController paymethodsController = (PaymethodsController) singletonCImpl.paymethodsController.get();
                    AppController appController = (AppController) singletonCImpl.appController.get();
                    FeedbackHolder feedbackHolder = (FeedbackHolder) singletonCImpl.feedbackHolder.get();
                    ServicesHolder servicesHolder = (ServicesHolder) singletonCImpl.servicesHolder.get();
                    BannerLoader3 bannerLoader = (BannerLoader3) singletonCImpl.bannerLoader.get();
                    TripsController tripsController = (TripsController) singletonCImpl.tripsController.get();
                    // The virtualCipurseCardWorker field also feeds cases 43 and 97, so whatever
                    // reuse that field provides extends to all three consumers.
                    VirtualCipurseCardWorker worker = (VirtualCipurseCardWorker) singletonCImpl.virtualCipurseCardWorker.get();
                    // The arguments must stay in WorkersHolder's constructor order; two parameters
                    // of compatible types that were swapped would compile and silently exchange
                    // roles.
                    return new WorkersHolder(infoController, authController, mapController, newsRepository, faqRepository, profileHolder, cardSessionFactory, operationsController, favoriteCardsRepository, syncRepository, paymethodsController, appController, feedbackHolder, servicesHolder, bannerLoader, tripsController, worker);
                }
            case 2:
                {
                    // InfoController is built over a single InfoSource read from singletonCImpl.
                    InfoSource infoSource = (InfoSource) singletonCImpl.infoSource.get();
                    return new InfoController(infoSource);
                }
            case 3:
                {
                    // InfoRepository takes the SessionHelper first, followed by four request
                    // sources; many repositories in this switch follow the same pattern of a
                    // SessionHelper plus one or more API-backed sources.
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    OfferRequest offerRequest = (OfferRequest) singletonCImpl.offerRequest.get();
                    RegulationsRequest regulationsRequest = (RegulationsRequest) singletonCImpl.regulationsRequest.get();
                    ContactDataSource contactDataSource = (ContactDataSource) singletonCImpl.contactDataSource.get();
                    AboutRequest aboutRequest = (AboutRequest) singletonCImpl.aboutRequest.get();
                    return new InfoRepository(sessionHelper, offerRequest, regulationsRequest, contactDataSource, aboutRequest);
                }
            case 4:
                {
                    // SessionHelperImpl wraps the object held in singletonCImpl.marker, which is
                    // read here as a Marker.
                    Marker marker = (Marker) singletonCImpl.marker.get();
                    return new SessionHelperImpl(marker);
                }
            case 5:
                {
                    // LoginRepository wraps the AuthRepository taken from
                    // singletonCImpl.authRepository.
                    AuthRepository authRepository = (AuthRepository) singletonCImpl.authRepository.get();
                    return new LoginRepository(authRepository);
                }
            case 6:
                {
                    // LoginRepositoryImpl combines the HTTP service with CryptoHolder and
                    // MigrationHelperImpl. Case 12 builds MigrationHelperImpl from a CryptoHolder
                    // as well, so this case reaches the libsodium wrapper through two paths.
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    CryptoHolder cryptoHolder = (CryptoHolder) singletonCImpl.cryptoHolder.get();
                    MigrationHelperImpl impl = (MigrationHelperImpl) singletonCImpl.migrationHelperImpl.get();
                    return new LoginRepositoryImpl(service, cryptoHolder, impl);
                }
            case 7:
                {
                    // Turns the Retrofit instance into an ApiService. Retrofit.create returns a
                    // dynamic proxy whose interface methods become HTTP calls that use that
                    // Retrofit's base URL, client and Gson converter.
                    Retrofit retrofit = (Retrofit) singletonCImpl.retrofit.get();
                    // Throws, naming retrofit in the message, if the provider yielded null; this
                    // happens before create is called on it.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                    ApiService service = (ApiService) retrofit.create(ApiService.class);
                    // Rejects a null result from create with a NullPointerException, so callers of
                    // this id never receive null.
                    dagger.internal.Preconditions.checkNotNullFromProvides(service);
                    return service;
                }
            case 8:
                {
                    // Builds the Retrofit used for HTTP. The OkHttpClient comes from
                    // singletonCImpl, JSON is handled by Gson, and the base URL is taken from
                    // BuildConfig.
                    OkHttpClient client = (OkHttpClient) singletonCImpl.okHttpClient.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(client, "okHttpClient");
                    // A fresh Gson built with GsonBuilder defaults, so no custom type adapters or
                    // field-naming policies apply to request and response bodies.
                    Gson gson = new GsonBuilder().create();
                    Retrofit retrofit;
                    // Any Exception thrown while configuring or building sends control to the
                    // catch, which repeats the setup without calling client(...).
                    try {
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.client(client);
                        if (gson == null) {
                            throw new NullPointerException("gson == null");
                        }
                        GsonConverterFactory factory = GsonConverterFactory.create(gson);
                        builder.addConverterFactory(factory);
                        // Only entry 0 of BuildConfig.BASE_URLS is read. Retrofit's baseUrl
                        // rejects a URL whose path does not end with a slash.
                        builder.baseUrl(BuildConfig.BASE_URLS[0]);
                        retrofit = builder.build();
                    } catch (Exception e) {
                        // Fall back to a Retrofit instance without the configured client
                        Retrofit.Builder builder = new Retrofit.Builder();
                        if (gson == null) {
                            throw new NullPointerException("gson == null");
                        }
                        GsonConverterFactory factory = GsonConverterFactory.create(gson);
                        builder.addConverterFactory(factory);
                        builder.baseUrl(BuildConfig.BASE_URLS[0]);
                        // When client(...) is not set, Retrofit.Builder.build() creates its own
                        // default OkHttpClient. Calls made through this instance therefore lack
                        // the timeouts and interceptor configured on the provided client.
                        retrofit = builder.build();
                    }
                    // Returns whichever instance was built; an exception thrown inside the catch
                    // block itself is not caught and propagates to the caller of get().
                    return retrofit;
                }
            case 9:
                {
                    // Each run of this case creates a new ApiInterceptor and a new client around
                    // it.
                    ApiInterceptor interceptor = new ApiInterceptor();
                    OkHttpClient client;
                    try {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Timeouts are given in milliseconds, so 15000 ms means 15 seconds each
                        // for connecting, reading and writing.
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
                        builder.connectTimeout(15000L, unit);
                        builder.readTimeout(15000L, unit);
                        builder.writeTimeout(15000L, unit);
                        // addInterceptor registers an application interceptor, which OkHttp runs
                        // once per call, before redirects and retries, so ApiInterceptor sees each
                        // logical request once.
                        builder.addInterceptor(interceptor);
                        client = builder.build();
                    } catch (ExceptionInInitializerError e) {
                        // Fall back to a default client
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // The fallback client uses OkHttp's default timeouts and has no
                        // ApiInterceptor. Only ExceptionInInitializerError is caught here; any
                        // other throwable from the builder propagates to the caller.
                        client = builder.build();
                    }
                    return client;
                }
            case 10:
                {
                    // CryptoHolder wraps the LazySodiumAndroid from singletonCImpl; the null check
                    // throws, naming sodiumAndroid, before the holder is constructed.
                    LazySodiumAndroid sodiumAndroid = (LazySodiumAndroid) singletonCImpl.lazySodiumAndroid.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sodiumAndroid, "sodiumAndroid");
                    return new CryptoHolder(sodiumAndroid);
                }
            case 11:
                // Creates a LazySodiumAndroid over a new SodiumAndroid binding from the lazysodium
                // library and reads nothing from singletonCImpl.
                return new LazySodiumAndroid(new SodiumAndroid());
            case 12:
                {
                    CryptoHolder cryptoHolder = (CryptoHolder) singletonCImpl.cryptoHolder.get();
                    // MigrationHelperImpl depends only on the CryptoHolder, which in turn sits on
                    // the libsodium wrapper.
                    return new MigrationHelperImpl(cryptoHolder);
                }
            case 13:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 13 to 16 each wrap the shared ApiService in a single-purpose class
                    // with no other input.
                    return new LoyaltyDataSourceImpl(service);
                }
            case 14:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new RegulationsRepository(service);
                }
            case 15:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new SettingsDataSourceImpl(service);
                }
            case 16:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new AboutCall(service);
                }
            case 17:
                {
                    LoginApi marker = (LoginApi) singletonCImpl.marker.get();
                    SignupRequests signupRequests = (SignupRequests) singletonCImpl.signupRequests.get();
                    // Reads singletonCImpl.marker as a LoginApi, while case 4 reads the same field
                    // as a Marker. Both casts succeed only if the object stored there implements
                    // both types; otherwise one of the two cases throws ClassCastException.
                    return new AuthController(marker, signupRequests);
                }
            case 18:
                {
                    ProfileLocalSource profileLocalSource = (ProfileLocalSource) singletonCImpl.profileLocalSource.get();
                    ProfileCache profileCache = (ProfileCache) singletonCImpl.profileCache.get();
                    // SignupRequests is built from a local profile source and a profile cache; it
                    // takes no network service directly.
                    return new SignupRequests(profileLocalSource, profileCache);
                }
            case 19:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new SignupRepositoryImpl(service);
                }
            case 20:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    CryptoHolder cryptoHolder = (CryptoHolder) singletonCImpl.cryptoHolder.get();
                    // SignupConfirmRepositoryImpl needs CryptoHolder in addition to the service,
                    // as LoginRepositoryImpl does in case 6, while SignupRepositoryImpl in case 19
                    // takes the service alone.
                    return new SignupConfirmRepositoryImpl(service, cryptoHolder);
                }
            case 21:
                {
                    // MapRepositoryImpl receives three inputs: the regions holder, the maps
                    // source, and the MapDao of the Room database.
                    RegionsListHolder regionsListHolder = (RegionsListHolder) singletonCImpl.regionsListHolder.get();
                    MapsSource mapsSource = (MapsSource) singletonCImpl.mapsSource.get();
                    AppDatabase database = (AppDatabase) singletonCImpl.appDatabase.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
                    // Fetching a DAO follows one pattern: the AppDatabase comes from
                    // singletonCImpl.appDatabase, checkNotNullParameter guards the database and
                    // checkNotNullFromProvides guards the DAO. A null at either step therefore
                    // fails here instead of later inside the repository. Cases 28, 33, 61, 73 and
                    // 89 repeat this pattern.
                    MapDao dao = database.mapDao();
                    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
                    return new MapRepositoryImpl(regionsListHolder, mapsSource, dao);
                }
            case 22:
                {
                    // Reads singletonCImpl.regionsSource and casts it to BannerSource; the object
                    // stored in that field must implement BannerSource, or the cast throws
                    // ClassCastException.
                    BannerSource regionsSource = (BannerSource) singletonCImpl.regionsSource.get();
                    return new RegionsListHolder(regionsSource);
                }
            case 23:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // RegionsApiClient wraps the ApiService with no further input.
                    return new RegionsApiClient(service);
                }
            case 24:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    MapsListSource mapsListSource = (MapsListSource) singletonCImpl.mapsListSource.get();
                    MapSource mapSource = (MapSource) singletonCImpl.mapSource.get();
                    // MapsRepository takes the session helper followed by two sources, a list of
                    // maps and a single map, in that constructor order.
                    return new MapsRepository(sessionHelper, mapsListSource, mapSource);
                }
            case 25:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new MapsListRepository(service);
                }
            case 26:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new MapRepository(service);
                }
            case 27:
                {
                    // The Context comes from contextModule rather than from a provider field,
                    // because Room.databaseBuilder needs it to locate the database file.
                    Context context = singletonCImpl.contextModule.context;
                    // Fails with a NullPointerException if contextModule holds no context, before
                    // Room is called.
                    dagger.internal.Preconditions.checkNotNullFromProvides(context);
                    // The database file name is app_db; changing it makes Room open a new, empty
                    // database and leaves the old file unused.
                    RoomDatabase.Builder builder = androidx.room.Room.databaseBuilder(context, AppDatabase.class, "app_db");
                    // When the stored schema version has no Migration path to AppDatabase's
                    // version, Room deletes and recreates all tables instead of throwing.
                    // Everything cached in them, including news, FAQ, maps, banners, sync and card
                    // profiles, is lost on such an upgrade.
                    builder.fallbackToDestructiveMigration();
                    // Room opens the underlying SQLite file lazily on first use, so problems with
                    // the file surface at the first DAO query rather than here.
                    return (AppDatabase) builder.build();
                }
            case 28:
                {
                    NewsSource newsSource = (NewsSource) singletonCImpl.newsSource.get();
                    AppDatabase database = (AppDatabase) singletonCImpl.appDatabase.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
                    // NewsRepository from app.news.sync pairs the remote NewsSource with the local
                    // NewsDao.
                    NewsDao dao = database.newsDao();
                    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
                    return new NewsRepository(newsSource, dao);
                }
            case 29:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    NewsListRemote newsListRequest = (NewsListRemote) singletonCImpl.newsListRequest.get();
                    NewsPinnedListRemote newsPinnedListRequest = (NewsPinnedListRemote) singletonCImpl.newsPinnedListRequest.get();
                    NewsRemote newsRequest = (NewsRemote) singletonCImpl.newsRequest.get();
                    // The class is fully qualified because the simple name NewsRepository is
                    // imported from app.news.sync for case 28; the two are different classes.
                    return new app.cards.NewsRepository(sessionHelper, newsListRequest, newsPinnedListRequest, newsRequest);
                }
            case 30:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 30 to 32 each wrap the ApiService for one kind of news request: the
                    // list, the pinned list, or a single item.
                    return new NewsListRequest(service);
                }
            case 31:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new NewsPinnedListRequest(service);
                }
            case 32:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new NewsRequest(service);
                }
            case 33:
                {
                    FaqHelper faqHelper = (FaqHelper) singletonCImpl.faqHelper.get();
                    AppDatabase database = (AppDatabase) singletonCImpl.appDatabase.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
                    // FaqRepository pairs the FaqHelper with the FaqDao taken from the same
                    // AppDatabase.
                    FaqDao dao = database.faqDao();
                    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
                    return new FaqRepository(faqHelper, dao);
                }
            case 34:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    FaqListSource faqListSource = (FaqListSource) singletonCImpl.faqListSource.get();
                    FaqItemSource faqItemSource = (FaqItemSource) singletonCImpl.faqItemSource.get();
                    // FaqHelperImpl combines the session helper with separate sources for the FAQ
                    // list and for single FAQ items.
                    return new FaqHelperImpl(sessionHelper, faqListSource, faqItemSource);
                }
            case 35:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FaqListRepository(service);
                }
            case 36:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FaqItemRepository(service);
                }
            case 37:
                {
                    // ProfileHolder takes the profileSource field, read as a ProfileApi.
                    ProfileApi profileSource = (ProfileApi) singletonCImpl.profileSource.get();
                    return new ProfileHolder(profileSource);
                }
            case 38:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    ProfileStringFieldRequest profileStringFieldRequest = (ProfileStringFieldRequest) singletonCImpl.profileStringFieldRequest.get();
                    ProfileStringFieldRequest profileStringFieldRequest2 = (ProfileStringFieldRequest) singletonCImpl.profileStringFieldRequest2.get();
                    ProfileFieldUpdateRequest profileFieldUpdateRequest = (ProfileFieldUpdateRequest) singletonCImpl.profileFieldUpdateRequest.get();
                    ProfileFieldUpdateRequest profileFieldUpdateRequest2 = (ProfileFieldUpdateRequest) singletonCImpl.profileFieldUpdateRequest2.get();
                    // The repository takes two fetchers and two updaters from four separate
                    // fields. Each pair shares a declared type, so the argument order here decides
                    // which object fills which role, and a swap would still compile.
                    return new ProfileRepository(sessionHelper, profileStringFieldRequest, profileStringFieldRequest2, profileFieldUpdateRequest, profileFieldUpdateRequest2);
                }
            case 39:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 39 and 40 construct the same ProfileFieldFetcher class from the same
                    // ApiService, as cases 41 and 42 do for ProfileFieldUpdater; each id still
                    // yields its own instance.
                    return new ProfileFieldFetcher(service);
                }
            case 40:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ProfileFieldFetcher(service);
                }
            case 41:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ProfileFieldUpdater(service);
                }
            case 42:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ProfileFieldUpdater(service);
                }
            case 43:
                {
                    CardApi cardApi = (CardApi) singletonCImpl.cardApi.get();
                    MifareWorker mifareWorker = (MifareWorker) singletonCImpl.mifareWorker.get();
                    CipurseCard cipurseCard = (CipurseCard) singletonCImpl.cipurseCard.get();
                    DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) singletonCImpl.deviceInfoProvider.get();
                    VirtualCipurseCardWorker worker = (VirtualCipurseCardWorker) singletonCImpl.virtualCipurseCardWorker.get();
                    // CardSessionFactory receives the card API together with three hardware-facing
                    // helpers and the virtual CIPURSE worker. The worker comes from the same field
                    // used by cases 1 and 97.
                    return new CardSessionFactory(cardApi, mifareWorker, cipurseCard, deviceInfoProvider, worker);
                }
            case 44:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    CardKeysApi cardKeysApi = (CardKeysApi) singletonCImpl.cardKeysApi.get();
                    CardStateApi cardStateApi = (CardStateApi) singletonCImpl.cardStateApi.get();
                    ContactApi contactApi = (ContactApi) singletonCImpl.contactApi.get();
                    PaymentApi paymentApi = (PaymentApi) singletonCImpl.paymentApi.get();
                    CardSyncApi cardSyncApi = (CardSyncApi) singletonCImpl.cardSyncApi.get();
                    CardIssueApi cardIssueApi = (CardIssueApi) singletonCImpl.cardIssueApi.get();
                    CardStatusApi cardStatusApi = (CardStatusApi) singletonCImpl.cardStatusApi.get();
                    SyncApi syncApi = (SyncApi) singletonCImpl.syncApi.get();
                    ProfileApiService profileApiService = (ProfileApiService) singletonCImpl.profileApiService.get();
                    CardRepositoryApi cardRepositoryApi = (CardRepositoryApi) singletonCImpl.cardRepositoryApi.get();
                    AuthApi authApi = (AuthApi) singletonCImpl.authApi.get();
                    VirtualCardApi virtualCardApi = (VirtualCardApi) singletonCImpl.virtualCardApi.get();
                    TransportApi transportApi = (TransportApi) singletonCImpl.transportApi.get();
                    // CardService takes fourteen constructor arguments, all read from
                    // singletonCImpl fields, and the call must list them in this order.
                    return new CardService(sessionHelper, cardKeysApi, cardStateApi, contactApi, paymentApi, cardSyncApi, cardIssueApi, cardStatusApi, syncApi, profileApiService, cardRepositoryApi, authApi, virtualCardApi, transportApi);
                }
            case 45:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 45 to 57 each wrap the single ApiService in one card-related class and
                    // need no other input, so adding such a class only requires a new id and a
                    // one-line constructor call.
                    return new CardKeysService(service);
                }
            case 46:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardStateService(service);
                }
            case 47:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardOptionsRepository(service);
                }
            case 48:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardPurchaseRepository(service);
                }
            case 49:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardSyncService(service);
                }
            case 50:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardIssueService(service);
                }
            case 51:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardStatusService(service);
                }
            case 52:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardListRepository(service);
                }
            case 53:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ApiProfileRepository(service);
                }
            case 54:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ApiCardRepository(service);
                }
            case 55:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardColorRepository(service);
                }
            case 56:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardProfileRepository(service);
                }
            case 57:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardProfileListRepository(service);
                }
            case 58:
                // Cases 58 to 60 use no-argument constructors and read nothing from
                // singletonCImpl.
                return new MifareWorker();
            case 59:
                return new CipurseCard();
            case 60:
                return new DeviceInfoProvider();
            case 61:
                {
                    // The instance comes from its factory with no arguments, and the
                    // CardProfileDao is assigned afterwards by member injection. Because of that
                    // order, the constructor cannot use the DAO; it becomes available only after
                    // injectCardProfileDao runs below.
                    VirtualCipurseCardWorkerImpl impl = VirtualCipurseCardWorkerImpl_Factory.newInstance();
                    AppDatabase database = (AppDatabase) singletonCImpl.appDatabase.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
                    CardProfileDao dao = database.cardProfileDao();
                    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
                    // Injection must happen before the return, otherwise a caller could receive a
                    // worker whose DAO is not yet set.
                    VirtualCipurseCardWorkerImpl_MembersInjector.injectCardProfileDao(impl, dao);
                    return impl;
                }
            case 62:
                {
                    SettingsDataSource operationsApi = (SettingsDataSource) singletonCImpl.operationsApi.get();
                    // OperationsController is built from the operationsApi field, read as a
                    // SettingsDataSource.
                    return new OperationsController(operationsApi);
                }
            case 63:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    OperationsDataSource operationsDataSource = (OperationsDataSource) singletonCImpl.operationsDataSource.get();
                    OperationsCache operationsCache = (OperationsCache) singletonCImpl.operationsCache.get();
                    // OperationsClient combines the session helper, a remote operations source and
                    // an operations cache.
                    return new OperationsClient(sessionHelper, operationsDataSource, operationsCache);
                }
            case 64:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 64 and 65 each wrap the ApiService in a card data source with no other
                    // input.
                    return new CardApiSource(service);
                }
            case 65:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new CardRemoteSource(service);
                }
            case 66:
                {
                    CardLocalSource cardLocalSource = (CardLocalSource) singletonCImpl.cardLocalSource.get();
                    // This FavoriteCardsRepository, imported from app.news.sync, takes only a
                    // CardLocalSource.
                    return new FavoriteCardsRepository(cardLocalSource);
                }
            case 67:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    FavoriteCardsListApi favoriteCardsListApi = (FavoriteCardsListApi) singletonCImpl.favoriteCardsListApi.get();
                    FavoriteCardsOrderApi favoriteCardsOrderApi = (FavoriteCardsOrderApi) singletonCImpl.favoriteCardsOrderApi.get();
                    FavoriteCardAddApi favoriteCardAddApi = (FavoriteCardAddApi) singletonCImpl.favoriteCardAddApi.get();
                    FavoriteCardEditApi favoriteCardEditApi = (FavoriteCardEditApi) singletonCImpl.favoriteCardEditApi.get();
                    CardProfileDataSource cardProfileDataSource = (CardProfileDataSource) singletonCImpl.cardProfileDataSource.get();
                    // The app.cards.FavoriteCardsRepository is fully qualified to tell it apart
                    // from the app.news.sync class of the same simple name built in case 66. It
                    // receives separate list, order, add and edit APIs plus a card-profile data
                    // source.
                    return new app.cards.FavoriteCardsRepository(sessionHelper, favoriteCardsListApi, favoriteCardsOrderApi, favoriteCardAddApi, favoriteCardEditApi, cardProfileDataSource);
                }
            case 68:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 68 to 72 each wrap the ApiService in one favorite-card operation:
                    // list, order, add, edit or remove.
                    return new FavoriteCardsListRepository(service);
                }
            case 69:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FavoriteCardsOrderRepository(service);
                }
            case 70:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FavoriteCardAddRepository(service);
                }
            case 71:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FavoriteCardEditRepository(service);
                }
            case 72:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FavoriteCardRemoveRepository(service);
                }
            case 73:
                {
                    AppDatabase database = (AppDatabase) singletonCImpl.appDatabase.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
                    SyncDao dao = database.syncDao();
                    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
                    // SyncRepository is built from the SyncDao alone and receives no network
                    // source here.
                    return new SyncRepository(dao);
                }
            case 74:
                {
                    ContactRepository paymethodsApi = (ContactRepository) singletonCImpl.paymethodsApi.get();
                    // PaymethodsController is built from the paymethodsApi field, read as a
                    // ContactRepository.
                    return new PaymethodsController(paymethodsApi);
                }
            case 75:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    PaymethodsListSource paymethodsListSource = (PaymethodsListSource) singletonCImpl.paymethodsListSource.get();
                    PaymethodsSource paymethodsSource = (PaymethodsSource) singletonCImpl.paymethodsSource.get();
                    // PaymethodsRepository takes the session helper, then the list source and the
                    // single-item source, in constructor order.
                    return new PaymethodsRepository(sessionHelper, paymethodsListSource, paymethodsSource);
                }
            case 76:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 76 and 77 wrap the ApiService for the payment-method list and for a
                    // single payment method.
                    return new PaymethodsListRequest(service);
                }
            case 77:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new PaymethodsRequest(service);
                }
            case 78:
                {
                    BannerNetworkSource promoSource = (BannerNetworkSource) singletonCImpl.promoSource.get();
                    // AppController is built from the promoSource field, read as a
                    // BannerNetworkSource.
                    return new AppController(promoSource);
                }
            case 79:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    ContactCache contactCache = (ContactCache) singletonCImpl.contactCache.get();
                    ContactCacheImpl contactCacheImpl = (ContactCacheImpl) singletonCImpl.contactCacheImpl.get();
                    // PromoRemoteRepository receives both contactCache and contactCacheImpl from
                    // two distinct fields, the first typed by the ContactCache interface and the
                    // second by the concrete class.
                    return new PromoRemoteRepository(sessionHelper, contactCache, contactCacheImpl);
                }
            case 80:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 80 and 81 each wrap the ApiService in a contact source.
                    return new ContactApiSource(service);
                }
            case 81:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ContactRemoteSource(service);
                }
            case 82:
                {
                    FeedbackSource feedbackSource = (FeedbackSource) singletonCImpl.feedbackSource.get();
                    // FeedbackHolder is built over the FeedbackSource from singletonCImpl.
                    return new FeedbackHolder(feedbackSource);
                }
            case 83:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    FeedbackRequest feedbackRequest = (FeedbackRequest) singletonCImpl.feedbackRequest.get();
                    FeedbackSubjectsApi feedbackSubjectsApi = (FeedbackSubjectsApi) singletonCImpl.feedbackSubjectsApi.get();
                    // FeedbackRepository combines the session helper with a sender for feedback
                    // requests and an API for feedback subjects.
                    return new FeedbackRepository(sessionHelper, feedbackRequest, feedbackSubjectsApi);
                }
            case 84:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    // Cases 84 and 85 build those two network parts from the ApiService.
                    return new FeedbackSender(service);
                }
            case 85:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new FeedbackSubjectsRepository(service);
                }
            case 86:
                {
                    CryptoRepository servicesDataSource = (CryptoRepository) singletonCImpl.servicesDataSource.get();
                    // ServicesHolder is built from the servicesDataSource field, read as a
                    // CryptoRepository; that field must hold an object of that type, or the cast
                    // throws.
                    return new ServicesHolder(servicesDataSource);
                }
            case 87:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    ServicesListRequest servicesListRequest = (ServicesListRequest) singletonCImpl.servicesListRequest.get();
                    // ServicesListRepository takes the session helper and the list request, and
                    // case 88 builds a ServicesRepository from the ApiService.
                    return new ServicesListRepository(sessionHelper, servicesListRequest);
                }
            case 88:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ServicesRepository(service);
                }
            case 89:
                {
                    BannerLocalSource bannerLocalSource = (BannerLocalSource) singletonCImpl.bannerLocalSource.get();
                    AppDatabase database = (AppDatabase) singletonCImpl.appDatabase.get();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
                    BannerDao dao = database.bannerDao();
                    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
                    // BannerLoader3 combines the BannerLocalSource with the BannerDao taken from
                    // the shared AppDatabase.
                    return new BannerLoader3(bannerLocalSource, dao);
                }
            case 90:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    BannersListRequest bannersListRequest = (BannersListRequest) singletonCImpl.bannersListRequest.get();
                    BannerRequest bannerRequest = (BannerRequest) singletonCImpl.bannerRequest.get();
                    // BannersRepository pairs the session helper with a list request and a
                    // single-banner request; cases 91 and 92 wrap the ApiService for those two
                    // calls.
                    return new BannersRepository(sessionHelper, bannersListRequest, bannerRequest);
                }
            case 91:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new BannersListRepository(service);
                }
            case 92:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new BannerRepository(service);
                }
            case 93:
                {
                    RouteRepository routeRepository = (RouteRepository) singletonCImpl.routeRepository.get();
                    // TripsController is built over the RouteRepository from singletonCImpl.
                    return new TripsController(routeRepository);
                }
            case 94:
                {
                    SessionHelper sessionHelper = (SessionHelper) singletonCImpl.sessionHelper.get();
                    ServiceSource serviceSource = (ServiceSource) singletonCImpl.serviceSource.get();
                    // TripsRepository takes the session helper and a ServiceSource; case 95 builds
                    // ServiceApiSourceImpl from the ApiService.
                    return new TripsRepository(sessionHelper, serviceSource);
                }
            case 95:
                {
                    ApiService service = (ApiService) singletonCImpl.apiService.get();
                    return new ServiceApiSourceImpl(service);
                }
            case 96:
                // Same as case 0, except that the FactoryProvider is bound with index 1.
                return new FactoryProvider(this, 1);
            case 97:
                {
                    VirtualCipurseCardWorker worker = (VirtualCipurseCardWorker) singletonCImpl.virtualCipurseCardWorker.get();
                    VirtualCipurseCryptoWorker cryptoWorker = (VirtualCipurseCryptoWorker) singletonCImpl.virtualCipurseCryptoWorker.get();
                    // The APDU worker combines the virtual card worker, which carries the injected
                    // CardProfileDao from case 61, with the crypto worker.
                    return new VirtualCipurseAPDUWorkerImpl(worker, cryptoWorker);
                }
            case 98:
                // The virtual CIPURSE crypto worker has a no-argument constructor and reads
                // nothing from singletonCImpl.
                return new VirtualCipurseCryptoWorkerImpl();
            default:
                // Reached for any id outside 0 to 98. The error carries the id, so an instance
                // created with id 99 throws AssertionError with message 99 on its first get()
                // rather than at construction.
                throw new AssertionError(id);
        }
    }
}
