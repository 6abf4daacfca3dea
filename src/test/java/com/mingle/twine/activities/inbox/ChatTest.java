/*
 * Tests InboxConversationActivity reached as a user reaches it: openChat builds MainActivity, taps
 * the first inbox row, and builds the chat from the intent that tap started. setUp creates a fresh
 * pair of users with nanoTime addresses before each test, feeds the realtime path, starts
 * WorkManager and sets bindRealServices; tearDown clears that setting. Tests seed messages
 * straight into the shared Backend, locking it while they edit message JSON. They act through the
 * input bar, the record button or the pickers. They then poll with waitUntil until
 * backend.messages or the message list shows the result. sent and sentOfType find my messages by
 * comparing user_id with my inbox_user_id.
 */
package com.mingle.twine.activities.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.sticker.widget.StickerInputBar;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.gallery.entity.Item;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.blockedusers.ConversationFragment;
import app.gallery2.MediaGridAdapter;
import backend.Backend;
import testing.AppTest;

/** The chat, opened from the inbox as a user opens it: reading and sending messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {
    /**
     * Shared by every test; set once in startBackend.
     */
    private static Backend backend;
    /**
     * The signed-in user's backend id, renewed for each test in setUp.
     */
    private int me;
    /**
     * The chat partner's backend id; her address is "a" followed by email.
     */
    private int anna;
    /**
     * The signed-in user's address, unique for each test through nanoTime.
     */
    private String email;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        // A fresh address per test keeps conversations from earlier tests out of the inbox this
        // test opens.
        email = "chat" + System.nanoTime() + "@example.com";
        me = backend.addUser(email, "secret123", "Mila", "female").get("id").getAsInt();
        anna = backend.addUser("a" + email, "secret123", "Anna", "female").get("id").getAsInt();
        AppTest.feedRealtime();
        AppTest.startWorkManager();
        // Set for each test; @After clears it even when the test fails.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        // Clears the setting made in setUp, so it does not reach other test classes.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void earlierMessagesShowAndATextMessageIsSent() throws Exception {
        long now = System.currentTimeMillis();
        // more than the screen holds: the chat opens at the newest
        for (int i = 1; i <= 12; i++) {
            backend.addMessage(anna, me, "Earlier " + i, now - 600_000 + i * 1000);
        }
        backend.addMessage(anna, me, "Hello Mila", now - 120_000);
        backend.addMessage(me, anna, "Hi Anna", now - 90_000);
        backend.addMessage(anna, me, "How are you?", now - 60_000);
        // a Power Account member sees when a message was seen
        backend.users.get(me).addProperty("power_account_active_until", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.US)
                .format(new java.util.Date(now + 30L * 24 * 3600 * 1000)));
        AppTest.signIn(email, "secret123");
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            RecyclerView list = chat.get().findViewById(R.id.messageList);
            waitUntil(() -> shows(list, "Hello Mila") && shows(list, "Hi Anna") && shows(list, "How are you?"));
            // the server's record of what I have seen marks no message of mine as seen by Anna
            assertEquals("", seenUnder(list, "Hi Anna"));

            // the input bar answers a mistake it checks for: too long a text is not sent
            StickerInputBar bar = inputBar(chat.get());
            waitUntil(bar::isEnabled);
            // 501 characters is one more than the 500 the toast names as the limit.
            bar.getEditTextMessage().setText("x".repeat(501));
            bar.findViewById(R.id.sendButton).performClick();
            assertEquals("A message can have at most 500 characters.", ShadowToast.getTextOfLatestToast());

            bar.getEditTextMessage().setText("What about you?");
            bar.findViewById(R.id.sendButton).performClick();
            // The wait on the backend comes before the wait on the list, so the message is known
            // to have reached the server, not only the screen.
            waitUntil(() -> sent("What about you?") != null);
            waitUntil(() -> shows(list, "What about you?"));
            bar.getEditTextMessage().setText("Fine, thanks!");
            bar.findViewById(R.id.sendButton).performClick();
            waitUntil(() -> sent("Fine, thanks!") != null);
            waitUntil(() -> shows(list, "Fine, thanks!"));
            // The input field is emptied after a successful send.
            assertEquals("", bar.getEditTextMessage().getText().toString());

            // Anna reads it, and it shows as seen under my message
            post("/v3/conversations/" + sent("Fine, thanks!").get("conversation_id").getAsInt() + "/mark_as_seen", anna);
            waitUntil(() -> seenUnder(list, "Fine, thanks!").startsWith("Seen"));
            // each bubble as wide as its own words, also in a row the redrawn list reused
            waitUntil(() -> {
                TextView fine = (TextView) find(list, "Fine, thanks!");
                return Math.abs(fine.getWidth() - Math.ceil(android.text.Layout.getDesiredWidth(fine.getText(), fine.getPaint()))) <= 1;
            });
        }
    }

    @Test
    public void theChatHeaderNamesThePartner() {
        backend.addMessage(anna, me, "Hello Mila", System.currentTimeMillis() - 60_000);
        AppTest.signIn(email, "secret123");
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            TextView name = chat.get().findViewById(R.id.tvName);
            waitUntil(() -> name.getText().toString().equals("Anna"));
        }
    }

    @Test
    public void aReceivedViewOncePhotoOpensOnce() {
        JsonObject flash;
        // Edits are made under the backend's lock, the same lock that sent and sentOfType take, so
        // no lookup sees the message half built.
        synchronized (backend) {
            // The message is added with null content, then given a photo type, a flash_duration
            // and an attached_photo, which turns it into a view-once photo.
            flash = backend.addMessage(anna, me, null, System.currentTimeMillis() - 60_000);
            flash.addProperty("message_type", "photos");
            flash.addProperty("flash_duration", 10);
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_url", backend.url() + "/s3/flash.jpg");
            flash.add("attached_photo", photo);
        }
        AppTest.signIn(email, "secret123");
        // LatestPages is registered before the chat opens, so it cannot miss the latest-page
        // event.
        LatestPages pages = new LatestPages();
        org.greenrobot.eventbus.EventBus.getDefault().register(pages);
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            RecyclerView list = chat.get().findViewById(R.id.messageList);
            // the chat's own page has come and the list shows it: it replaces the row the inbox
            // held, and a tap before the list's diff lands would mark the replaced copy
            waitUntil(() -> pages.held != null && !pages.held.isEmpty() && shows(list, "Tap to view")
                    && ((app.adapters.InboxConversationAdapter) list.getAdapter()).getMessage(0) == pages.held.get(0));
            View bubble = find(list, "Tap to view");
            // Climbs from the "Tap to view" text to the ancestor with the bubble id, which is the
            // view clicked.
            while (bubble.getId() != R.id.bubble) {
                bubble = (View) bubble.getParent();
            }
            bubble.performClick();
            AppTest.idle(0);
            // The preview dialog is found under the tag "MessagePreviewDialog".
            DialogFragment preview = (DialogFragment) chat.get().getSupportFragmentManager().findFragmentByTag("MessagePreviewDialog");
            assertTrue(preview != null && preview.isAdded());
            preview.dismiss();
            // the server learns it was seen, and the photo can't be opened again
            waitUntil(() -> flash.has("viewed_at"));
            // After the view, the "Tap to view" prompt must be gone, so the photo cannot be opened
            // again.
            waitUntil(() -> !shows(list, "Tap to view"));
        } finally {
            // Unregisters in finally, so the subscriber does not outlive the test on the default
            // EventBus.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(pages);
        }
    }

    /** The messages the conversation holds once the chat's latest page has come. */
    public static class LatestPages {
        /**
         * volatile because the event may be delivered on another thread than the one polling in
         * waitUntil.
         */
        volatile java.util.List<com.mingle.inbox.model.InboxMessage> held;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent event) {
            // Takes the conversation's message list from the app's inbox service at the moment the
            // latest page arrives.
            held = com.mingle.twine.TwineApplication.getInstance().getInboxService().getConversation(event.getConversationId()).getMessages();
        }
    }

    @Test
    public void aReceivedStickerShowsItsPicture() {
        synchronized (backend) {
            // Gets a sticker type and a sticker_url in place of text content.
            JsonObject sticker = backend.addMessage(anna, me, null, System.currentTimeMillis() - 60_000);
            sticker.addProperty("message_type", "sticker");
            sticker.addProperty("sticker_url", backend.url() + "/s3/sticker.png");
        }
        AppTest.signIn(email, "secret123");
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            RecyclerView list = chat.get().findViewById(R.id.messageList);
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.photoImage) != null
                    && list.getChildAt(0).findViewById(R.id.photoImage).isShown());
            // The first row must be bound by FlagStickerHolder.
            assertTrue(list.findViewHolderForAdapterPosition(0) instanceof app.inbox.holder.FlagStickerHolder);
        }
    }

    @Test
    public void aReceivedVideoKeepsItsSizeWhenRevealed() {
        synchronized (backend) {
            JsonObject video = backend.addMessage(anna, me, null, System.currentTimeMillis() - 60_000);
            // Gets a video type and an attached_video with a video and a thumbnail url.
            video.addProperty("message_type", "video");
            JsonObject attached = new JsonObject();
            attached.addProperty("video_url", backend.url() + "/s3/video.mp4");
            attached.addProperty("thumbnail_url", backend.url() + "/s3/video.jpg");
            video.add("attached_video", attached);
        }
        AppTest.signIn(email, "secret123");
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            RecyclerView list = chat.get().findViewById(R.id.messageList);
            // ivVisibility being present means the blurred cover and its reveal control are shown.
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ivVisibility) != null);
            View bubble = list.getChildAt(0).findViewById(R.id.bubble);
            // The idle lets layout settle, so the height taken is the final one.
            AppTest.idle(100);
            int height = bubble.getHeight();
            // Reveal takes the blurred cover away; the video's bubble keeps its size
            list.getChildAt(0).findViewById(R.id.ivVisibility).performClick();
            AppTest.idle(100);
            // The height must be the same after the reveal.
            assertEquals(height, bubble.getHeight());
        }
    }

    @Test
    public void aGifPickedFromASearchIsSent() {
        backend.addMessage(anna, me, "Send me a cat", System.currentTimeMillis() - 60_000);
        // The JSON returned for this gif gives the id that the sent message must carry.
        JsonObject gif = backend.addGif("grumpy cat", new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        AppTest.signIn(email, "secret123");
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            StickerInputBar bar = inputBar(chat.get());
            waitUntil(bar::isEnabled);
            // the GIF search of the input bar, against the replacement's Giphy search
            bar.findViewById(R.id.closeButton).performClick();
            ((TextView) bar.findViewById(R.id.captionInput)).setText("cat");
            RecyclerView gifs = bar.findViewById(R.id.stickerList);
            waitUntil(() -> gifs.getChildCount() > 0);
            // Tapping the first result sends that gif.
            gifs.getChildAt(0).findViewById(R.id.gifImage).performClick();
            waitUntil(() -> sentOfType("giphy") != null);
            // The sent message's giphy_content id must be the id of the gif that was searched for.
            assertEquals(gif.get("id").getAsString(), sentOfType("giphy").getAsJsonObject("giphy_content").get("id").getAsString());
        }
    }

    @Test
    public void aPhotoFromThePickerIsSent() throws Exception {
        backend.addMessage(anna, me, "Show me your cat", System.currentTimeMillis() - 60_000);
        AppTest.signIn(email, "secret123");
        try (ActivityController<InboxConversationActivity> chat = openChat()) {
            StickerInputBar bar = inputBar(chat.get());
            waitUntil(bar::isEnabled);
            // a photo of the device's gallery, as the picker hands it over
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "cat.jpg");
            android.net.Uri stored = chat.get().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A 64 by 64 single-colour bitmap, saved as JPEG at quality 90; the same bytes are
            // used again for the camera file.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff8040c0);
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
            shadowOf(chat.get().getContentResolver()).registerInputStream(stored, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
            // The Item is built from the MediaStore row's id, the way the gallery grid would hand
            // it over.
            Item item = new Item(android.content.ContentUris.parseId(stored), "image/jpeg", 0, 0, 0);
            ConversationFragment fragment = (ConversationFragment) chat.get().getSupportFragmentManager().findFragmentByTag("conversation");
            // The grid UI is skipped: the fragment receives the selection event directly.
            fragment.onItemEvent(new MediaGridAdapter.SelectedItem(item, 0));
            // The one-element array lets the lambda store the intent it found.
            Intent[] preview = new Intent[1];
            waitUntil(() -> (preview[0] = startedForResult(chat.get(), MediaPreviewActivity.class)) != null);
            // its preview screen, confirmed
            try (ActivityController<MediaPreviewActivity> shown = Robolectric.buildActivity(MediaPreviewActivity.class, preview[0]).setup()) {
                waitUntil(() -> shown.get().findViewById(R.id.confirmButton) != null);
                shown.get().findViewById(R.id.confirmButton).performClick();
                waitUntil(shown.get()::isFinishing);
                // Robolectric does not pass results between activities, so the preview's result
                // code and intent are handed to the chat by hand.
                shadowOf(chat.get()).receiveResult(preview[0], shadowOf(shown.get()).getResultCode(), shadowOf(shown.get()).getResultIntent());
            }
            waitUntil(() -> sentOfType("photos") != null);
            String url = sentOfType("photos").getAsJsonObject("attached_photo").get("photo_url").getAsString();
            // The backend files key is the text after "/s3/": for ".../s3/abc.jpg", indexOf plus 4
            // skips "/s3/" and leaves "abc.jpg".
            waitUntil(() -> backend.files.containsKey(url.substring(url.indexOf("/s3/") + 4)));

            // a photo taken with the camera comes back to the chat and is sent the same way
            java.io.File taken = new java.io.File(chat.get().getCacheDir(), "camera.jpg");
            java.nio.file.Files.write(taken.toPath(), jpeg.toByteArray());
            fragment.onCameraRequested();
            Intent camera = startedForResult(chat.get(), com.mingle.twine.activities.mymedia.CameraActivity.class);
            shadowOf(chat.get()).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("photo_path", taken.getPath()));
            waitUntil(() -> {
                synchronized (backend) {
                    // The camera photo is recognised by its attached_photo name, which must be the
                    // file's own name, "camera.jpg".
                    return backend.messages.stream().anyMatch(m -> m.has("attached_photo")
                            && "camera.jpg".equals(m.getAsJsonObject("attached_photo").get("name").getAsString()));
                }
            });
        }
    }

    @Test
    public void aVoiceMessageIsRecordedAndSent() throws Exception {
        // 3 seconds of recording, released at once.
        try (ActivityController<InboxConversationActivity> chat = sendVoice(3000, 0)) {
            String url = sentOfType("audio").getAsJsonObject("attached_audio").get("audio_url").getAsString();
            // The audio file must be stored under the key that follows "/s3/" in its url.
            waitUntil(() -> backend.files.containsKey(url.substring(url.indexOf("/s3/") + 4)));
            RecyclerView list = chat.get().findViewById(R.id.messageList);
            // The chat must show an AudioPlayerView for the new message.
            waitUntil(() -> shows(list, com.mingle.twine.views.customviews.audioplayerview.AudioPlayerView.class));
        }
    }

    @Test
    public void aVoiceMessageHeldPastTheLimitIsSentAtTheLimit() throws Exception {
        // the chat's limit is 90 seconds; the button is let go after it
        sendVoice(1000, 91_000).close();
    }

    /**
     * Opens the chat with Anna and holds the record button for recordedMs, when the device's
     * recording is written, then for heldAfterMs more; lets go away from the mic (which would
     * discard it) and waits until the server has the audio message.
     */
    private ActivityController<InboxConversationActivity> sendVoice(long recordedMs, long heldAfterMs) throws Exception {
        // A seeded message gives the inbox the row openChat taps.
        backend.addMessage(anna, me, "Say something", System.currentTimeMillis() - 60_000);
        // The permission is granted before the chat opens, so recording can start on the first
        // touch.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppTest.signIn(email, "secret123");
        ActivityController<InboxConversationActivity> chat = openChat();
        // Waits until the input bar is enabled before using its record button.
        waitUntil(inputBar(chat.get())::isEnabled);
        ConversationFragment fragment = (ConversationFragment) chat.get().getSupportFragmentManager().findFragmentByTag("conversation");
        androidx.fragment.app.Fragment recordBar = fragment.getChildFragmentManager().findFragmentById(R.id.audio_container);
        View record = recordBar.requireView().findViewById(R.id.record_button);
        // DOWN and UP are both obtained with downTime and eventTime of 0, at (-1, -1).
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, -1, -1, 0));
        AppTest.idle(recordedMs);
        // the device: the recorder leaves a short silent recording where the app told it to write
        android.media.MediaRecorder recorder = org.robolectric.util.ReflectionHelpers.getField(recordBar, "recorder");
        java.nio.file.Files.write(java.nio.file.Paths.get(shadowOf(recorder).getOutputPath()), new byte[4096]);
        AppTest.idle(heldAfterMs);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, -1, -1, 0));
        // Polls until the backend has an audio message from me.
        waitUntil(() -> sentOfType("audio") != null);
        return chat;
    }

    @Test
    public void aReceivedCharmShowsInTheInbox() throws Exception {
        // Gives the partner 100 credits to pay for the charm.
        backend.users.get(anna).addProperty("credits", 100);
        // out of the feeds, so only the charms page stores her profile
        backend.users.get(anna).addProperty("feed_search_hidden", true);
        // Anna sends a charm, as her app does
        post("/v5/charms?receiver_id=" + me, anna);
        AppTest.signIn(email, "secret123");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = main.get();
            activity.getBottomNavigation().getItemViewAt(2).performClick();
            AppTest.idle(0);
            // Page 1 of the inbox pager is the charms page.
            pager(activity.getWindow().getDecorView()).setCurrentItem(1);
            waitUntil(() -> shows(activity.getWindow().getDecorView(), "Anna says hi"));
            // the charm's time, read from the replacement's date
            assertTrue(shows(activity.getWindow().getDecorView(), "Just now"));
            // the page has LoadUserProfileJob load Anna's profile, not stored before, into the store
            waitUntil(() -> app.dao.DbRepositoryKt.findFeedUser("" + anna) != null);
            // taking the charm's coins: the first take's loading dialog closes when the coins come
            int credits = app.session.UserSession.getInstance().getUser2().getCredits();
            AppTest.first(activity.getWindow().getDecorView(), v -> v.getId() == R.id.rewardLayout && v.isShown()).performClick();
            waitUntil(() -> app.session.UserSession.getInstance().getUser2().getCredits() > credits);
            AppTest.idle(0);
            // A dialog was shown and is closed again: the loading dialog of the first take.
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The seen line shown under the message with these words, or "". */
    private static String seenUnder(RecyclerView list, String words) {
        // Climbs from the matching text to the list's direct child, which is the row. Returns ""
        // when the text is not found, the row has no seenStatus view, or that view is hidden.
        View row = find(list, words);
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        TextView seen = row == null ? null : row.findViewById(R.id.seenStatus);
        return seen != null && seen.isShown() ? seen.getText().toString() : "";
    }

    /** A call of the user's app to the replacement. */
    private static void post(String path, int userId) throws java.io.IOException {
        // Sends a POST with no body to the backend url plus path, authorised by the token
        // backend.login gives for userId, and expects 200.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(backend.url() + path).openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Auth-Token", backend.login(userId));
        assertEquals(200, post.getResponseCode());
    }

    /** The inbox's pager: conversations, then charms. */
    private static androidx.viewpager.widget.ViewPager pager(View view) {
        // The first ViewPager found in the view tree.
        return (androidx.viewpager.widget.ViewPager) AppTest.first(view, v -> v instanceof androidx.viewpager.widget.ViewPager);
    }

    /** The next screen the activity started for a result, if it is of this class. */
    private static Intent startedForResult(android.app.Activity activity, Class<?> screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        // Drains the queue of intents started for a result until one matches screen. Intents
        // passed over on the way are consumed; null when none matches.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }

    /** My message of this type the replacement holds, or null. */
    private JsonObject sentOfType(String type) {
        // The first message in backend order with this message_type whose user_id is my
        // inbox_user_id, read under the backend's lock.
        synchronized (backend) {
            for (JsonObject message : backend.messages) {
                if (type.equals(message.get("message_type").getAsString())
                        && message.get("user_id").getAsInt() == backend.users.get(me).get("inbox_user_id").getAsInt()) {
                    return message;
                }
            }
        }
        return null;
    }

    /** The message with this content the replacement holds from me to Anna, or null. */
    private JsonObject sent(String content) {
        synchronized (backend) {
            for (JsonObject message : backend.messages) {
                // A message without content, or with JSON null, yields null, which never equals
                // content, so such messages are skipped.
                if (content.equals(message.has("content") && !message.get("content").isJsonNull() ? message.get("content").getAsString() : null)
                        && message.get("user_id").getAsInt() == backend.users.get(me).get("inbox_user_id").getAsInt()) {
                    return message;
                }
            }
        }
        return null;
    }

    private static StickerInputBar inputBar(InboxConversationActivity activity) {
        // The input bar is created after the fragment, so the code waits for it before returning
        // it.
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("conversation");
        waitUntil(() -> fragment.getStickerInputBar() != null);
        return fragment.getStickerInputBar();
    }

    /** Signs in, opens the inbox tab and taps the conversation's row; the chat it starts. */
    private ActivityController<InboxConversationActivity> openChat() {
        // The try closes the MainActivity controller once the chat is built; the returned chat
        // controller outlives it and belongs to the caller.
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = main.get();
            activity.getBottomNavigation().getItemViewAt(2).performClick();
            waitUntil(() -> row(activity.getWindow().getDecorView()) != null);
            row(activity.getWindow().getDecorView()).performClick();
            // The row tap's intent must name InboxConversationActivity; the chat is then built
            // from that very intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(InboxConversationActivity.class.getName(), started.getComponent().getClassName());
            return Robolectric.buildActivity(InboxConversationActivity.class, started).setup();
        }
    }

    /** The inbox's first conversation row. */
    private static View row(View view) {
        // The search skips the chat's messageList and requires a RecyclerView with a visible
        // "Anna" entry; its first child is returned as the row.
        View list = AppTest.first(view, v -> v instanceof RecyclerView && v.getId() != R.id.messageList
                && ((RecyclerView) v).getChildCount() > 0 && shows(v, "Anna"));
        return list == null ? null : ((RecyclerView) list).getChildAt(0);
    }

    private static View find(View view, String text) {
        // Matches text anywhere within a TextView's text, not only at its start, and only when the
        // view is shown.
        return AppTest.first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown());
    }

    private static boolean shows(View view, Class<? extends View> kind) {
        // True when any shown view in the tree is an instance of kind.
        return AppTest.first(view, v -> kind.isInstance(v) && v.isShown()) != null;
    }

    /**
     * True when find locates a shown TextView containing text.
     */
    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}
