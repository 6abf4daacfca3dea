package app.feed2;

import android.view.View;
import android.widget.ImageView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.UserPhoto;

import app.adapters.FeedAdapter;
import itembinding.ItemContainer4Binding;
import app.util.BlurTransformation;
import app.util.GlideProvider;

/**
 * Feed row showing the user's main photo. It reads the user and the blurred flag from
 * FeedViewHolder.
 */
public class InboxPhotoViewHolder extends FeedViewHolder {

    private final ItemContainer4Binding fromBinding;

    public InboxPhotoViewHolder(ItemContainer4Binding binding, FeedAdapter.FeedActionListener listener) {
        super(binding, listener);

        this.fromBinding = binding;
    }

    @Override
    protected void onBindContent() {
        UserPhoto photo = user.getMainPhoto();
        if(photo != null){

            // The blurred variant applies BlurTransformation with 100 before display. Both paths
            // use the same placeholder and load listener.
            if(blurred && fromBinding.imgFeed != null) {

                GlideProvider.with(fromBinding.imgFeed.getContext())
                             .r(UserPhoto.getPhotoUrl(photo))
                             .d()
                             .b0(R.drawable.tw_image_holder)
                             .o0(new BlurTransformation(TwineApplication.getInstance(), 100))
                             .F0(new ImageLoadListener())
                             .D0(fromBinding.imgFeed);

            }else if(fromBinding.imgFeed != null) {

                GlideProvider.with(fromBinding.imgFeed.getContext())
                             .r(UserPhoto.getPhotoUrl(photo))
                             .d()
                             .b0(R.drawable.tw_image_holder)
                             .F0(new ImageLoadListener())
                             .D0(fromBinding.imgFeed);

            }
        }else  if(fromBinding.imgFeed != null) {
            fromBinding.imgFeed.setImageResource(R.drawable.tw_image_holder);
        }

    }

    /**
     * Despite its name, this returns the name text view, not the binding root.
     */
    public View getRootView() {
        return fromBinding.tvName;
    }

    public View getImageView() {
        return fromBinding.imgFeed;
    }

}
