/*
 * Attaches an Action-Token header to requests whose path one of the action-token settings names,
 * computing the value through its own ActionTokenManager built from the salt; all other requests
 * pass through unchanged.
 */
package interceptors;

import android.content.Context;

import j9.ActionTokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the action token to the inbox server's calls that need one.
 */
public class InboxInterceptor implements Interceptor {
    private final ActionTokenManager actionTokenManager;

    public InboxInterceptor(Context context, String serverAddress, String salt) {
        actionTokenManager = new ActionTokenManager(context, salt);
    }

    public ActionTokenManager getActionTokenManager() {
        return actionTokenManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The encoded path is both matched and hashed, so percent-escapes count exactly as they
        // were sent.
        String token = actionTokenManager.tokenFor(request.method(), request.url().encodedPath(), request.url());
        if (token == null) {
            return chain.proceed(request);
        }
        // header replaces any Action-Token the request already carries.
        return chain.proceed(request.newBuilder().header("Action-Token", token).build());
    }
}
