/*
 * Exercises the Backend over real HTTP with OkHttp. Each test starts the Backend before it and
 * stops it after it. call builds a request with an optional JSON body and Auth-Token header, and
 * body parses the reply as a JSON object. The test registers a user and sees a wrong password
 * rejected with 401 and an error code. It then logs in to get a token and uses it to load the
 * user's own info.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendTest {
    private final Backend backend = new Backend();
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void start() throws Exception {
        backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Response call(String method, String path, String json, String token) throws Exception {
        // A null json sends no body, as GET requires; the login POSTs pass "" so OkHttp still has
        // the body a POST needs.
        Request.Builder request = new Request.Builder().url(backend.url() + path)
                .method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        if (token != null) {
            request.header("Auth-Token", token);
        }
        return client.newCall(request.build()).execute();
    }

    private static JsonObject body(Response response) throws Exception {
        // An OkHttp response body can be read only once, so each response is passed here at most
        // once.
        return JsonParser.parseString(response.body().string()).getAsJsonObject();
    }

    @Test
    public void registerThenLoginGivesTheUserWithAToken() throws Exception {
        JsonObject registered = body(call("POST", "/v5/users",
                "{\"email\":\"anna@example.com\",\"password\":\"secret123\",\"name\":\"Anna\",\"gender\":\"female\"}", null));
        int id = registered.get("id").getAsInt();

        // Credentials travel in the query string, with the @ encoded as %40.
        Response wrong = call("POST", "/v5/authentication/login_with_email?email=anna%40example.com&password=nope1234", "", null);
        assertEquals(401, wrong.code());
        assertEquals("account_is_not_found", body(wrong).get("code").getAsString());

        JsonObject user = body(call("POST", "/v5/authentication/login_with_email?email=anna%40example.com&password=secret123", "", null));
        assertEquals(id, user.get("id").getAsInt());
        // The token from login is the only credential the info request carries.
        String token = user.get("auth_token").getAsString();
        assertFalse(token.isEmpty());

        JsonObject reloaded = body(call("GET", "/v5/users/" + id + "/current_user_info", null, token));
        assertEquals("anna@example.com", reloaded.get("email").getAsString());
    }
}
