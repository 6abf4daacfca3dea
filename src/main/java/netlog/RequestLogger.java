/*
 * An OkHttp interceptor that lets the request run, then appends a line to the file, opening and
 * closing it in append mode on each call.
 */
package netlog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Appends one line per API call (time, method, path, status) to a log file in the app's files
 * folder; the base URL is left out of each line.
 */
public class RequestLogger implements Interceptor {
    private final File file;
    private final String baseUrl;

    public RequestLogger(Context context, String baseUrl, String fileName) {
        this.file = new File(context.getFilesDir(), fileName);
        this.baseUrl = baseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent first, so a call that throws here writes no line.
        Response response = chain.proceed(request);
        String url = request.url().toString();
        // Only a matching prefix is cut; URLs on other hosts are logged in full.
        if (url.startsWith(baseUrl)) {
            url = url.substring(baseUrl.length());
        }
        try (Writer out = new FileWriter(file, true)) {
            out.write(new Date() + " " + request.method() + " " + url + " " + response.code() + "\n");
        }
        return response;
    }
}
