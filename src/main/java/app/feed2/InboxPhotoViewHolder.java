/*
 * Fills a feed card with the user's primary photo, blurred when the inherited blurred flag is set.
 * Both the user and the flag come from the FeedViewHolder superclass, whose bind flow calls
 * onBindContent. With no primary photo, the image is cleared and the placeholder is shown. The
 * remaining methods expose two binding views.
 */
package app.feed2;

import android.view.View;
import android.widget.ImageView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.UserPhoto;

import app.adapters.FeedAdapter;
import app.util.BlurTransformation;
import app.util.GlideProvider;

public class InboxPhotoViewHolder extends FeedViewHolder {

    /**
     * Kept typed so imgFeed and tvName can be read directly.
     */
    private final app.viewholder.FeedViewHolder fromBinding;

    public InboxPhotoViewHolder(app.viewholder.FeedViewHolder binding, FeedAdapter.FeedActionListener listener) {
        super(binding, listener);

        this.fromBinding = binding;
    }

    @Override
    protected void onBindContent() {
        UserPhoto photo = user.getPrimaryPhoto();
        // Each branch also checks that imgFeed is non-null, so a layout without that view is
        // skipped.
        if(photo != null){

            if(blurred && fromBinding.imgFeed != null) {

                // The blur is applied with radius 100, using the application context.
                GlideProvider.with(fromBinding.imgFeed.getContext())
                             .load(UserPhoto.getPhotoUrl(photo))
                             .centerCrop()
                             .placeholder(R.drawable.tw_image_holder)
                             .transform(new BlurTransformation(TwineApplication.getInstance(), 100))
                             .listener(new ImageLoadListener())
                             .into(fromBinding.imgFeed);

            }else if(fromBinding.imgFeed != null) {

                GlideProvider.with(fromBinding.imgFeed.getContext())
                             .load(UserPhoto.getPhotoUrl(photo))
                             .centerCrop()
                             .placeholder(R.drawable.tw_image_holder)
                             .listener(new ImageLoadListener())
                             .into(fromBinding.imgFeed);

            }
        }else  if(fromBinding.imgFeed != null) {
            // Clearing first cancels any pending load so it cannot overwrite the placeholder.
            GlideProvider.with(fromBinding.imgFeed).clear(fromBinding.imgFeed);
            fromBinding.imgFeed.setImageResource(R.drawable.tw_image_holder);
        }

    }

    /**
     * Returns the name text view, not the binding root.
     */
    public View getRootView() {
        return fromBinding.tvName;
    }

    public View getImageView() {
        return fromBinding.imgFeed;
    }

}
