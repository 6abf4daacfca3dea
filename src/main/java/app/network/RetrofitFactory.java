/*
 * Builds Retrofit instances for a base URL that parse JSON with Gson and let service methods
 * return RxJava 2 types. OkHttp runs application interceptors in the order they were added, so
 * each request passes through the API-key interceptor, then the logging interceptor, then
 * HeaderInterceptor.
 */
package app.network;

import interceptor.HeaderInterceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
  private static Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
  }

  public static Retrofit create(String baseUrl, String apiKey) {
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    // Level NONE keeps the interceptor in the chain but writes no request or response logs.
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    // A read fails after 10 seconds without data, while opening a connection may take up to 30
    // seconds.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .addInterceptor(apiKeyInterceptor(apiKey))
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(new HeaderInterceptor())
        .readTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .build();

    return buildRetrofit(baseUrl, okHttpClient);
  }

  // Adds the API key as a query parameter to the outgoing request.
  private static Response applyApiKey(String apiKey, Interceptor.Chain chain) throws IOException {
    Request request = chain.request();

    HttpUrl httpUrl = request.url();
    HttpUrl.Builder builder = httpUrl.newBuilder();
    // addQueryParameter appends rather than replaces, so a URL that already holds api_key ends up
    // with two values.
    builder.addQueryParameter("api_key", apiKey);

    // Request and HttpUrl are immutable, so a rebuilt copy with the new URL is what goes down the
    // chain.
    request = request.newBuilder().url(builder.build()).build();
    return chain.proceed(request);
  }

  private static Interceptor apiKeyInterceptor(String apiKey) {
    return chain -> applyApiKey(apiKey, chain);
  }
}
