/*
 * Builds two Retrofit clients from one set of inbox credentials: a JSON client for the inbox REST
 * endpoints and a multipart client for uploading media to a storage URL. The constructor does all
 * the setup once, and afterwards the getters only hand out the built proxies and the
 * InboxInterceptor instance. Both OkHttp clients share the TLS handling for older Android versions
 * and a single Chucker interceptor. Only the REST client adds the auth headers, InboxInterceptor,
 * HeaderInterceptor and the Gson converter. The InboxApi methods take Map<String, Object> query
 * maps, the type that toParams returns.
 */
package com.mingle.inbox.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.credentials.InboxCredentials;
import com.mingle.inbox.model.request.UpdateConversationStatus;
import com.mingle.inbox.model.request.message.BroadcastMessage;
import com.mingle.inbox.model.request.message.ReportMessage;
import com.mingle.inbox.model.request.message.SendMessageAudio;
import com.mingle.inbox.model.request.message.SendMessageGiphy;
import com.mingle.inbox.model.request.message.SendMessagePhoto;
import com.mingle.inbox.model.request.message.SendMessageText;
import com.mingle.inbox.model.request.message.SendMessageVideo;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.model.response.GetMessagesResponse;
import com.mingle.inbox.model.response.GetUnreadConversationCountResponse;
import com.mingle.inbox.model.response.RemainingDirectConversationsCanCreateResponse;
import com.mingle.inbox.model.response.SendMessageResponse;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;

import app.inbox.InboxUserDeserializer;

import interceptor.HeaderInterceptor;

import interceptors.InboxInterceptor;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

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
import retrofit2.http.QueryMap;

import net.tls.Tls12SocketFactory;

public class RetrofitConnector {
    /**
     * Set once in initClients during construction and never reassigned afterwards by this class;
     * the getters return these same instances.
     */
    private InboxApi api;
    private InboxS3Api s3Api;
    private InboxInterceptor interceptor;

    /**
     * Building this object builds both OkHttp clients and both Retrofit proxies at once. The
     * header lambda captures authToken, so changing the token takes a new connector.
     */
    public RetrofitConnector(Context context, InboxCredentials authConfig, String authToken) {
        initClients(context, authConfig, authToken);
    }

    /**
     * Returns the same builder. Below API level 22 (LOLLIPOP_MR1) it sets a TLS 1.2 socket factory
     * and connection specs; on newer levels it changes nothing.
     */
    private static OkHttpClient.Builder configureTls(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLSv1.2");
                // With null arguments, SSLContext uses the default key managers, trust managers
                // and random source.
                sslContext.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()));

                // Specs are listed in order of preference: TLS 1.2 with modern cipher suites
                // first, then OkHttp's compatible TLS set, then CLEARTEXT so plain http base URLs
                // can still connect.
                ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(tlsSpec);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                // Failures are logged and swallowed, so the client is still built, keeping
                // OkHttp's defaults for any step not yet reached.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return builder;
    }

    /**
     * Builds the REST client and then the upload client, sharing the Chucker interceptor between
     * them. It reads the server address and salt from the credentials and uses the address as the
     * base URL for both Retrofit instances.
     */
    private void initClients(Context context, InboxCredentials authConfig, String authToken) {
        interceptor = new InboxInterceptor(context, authConfig.getServerAddress(), authConfig.getSalt());

        // The lambda captures authToken and authConfig, so every REST request gets the headers
        // intercept computes from these construction-time values.
        Interceptor interceptor1 = (chain) -> intercept(authToken, authConfig, chain);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing; the upload client's instance below is set
        // the same way.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // One Chucker instance records traffic from both clients. It shows a notification, keeps
        // entries for an hour, captures bodies up to 250,000 bytes and reads response bodies even
        // when the caller does not.
        ChuckerInterceptor tracker = new ChuckerInterceptor.Builder(context)
                .collector(new ChuckerCollector(context, true,
                        RetentionManager.Period.ONE_HOUR))
                .maxContentLength(250_000L)
                .alwaysReadResponseBody(true)
                .build();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added. The auth headers are therefore
        // already on the request when InboxInterceptor, HeaderInterceptor, logging and Chucker see
        // it, and Chucker, added last, records the fully decorated request.
        httpClient.addInterceptor(interceptor1);
        httpClient.addInterceptor(this.interceptor);
        httpClient.addInterceptor(new HeaderInterceptor());
        httpClient.addInterceptor(loggingInterceptor);
        httpClient.addInterceptor(tracker);

        // The write timeout stays at OkHttp's 10-second default here, unlike the upload client.
        OkHttpClient client = configureTls(httpClient).build();

        // Main REST API
        api = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .baseUrl(authConfig.getServerAddress())
                .build()
                .create(InboxApi.class);

        // Reassigns the local to a new instance so the upload client does not share the REST
        // client's logging interceptor.
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient3 = new OkHttpClient.Builder();
        httpClient3.readTimeout(60, TimeUnit.SECONDS);
        httpClient3.connectTimeout(60, TimeUnit.SECONDS);
        // Uploads get six minutes to write the request body, against the default on the REST
        // client.
        httpClient3.writeTimeout(6, TimeUnit.MINUTES);

        // No auth, InboxInterceptor or header interceptors are added, so upload requests carry
        // only the headers Retrofit and the multipart call build.
        httpClient3.addInterceptor(loggingInterceptor);
        httpClient3.addInterceptor(tracker);

        client = configureTls(httpClient3).build();

        // No converter factory is registered. Retrofit's built-in converters already handle
        // RequestBody parts and the Completable return type, so Gson plays no part in uploads.
        s3Api = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(authConfig.getServerAddress())
                .build()
                .create(InboxS3Api.class);
    }

    /**
     * Adds the auth headers to a copy of the outgoing request and passes that copy on; the
     * original request object is left unchanged.
     */
    private static Response intercept(String authToken,
                                  InboxCredentials authConfig,
                                  Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // TextUtils.isEmpty treats null and "" alike, so an absent token sends no Auth-Token
        // header at all.
        if (!TextUtils.isEmpty(authToken)) {
            builder.addHeader("Auth-Token", authToken);
        }

        // Staging servers get HTTP Basic auth from the staging user and password; otherwise the
        // server token goes into a Token-scheme header.
        if (authConfig.isStaging()) {
            builder.addHeader("Authorization",
                    Credentials.basic(authConfig.getStagingUser(), authConfig.getStagingPassword()));
        } else {
            // With a value of abc from authConfig.getServerToken(), this sends "Token token=abc".
            builder.addHeader("Authorization",
                    String.format("Token token=%s", authConfig.getServerToken()));
        }

        return chain.proceed(builder.build());
    }

    protected Gson createGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                // Deserializer for InboxUser
                .registerTypeAdapter(InboxUser.class, new InboxUserDeserializer())
                .create();
    }

    /**
     * Returns the same InboxInterceptor instance that sits in the REST client's chain.
     */
    public InboxInterceptor getInterceptor() {
        return interceptor;
    }

    public InboxApi getApi() {
        return api;
    }

    public InboxS3Api getS3Api() {
        return s3Api;
    }

    /**
     * API endpoint to communicate with Amazon S3 when uploading media files is required
     */
    public interface InboxS3Api {
        /**
         * With encoded = true, the URL is inserted without percent-encoding its slashes. If the
         * value is an absolute URL, resolving it against the base URL gives that URL unchanged.
         * The Completable completes on a 2xx reply and errors otherwise.
         */
        @POST("{s3UploadURL}")
        @Multipart
        Completable uploadMediaToS3(
                @Path(value = "s3UploadURL", encoded = true) String uploadURL,
                @PartMap Map<String, RequestBody> data
        );
    }

    /**
     * Main API endpoint
     */
    public interface InboxApi {
        @Headers("Content-type: application/json")
        @GET("/v3/messages")
        Maybe<GetMessagesResponse> getMessages(
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v3/messages/{message_id}/broadcast")
        Completable requestBroadcastNewMessage(
                @Path("message_id") long messageId,
                @Body BroadcastMessage broadcastMessage
        );

        /**
         * Wrapping the result in retrofit2.Response makes a non-2xx reply arrive as a success
         * carrying the status code and error body. The plain Maybe and Completable methods signal
         * an HttpException instead.
         */
        @Headers("Content-type: application/json")
        @POST("/v4/messages")
        Maybe<retrofit2.Response<SendMessageResponse>> sendMessagePhoto(
                @Body SendMessagePhoto sendMessage,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v4/messages")
        Maybe<retrofit2.Response<SendMessageResponse>> sendMessageVideo(
                @Body SendMessageVideo sendMessage,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v4/messages")
        Maybe<retrofit2.Response<SendMessageResponse>> sendMessageAudio(
                @Body SendMessageAudio sendMessage,
                @QueryMap Map<String, Object> params
        );

        /**
         * Unlike the media sends, text and Giphy messages take no query map, so only the JSON body
         * carries their parameters.
         */
        @Headers("Content-type: application/json")
        @POST("/v4/messages")
        Maybe<retrofit2.Response<SendMessageResponse>> sendMessageText(
                @Body SendMessageText sendMessage
        );

        @Headers("Content-type: application/json")
        @POST("/v4/messages")
        Maybe<retrofit2.Response<SendMessageResponse>> sendMessageGiphy(
                @Body SendMessageGiphy sendMessage
        );

        @Headers("Content-type: application/json")
        @POST("/v3/messages/{message_id}/seen")
        Completable sendReadFlashMessage(
                @Path("message_id") long messageId,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v4/messages/{message_id}/flag")
        Completable reportMessage(
                @Path("message_id") long messageId,
                @Body ReportMessage reportInfo
        );

        @Headers("Content-type: application/json")
        @DELETE("/v3/messages/{message_id}")
        Completable deleteMessage(
                @Path("message_id") long messageId,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v3/conversations/{conversation_id}/update_viewed_count")
        Completable updateConversationViewedCount(
                @Path("conversation_id") int id,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v3/conversations/{conversation_id}/mark_as_seen")
        Completable markConversationAsSeen(
                @Path("conversation_id") int id,
                @QueryMap Map<String, Object> params
        );

        /**
         * Uses PUT with both a JSON body and query parameters, while the other conversation
         * updates are POSTs with query parameters only.
         */
        @Headers("Content-type: application/json")
        @PUT("/v3/conversations/{conversation_id}/mark_as_read")
        Completable updateConversationStatus(
                @Body UpdateConversationStatus status,
                @Path("conversation_id") int id,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @DELETE("/v3/conversations/{conversation_id}")
        Completable deleteMessages(
                @Path("conversation_id") int id,
                @QueryMap Map<String, Object> params
        );

        @Headers("Content-type: application/json")
        @POST("/v3/conversations/{conversation_id}/leave")
        Completable leaveConversation(
                @Path("conversation_id") int id,
                @QueryMap Map<String, Object> params
        );

        /**
         * Maybe emits the parsed body on a 2xx reply; any InboxUser inside it is parsed with
         * InboxUserDeserializer, and other fields follow createGson's naming policy.
         */
        @GET("/v3/conversations/{conversation_id}")
        @Headers("Content-type: application/json")
        Maybe<InboxConversation> getConversation(
                @Path("conversation_id") int id,
                @QueryMap Map<String, Object> params
        );

        @GET("/v3/conversations")
        @Headers("Content-type: application/json")
        Maybe<ArrayList<InboxConversation>> getOlderConversations(
                @QueryMap Map<String, Object> params
        );

        @GET("/v3/new_conversations")
        @Headers("Content-type: application/json")
        Maybe<ArrayList<InboxConversation>> getNewConversations(
                @QueryMap Map<String, Object> params
        );

        @GET("/v3/users/{inbox_user_id}/number_of_unread")
        @Headers("Content-type: application/json")
        Maybe<GetUnreadConversationCountResponse> getNumberOfUnreadConversations(
                @Path("inbox_user_id") int userId,
                @QueryMap Map<String, Object> params
        );

        @GET("/v3/users/{inbox_user_id}/number_of_remaining_direct_conversations_to_create_today")
        @Headers("Content-type: application/json")
        Maybe<RemainingDirectConversationsCanCreateResponse>
        getRemainingDirectConversationsCanCreate(
                @Path("inbox_user_id") int inboxUserId,
                @QueryMap Map<String, Object> params
        );

        @GET("/v3/users/{inbox_user_id}/can_send_message")
        @Headers("Content-type: application/json")
        Maybe<CanSendMessageResponse> canSendMessage(
                @Path("inbox_user_id") int inboxUserId,
                @QueryMap Map<String, Object> params
        );

        @GET("/v3/public_users/{target_inbox_user_id}/conversation")
        @Headers("Content-type: application/json")
        Maybe<InboxConversation> getConversationByInboxUserId(
                @Path("target_inbox_user_id") int inboxUserId,
                @QueryMap Map<String, Object> params
        );

        /**
         * Block and unblock are POSTs that return a conversation body rather than a Completable.
         */
        @POST("/v3/public_users/{blocked_user_id}/block_user")
        @Headers("Content-type: application/json")
        Maybe<InboxConversation> blockUser(
                @Path("blocked_user_id") int inboxUserId,
                @QueryMap Map<String, Object> params
        );

        @POST("/v3/public_users/{unblocked_user_id}/unblock_user")
        @Headers("Content-type: application/json")
        Maybe<InboxConversation> unblockUser(
                @Path("unblocked_user_id") int inboxUserId,
                @QueryMap Map<String, Object> params
        );
    }
}
