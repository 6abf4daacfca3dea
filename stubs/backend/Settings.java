// Stands in for the app's backend servers, which can't be had here: what the settings, location
// and help screens reach (the city search of the place picker, the legal and help pages).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

class Settings {
    static void register(Backend b) {
        b.route("GET", "/v5/cities", c -> {
            c.user();
            String country = c.str("country_code");
            String name = c.str("city_name") == null ? "" : c.str("city_name").toLowerCase(Locale.ROOT);
            JsonArray cities = new JsonArray();
            synchronized (b) {
                for (JsonObject place : b.places) {
                    if ((country == null || country.equalsIgnoreCase(Call.text(place, "country_code")))
                            && !name.isEmpty() && Call.text(place, "name").toLowerCase(Locale.ROOT).startsWith(name)) {
                        cities.add(place);
                    }
                }
            }
            return Backend.one("cities", cities);
        });
        page(b, "terms", "Terms and Conditions");
        page(b, "privacy", "Privacy Policy");
        page(b, "code_of_conduct", "Code of Conduct");
        page(b, "faq", "Frequently Asked Questions");
    }

    private static void page(Backend b, String name, String title) {
        b.route("GET", "/info/{channel}/" + name, c -> new Backend.Reply(200, "text/html; charset=utf-8",
                ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    static JsonObject addPlace(Backend b, String name, String countryCode, String location, double latitude, double longitude) {
        JsonObject place = new JsonObject();
        place.addProperty("id", b.places.size() + 1);
        place.addProperty("name", name);
        place.addProperty("country_code", countryCode);
        place.addProperty("location", location);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        b.places.add(place);
        return place;
    }
}
