package app.network;

import interceptor.HeaderInterceptor;

import cp.b0_2;
import cp.d0_2;
import cp.v_2;
import cp.w_2;
import cp.z_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
  private static Retrofit buildRetrofit(String baseUrl, z_2 client) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
  }

  /**
   * Interceptors run in the order added, so the API key is already on the URL before logging and
   * the header step.
   */
  public static Retrofit create(String baseUrl, String apiKey) {
    pp.a_2 httpLoggingInterceptor = new pp.a_2();
    // Logging is switched to NONE, so the logging interceptor is in the chain but writes nothing.
    httpLoggingInterceptor.e(pp.a_2.a_3.NONE);

    z_2 okHttpClient = new z_2.a_2()
        .a(apiKeyInterceptor(apiKey))
        .a(httpLoggingInterceptor)
        .a(new HeaderInterceptor())
        .L(10, TimeUnit.SECONDS)
        .d(30, TimeUnit.SECONDS)
        .b();

    return buildRetrofit(baseUrl, okHttpClient);
  }

  // Adds the API key as a query parameter to the outgoing request.
  private static d0_2 applyApiKey(String apiKey, w_2.a_2 chain) throws IOException {
    b0_2 request = chain.request();

    v_2 httpUrl = request.j();
    v_2.a_2 builder = httpUrl.k();
    builder.b("api_key", apiKey);

    request = request.h().r(builder.c()).b();
    return chain.a(request);
  }

  /**
   * Wraps applyApiKey as an interceptor, capturing apiKey once per client.
   */
  private static w_2 apiKeyInterceptor(String apiKey) {
    return chain -> applyApiKey(apiKey, chain);
  }
}
