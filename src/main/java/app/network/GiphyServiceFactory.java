/*
 * Builds a Retrofit-backed GiphyApiService whose requests all carry apiKey as a query parameter.
 */
package app.network;

import com.mingle.sticker.data.giphy.GiphyApiService;

public class GiphyServiceFactory {
  public static GiphyApiService create(String apiKey) {
    return RetrofitFactory.create(config.AppConfig.GIPHY_URL, apiKey)
        .create(GiphyApiService.class);
  }
}
