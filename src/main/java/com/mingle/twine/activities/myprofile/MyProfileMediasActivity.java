/*
 * Hosts the user's media grid fragment and can show a preview fragment for one media item on top
 * of it. The grid is put in place without a back stack entry, and each preview adds one, so Back
 * closes the preview first. selectedMedia holds the media whose preview was last opened, and the
 * two return methods act on it and then go back. The toolbar's select item shows or hides and
 * retitles itself from the grid's state.
 */
package com.mingle.twine.activities.myprofile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;

import databinding.MyProfileMediasBinding;
import app.profile.MediaPreviewFragment;
import app.profile.MyProfileMediasFragment;

public class MyProfileMediasActivity extends TwineBaseActivity {

    private MyProfileMediasBinding binding;
    private MyProfileMediasFragment mediaFragment;
    private MenuItem selectMenuItem;
    private UserMedia selectedMedia = null;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_profile_medias);

        setupToolbar();

        mediaFragment = new MyProfileMediasFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutContent, mediaFragment, MyProfileMediasFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // With no preview on the back stack, or with one, Back first turns select mode off if it
        // is on and stays here. Otherwise it does the default back handling.
        if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
            setSelectMenuVisible(!mediaFragment.isMediaEmpty());
            if (mediaFragment.isSelectMode()) {
                mediaFragment.toggleSelectMode();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tw_activity_my_profile, menu);
        selectMenuItem = menu.findItem(R.id.action_select);
        // The select item is shown only when the grid fragment is visible and has media.
        if (!mediaFragment.isHidden()) {
            setSelectMenuVisible(!mediaFragment.isMediaEmpty());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select) {
            if (mediaFragment != null) {
                mediaFragment.toggleSelectMode();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the previewed media from the grid and then goes back, only while the activity is not
     * finishing.
     */
    public void returnMediaSelection() {
        if (!isFinishing() & mediaFragment != null && selectedMedia != null) {
            mediaFragment.removeMedia(selectedMedia);
            onBackPressed();
        }
    }

    public void setSelectMenuVisible(boolean visible) {
        if (selectMenuItem != null) {
            selectMenuItem.setVisible(visible);
        }
    }

    /**
     * Sets the previewed media as the main media through the grid fragment and then goes back; it
     * does nothing without a previewed media.
     */
    public void returnMediaDeletion() {
        if (isFinishing() || mediaFragment == null || selectedMedia == null) {
            return;
        }

        mediaFragment.setMainMediaAsync(selectedMedia);
        onBackPressed();
    }

    public void setSelectMenuTitle(boolean selected) {
        if (selectMenuItem != null) {
            selectMenuItem.setTitle(getString(selected ? R.string.tw_cancel : R.string.tw_select));
        }
    }

    /**
     * Any media that is not a UserVideo must be a UserPhoto, or the cast below throws. Videos pass
     * their object, video URL and thumbnail URL; photos pass their object and photo URL.
     */
    public void showMediaDetail(UserMedia media) {
        selectedMedia = media;
        Fragment detail = new MediaPreviewFragment();

        Bundle args = new Bundle();
        if (media instanceof UserVideo) {
            args.putSerializable("video", media);
            args.putString("video_url", UserVideo.getVideoUrl((UserVideo) media));
            args.putString("video_thumb_url", UserVideo.getThumbUrl((UserVideo) media));
        } else {
            args.putSerializable("photo", media);
            args.putString("photo_url", UserPhoto.getPhotoUrl((UserPhoto) media));
        }

        detail.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.layoutContent, detail, MediaPreviewFragment.class.getSimpleName())
                .addToBackStack(MyProfileMediasActivity.class.getSimpleName())
                .commit();

        // The select item stays hidden while a preview is showing; onBackPressed shows it again
        // when media exists.
        setSelectMenuVisible(false);
    }
}
