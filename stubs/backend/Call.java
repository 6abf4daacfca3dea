// Stands in for the app's backend servers, which can't be had here: one request to the backend
// replacement, with its parameters (query, JSON or form body, path) and its caller.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Call {
    final Backend backend;
    final HttpExchange exchange;
    final byte[] body;
    /** Query, then body parameters (a body value wins); repeated keys such as ids[] become arrays. */
    final JsonObject params = new JsonObject();
    final Map<String, String> pathArgs = new HashMap<>();

    Call(Backend backend, HttpExchange exchange) throws IOException {
        this.backend = backend;
        this.exchange = exchange;
        this.body = exchange.getRequestBody().readAllBytes();
        addForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type != null && type.contains("x-www-form-urlencoded")) {
            addForm(text);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        }
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            JsonElement old = params.get(key);
            if (key.endsWith("[]") || old != null) {
                JsonArray array = old == null ? new JsonArray() : old.isJsonArray() ? old.getAsJsonArray() : single(old);
                array.add(value);
                params.add(key, array);
            } else {
                params.addProperty(key, value);
            }
        }
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    String method() {
        return exchange.getRequestMethod();
    }

    String path() {
        return exchange.getRequestURI().getPath();
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String str(String key) {
        return text(params, key);
    }

    int integer(String key, int fallback) {
        String value = str(key);
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean bool(String key) {
        return "true".equalsIgnoreCase(str(key));
    }

    /** Whole numbers under the key: a JSON array, repeated query values or "1,2" / "[1, 2]". */
    List<Integer> ints(String key) {
        List<Integer> found = new ArrayList<>();
        JsonElement element = params.get(key);
        List<String> values = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                values.add(item.getAsString());
            }
        } else if (element != null && element.isJsonPrimitive()) {
            for (String part : element.getAsString().replaceAll("[\\[\\]\\s]", "").split(",")) {
                values.add(part);
            }
        }
        for (String value : values) {
            if (!value.isEmpty()) {
                found.add((int) Double.parseDouble(value));
            }
        }
        return found;
    }

    int pathInt(String name) {
        try {
            return Integer.parseInt(pathArgs.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "not_found", name + " " + pathArgs.get(name));
        }
    }

    /** The signed-in caller, found by the Auth-Token header. */
    JsonObject user() {
        String token = header("Auth-Token");
        Integer id = token == null ? null : backend.sessions.get(token);
        JsonObject user = id == null ? null : backend.users.get(id);
        if (user == null) {
            throw new ApiError(401, "account_is_not_found", "Your session has expired. Please log in again.");
        }
        backend.lastSeen.put(id, System.currentTimeMillis());
        return user;
    }

    /** The signed-in caller, who must be the user the path names. */
    JsonObject me(String pathName) {
        JsonObject user = user();
        if (pathInt(pathName) != number(user, "id")) {
            throw new ApiError(403, "forbidden", "You can only do this for your own account.");
        }
        return user;
    }

    /** Another user, named by the path. */
    JsonObject other(String pathName) {
        return other(pathInt(pathName));
    }

    JsonObject other(int id) {
        JsonObject user = backend.users.get(id);
        if (user == null) {
            throw new ApiError(404, "account_is_not_found", "This account no longer exists.");
        }
        return user;
    }

    static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    static int number(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || !element.isJsonPrimitive() ? 0 : element.getAsInt();
    }
}
