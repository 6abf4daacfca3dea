// Stands in for the app's backend servers, which can't be had here: an error answer of the
// backend replacement, sent as the body the app parses into BaseError ({"code", "message"}).
package backend;

import com.google.gson.JsonObject;

class ApiError extends RuntimeException {
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    JsonObject body() {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", getMessage());
        return body;
    }
}
