package com.mingle.twine.activities.myprofile;

import static org.junit.Assert.assertEquals;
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

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.mymedia.GalleryActivity;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;
import com.mingle.twine.models.User;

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

/** My medias: a photo picked from the device's gallery is announced to the backend for its upload. */
@RunWith(RobolectricTestRunner.class)
public class MyMediasTest {
    private static File picture;

    /** The device's media store, holding one picture. */
    public static class MediaStoreWithOnePicture extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
            return query(uri, projection, null, null, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                switch (column) {
                    case MediaStore.Files.FileColumns._ID: row.add(7L); break;
                    case MediaStore.Files.FileColumns.DATA: row.add(picture.getPath()); break;
                    case MediaStore.Files.FileColumns.MIME_TYPE: row.add("image/jpeg"); break;
                    case MediaStore.Files.FileColumns.SIZE: row.add(picture.length()); break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE: row.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); break;
                    default: row.add(0L);
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private static Backend backend;
    private int userId;

    /** Started before the application, whose addresses point at it. */
    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void signIn() throws Exception {
        JsonObject account = backend.addUser("medias" + System.nanoTime() + "@example.com", "secret123", "Vera", "female");
        userId = account.get("id").getAsInt();
        JsonObject session = account.deepCopy();
        session.addProperty("auth_token", backend.login(userId));
        UserSession.getInstance().saveUser(new Gson().fromJson(session, User.class));

        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        picture = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "DCIM-picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, "media");
        AppTest.startWorkManager();
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Test
    public void aPhotoPickedFromTheGalleryGoesToTheBackendAndShows() throws Exception {
        try (ActivityController<MyProfileMediasActivity> controller = Robolectric.buildActivity(MyProfileMediasActivity.class).setup()) {
            MyProfileMediasActivity medias = controller.get();
            // add, then "from the gallery" on the action sheet (taps right after a screen opens are
            // taken for double taps)
            AppTest.idle(1000);
            medias.findViewById(R.id.btn_add_media).performClick();
            AppTest.idle(0);
            View fromGallery = waitForView(R.id.primaryAction);
            fromGallery.performClick();
            AppTest.idle(0);
            ShadowActivity.IntentForResult galleryRequest = shadowOf(medias).getNextStartedActivityForResult();
            assertEquals(GalleryActivity.class.getName(), galleryRequest.intent.getComponent().getClassName());

            // the gallery lists the media store's picture; tapping it opens the preview
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryRequest.intent).setup().get();
            waitUntil(() -> findThumbnail(gallery) != null);
            findThumbnail(gallery).performClick();
            waitUntil(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult previewRequest = shadowOf(gallery).getNextStartedActivityForResult();
            assertEquals(MediaPreviewActivity.class.getName(), previewRequest.intent.getComponent().getClassName());

            // the preview's confirm hands the picture back through the gallery to my medias
            MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, previewRequest.intent).setup().get();
            AppTest.idle(1000);
            preview.findViewById(R.id.confirmButton).performClick();
            waitUntil(preview::isFinishing);
            shadowOf(gallery).receiveResult(previewRequest.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
            shadowOf(medias).receiveResult(galleryRequest.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

            // the backend holds the new photo, waiting for its file
            waitUntil(() -> photoStatus().equals("waiting"));
        }
    }

    private String photoStatus() {
        synchronized (backend) {
            com.google.gson.JsonArray photos = backend.users.get(userId).getAsJsonArray("photos");
            return photos.size() == 0 ? "" : photos.get(0).getAsJsonObject().get("status").getAsString();
        }
    }

    /** A view of the dialog shown last, once it shows. */
    private static View waitForView(int id) {
        View[] found = new View[1];
        waitUntil(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            found[0] = dialog == null ? null : dialog.findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    private static View findThumbnail(GalleryActivity gallery) {
        return gallery.getWindow().getDecorView().findViewById(R.id.iv_media_thumbnail);
    }
}
