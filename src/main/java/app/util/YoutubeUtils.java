/*
 * Helpers for finding web and YouTube links in text, opening a video, building its thumbnail URL,
 * and probing links for an image. findImage hands the URL list to a shared cached thread pool.
 * There, findFirstImageUrl checks each URL's Content-Type in order and posts one result back to
 * the main thread through a main-looper Handler. Exceptions thrown by the callback are caught and
 * logged there.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import app.util2.Logger;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Uses Android's WEB_URL pattern and returns matches in text order, duplicates included; null
     * input gives an empty list.
     */
    public static List<String> extractUrls(String input) {

        List<String> result = new ArrayList<>();
        if (input == null) {
            return result;
        }

        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find()) {
            String url = matcher.group();
            result.add(url);
        }

        return result;
    }

    public static String extractYoutubeId(String url)
    {
        if (url == null) {
            return null;
        }

        String pattern = "https?://(?:[0-9A-Z-_]+\\.)?(?:youtu\\.be/|youtube(?:-nocookie)?\\.com\\S*?[^\\w\\s-])([\\w-]{11})(?=[^\\w-]|$)(?![?=&+%\\w.-]*(?:['\"][^<>]*>|</a>))[?=&+%\\w.-]*";

        String id = null;

        Matcher match = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
                               .matcher(url);
        if (match.find() && match.groupCount() > 0) {
            String matchstr = match.group(1);

            if (matchstr != null) {
                if(matchstr.length() == 11)
                    id = matchstr;
            }
        }

        // Null when the pattern finds no match.
        return id;
    }

    public interface UrlCallback {
        void onResult(String url);
    }

    /**
     * Runs on the main thread; an exception from the callback is logged and dropped, so it does
     * not propagate into the looper.
     */
    private static void deliverUrl(UrlCallback callback, String url) {
        try {
            callback.onResult(url);
        } catch (Exception ignored) {
            Logger.d(ignored);
        }
    }

    private static void deliverNull(UrlCallback callback) {
        try {
            callback.onResult(null);
        } catch (Exception ignored) {
            Logger.d(ignored);
        }
    }

    // Runs off the main thread: reports the first URL whose Content-Type is an image, or null.
    private static void findFirstImageUrl(List<String> urls, UrlCallback callback) {

        boolean found = false;

        for (String urlString : urls) {
            try {
                URL url = new URL(urlString);
                // getHeaderField makes the request. URLs are fetched one after another, so a slow
                // host delays every later URL.
                URLConnection connection = url.openConnection();
                String contentType = connection.getHeaderField("Content-Type");

                // Only a header starting with "image/", e.g. "image/png", counts. A missing
                // header, or an exception while connecting, moves on to the next URL.
                boolean isImage = contentType != null && contentType.startsWith("image/");

                if (isImage) {
                    found = true;
                    mainHandler.post(() -> deliverUrl(callback, urlString));
                    break;
                }

            } catch (Exception ignored) {
                Logger.d(ignored);
            }
        }

        // Reached with found false when no URL had an image type or the list was empty, so the
        // callback still gets a null result.
        if(!found)
            mainHandler.post(() -> deliverNull(callback));
    }

    /**
     * Tries the YouTube app scheme first. If starting it throws, for example because no app
     * handles vnd.youtube, it opens the watch page instead, and a second failure is only printed.
     */
    public static void openYoutube(Context context, String youtubeId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId));
            context.startActivity(intent);
        } catch (Exception e) {
            String youtubeUrl = String.format(Locale.US, "https://www.youtube.com/watch?v=%s", youtubeId);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            try {
                context.startActivity(webIntent);
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
    }

    /**
     * A null callback returns before any network work; otherwise the probe runs on a pool thread
     * and this method returns at once.
     */
    public static void findImage(List<String> urls, UrlCallback callback) {
        if (callback == null) return;
        executor.execute(() -> findFirstImageUrl(urls, callback));
    }

    /**
     * The ID is not checked; it is formatted straight into the hqdefault thumbnail path.
     */
    public static String youtubeThumbnailUrl(String youtubeId) {
        return String.format(Locale.US, "https://i.ytimg.com/vi/%s/hqdefault.jpg", youtubeId);
    }
}
