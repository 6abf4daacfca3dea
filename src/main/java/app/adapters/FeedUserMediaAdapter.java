/*
 * Supplies ViewPager2 pages for one feed user's media: each position gets a new FeedVideoFragment
 * whose arguments hold the mediaItems entry at that index under a video or photo key, and which is
 * also handed the feed user directly. The page count comes from the user's own video and photo
 * lists rather than from mediaItems.
 */
package app.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.profile.FeedVideoFragment;

import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserVideo;

import java.util.ArrayList;

public class FeedUserMediaAdapter extends FragmentStateAdapter {

    private final ArrayList<UserMedia> mediaItems;
    private final FeedUser feedUser;

    public FeedUserMediaAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, FeedUser feedUser, ArrayList<UserMedia> mediaItems) {
        super(fragmentManager, lifecycle);
        this.feedUser = feedUser;
        this.mediaItems = mediaItems;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        FeedVideoFragment mediaFragment = new FeedVideoFragment();
        Bundle params = new Bundle();

        // Positions at or past the end of mediaItems still get a fragment, but with an empty
        // argument bundle.
        if(position < mediaItems.size()) {
            UserMedia userMedia = mediaItems.get(position);
            // Any item that is not a UserVideo, null included, goes under the photo key.
            if(userMedia instanceof UserVideo) {
               params.putSerializable("EXTRA_VIDEO_DATA", userMedia);
            }else {
                params.putSerializable("EXTRA_PHOTO_DATA", userMedia);
            }
        }


        mediaFragment.setArguments(params);
        mediaFragment.setFeedUser(feedUser);
        return mediaFragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, e.g. 3 videos and a null photo list give 3 pages.
        int totalItems = 0;
        if(this.feedUser.getVideos() != null) {
            totalItems += this.feedUser.getVideos().size();
        }

        if(this.feedUser.getPhotos() != null) {
            totalItems += this.feedUser.getPhotos().size();
        }

        return totalItems;
    }
}
