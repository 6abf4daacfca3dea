/*
 * Runs a blocking GET with one shared OkHttpClient and returns the body as text; any non-2xx
 * status becomes an IOException. The try-with-resources closes the response on every path.
 */
package tools;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a small text file (the app-version JSON) in the calling thread.
 */
public final class UrlFetcher {
    private static final OkHttpClient client = new OkHttpClient();

    private UrlFetcher() {
    }

    public static String fetch(String url) throws IOException {
        // execute() blocks, so this must not be called on Android's main thread.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
