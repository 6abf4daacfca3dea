/*
 * Shows the signed-in user's profile as others would see it: name, optional age, location, tags,
 * verified badge and a media gallery. createPreviewFeedUser builds the feed user for the gallery
 * from the session user, and populateProfile fills the header views from the same user. A
 * verification event updates the badge later.
 */
package com.mingle.twine.activities.myprofile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;

import app.databinding.ProfileDetailBase;
import app.profile.MediaGalleryFragment;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.ImageLoader;
import ui.widget.TagViewFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyProfilePreviewActivity extends TwineBaseActivity implements View.OnClickListener {
    private ProfileDetailBase binding;

    /**
     * Returns null when no user is signed in; the gallery fragment then gets a null feed user.
     */
    public static FeedUser createPreviewFeedUser() {
        User user = UserSession.getInstance().getUser2();
        if (user == null) {
            return null;
        }

        ArrayList<UserPhoto> photos = new ArrayList<>();
        ArrayList<UserVideo> videos = new ArrayList<>();

        UserPhoto primaryPhoto = null;
        if (!AppUtils.isNullOrEmpty(user.getPhotos())) {
            for (UserPhoto photo : user.getPhotos()) {
                if (photo != null && "approved".equalsIgnoreCase(photo.getStatus())) {
                    photos.add(photo); // only accept approved photo
                }

                // The primary photo is found by id whether or not it is approved, so it can be
                // present while missing from the photos list.
                if (photo != null && photo.getId() == user.getPrimaryPhotoId()) {
                    primaryPhoto = photo;
                }
            }
        }

        UserVideo primaryVideo = null;
        if (!AppUtils.isNullOrEmpty(user.getVideos())) {
            for (UserVideo video : user.getVideos()) {
                if (video != null && "approved".equalsIgnoreCase(video.getStatus())) {
                    videos.add(video); // only accept approved video
                }

                // The primary video is found the same way, by id and regardless of approval
                // status.
                if (video != null && video.getId() == user.getPrimaryVideoId()) {
                    primaryVideo = video;
                }
            }
        }

        FeedUser fu = new FeedUser(user.getId(), user.getInboxUserId(),
                false, false, null, user.getName(), photos, user.getPrimaryPhotoId(),
                user.getPrimaryVideoId(), false, videos, user.getReligion(),
                primaryVideo, primaryPhoto, user.getLabels(),
                user.getUserStatus(), user.getAboutYou(),
                user.getEducation(), user.getOccupation(),
                user.getYearOfBirth(), 0L, null, null,
                user.isVerified(), false, false);

        fu.setGender(user.getGender());
        fu.setEthnicity(user.getEthnicity());
        fu.setIspeakLanguages(user.getIspeakLanguages());

        return fu;
    }

    private void populateProfile() {
        User user = UserSession.getInstance().getUser2();
        if (user == null) {
            return;
        }

        // Age is taken from the year only, so it can be one year too high before the birthday. For
        // example, born 1990 and now 2024 gives 34. A user without settings shows no age.
        if (user.getUserSetting() != null && user.getUserSetting().isAgeVisible()) {
            int age = Calendar.getInstance().get(Calendar.YEAR) - user.getYearOfBirth();
            binding.nameText.setText(String.format(Locale.getDefault(), "%s, %d", user.getName(), age));
        } else {
            binding.nameText.setText(user.getName());
        }

        // The location comes from the saved preference, not the user object, and falls back to the
        // unknown-location text when empty.
        String preferredLocationName = AppPreferences2.getInstance().getLocationName(getApplicationContext());
        if (!TextUtils.isEmpty(preferredLocationName)) {
            binding.locationText.setText(preferredLocationName);
        } else {
            binding.locationText.setText(getString(R.string.tw_setting_unknown_location));
        }

        // Tags are shown only when the channel enables labels and the user has at least one. The
        // layout is cleared first so repeated calls do not add duplicates.
        if (user.getChannelSetting() != null && user.getChannelSetting().isLabelEnabled() && !AppUtils.isNullOrEmpty(user.getLabels())) {
            binding.tagsLayout.removeAllViews();
            binding.tagsLayout.setVisibility(View.VISIBLE);
            for (Label label : user.getLabels()) {
                binding.tagsLayout.addView(TagViewFactory.createSuggestTagView(getCurrentActivity(), label, R.drawable.tw_shape_round_primary_color, R.color.tw_whitePrimary));
            }
        } else {
            binding.tagsLayout.removeAllViews();
            // INVISIBLE keeps the tag area's space in the layout, unlike GONE.
            binding.tagsLayout.setVisibility(View.INVISIBLE);
        }

        binding.verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_profile_preview);

        ImageLoader.loadBackground(getCurrentActivity(), binding.profileOverlay, R.drawable.feed_overlay_bg);
        ImageLoader.loadBackground(getCurrentActivity(), binding.gridOverlay, R.drawable.feed_grid_cell_overlay_bg);

        binding.closeButton.setOnClickListener(this);

        populateProfile();

        // The fragment is created and given the feed user before the finishing check, so that work
        // happens even when the activity is finishing.
        MediaGalleryFragment fragment = new MediaGalleryFragment();
        fragment.setFeedUser(createPreviewFeedUser());

        if (isFinishing()) {
            return;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.layoutProfileContent, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Only a click from the view with id btnClose goes back.
        if (v.getId() == R.id.btnClose) {
            onBackPressed();
        }
    }

    @Override
    public void onEvent(VerificationPhotoEvent event) {
        super.onEvent(event);

        // Updates the badge from the event's verified flag without rereading the user.
        binding.verifiedBadge.setVisibility(event.isVerified() ? View.VISIBLE : View.GONE);
    }

}
