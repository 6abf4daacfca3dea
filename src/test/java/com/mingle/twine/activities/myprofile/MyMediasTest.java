/*
 * Exercises the profile and media screens under Robolectric against the backend from AppTest, with
 * a fresh user signed in before every test. Setup writes a small red JPEG into the app's files
 * directory and registers a content provider under the media authority that serves that single
 * file, so the gallery has exactly one item. Each test builds activities itself: it reads the
 * intent a screen started through its shadow, builds the target activity from that intent and
 * returns the result with receiveResult. Outcomes are checked by polling the user's record in the
 * backend under its monitor, alongside what the screens show.
 */
package com.mingle.twine.activities.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.mymedia.GalleryActivity;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.mymedia.CameraActivity;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivity;
import com.mingle.twine.activities.verifyaccount.VerifyAccountActivity;
import com.mingle.twine.activities.verifyaccount.VerifyPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.session.UserSession;
import backend.Backend;
import testing.AppTest;

/**
 * My profile from the profile tab: the profile editor saves the about text and tags, a photo
 * picked from the device's gallery (or taken with the camera) is uploaded to my medias and deleted there, the verification
 * selfie is uploaded; the
 * account screen shows whether a Google account is linked.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMediasTest {
    /**
     * Static because the provider's methods read it; reassigned in every setup before the provider
     * is registered.
     */
    private static File picture;

    /** The device's media store, holding one picture. */
    public static class MediaStoreWithOnePicture extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing to load: every query and open reads the picture field directly.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
            // The Bundle-based overload ignores its extra arguments and delegates, so both query
            // forms return the same one-row cursor.
            return query(uri, projection, null, null, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor takes its column names up front; the single row is then filled in the
            // same order as the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                switch (column) {
                    // Selection, arguments, sort order and uri are all ignored: every query yields
                    // this one picture with a fixed id, its path, JPEG type, file size and image
                    // media type, and 0 for any other column.
                    case MediaStore.Files.FileColumns._ID: row.add(7L); break;
                    case MediaStore.Files.FileColumns.DATA: row.add(picture.getPath()); break;
                    case MediaStore.Files.FileColumns.MIME_TYPE: row.add("image/jpeg"); break;
                    // Read at query time, so it reflects the file the current setup wrote.
                    case MediaStore.Files.FileColumns.SIZE: row.add(picture.length()); break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE: row.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); break;
                    default: row.add(0L);
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Whatever uri is asked for, the same file is opened read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Shared by all tests and set once in startBackend.
     */
    private static Backend backend;
    /**
     * Id of the account created for the current test, used to find its record in backend.users.
     */
    private int userId;

    /** Started before the application, whose addresses point at it. */
    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void signIn() throws Exception {
        // nanoTime makes the address unique, so each test gets a new account on the shared
        // backend.
        String email = "medias" + System.nanoTime() + "@example.com";
        userId = backend.addUser(email, "secret123", "Vera", "female").get("id").getAsInt();
        AppTest.leaveInboxUnbound();
        AppTest.signIn(email, "secret123");
        // the home screen the login started is opened by the tests themselves
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).clearNextStartedActivities();

        // A 32 by 32 red bitmap compressed to JPEG at quality 90 gives a real, decodable file with
        // nonzero length.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The provider's DATA column returns this path and openFile opens this file, so the
        // gallery and upload both read it.
        picture = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "DCIM-picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registered under the authority MediaStore content URIs use, so the gallery's queries
        // land in MediaStoreWithOnePicture.
        Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, "media");
        AppTest.startWorkManager();
        // Media-read, camera and audio permissions are granted so no permission request interrupts
        // the gallery or camera screens.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the device has a camera (the stand-in)
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedShownAndDeleted() throws Exception {
        // Closing the controller at the end of the block tears the activity down before the next
        // test.
        try (ActivityController<MyProfileMediasActivity> controller = Robolectric.buildActivity(MyProfileMediasActivity.class).setup()) {
            MyProfileMediasActivity medias = controller.get();
            // add, then "from the gallery" on the action sheet (taps right after a screen opens are
            // taken for double taps)
            AppTest.idle(1000);
            medias.findViewById(R.id.btn_add_media).performClick();
            AppTest.idle(0);
            // waitForView searches the latest dialog, so the action sheet must be shown as a
            // Dialog; its primary action is checked to be the gallery entry before the tap.
            View fromGallery = waitForView(R.id.primaryAction);
            assertEquals(medias.getString(R.string.tw_media_from_gallery), ((TextView) fromGallery).getText().toString());
            fromGallery.performClick();
            AppTest.idle(0);
            // The gallery is not run by Robolectric; it is built below from this captured intent.
            ShadowActivity.IntentForResult galleryRequest = shadowOf(medias).getNextStartedActivityForResult();
            assertEquals(GalleryActivity.class.getName(), galleryRequest.intent.getComponent().getClassName());

            // the gallery lists the media store's picture; tapping it opens the preview
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryRequest.intent).setup().get();
            // Thumbnails load asynchronously from the provider's cursor, so the test polls until
            // one is bound.
            waitUntil(() -> findThumbnail(gallery) != null);
            findThumbnail(gallery).performClick();
            // Peeking first means the request is consumed only once the tap has actually started
            // it.
            waitUntil(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult previewRequest = shadowOf(gallery).getNextStartedActivityForResult();
            assertEquals(MediaPreviewActivity.class.getName(), previewRequest.intent.getComponent().getClassName());

            // the preview's confirm hands the picture back through the gallery to my medias
            MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, previewRequest.intent).setup().get();
            AppTest.idle(1000);
            preview.findViewById(R.id.confirmButton).performClick();
            // Waiting for finishing ensures the preview's result code and intent are set before
            // they are forwarded.
            waitUntil(preview::isFinishing);
            // The preview's result goes to the gallery, which must then finish OK; the gallery's
            // result intent is passed on to my medias, as Android would return it along the chain.
            shadowOf(gallery).receiveResult(previewRequest.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
            shadowOf(medias).receiveResult(galleryRequest.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

            // the upload job sends the file to the replacement's S3, which serves it back; my
            // medias shows the photo
            waitUntil(() -> photoStatus().equals("pending"));
            // Fetched over a real HTTP connection: a 200 with a non-empty body shows the uploaded
            // bytes are served back.
            String url = photo().get("full_url").getAsString();
            java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(200, served.getResponseCode());
            try (java.io.InputStream in = served.getInputStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
            // The options button appears only once the photo's cell is shown on the screen.
            waitUntil(() -> medias.findViewById(R.id.optionsButton) != null);

            // deleting it from its options removes it in the replacement and on the screen
            medias.findViewById(R.id.optionsButton).performClick();
            // button1 is the positive button of the confirm dialog; idle(0) lets pending work run
            // before it is tapped.
            View ok = waitForView(android.R.id.button1);
            AppTest.idle(0);
            ok.performClick();
            // An empty status means photo() found no photos left in the record.
            waitUntil(() -> photoStatus().equals(""));
            waitUntil(() -> medias.findViewById(R.id.optionsButton) == null);
            // The stored file is keyed by the URL's last path segment; for a URL ending in
            // /abc.jpg the key is abc.jpg, which must be gone from backend.files.
            assertFalse(backend.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    /** The camera that the screen started takes a picture (its stand-in's) at a tap on its button, and the preview's confirm hands it back. */
    private static void takePicture(Activity screen, int captureButton) {
        // Must run right after the tap that starts the camera, because it takes the screen's next
        // started-for-result intent.
        ShadowActivity.IntentForResult cameraRequest = shadowOf(screen).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraRequest.intent).setup().get();
        AppTest.idle(1000);
        // The capture button's id differs between callers, hence the parameter: fabAction from my
        // medias, buttonCapture from verification.
        AppTest.tap(camera.findViewById(captureButton));
        // The confirm button exists only after a capture, so its appearance signals the picture
        // was taken.
        waitUntil(() -> camera.findViewById(R.id.confirmButton) != null);
        AppTest.idle(1000);
        camera.findViewById(R.id.confirmButton).performClick();
        waitUntil(camera::isFinishing);
        // Whatever code and intent the camera set are passed on unchanged.
        shadowOf(screen).receiveResult(cameraRequest.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** "From the camera" on My photos' add: the camera screen opens, and its photo, confirmed, is uploaded. */
    @Test
    public void aPhotoTakenWithTheCameraIsUploaded() {
        try (ActivityController<MyProfileMediasActivity> controller = Robolectric.buildActivity(MyProfileMediasActivity.class).setup()) {
            MyProfileMediasActivity medias = controller.get();
            AppTest.idle(1000);
            medias.findViewById(R.id.btn_add_media).performClick();
            AppTest.idle(0);
            // The same action sheet's secondary action is the camera entry.
            waitForView(R.id.secondaryAction).performClick();
            AppTest.idle(0);
            takePicture(medias, R.id.fabAction);
            // Reaching "pending" shows the captured picture went through the same upload as a
            // gallery pick.
            waitUntil(() -> photoStatus().equals("pending"));
        }
    }

    @Test
    public void aPhotoTappedOnMyPhotosOpensItsPreviewAndIsSetAsMain() throws Exception {
        // Only the second photo's id is kept, because making it main must move primary_photo_id
        // away from the first.
        backend.addPhoto(userId, java.nio.file.Files.readAllBytes(picture.toPath()));
        int second = backend.addPhoto(userId, java.nio.file.Files.readAllBytes(picture.toPath())).get("id").getAsInt();
        try (ActivityController<MainActivity> main = openProfileTab()) {
            View preview = openSecondPhotoPreview(main.get()).requireView();
            preview.findViewById(R.id.reorderButton).performClick();
            // saved returns JSON text, so a numeric id compares with its decimal string; an id of
            // 42 reads as "42".
            waitUntil(() -> saved("primary_photo_id").equals(String.valueOf(second)));
        }
    }

    /** A photo awaiting approval: its preview says so, and "Set as main" is hidden, word and all. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPhotoAwaitingApprovalOffersNoSetAsMainInItsPreview() throws Exception {
        backend.addPhoto(userId, java.nio.file.Files.readAllBytes(picture.toPath()));
        JsonObject waiting = backend.addPhoto(userId, java.nio.file.Files.readAllBytes(picture.toPath()));
        // Changed under the backend's monitor, the same one saved() and photo() take.
        synchronized (backend) {
            waiting.addProperty("status", "unapproved");
        }
        try (ActivityController<MainActivity> main = openProfileTab()) {
            androidx.fragment.app.Fragment fragment = openSecondPhotoPreview(main.get());
            View preview = fragment.requireView();
            // Renders the preview to an image under this name; the test's NATIVE graphics mode
            // makes the drawing real.
            AppTest.screenshot(preview, "my-photos-preview-awaiting-approval");
            assertTrue(shows(preview, fragment.getString(R.string.tw_my_profile_awaiting_approval)));
            // isShown is false if the view or any ancestor is hidden, so hiding its container also
            // passes.
            assertFalse(preview.findViewById(R.id.reorderButton).isShown());
            // Beyond the button, no visible TextView anywhere in the preview may carry the
            // set-as-main label.
            assertNull(AppTest.first(preview, v -> v.isShown() && v instanceof TextView
                    && ((TextView) v).getText().toString().equals(fragment.getString(R.string.tw_set_as_main))));
        }
    }

    @Test
    public void theAboutTextATagAndTheEmailAreSavedAndShownAfterReopening() {
        try (ActivityController<MainActivity> main = openProfileTab()) {
            MyProfileActivity profile = open(main.get(), R.id.editProfile, MyProfileActivity.class);
            assertEquals("Vera", ((TextView) profile.findViewById(R.id.etName)).getText().toString());
            // Typed before opening the tags screen, so the save below sends it together with the
            // tag.
            AppTest.type(profile, R.id.etAboutYou, "I like long walks");
            // the add-tag screen: a typed tag is committed with a space; back hands the tags over
            profile.findViewById(R.id.itemTags).performClick();
            ShadowActivity.IntentForResult tagRequest = shadowOf(profile).getNextStartedActivityForResult();
            AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class, tagRequest.intent).setup().get();
            // The trailing space commits the tag; onBackPressed then sets the result that carries
            // the tags.
            AppTest.type(tags, R.id.edLabel, "travel ");
            tags.onBackPressed();
            shadowOf(profile).receiveResult(tagRequest.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
            shadowOf(profile).clickMenuItem(R.id.action_save);
            // about_you is compared as JSON text, quotes included; labels only has to contain the
            // committed tag.
            waitUntil(() -> saved("about_you").equals("\"I like long walks\"") && saved("labels").contains("#travel"));
            // a changed email is a profile change of its own, saved lowercased
            AppTest.type(profile, R.id.etEmail, "Mila.New@Example.com");
            shadowOf(profile).clickMenuItem(R.id.action_save);
            waitUntil(() -> saved("email").equals("\"mila.new@example.com\""));

            // reopened once the app holds the server's answer
            waitUntil(() -> "I like long walks".equals(UserSession.getInstance().getUser2().getAboutYou()));
            MyProfileActivity reopened = open(main.get(), R.id.editProfile, MyProfileActivity.class);
            waitUntil(() -> ((TextView) reopened.findViewById(R.id.etAboutYou)).getText().toString().equals("I like long walks"));
            // shows searches the tag list's whole view tree for a TextView containing the text.
            assertTrue(shows(reopened.findViewById(R.id.layoutSelectedList), "#travel"));
        }
    }

    @Test
    public void twoLanguagesPickedInTheSelectionScreenAreSaved() {
        try (ActivityController<MainActivity> main = openProfileTab()) {
            MyProfileActivity profile = open(main.get(), R.id.editProfile, MyProfileActivity.class);
            AppTest.idle(1000);
            profile.findViewById(R.id.itemISpeak).performClick();
            ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
            ItemsSelectionActivity languages = Robolectric.buildActivity(ItemsSelectionActivity.class, request.intent).setup().get();
            // English and Deutsch, the first and third rows
            ListView rows = languages.findViewById(R.id.listView);
            // performItemClick with a null view selects positions 0 and 2; the expected array
            // keeps the order picked, en then de.
            rows.performItemClick(null, 0, 0);
            rows.performItemClick(null, 2, 2);
            languages.onBackPressed();
            shadowOf(profile).receiveResult(request.intent, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
            shadowOf(profile).clickMenuItem(R.id.action_save);
            waitUntil(() -> saved("ispeak_languages").equals("[\"en\",\"de\"]"));
        }
    }

    @Test
    public void anAgeOutOfRangeGetsItsMessageAndLeavingDoesNotAskToSave() {
        try (ActivityController<MainActivity> main = openProfileTab()) {
            MyProfileActivity profile = open(main.get(), R.id.editProfile, MyProfileActivity.class);
            // 12 is below the range the message names, 18 to 99, so the inline error shows while
            // typing, without a save.
            AppTest.type(profile, R.id.etAge, "12");
            TextView error = profile.findViewById(R.id.tvAgeNotify);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(profile.getString(R.string.tw_setting_invalid_user_age, 18, 99), error.getText().toString());
            // Back finishes at once: the invalid edit raises no save prompt.
            profile.onBackPressed();
            assertTrue(profile.isFinishing());
        }
    }

    @Test
    public void theVerificationSelfieGoesToTheBackendAndTheProfileShowsItsState() {
        try (ActivityController<MainActivity> main = openProfileTab()) {
            TextView state = main.get().findViewById(R.id.verificationStatus);
            // A new account's profile tab shows the not-yet-verified status before anything is
            // uploaded.
            waitUntil(() -> state.getText().toString().equals(main.get().getString(R.string.tw_verify_photo_not_yet_verified_status)));
            VerifyPhotoActivity verify = open(main.get(), R.id.verifyPhoto, VerifyPhotoActivity.class);
            AppTest.idle(1000);
            // an unverified user sees the verify button, and no explanation over the screen
            assertTrue(verify.findViewById(R.id.buttonTwo).isShown() && verify.findViewById(R.id.buttonTwo).getHeight() > 0);
            assertFalse(verify.findViewById(R.id.tvStep1).isShown());
            // This tap starts the camera that takePicture then drives with the capture button id
            // passed in.
            verify.findViewById(R.id.buttonTwo).performClick();
            takePicture(verify, R.id.buttonCapture);

            // the selfie reaches the replacement's S3, and the screen reports it uploaded
            waitUntil(() -> shadowOf(verify).getResultCode() == Activity.RESULT_OK);
            // The record's verification_result holds the status and the url; its file key is the
            // url's last segment, as in the gallery test.
            JsonObject result = backend.users.get(userId).getAsJsonObject("verification_result");
            assertEquals("available", result.get("status").getAsString());
            String url = result.get("url").getAsString();
            assertTrue(backend.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
            TextView caption = verify.findViewById(R.id.captionTwo);
            waitUntil(() -> caption.isShown() && caption.getText().toString().equals(verify.getString(R.string.tw_verify_photo_verifying_status)));

            // back on the profile tab, reloaded from the server
            main.pause().resume();
            waitUntil(() -> state.getText().toString().equals(main.get().getString(R.string.tw_verify_photo_verifying_status)));
        }
    }

    @Test
    public void theAccountScreenShowsWhetherAGoogleAccountIsLinked() {
        try (ActivityController<MainActivity> main = openProfileTab()) {
            AccountSettingsActivity settings = open(main.get(), R.id.settings, AccountSettingsActivity.class);
            AppTest.idle(1000);
            AppTest.click(settings, R.id.verifyAccount);
            ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
            VerifyAccountActivity account = Robolectric.buildActivity(VerifyAccountActivity.class, request.intent).setup().get();
            // A new account has no linked account, so the verified mark starts hidden.
            assertEquals(View.GONE, account.findViewById(R.id.imgVerified).getVisibility());
            // Google sign-in is cancelled here: the link is not made
            AppTest.click(account, R.id.btnGoogle);
            ShadowActivity.IntentForResult signIn = shadowOf(account).getNextStartedActivityForResult();
            // A cancelled sign-in result with no data; the screen is expected to show the
            // unknown-error message and leave the mark hidden.
            shadowOf(account).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
            waitUntil(() -> account.getString(R.string.tw_error_unknown).equals(AppTest.dialogMessage()));
            assertEquals(View.GONE, account.findViewById(R.id.imgVerified).getVisibility());
        }
    }

    /** The home screen as the login starts it, on its profile tab. */
    private static ActivityController<MainActivity> openProfileTab() {
        // NEW_TASK with CLEAR_TASK starts the home screen the way the login does.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Item index 3 of the bottom navigation is the profile tab.
        controller.get().getBottomNavigation().getItemViewAt(3).performClick();
        AppTest.idle(0);
        return controller;
    }

    /** The screen a button of the shown screen opens. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        // Uses getNextStartedActivity, so only plain starts are seen; the assert fails the test if
        // a different screen was started.
        from.findViewById(button).performClick();
        AppTest.idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The returned activity is already set up, so it is created, started and resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Once the profile tab has reloaded my two photos, My photos opens and the second one's preview. */
    private static androidx.fragment.app.Fragment openSecondPhotoPreview(Activity profileTab) {
        // the profile tab reloads me from the server, photos and all
        waitUntil(() -> UserSession.getInstance().getUser2().getPhotos() != null && UserSession.getInstance().getUser2().getPhotos().size() == 2);
        // My photos is opened from the tab's button like any other screen, through open.
        MyProfileMediasActivity medias = open(profileTab, R.id.myMedias, MyProfileMediasActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = medias.findViewById(R.id.rv_profile_medias);
        // Position 1 is the second photo; the test waits for its holder to be bound before tapping
        // it.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        AppTest.idle(1000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTest.idle(0);
        // Null if no fragment with this tag was added by the tap.
        return medias.getSupportFragmentManager().findFragmentByTag("MediaPreviewFragment");
    }

    /** The signed-in user's field as the replacement holds it. */
    private String saved(String field) {
        // Locks the backend, as the other readers and writers in this class do, while reading the
        // record.
        synchronized (backend) {
            JsonElement value = backend.users.get(userId).get(field);
            // A missing field reads as empty; a present one as JSON text, so a string keeps its
            // quotes, for example "\"en\"" rather than en.
            return value == null ? "" : value.toString();
        }
    }

    private static boolean shows(View view, String text) {
        // True if any TextView in the view's tree contains the text, not only equals it.
        return AppTest.first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    private String photoStatus() {
        JsonObject photo = photo();
        // No photo reads as an empty status, which the delete test waits for.
        return photo == null ? "" : photo.get("status").getAsString();
    }

    /** The user's first photo as the replacement holds it, or null. */
    private JsonObject photo() {
        synchronized (backend) {
            com.google.gson.JsonArray photos = backend.users.get(userId).getAsJsonArray("photos");
            // deepCopy lets the caller read the photo after the lock is released without seeing
            // later changes.
            return photos.size() == 0 ? null : photos.get(0).getAsJsonObject().deepCopy();
        }
    }

    /** A view of the dialog shown last, once it shows. */
    private static View waitForView(int id) {
        // A one-element array lets the polling lambda hand the found view out.
        View[] found = new View[1];
        waitUntil(() -> {
            // Only the latest dialog is searched; an earlier dialog still open is ignored.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            found[0] = dialog == null ? null : dialog.findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    private static View findThumbnail(GalleryActivity gallery) {
        // Searches the gallery's whole decor view and returns the first thumbnail found, or null
        // until one is bound.
        return gallery.getWindow().getDecorView().findViewById(R.id.iv_media_thumbnail);
    }
}
