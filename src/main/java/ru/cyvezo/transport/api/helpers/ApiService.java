/*
 * Declares the backend's HTTP endpoints as a Retrofit interface whose methods are Kotlin suspend
 * functions seen from Java: each takes a trailing Continuation and returns Object. Retrofit builds
 * each request from the annotations. It fills every {name} placeholder from the matching @Path
 * argument, serializes any @Body argument, and hands back a Response whose HTTP status the caller
 * must check itself. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance. Nearly every path starts with the numeric region. Most resources come in two forms: an
 * anonymous one keyed by language or map, and a signed one that ends with token and signature
 * segments.
 */
package ru.cyvezo.transport.api.helpers;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ru.cyvezo.transport.api.models.StatusResponse;
import ru.cyvezo.transport.api.models.app.AppRemoveRequestBody;
import ru.cyvezo.transport.api.models.app.AppsListResponse;
import ru.cyvezo.transport.api.models.banner.BannerResponse;
import ru.cyvezo.transport.api.models.banner.BannersListResponse;
import ru.cyvezo.transport.api.models.card.CardColorResponse;
import ru.cyvezo.transport.api.models.card.CardIssueRequestBody;
import ru.cyvezo.transport.api.models.card.CardIssueResponse;
import ru.cyvezo.transport.api.models.card.CardKeysResponse;
import ru.cyvezo.transport.api.models.card.CardListResponse;
import ru.cyvezo.transport.api.models.card.CardOptionsResponse;
import ru.cyvezo.transport.api.models.card.CardProfileListResponse;
import ru.cyvezo.transport.api.models.card.CardProfileResponse;
import ru.cyvezo.transport.api.models.card.CardPurchaseRequestBody;
import ru.cyvezo.transport.api.models.card.CardPurchaseResponse;
import ru.cyvezo.transport.api.models.card.CardStateResponse;
import ru.cyvezo.transport.api.models.card.CardStatusRequestBody;
import ru.cyvezo.transport.api.models.card.CardStatusResponse;
import ru.cyvezo.transport.api.models.card.CardSyncResponse;
import ru.cyvezo.transport.api.models.faq.FaqListResponse;
import ru.cyvezo.transport.api.models.faq.FaqResponse;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardAddRequestBody;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardEditRequestBody;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardRemoveRequestBody;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsListResponse;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsOrderRequestBody;
import ru.cyvezo.transport.api.models.feedback.FeedbackRequestBody;
import ru.cyvezo.transport.api.models.feedback.FeedbackResponse;
import ru.cyvezo.transport.api.models.feedback.FeedbackSubjectsListResponse;
import ru.cyvezo.transport.api.models.info.AboutResponse;
import ru.cyvezo.transport.api.models.info.ContactsResponse;
import ru.cyvezo.transport.api.models.info.OfferResponse;
import ru.cyvezo.transport.api.models.info.RegionsListResponse;
import ru.cyvezo.transport.api.models.info.RegulationsResponse;
import ru.cyvezo.transport.api.models.map.MapResponse;
import ru.cyvezo.transport.api.models.map.MapsListResponse;
import ru.cyvezo.transport.api.models.news.NewsListResponse;
import ru.cyvezo.transport.api.models.news.NewsPinnedListResponse;
import ru.cyvezo.transport.api.models.news.NewsResponse;
import ru.cyvezo.transport.api.models.operation.OperationResponse;
import ru.cyvezo.transport.api.models.operation.OperationsListResponse;
import ru.cyvezo.transport.api.models.paymethod.PaymethodRemoveRequestBody;
import ru.cyvezo.transport.api.models.paymethod.PaymethodsListResponse;
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponse;
import ru.cyvezo.transport.api.models.profile.ProfileUpdateRequestBody;
import ru.cyvezo.transport.api.models.service.ServicesListResponse;
import ru.cyvezo.transport.api.models.session.LoginForFeaturesResponse;
import ru.cyvezo.transport.api.models.session.LoginRequestBody;
import ru.cyvezo.transport.api.models.session.LoginResponse;
import ru.cyvezo.transport.api.models.session.SignupConfirmRequestBody;
import ru.cyvezo.transport.api.models.session.SignupConfirmResponse;
import ru.cyvezo.transport.api.models.session.SignupRequestBody;
import ru.cyvezo.transport.api.models.trip.TripsListResponse;

/**
 * A Java caller must pass a Continuation. When the call suspends, the returned Object is the
 * coroutine-suspended marker and the Response arrives later through that continuation. Path values
 * are URL-encoded, so a "/" inside a token or signature becomes %2F rather than starting a new
 * segment.
 */
public interface ApiService {
   /**
    * First step of registration; it returns only a StatusResponse, and confirmSignUp posts the
    * follow-up to the signup/confirm sub-path.
    */
   @POST("{region}/app/signup")
   Object signUp(@Path("region") int region, @Body SignupRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   /**
    * Unlike signUp, the reply is parsed into SignupConfirmResponse rather than the shared
    * StatusResponse.
    */
   @POST("{region}/app/signup/confirm")
   Object confirmSignUp(@Path("region") int region, @Body SignupConfirmRequestBody body, Continuation<? super Response<SignupConfirmResponse>> continuation);

   /**
    * Same method and path as loginForFeatures; only the type the body is parsed into differs, so
    * changing the route means changing both.
    */
   @POST("{region}/app/login")
   Object login(@Path("region") int region, @Body LoginRequestBody body, Continuation<? super Response<LoginResponse>> continuation);

   /**
    * Regulations and offer take only the region, with no language, map or credentials in the path.
    */
   @GET("{region}/app/regulations")
   Object getRegulations(@Path("region") int region, Continuation<? super Response<RegulationsResponse>> continuation);

   @GET("{region}/app/offer")
   Object getOffer(@Path("region") int region, Continuation<? super Response<OfferResponse>> continuation);

   /**
    * The anonymous form picks content by mode and language. getAboutWithToken keeps mode but
    * replaces language with token and signature.
    */
   @GET("{region}/about/{mode}/{language}")
   Object getAbout(@Path("region") int region, @Path("mode") String mode, @Path("language") String language, Continuation<? super Response<AboutResponse>> continuation);

   @GET("{region}/about/{mode}/{token}/{signature}")
   Object getAboutWithToken(@Path("region") int region, @Path("mode") String mode, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<AboutResponse>> continuation);

   @GET("{region}/app/contact")
   Object getContacts(@Path("region") int region, Continuation<? super Response<ContactsResponse>> continuation);

   /**
    * Signed routes always end with token then signature as the last two segments, and the rest of
    * the interface keeps that order.
    */
   @GET("{region}/app/list/{token}/{signature}")
   Object getAppsList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<AppsListResponse>> continuation);

   /**
    * Removal is a POST with the target described in the body, not a DELETE, and the reply is a
    * plain StatusResponse.
    */
   @POST("{region}/app/remove/{token}/{signature}")
   Object removeApp(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body AppRemoveRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   /**
    * Payment methods follow the same list-then-remove pair as apps, with identical path shapes
    * under paymethod.
    */
   @GET("{region}/paymethod/list/{token}/{signature}")
   Object getPaymethodsList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<PaymethodsListResponse>> continuation);

   @POST("{region}/paymethod/remove/{token}/{signature}")
   Object removePaymethod(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body PaymethodRemoveRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   @GET("{region}/card/list/{token}/{signature}")
   Object getCardList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardListResponse>> continuation);

   /**
    * Issuing posts a CardIssueRequestBody and gets a dedicated CardIssueResponse instead of the
    * shared status type.
    */
   @POST("{region}/card/issue/{token}/{signature}")
   Object issueCard(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body CardIssueRequestBody body, Continuation<? super Response<CardIssueResponse>> continuation);

   /**
    * id is an int here, while getCardProfileList puts the literal "list" at the same depth. The
    * two routes differ only by that segment and by the path length.
    */
   @GET("{region}/card/profile/{id}/{token}/{signature}")
   Object getCardProfile(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardProfileResponse>> continuation);

   @POST("{region}/card/status/{token}/{signature}")
   Object updateCardStatus(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body CardStatusRequestBody body, Continuation<? super Response<CardStatusResponse>> continuation);

   @GET("{region}/card/color/{id}/{token}/{signature}")
   Object getCardColor(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardColorResponse>> continuation);

   /**
    * card is a String segment, unlike the int id used by the profile and color lookups. Options,
    * state and sync all take it this way.
    */
   @GET("{region}/card/options/{card}/{token}/{signature}")
   Object getCardOptions(@Path("region") int region, @Path("card") String card, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardOptionsResponse>> continuation);

   @GET("{region}/card/state/{card}/{token}/{signature}")
   Object getCardState(@Path("region") int region, @Path("card") String card, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardStateResponse>> continuation);

   /**
    * Purchase, like issue and status updates, sends its details in a JSON body while the
    * credentials stay in the path.
    */
   @POST("{region}/card/purchase/{token}/{signature}")
   Object purchaseCard(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body CardPurchaseRequestBody body, Continuation<? super Response<CardPurchaseResponse>> continuation);

   /**
    * Keys are selected by an int type and a data string. getCardKeysWithSector adds a sector
    * segment before the token and parses into the same CardKeysResponse.
    */
   @GET("{region}/card/keys/{type}/{data}/{token}/{signature}")
   Object getCardKeys(@Path("region") int region, @Path("type") int type, @Path("data") String data, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardKeysResponse>> continuation);

   @GET("{region}/card/keys/{type}/{data}/{sector}/{token}/{signature}")
   Object getCardKeysWithSector(@Path("region") int region, @Path("type") int type, @Path("data") String data, @Path("sector") String sector, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardKeysResponse>> continuation);

   @GET("{region}/card/sync/{card}/{token}/{signature}")
   Object getCardSync(@Path("region") int region, @Path("card") String card, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardSyncResponse>> continuation);

   @GET("{region}/card/profile/list/{token}/{signature}")
   Object getCardProfileList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<CardProfileListResponse>> continuation);

   /**
    * Posts the same LoginRequestBody to app/login as login, but reads the reply as
    * LoginForFeaturesResponse.
    */
   @POST("{region}/app/login")
   Object loginForFeatures(@Path("region") int region, @Body LoginRequestBody body, Continuation<? super Response<LoginForFeaturesResponse>> continuation);

   /**
    * Reads the single profile field named by field. updateProfileField posts to the identical path
    * with a ProfileUpdateRequestBody to change it.
    */
   @GET("{region}/profile/{field}/{token}/{signature}")
   Object getProfileField(@Path("region") int region, @Path("field") String field, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<ProfileFieldResponse>> continuation);

   @POST("{region}/profile/{field}/{token}/{signature}")
   Object updateProfileField(@Path("region") int region, @Path("field") String field, @Path("token") String token, @Path("signature") String signature, @Body ProfileUpdateRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   /**
    * Banners come as an anonymous lookup by id and language, or a signed lookup by id with token
    * and signature. Both are parsed into BannerResponse.
    */
   @GET("{region}/banner/{id}/{language}")
   Object getBanner(@Path("region") int region, @Path("id") int id, @Path("language") String language, Continuation<? super Response<BannerResponse>> continuation);

   @GET("{region}/banner/{id}/{token}/{signature}")
   Object getBannerWithToken(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<BannerResponse>> continuation);

   /**
    * map is an int path segment here. The signed list drops it and carries token and signature
    * instead.
    */
   @GET("{region}/banner/list/{map}")
   Object getBannersList(@Path("region") int region, @Path("map") int map, Continuation<? super Response<BannersListResponse>> continuation);

   @GET("{region}/banner/list/{token}/{signature}")
   Object getBannersListWithToken(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<BannersListResponse>> continuation);

   /**
    * This is the only route without a region prefix, so it can be called with just a language
    * code.
    */
   @GET("regions/{language}")
   Object getRegions(@Path("language") String language, Continuation<? super Response<RegionsListResponse>> continuation);

   /**
    * FAQ entries repeat the banner pattern: id plus language for anonymous access, id plus token
    * and signature for signed access.
    */
   @GET("{region}/faq/{id}/{language}")
   Object getFaq(@Path("region") int region, @Path("id") int id, @Path("language") String language, Continuation<? super Response<FaqResponse>> continuation);

   @GET("{region}/faq/{id}/{token}/{signature}")
   Object getFaqWithToken(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<FaqResponse>> continuation);

   /**
    * The anonymous FAQ list is keyed by an int map, while the signed getFaqList takes only
    * credentials.
    */
   @GET("{region}/faq/list/{map}")
   Object getFaqListByMap(@Path("region") int region, @Path("map") int map, Continuation<? super Response<FaqListResponse>> continuation);

   @GET("{region}/faq/list/{token}/{signature}")
   Object getFaqList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<FaqListResponse>> continuation);

   /**
    * The anonymous subject list needs both map and language; the signed one needs neither, only
    * token and signature.
    */
   @GET("{region}/feedback/subject/list/{map}/{language}")
   Object getFeedbackSubjectsForMap(@Path("region") int region, @Path("map") int map, @Path("language") String language, Continuation<? super Response<FeedbackSubjectsListResponse>> continuation);

   @GET("{region}/feedback/subject/list/{token}/{signature}")
   Object getFeedbackSubjects(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<FeedbackSubjectsListResponse>> continuation);

   /**
    * Both feedback routes post the same FeedbackRequestBody and return FeedbackResponse. They
    * differ in whether map and language or token and signature follow the region.
    */
   @POST("{region}/feedback/{token}/{signature}")
   Object sendFeedback(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body FeedbackRequestBody body, Continuation<? super Response<FeedbackResponse>> continuation);

   @POST("{region}/feedback/{map}/{language}")
   Object sendFeedbackForMap(@Path("region") int region, @Path("map") int map, @Path("language") String language, @Body FeedbackRequestBody body, Continuation<? super Response<FeedbackResponse>> continuation);

   /**
    * Maps are read singly by id or as a list, each in an anonymous language form and a signed
    * form.
    */
   @GET("{region}/map/{id}/{language}")
   Object getMap(@Path("region") int region, @Path("id") int id, @Path("language") String language, Continuation<? super Response<MapResponse>> continuation);

   @GET("{region}/map/list/{language}")
   Object getMapsByLanguage(@Path("region") int region, @Path("language") String language, Continuation<? super Response<MapsListResponse>> continuation);

   @GET("{region}/map/{id}/{token}/{signature}")
   Object getMapWithToken(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<MapResponse>> continuation);

   @GET("{region}/map/list/{token}/{signature}")
   Object getMapsList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<MapsListResponse>> continuation);

   @GET("{region}/news/{id}/{language}")
   Object getNewsByLanguage(@Path("region") int region, @Path("id") int id, @Path("language") String language, Continuation<? super Response<NewsResponse>> continuation);

   @GET("{region}/news/{id}/{token}/{signature}")
   Object getNewsItem(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<NewsResponse>> continuation);

   /**
    * id and limit come before map here. In getNewsList the same pair is followed by token and
    * signature, so the anonymous and signed URLs differ in segment count.
    */
   @GET("{region}/news/list/{id}/{limit}/{map}")
   Object getNewsListByMap(@Path("region") int region, @Path("id") int id, @Path("limit") int limit, @Path("map") int map, Continuation<? super Response<NewsListResponse>> continuation);

   @GET("{region}/news/list/{id}/{limit}/{token}/{signature}")
   Object getNewsList(@Path("region") int region, @Path("id") int id, @Path("limit") int limit, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<NewsListResponse>> continuation);

   /**
    * Pinned news uses a separate path and NewsPinnedListResponse, with map for anonymous callers
    * and credentials for signed ones.
    */
   @GET("{region}/news/pinned/list/{map}")
   Object getPinnedNewsList(@Path("region") int region, @Path("map") int map, Continuation<? super Response<NewsPinnedListResponse>> continuation);

   @GET("{region}/news/pinned/list/{token}/{signature}")
   Object getPinnedNewsListWithToken(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<NewsPinnedListResponse>> continuation);

   /**
    * Operations are paged by id and limit. getOperationsListByNumber adds a String number segment
    * in front of them.
    */
   @GET("{region}/operation/list/{id}/{limit}/{token}/{signature}")
   Object getOperationsList(@Path("region") int region, @Path("id") int id, @Path("limit") int limit, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<OperationsListResponse>> continuation);

   @GET("{region}/operation/list/{number}/{id}/{limit}/{token}/{signature}")
   Object getOperationsListByNumber(@Path("region") int region, @Path("number") String number, @Path("id") int id, @Path("limit") int limit, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<OperationsListResponse>> continuation);

   /**
    * Single operation lookup by int id, with no anonymous counterpart in this interface.
    */
   @GET("{region}/operation/{id}/{token}/{signature}")
   Object getOperation(@Path("region") int region, @Path("id") int id, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<OperationResponse>> continuation);

   /**
    * GET reads the favorite cards. reorderFavoriteCards POSTs to this same path with the new order
    * in its body.
    */
   @GET("{region}/favorite/list/{token}/{signature}")
   Object getFavoriteCardsList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<FavoriteCardsListResponse>> continuation);

   /**
    * Add, edit and remove each post their own request body type and all reply with StatusResponse.
    */
   @POST("{region}/favorite/add/{token}/{signature}")
   Object addFavoriteCard(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body FavoriteCardAddRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   @POST("{region}/favorite/edit/{token}/{signature}")
   Object editFavoriteCard(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body FavoriteCardEditRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   @POST("{region}/favorite/remove/{token}/{signature}")
   Object removeFavoriteCard(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body FavoriteCardRemoveRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   @POST("{region}/favorite/list/{token}/{signature}")
   Object reorderFavoriteCards(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, @Body FavoriteCardsOrderRequestBody body, Continuation<? super Response<StatusResponse>> continuation);

   /**
    * The anonymous service list takes only a language. The signed getServicesList replaces it with
    * token and signature.
    */
   @GET("{region}/service/list/{language}")
   Object getServicesByLanguage(@Path("region") int region, @Path("language") String language, Continuation<? super Response<ServicesListResponse>> continuation);

   @GET("{region}/service/list/{token}/{signature}")
   Object getServicesList(@Path("region") int region, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<ServicesListResponse>> continuation);

   /**
    * number is passed as a String, so it goes into the path exactly as given, for example with
    * leading zeros kept.
    */
   @GET("{region}/trip/list/{number}/{token}/{signature}")
   Object getTripsList(@Path("region") int region, @Path("number") String number, @Path("token") String token, @Path("signature") String signature, Continuation<? super Response<TripsListResponse>> continuation);
}
