/*
 * Builds and holds the Retrofit services the app uses to reach its backend and to upload media.
 * init must run first: it assembles an OkHttp client whose interceptor chain stamps user, token
 * and User-Agent headers on each request, wires it to a Gson converter and the RxJava 2 adapter,
 * and creates TwineApi from it. It then builds a second, lighter client for S3Api uploads. Both
 * clients pass through enableTls12, which sets up TLS 1.2 sockets and connection specs below API
 * 22. Callers take the service interfaces through the getters, and turn failed calls back into
 * text with getErrorMessage and parseError, which reuse the same Gson setup to read error bodies.
 */
package com.mingle.twine.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.BoolConstants;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.ReportUser;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.models.requests.UpdateFeedSearchHidden;
import com.mingle.twine.models.requests.UpdateUserSetting;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.requests.ValidateEmail;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.FeedUserResponse;
import com.mingle.twine.models.response.GDPRStatus;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.models.response.MyFansCountResponse;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.models.response.PlaceResponse;
import com.mingle.twine.models.response.RewindResponse;
import com.mingle.twine.models.response.SetPasswordRespone;
import com.mingle.twine.models.response.UnlockExpired;
import com.mingle.twine.models.response.UnlockFan;
import com.mingle.twine.models.response.UnlockViewedMe;
import com.mingle.twine.models.response.ValidateAttribute;
import com.mingle.twine.models.response.VerifyAccount;
import com.mingle.twine.models.response.VideoFeedResponse;
import com.mingle.twine.models.response.WhoOnlineResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoVerificationResponse;
import com.mingle.twine.models.response.amazons3.S3VideoResponse;
import com.mingle.twine.models.response.charm.CharmSendResponse;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.models.response.charm.CharmsResponse;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;

import netlog.RequestLogger;

import interceptor.HeaderInterceptor;

import app.util.DeviceIdStore;

import app.util2.Logger;


import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.logging.HttpLoggingInterceptor;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import app.session.AppPreferences2;
import app.session.UserSession;

import net.tls.Keep;
import net.tls.Tls12SocketFactory;

import config.AppConfig;

/**
 * The fields are set only by init, so every getter returns null until it has run, and a second
 * call to init replaces all clients and services with new ones.
 */
public class RetrofitHelper {
    private TwineApi twineApi;
    /**
     * Upload service on its own client, which adds none of the headers from addCommonHeaders and
     * has no Gson converter.
     */
    private S3Api s3Api;
    private Retrofit retrofit;
    /**
     * Added as an interceptor on the API client only, so uploads through s3Api never pass through
     * it.
     */
    private RequestLogger requestLogger;

    /**
     * Passing a null KeyStore makes the factory load the platform's default trusted certificates,
     * so the returned managers are the system defaults.
     */
    private static TrustManager[] getTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * Changes the builder only on API levels below 22 (LOLLIPOP_MR1), where TLS 1.2 is available
     * but not enabled by default; on newer devices it returns the builder untouched. It returns
     * the same builder it was given, so the result can be chained or ignored.
     */
    public static OkHttpClient.Builder enableTls12(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                TrustManager[] trustManagers = getTrustManager();
                // OkHttp's sslSocketFactory overload needs exactly one X509TrustManager, so any
                // other shape is rejected here; the exception is caught below and logged, nothing
                // has been applied yet, and the client keeps OkHttp's default TLS setup.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, new TrustManager[]{trustManager}, null);

                // A TLS 1.2 context with default key managers, trust managers and randomness; its
                // socket factory is wrapped in Tls12SocketFactory and paired with the default
                // trust manager found above.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager);

                // MODERN_TLS narrowed to TLS 1.2 only, so a handshake on this spec cannot drop to
                // an older protocol.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);

            } catch (Exception exc) {
                Logger.logError(exc, "Error while setting TLS 1.2");
            }
        }

        return builder;
    }

    /**
     * Must run before any getter or parseError is used. name, version, buildNumber and
     * prefixAppVersion are captured by the header lambda and end up in the User-Agent of every API
     * request.
     */
    public void init(Context context, String name, String version, String buildNumber, String prefixAppVersion) {
        // The lambda calls addCommonHeaders per request, so the user and token are read on each
        // call; a login or logout after init shows up in the next request's headers.
        Interceptor headerInterceptor = (chain) -> addCommonHeaders(name, version, buildNumber, prefixAppVersion, chain);
        String url = AppConfig.BASE_URL;
        requestLogger = new RequestLogger(context, url, AppConfig.LOG_FILE_NAME);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE this interceptor passes requests through without printing anything; raise
        // the level to print request and response lines.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Chucker keeps captured calls for one hour and stores up to 250000 bytes of each body;
        // alwaysReadResponseBody makes it read the whole body even when the caller does not. The
        // same instance is added to both clients below, so uploads are captured too.
        ChuckerInterceptor cacheConfig = new ChuckerInterceptor.Builder(context)
                .collector(new ChuckerCollector(context, true, RetentionManager.Period.ONE_HOUR))
                .maxContentLength(250000L)
                .alwaysReadResponseBody(true)
                .build();

        // Application interceptors run in the order they are added, so each sees the headers set
        // by the ones before it: common headers first, then the request logger, HeaderInterceptor
        // and HTTP logging, with Chucker last, which therefore records the request as finally
        // sent.
        OkHttpClient.Builder apiBuilder = new OkHttpClient.Builder();
        apiBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        apiBuilder.readTimeout(60L, TimeUnit.SECONDS);
        apiBuilder.addInterceptor(headerInterceptor);
        apiBuilder.addInterceptor(requestLogger);
        apiBuilder.addInterceptor(new HeaderInterceptor());
        apiBuilder.addInterceptor(loggingInterceptor);
        apiBuilder.addInterceptor(cacheConfig);
        // Called before build so any TLS settings land in the built client; the returned builder
        // is the same object, so ignoring it is fine.
        enableTls12(apiBuilder);
        OkHttpClient client = apiBuilder.build();

        // Only this instance has the Gson converter. parseError depends on this field, so
        // parseError fails until init has run.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();
        // Each TwineApi method call builds a request through the client above and adapts it to the
        // declared RxJava type; a non-2xx status reaches subscribers as HttpException, which
        // getErrorMessage and parseError expect.
        twineApi = retrofit.create(TwineApi.class);

        // S3
        HttpLoggingInterceptor s3LoggingInterceptor = new HttpLoggingInterceptor();
        // Uploads are not printed either at this level.
        s3LoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder s3Builder = new OkHttpClient.Builder();
        s3Builder.connectTimeout(60L, TimeUnit.SECONDS);
        s3Builder.readTimeout(60L, TimeUnit.SECONDS);
        // The write timeout is raised to six minutes so that sending a large multipart body is not
        // cut off at OkHttp's ten-second default; connect and read stay at 60 seconds as on the
        // API client.
        s3Builder.writeTimeout(6L, TimeUnit.MINUTES);
        s3Builder.addInterceptor(s3LoggingInterceptor);
        s3Builder.addInterceptor(cacheConfig);
        enableTls12(s3Builder);
        OkHttpClient s3Client = s3Builder.build();
        // No converter factory is registered, which works only because S3Api sends RequestBody
        // parts and returns Completable; a method with another body or result type would need one.
        // Retrofit requires a base URL, and the upload path given by the caller is resolved
        // against it.
        s3Api = new Retrofit.Builder().client(s3Client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build().create(S3Api.class);
    }

    /**
     * Null until init has run.
     */
    public RequestLogger getRequestLogger() {
        return requestLogger;
    }

    /**
     * Same as the two-argument form with no fallback, so an HTTP error whose body cannot be parsed
     * yields the exception's own message.
     */
    public String getErrorMessage(Throwable throwable) {
        return getErrorMessage(throwable, null);
    }

    /**
     * Looks for the current token in three places, in order: the stored preference, the signed-in
     * user from UserSession, then the saved session JSON read through DeviceIdStore. A non-empty
     * preference wins at once; a non-null user returns its token as is, even if that is null or
     * empty, without looking at the saved session.
     */
    private static String getAuthToken() {
        String session = AppPreferences2.getInstance().getAuthToken(TwineApplication.getInstance());
        if (!TextUtils.isEmpty(session)) {
            return session;
        }

        User user = UserSession.getInstance().getUser2();
        if (user != null)
            return user.getAuthToken();

        // Reached only when the preference holds no token and no user is signed in.
        String data = DeviceIdStore.readSavedSession(TwineApplication.getInstance());
        if (data != null && !"".equals(data)) {
            try {
                JSONObject jObject = new JSONObject(data);
                if (jObject.has("auth_token")) {
                    session = jObject.getString("auth_token");
                    // Writing the recovered token back means later calls stop at the preference
                    // check. Example: saved data {"auth_token":"abc"} returns abc and stores it.
                    AppPreferences2.getInstance().setAuthToken(TwineApplication.getInstance(), session);
                    return session;
                } else {
                    // Saved JSON without an auth_token key yields null.
                    session = null;
                }

            } catch (JSONException e) {
                // Malformed saved data is only logged; the method then returns the preference
                // value, which at this point is null or empty.
                Logger.logWarning(e);
            }
        }
        return session;
    }

    /**
     * Runs once per API request as an application interceptor: it builds a User-Agent from app and
     * device details, reads the current user id and token, adds them as headers to a copy of the
     * request, and passes that copy on with chain.proceed.
     */
    private static okhttp3.Response addCommonHeaders(String appName, String appVersion, String buildNumber, String prefixVersion, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Nine fields: app name, the fixed 7.12.1 literal, app version, the word Android with the
        // OS release, brand, model, build number and prefix. Example: name App, version 3.0,
        // release 10, brand B, model M1, build 42, prefix p gives App/7.12.1(3.0; Android 10; B;
        // M1; 42; p). Locale.US keeps formatting independent of device language, and non-ASCII
        // characters are then removed because OkHttp throws on them in header values.
        String user_agent = String.format(
                Locale.US, "%s/%s(%s; %s %s; %s; %s; %s; %s)",
                appName,
                "7.12.1",
                appVersion, "Android", Build.VERSION.RELEASE,
                Build.BRAND, Build.MODEL,
                buildNumber,
                prefixVersion
        );

        // Strip non-ASCII characters from the header value
        user_agent = user_agent.replaceAll("[^\\x00-\\x7F]", "");
        final User user = UserSession.getInstance().getUser2();

        // String.valueOf never returns an empty string, so the isEmpty check below only filters
        // out a missing user.
        final String x_uid = user == null ? null : String.valueOf(user.getId());
        String auth_token = getAuthToken();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();

        // Authorization header
        if (BoolConstants.DEBUG) {
            // Debug builds add HTTP Basic credentials from AppConfig on every API request,
            // alongside any token header.
            String authHeader = Credentials.basic(AppConfig.USERNAME, AppConfig.PASSWORD);
            requestBuilder.addHeader("Authorization", authHeader);
        }

        if (!TextUtils.isEmpty(x_uid)) {
            requestBuilder.addHeader("x-uid", x_uid);
        }

        // Null or empty tokens are skipped, so requests made while signed out carry no Auth-Token.
        if (!TextUtils.isEmpty(auth_token)) {
            requestBuilder.addHeader("Auth-Token", auth_token);
        }

        // addHeader appends rather than replaces, so a User-Agent already on the incoming request
        // would stay beside this one.
        requestBuilder.addHeader("User-Agent", user_agent);

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * For an HttpException it uses the message from the parsed error body, then defaultMessage if
     * non-empty, then the exception's message; a parsed body whose message is null still returns
     * null. Any other throwable yields its own message and defaultMessage is ignored. Example: a
     * timeout with default Try again returns the timeout's message, not Try again.
     */
    public String getErrorMessage(Throwable throwable, String defaultMessage) {
        if (throwable instanceof HttpException) {
            BaseError error = parseError(throwable);
            if (error != null) {
                return error.getMessage();
            }
            if (!TextUtils.isEmpty(defaultMessage)) {
                return defaultMessage;
            }
        }
        return throwable.getMessage();
    }

    /**
     * Reads the HTTP error body through the Gson converter of the API Retrofit instance, so its
     * keys follow the underscore naming policy. Returns null for non-HTTP throwables and, after
     * logging, for any conversion failure, including an absent error body.
     */
    public BaseError parseError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                //noinspection ConstantConditions
                return retrofit.<BaseError>responseBodyConverter(BaseError.class, new Annotation[0])
                        .convert(((HttpException) e).response().errorBody());
            } catch (Exception ex) {
                Logger.logError(ex);
            }
        }
        return null;
    }

    /**
     * One configuration serves request bodies, response parsing and parseError. Field names map to
     * lower-case underscore keys, so authToken becomes auth_token. It is protected, so a subclass
     * can supply its own Gson, which init then uses for the converter.
     */
    protected Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return (f.getAnnotation(Keep.class) != null);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return (clazz.getAnnotation(Keep.class) != null);
                    }
                })
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
    }

    /**
     * Null until init has run.
     */
    public TwineApi getTwineApi() {
        return twineApi;
    }

    /**
     * Null until init has run.
     */
    public S3Api getS3Api() {
        return s3Api;
    }

    /**
     * Runs on the upload client, so these requests carry none of the API headers and are not seen
     * by the request logger.
     */
    public interface S3Api {
        /**
         * encoded = true inserts the caller's URL without escaping its slashes or percent signs;
         * the result is resolved against the base URL, so an absolute URL replaces it. Each map
         * entry becomes one part named by its key.
         */
        @Multipart
        @POST("{s3UploadURL}")
        Completable uploadMediaToS3(@Path(value = "s3UploadURL", encoded = true) String s3UploadURL, @PartMap Map<String, RequestBody> params);
    }

    /**
     * Paths starting with / resolve from the root of the base URL's host, dropping any path in
     * BASE_URL, while the few without it (forgot_password, reset_password,
     * check_recurring_subscription, action_token_settings) are appended to that path. Every call
     * passes through addCommonHeaders.
     */
    public interface TwineApi {

        @Headers("Content-type: application/json")
        @POST("/v5/authentication/login_with_email")
        Single<User> loginWithEmail(@QueryMap Map<String, Object> map);

        /**
         * The map is serialized as a JSON object; the naming policy renames fields only, so map
         * keys are sent exactly as given.
         */
        @Headers("Content-type: application/json")
        @POST("/v5/authentication")
        Single<User> authentication(@Body Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("/v5/authentication/login_with_google")
        Single<User> authenticationWithGoogle(@Body GoogleAuthentication body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/register_with_google")
        Single<User> registerWithGoogle(@Body Register body);

        /**
         * No leading slash, so this path is appended to the base URL's path; parameters go in the
         * query string.
         */
        @Headers("Content-type: application/json")
        @POST("v5/authentication/forgot_password")
        Completable forgotPassword(@QueryMap Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("v5/authentication/reset_password")
        Completable resetPassword(@QueryMap Map<String, Object> map);

        @Headers("Content-type: application/json")
        @GET("/v5/channels/{app_name}")
        Single<ChannelSettings> getChannelSettings(@Path("app_name") String app, @QueryMap Map<String, Object> map);

        @Headers("Content-type: application/json")
        @GET("/v5/channels/{app_name}/rich_packages")
        Single<List<CreditProduct>> getRichPackagesAvailable(@Path("app_name") String appName, @QueryMap Map<String, Object> params);

        @GET("/v5/users/google_account")
        @Headers("Content-type: application/json")
        Single<GoogleAccountModel> getGoogleAccountInfo(@QueryMap Map<String, Object> params);

        @GET("/v5/onboarding")
        @Headers("Content-type: application/json")
        Single<OnBoarding> onBoarding(@QueryMap Map<String, Object> params);

        @GET("/v5/daily_set_of_likes")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getDailySetOfLike(@QueryMap Map<String, Object> params);

        // Feeds
        @GET("/v5/feeds")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getFeeds(@Query("excluded_user_ids[]") List<String> loadedIds, @QueryMap Map<String, Object> map);

        /**
         * The response is kept as a raw JsonObject tree rather than a model type.
         */
        @Headers("Content-type: application/json")
        @POST("/v5/daily_set_of_likes/like_users")
        Maybe<JsonObject> sendDailySetOfLike(@Body Map<String, Object> map);

        // My Fans My Favorite people
        @GET("/v5/users/{user_id}/my_fans_count")
        @Headers("Content-type: application/json")
        Single<MyFansCountResponse> getMyFansCount(@Path("user_id") int myId, @QueryMap Map<String, Object> map);

        @GET("/v5/users/{user_id}/my_fans")
        @Headers("Content-type: application/json")
        Single<FeedUserResponse> getMyFans(@Path("user_id") int myId, @QueryMap Map<String, Object> map);

        @GET("/v5/feed_videos")
        @Headers("Content-type: application/json")
        Single<VideoFeedResponse> getVideoFeeds(@QueryMap Map<String, Object> params);

        /**
         * Unlike its neighbours this GET declares no Content-type header.
         */
        @GET("/v5/users/{user_id}/my_favorite_people")
        Single<FeedUserResponse> getPeopleILiked(@Path("user_id") int my_id, @QueryMap Map<String, Object> map);

        /**
         * The user id goes into the path and the map becomes the JSON body.
         */
        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/buy_unlock_fan")
        Single<UnlockExpired> unlockMyFans(@Path("user_id") int targetId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v6/public_users/{target_user_id}/unlock_fan")
        Single<UnlockFan> unlockMyFan(@Path("target_user_id") int targetId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v6/public_users/{target_user_id}/unlock_who_viewed_me")
        Single<UnlockViewedMe> unlockViewedMe(@Path("target_user_id") int targetId, @Body Map<String, Object> body);

        // Viewed me
        @GET("/v5/users/{user_id}/viewed_by_users")
        @Headers("Content-type: application/json")
        Single<FeedUserResponse> getViewedMe(@Path("user_id") int userId, @QueryMap Map<String, Object> map);

        /**
         * Completable discards the response body and only signals completion or an HttpException.
         */
        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{target_user_id}/vote")
        Completable vote(@Path("target_user_id") int viewUserID, @Body Map<String, Object> value);

        /**
         * ReportUser is serialized with the underscore naming policy and Keep exclusion from
         * createGson.
         */
        @Headers("Content-type: application/json")
        @POST("/v6/public_users/{report_user_id}/flag")
        Completable reportUser(@Path("report_user_id") int viewUserID, @Body ReportUser value);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{user_id}/block")
        Completable blockUser(@Path("user_id") int userID, @Body Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{user_id}/unblock")
        Completable unblockUser(@Path("user_id") int userID, @Body Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{target_user_id}/remind")
        Completable remind(@Path("target_user_id") int userID, @Body Map<String, Object> map);

        /**
         * Each id becomes its own inbox_user_ids[] parameter: [5, 9] gives
         * inbox_user_ids[]=5&inbox_user_ids[]=9, and an empty list adds none.
         */
        @GET("/v5/users/users_by_inbox_ids")
        @Headers("Content-type: application/json")
        Single<ArrayList<InboxUser>> getInboxUsersProfile(@Query("inbox_user_ids[]") List<Integer> loadedIds, @QueryMap Map<String, Object> params);

        /**
         * Single<Object> lets Gson parse whatever JSON comes back into maps, lists or primitives.
         */
        @POST("/v5/users/accepted_gdpr")
        Single<Object> acceptGDPR(@Body Map<String, Object> options);

        @GET("/v5/gdprs/configuration")
        Single<GDPRInformation> getGDPRInformation(@QueryMap Map<String, Object> params);

        @GET("/v5/gdprs/status")
        Single<GDPRStatus> getGDPRStatus(@QueryMap Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("/v5/users")
        Single<User> register(@Body Register body);

        @GET("/v5/prewritten_messages")
        @Headers("Content-type: application/json")
        Single<List<IceBreakMessage>> getIceBreakerMessages(@QueryMap Map<String, Object> map);

        /**
         * Same repeated-parameter encoding as getInboxUsersProfile, using ids[] and string ids.
         */
        @GET("/v5/users/users_by_ids")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getUserProfileByUserId(@Query("ids[]") List<String> loadedIds, @QueryMap Map<String, Object> params);

        /**
         * Without an explicit header the Gson converter still labels the body application/json.
         */
        @POST("/v5/public_users/{view_user_id}/viewed_profile_details")
        Completable markViewProfileDetails(@Path("view_user_id") int userID, @Body Map<String, Object> options);

        @PUT("/v5/users/{user_id}/update_push_token")
        @Headers("Content-type: application/json")
        Completable updatePushToken(@Path("user_id") int userId, @Body Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/branchio_invited")
        Completable confirmBranchIOInvited(@Path("user_id") int userId, @Body Map<String, Object> map);

        @GET("/v5/new_members")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getNewMembers(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/users/validate_attribute")
        Single<ValidateAttribute> validateEmail(@Body ValidateEmail Body);

        @Headers("Content-type: application/json")
        @POST("/v5/charmed_by/seen_all")
        Completable sendCharmSeenAll(@Body Map<String, Object> map);

        @Headers("Content-type: application/json")
        @GET("/v5/users/{user_id}/news_from_last_login")
        Single<NewsFromLastLogin> newsFromLastLogin(@Path("user_id") int userId, @QueryMap Map<String, Object> map);

        /**
         * Retrofit calls emit one value, so this Observable emits the parsed body once and then
         * completes.
         */
        @PUT("/v5/users/{user_id}/update_feed_search_hidden")
        @Headers("Content-type: application/json")
        Observable<Object> updateFeedSearchHidden(@Path("user_id") int userId, @Body UpdateFeedSearchHidden body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/disconnect_google_account")
        Single<User> disconnectGoogle(@Body Map<String, Object> options);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/verify_google")
        Single<VerifyAccount> verifyGoogle(@Path("user_id") int userId, @Body GoogleAuthentication body);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}/update_user_setting")
        Observable<Object> updateUserSetting(@Path("user_id") int userId, @Body UpdateUserSetting body);

        @GET("/v5/cities")
        @Headers("Content-type: application/json")
        Single<PlaceResponse> getPlaces(@QueryMap Map<String, Object> options);

        /**
         * The options travel in the query string and the PUT body is empty.
         */
        @PUT("/v5/users/{id}/change_email_password")
        @Headers("Content-type: application/json")
        Single<SetPasswordRespone> setPassword(@Path("id") int userId, @QueryMap Map<String, Object> options);

        @Headers("Content-type: application/json")
        @PUT("/v5/charmed_by/{id}/reward")
        Single<Charm> getCharmReward(@Path("id") int charmId, @Body Map<String, Object> map);

        @Headers("Content-type: application/json")
        @POST("/v5/transactions/verify")
        Completable verifyTransactions(@Body Map<String, Object> options);

        @Headers("Content-type: application/json")
        @POST("/v5/random_rewards")
        Single<ArrayList<DiscountReward>> checkRandomReward(@Body Map<String, Object> body);

        /**
         * The whole User is sent as the body, so fields marked Keep are left out and the rest use
         * underscore names.
         */
        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}")
        Observable<User> updateUser(@Path("user_id") int userId, @Body User user);

        @GET("/v5/users/{user_id}/current_user_info")
        @Headers("Content-type: application/json")
        Single<User> reloadUserInfo(@Path("user_id") int userId, @QueryMap Map<String, Object> options);

        @Headers("Content-type: application/json")
        @POST("/v5/authentication/logout")
        Completable logout(@QueryMap Map<String, Object> options);

        @Headers("Content-type: application/json")
        @POST("/v6/users/{user_id}/track_info_before_offline")
        Completable trackInfoBeforeOffline(@Path("user_id") int userId, @Body Map<String, Object> body);

        @POST("/v5/users/{user_id}/track_power_account_screen_view")
        Completable trackOpenPAScreen(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/submit_labels")
        Observable<ArrayList<Label>> submitLabels(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}/update_location")
        Completable updateLocation(@Path("user_id") int userId, @Body TwineLocation body);

        @POST("/v5/users/{user_id}/reset_unread_my_fans_count")
        @Headers("Content-type: application/json")
        Completable resetUnreadMyFansCount(@Path("user_id") int userId, @Body Map<String, Object> options);

        @POST("/v6/users/{user_id}/reset_unread_viewed_me_count")
        @Headers("Content-type: application/json")
        Completable resetUnreadViewedMeCount(@Path("user_id") int userId, @Body Map<String, Object> options);

        /**
         * DELETE carries its options in the query string.
         */
        @DELETE("/v5/users/{user_id}")
        @Headers("Content-type: application/json")
        Completable deleteAccount(@Path("user_id") int userId, @QueryMap Map<String, Object> options);

        @GET("/v5/whos_online")
        @Headers("Content-type: application/json")
        Single<WhoOnlineResponse> loadOnlineFeed(@QueryMap Map<String, Object> params);

        // Charms
        @GET("/v5/charmed_by/charm_unviewed_count")
        @Headers("Content-type: application/json")
        Single<CharmUnViewedCount> getCharmUnViewedCount(@QueryMap Map<String, Object> params);

        @GET("/v5/charmed_by/history")
        @Headers("Content-type: application/json")
        Single<CharmsResponse> loadOlderCharms(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @PUT("/v5/charmed_by/{charm_id}/hide")
        Single<Charm> hideCharms(@Path("charm_id") int charmId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/charmed_by/{id}/viewed")
        Completable sendCharmViewedMessage(@Path("id") int charmId, @Body Map<String, Object> options);

        @Headers("Content-type: application/json")
        @POST("/v5/charms")
        Single<CharmSendResponse> sendCharmMessage(@Body Map<String, Object> options);

        @Headers("Content-type: application/json")
        @POST("/v6/public_users/{target_user_id}/rewind")
        Single<RewindResponse> rewind(@Path("target_user_id") int targetID, @Body Map<String, Object> options);

        /**
         * No leading slash, so the path is relative to the base URL's path; the id is a String
         * here, unlike the int ids elsewhere.
         */
        @POST("v5/users/{id}/check_recurring_subscription")
        @Headers("Content-type: application/json")
        Completable checkRenewPurchase(@Path("id") String userId, @Body Map<String, Object> options);

        // Photos and Videos
        @Headers("Content-type: application/json")
        @POST("/v7/photos")
        Observable<S3PhotoResponse> requestUploadPhoto(@Body UploadMedia body);

        @Headers("Content-type: application/json")
        @POST("/v6/photos/{photo_id}/uploaded_photo")
        Completable markPhotoUploaded(@Path("photo_id") int photoId, @Query("name") String name, @Body Base body);

        @Headers("Content-type: application/json")
        @POST("/v7/videos")
        Observable<S3VideoResponse> requestUploadVideo(@Body UploadMedia body);

        @Headers("Content-type: application/json")
        @POST("/v7/verification_photos")
        Observable<S3PhotoVerificationResponse> requestUploadVerifiedPhoto(@Body UploadMedia body);

        @Headers("Content-type: application/json")
        @POST("/v6/videos/{video_id}/uploaded_video")
        Completable markVideoUploaded(@Path("video_id") int videoId, @Query("name") String name, @Body Base body);

        @Headers("Content-type: application/json")
        @POST("/v5/photos/{photo_id}/make_primary")
        Completable makePhotoPrimary(@Path("photo_id") int photoId, @Body Base body);

        @Headers("Content-type: application/json")
        @POST("/v5/videos/{video_id}/make_primary")
        Completable makeVideoPrimary(@Path("video_id") int videoId, @Body Base body);

        /**
         * The fields map goes into the DELETE query string.
         */
        @DELETE("/v5/photos/{photo_id}")
        @Headers("Content-type: application/json")
        Completable deletePhoto(@Path("photo_id") int photoId, @QueryMap Map<String, Object> fields);

        @DELETE("/v5/videos/{video_id}")
        @Headers("Content-type: application/json")
        Completable deleteVideo(@Path("video_id") int videoId, @QueryMap Map<String, Object> fields);

        /**
         * Relative path with no version prefix, appended to the base URL's path.
         */
        @GET("action_token_settings")
        @Headers("Content-type: application/json")
        Single<ActionTokenSettingResponse> getActionTokenSettings(@QueryMap Map<String, Object> params);

        /**
         * Declares no Content-type header, unlike most GETs here.
         */
        @GET("/v5/users/{user_id}/inbox_user_info")
        Single<GetInboxUserIdResponse> getInboxUserId(@Path("user_id") int userId, @QueryMap Map<String, Object> options);
    }
}
