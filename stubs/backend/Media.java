// Stands in for the app's backend servers, which can't be had here: media of the backend
// replacement (pre-signed S3 posts, the S3 upload itself, serving the files back, photos and
// videos of a user) and a Giphy search over the GIFs it holds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps photos, videos, the verification selfie and GIFs as JSON on the user, with their bytes in
 * the backend's file map. It hands out S3 form posts whose signature is a random token, not an AWS
 * signature computed from a secret key. The client must post the file to /s3 before calling
 * uploaded_photo or uploaded_video.
 */
class Media {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void register(Backend b) {
        b.route("POST", "/v7/photos", c -> {
            JsonObject user = c.user();
            JsonObject photo = newMedia(b, user, "photos", c.str("name"));
            JsonObject answer = new JsonObject();
            answer.add("presigned_post", posts(presign(b, photo, "full_url", type(c.str("filetype"), "image/jpeg"))));
            answer.add("photo", photo);
            return answer;
        });
        b.route("POST", "/v7/videos", c -> {
            JsonObject user = c.user();
            JsonObject video = newMedia(b, user, "videos", c.str("name"));
            JsonObject answer = new JsonObject();
            answer.add("presigned_post", posts(presign(b, video, "thumbnail_url", "image/jpeg"),
                    presign(b, video, "full_url", type(c.str("filetype"), "video/mp4"))));
            answer.add("video", video);
            return answer;
        });
        b.route("POST", "/v7/verification_photos", c -> {
            JsonObject user = c.user();
            JsonObject photo = new JsonObject();
            photo.addProperty("id", b.nextId());
            photo.addProperty("name", c.str("name"));
            photo.addProperty("status", "waiting");
            JsonObject answer = new JsonObject();
            answer.add("presigned_post", posts(presign(b, photo, "full_url", type(c.str("filetype"), "image/jpeg"))));
            answer.add("verification_photo", photo);
            // the selfie awaits review once its file arrives (upload)
            user.add("verification_photo", photo);
            return answer;
        });
        b.route("POST", "/s3", Media::upload);
        b.route("GET", "/s3/{key}", c -> {
            Backend.StoredFile file = b.files.get(c.pathArgs.get("key"));
            if (file == null) {
                return s3Error(404, "NoSuchKey", "The specified key does not exist.");
            }
            return new Backend.Reply(200, file.type, file.bytes);
        });
        b.route("POST", "/v6/photos/{photo_id}/uploaded_photo", c -> uploaded(b, c, "photos", "photo_id", "primary_photo_id"));
        b.route("POST", "/v6/videos/{video_id}/uploaded_video", c -> uploaded(b, c, "videos", "video_id", "primary_video_id"));
        b.route("POST", "/v5/photos/{photo_id}/make_primary", c -> {
            JsonObject user = c.user();
            user.addProperty("primary_photo_id", Call.number(own(c, user, "photos", "photo_id"), "id"));
            return null;
        });
        b.route("POST", "/v5/videos/{video_id}/make_primary", c -> {
            JsonObject user = c.user();
            user.addProperty("primary_video_id", Call.number(own(c, user, "videos", "video_id"), "id"));
            return null;
        });
        b.route("DELETE", "/v5/photos/{photo_id}", c -> remove(b, c, "photos", "photo_id", "primary_photo_id"));
        b.route("DELETE", "/v5/videos/{video_id}", c -> remove(b, c, "videos", "video_id", "primary_video_id"));
        b.route("GET", "/v1/gifs/trending", c -> gifs(b, c, ""));
        b.route("GET", "/v1/gifs/search", c -> gifs(b, c, c.str("q") == null ? "" : c.str("q")));
    }

    /** A new photo or video of the user, waiting for its upload. */
    private static JsonObject newMedia(Backend b, JsonObject user, String kind, String name) {
        JsonObject media = new JsonObject();
        media.addProperty("id", b.nextId());
        media.addProperty("name", name);
        media.addProperty("status", "waiting");
        user.getAsJsonArray(kind).add(media);
        return media;
    }

    /**
     * A pre-signed post for one file of the media; the file's URL is set on the media under
     * urlKey (photos also use it for their thumbnails).
     */
    private static JsonObject presign(Backend b, JsonObject media, String urlKey, String contentType) {
        String name = Call.text(media, "name") == null ? "file" : Call.text(media, "name");
        String key = Call.number(media, "id") + "-" + urlKey.replace("_url", "") + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        // The signature is only a fresh token remembered per key, while real S3 recomputes an AWS
        // Signature Version 4 over the base64 policy. The policy here also has no expiration or
        // conditions list, so nothing in it is checked, unlike S3, which requires and enforces
        // both.
        String signature = b.token();
        b.pendingUploads.put(key, signature);
        String url = b.url() + "/s3/" + key;
        media.addProperty(urlKey, url);
        if (urlKey.equals("full_url")) {
            media.addProperty("url", url);
        }
        if (urlKey.equals("full_url") && contentType.startsWith("image")) {
            media.addProperty("thumbnail_url", url);
            media.addProperty("large_thumbnail_url", url);
        } else if (urlKey.equals("thumbnail_url")) {
            media.addProperty("large_thumbnail_url", url);
        }
        String date = Backend.iso(System.currentTimeMillis()).replaceAll("[-:]", "").substring(0, 15) + "Z";
        JsonObject policy = new JsonObject();
        policy.addProperty("key", key);
        policy.addProperty("content_type", contentType);
        JsonObject fields = new JsonObject();
        fields.addProperty("key", key);
        fields.addProperty("Content-Type", contentType);
        fields.addProperty("success_action_status", "201");
        fields.addProperty("acl", "public-read");
        fields.addProperty("policy", Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8)));
        fields.addProperty("x-amz-credential", "backend/" + date.substring(0, 8) + "/local/s3/aws4_request");
        fields.addProperty("x-amz-algorithm", "AWS4-HMAC-SHA256");
        fields.addProperty("x-amz-date", date);
        fields.addProperty("x-amz-signature", signature);
        JsonObject post = new JsonObject();
        post.addProperty("url", b.url() + "/s3");
        post.add("fields", fields);
        return post;
    }

    static JsonArray presignPosts(Backend b, JsonObject media, String urlKey, String contentType) {
        return posts(presign(b, media, urlKey, contentType));
    }

    private static JsonArray posts(JsonObject... posts) {
        JsonArray array = new JsonArray();
        for (JsonObject post : posts) {
            array.add(post);
        }
        return array;
    }

    static String type(String fileType, String fallback) {
        return fileType == null || !fileType.contains("/") ? fallback : fileType;
    }

    /** The S3 form post: the key must have been pre-signed with the signature sent. */
    private static Object upload(Call c) {
        // Parts are looked up by name whatever their order, whereas S3 ignores any form field that
        // comes after the file part.
        Map<String, byte[]> parts = multipart(c);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String signature = parts.containsKey("x-amz-signature") ? new String(parts.get("x-amz-signature"), StandardCharsets.UTF_8) : null;
        if (key == null || signature == null || !signature.equals(c.backend.pendingUploads.get(key))) {
            return s3Error(403, "AccessDenied", "Invalid according to Policy: Policy Condition failed");
        }
        if (!parts.containsKey("file")) {
            return s3Error(400, "InvalidArgument", "POST requires exactly one file upload per request.");
        }
        byte[] type = parts.get("Content-Type");
        c.backend.files.put(key, new Backend.StoredFile(type == null ? "application/octet-stream" : new String(type, StandardCharsets.UTF_8), parts.get("file")));
        // The key leaves pendingUploads after one upload, so a second post with the same signature
        // gets 403, whereas S3 accepts repeat posts under a policy until it expires.
        c.backend.pendingUploads.remove(key);
        for (JsonObject user : c.backend.users.values()) {
            JsonObject selfie = user.getAsJsonObject("verification_photo");
            if (selfie != null && Call.text(selfie, "full_url").endsWith("/s3/" + key)) {
                JsonObject result = new JsonObject();
                result.addProperty("status", "available");
                result.add("url", selfie.get("full_url"));
                user.add("verification_result", result);
            }
        }
        // With success_action_status 201 this replies with an empty body, while S3 returns an XML
        // document naming the location, bucket, key and ETag of the object.
        String status = parts.containsKey("success_action_status") ? new String(parts.get("success_action_status"), StandardCharsets.UTF_8) : "204";
        return new Backend.Reply(Integer.parseInt(status), "application/xml", new byte[0]);
    }

    private static Backend.Reply s3Error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>";
        return new Backend.Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(Call c) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> positions = new ArrayList<>();
        for (int i = indexOf(c.body, delimiter, 0); i >= 0; i = indexOf(c.body, delimiter, i + delimiter.length)) {
            positions.add(i);
        }
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i + 1 < positions.size(); i++) {
            int start = positions.get(i) + delimiter.length + 2;
            int end = positions.get(i + 1) - 2;
            int split = indexOf(c.body, blank, start);
            if (split < 0 || split > end) {
                continue;
            }
            Matcher name = PART_NAME.matcher(new String(c.body, start, split - start, StandardCharsets.UTF_8));
            if (name.find()) {
                byte[] value = new byte[end - split - blank.length];
                System.arraycopy(c.body, split + blank.length, value, 0, value.length);
                parts.put(name.group(1), value);
            }
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** After the upload: the media waits for review; a user's first media becomes primary. */
    private static Object uploaded(Backend b, Call c, String kind, String pathName, String primaryKey) {
        JsonObject user = c.user();
        JsonObject media = own(c, user, kind, pathName);
        String url = Call.text(media, "full_url");
        if (url == null || !b.files.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
            throw new ApiError(422, "file_is_not_uploaded", "The file has not been uploaded.");
        }
        if (c.str("name") != null) {
            media.addProperty("name", c.str("name"));
        }
        media.addProperty("status", "pending");
        if (Call.number(user, primaryKey) == 0) {
            user.addProperty(primaryKey, Call.number(media, "id"));
        }
        return null;
    }

    private static Object remove(Backend b, Call c, String kind, String pathName, String primaryKey) {
        JsonObject user = c.user();
        JsonObject media = own(c, user, kind, pathName);
        JsonArray list = user.getAsJsonArray(kind);
        list.remove(media);
        for (String key : new String[]{"full_url", "thumbnail_url"}) {
            String url = Call.text(media, key);
            if (url != null) {
                b.files.remove(url.substring(url.lastIndexOf('/') + 1));
            }
        }
        if (Call.number(user, primaryKey) == Call.number(media, "id")) {
            user.addProperty(primaryKey, list.size() == 0 ? 0 : Call.number(list.get(0).getAsJsonObject(), "id"));
        }
        return null;
    }

    private static JsonObject own(Call c, JsonObject user, String kind, String pathName) {
        JsonObject media = find(user.getAsJsonArray(kind), c.pathInt(pathName));
        if (media == null) {
            throw new ApiError(404, "not_found", "This media does not exist.");
        }
        return media;
    }

    static JsonObject find(JsonArray media, int id) {
        for (JsonElement item : media) {
            if (Call.number(item.getAsJsonObject(), "id") == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray approved(JsonArray media) {
        JsonArray found = new JsonArray();
        for (JsonElement item : media) {
            if ("approved".equals(Call.text(item.getAsJsonObject(), "status"))) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    /** The thumbnail of the user's primary photo, or null. */
    static String avatar(JsonObject user) {
        JsonObject photo = find(user.getAsJsonArray("photos"), Call.number(user, "primary_photo_id"));
        return photo == null ? null : Call.text(photo, "thumbnail_url");
    }

    static JsonObject addApprovedPhoto(Backend b, JsonObject user, byte[] bytes) {
        JsonObject photo = newMedia(b, user, "photos", "photo.png");
        String key = Call.number(photo, "id") + "-full-photo.png";
        String url = b.url() + "/s3/" + key;
        b.files.put(key, new Backend.StoredFile("image/png", bytes));
        photo.addProperty("full_url", url);
        photo.addProperty("url", url);
        photo.addProperty("thumbnail_url", url);
        photo.addProperty("large_thumbnail_url", url);
        photo.addProperty("status", "approved");
        if (Call.number(user, "primary_photo_id") == 0) {
            user.addProperty("primary_photo_id", Call.number(photo, "id"));
        }
        return photo;
    }

    static JsonObject addApprovedVideo(Backend b, JsonObject user, byte[] bytes, byte[] thumbnail) {
        JsonObject video = newMedia(b, user, "videos", "video.mp4");
        String key = Call.number(video, "id") + "-full-video.mp4";
        String thumbnailKey = Call.number(video, "id") + "-thumbnail-video.png";
        b.files.put(key, new Backend.StoredFile("video/mp4", bytes));
        b.files.put(thumbnailKey, new Backend.StoredFile("image/png", thumbnail));
        video.addProperty("full_url", b.url() + "/s3/" + key);
        video.addProperty("url", b.url() + "/s3/" + key);
        video.addProperty("thumbnail_url", b.url() + "/s3/" + thumbnailKey);
        video.addProperty("large_thumbnail_url", b.url() + "/s3/" + thumbnailKey);
        video.addProperty("status", "approved");
        if (Call.number(user, "primary_video_id") == 0) {
            user.addProperty("primary_video_id", Call.number(video, "id"));
        }
        return video;
    }

    /** A page of the GIFs held, in Giphy's answer shape; an empty query lists them all. */
    private static Object gifs(Backend b, Call c, String query) {
        if (c.str("api_key") == null) {
            throw new ApiError(401, "unauthorized", "No API key found in request.");
        }
        List<JsonObject> found = new ArrayList<>();
        // Matching is a case-insensitive substring test on the title, and trending lists every GIF
        // held in insertion order, unlike Giphy, which ranks its own results. The answer also
        // lacks the meta object that Giphy responses carry.
        for (JsonObject gif : b.gifs) {
            String title = Call.text(gif, "title");
            if (title != null && title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                found.add(gif);
            }
        }
        int offset = c.integer("offset", 0);
        int limit = c.integer("limit", 25);
        JsonArray data = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            data.add(found.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", found.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("offset", offset);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("pagination", pagination);
        return answer;
    }

    /** Stores a GIF under the title and returns its Giphy item. */
    static JsonObject addGif(Backend b, String title, byte[] bytes) {
        String id = "gif" + b.nextId();
        b.files.put(id + ".gif", new Backend.StoredFile("image/gif", bytes));
        JsonObject image = new JsonObject();
        image.addProperty("url", b.url() + "/s3/" + id + ".gif");
        image.addProperty("width", "200");
        image.addProperty("height", "200");
        JsonObject images = new JsonObject();
        images.add("fixed_width", image);
        images.add("original", image);
        JsonObject gif = new JsonObject();
        gif.addProperty("id", id);
        gif.addProperty("title", title);
        gif.add("images", images);
        b.gifs.add(gif);
        return gif;
    }
}
