/*
 * Asks the user to confirm a say-hi action, showing the session user's primary media, name and the
 * say-hi coin cost. bindUserMedia fills the layout from UserSession and wires both buttons. Either
 * button reports to the ConfirmListener, if one is set, and then dismisses. The dialog window
 * drops its title and gets a transparent background.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;

import java.util.List;
import java.util.Locale;

import app.databinding.SayHiConfirmDialogBinding;
import app.session.UserSession;
import app.util.GlideProvider;

public class SayHiConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private SayHiConfirmDialogBinding binding;
    /**
     * Optional; clicks still dismiss without it.
     */
    private ConfirmListener listener;

    /**
     * With no session user, it returns before setting any text or wiring the buttons.
     */
    private void bindUserMedia() {
        User user = UserSession.getInstance().getUser2();
        if (user == null) {
            return;
        }

        List<UserVideo> videos = user.getVideos();
        if (videos != null) {
            for (UserVideo video : videos) {
                // Ids are compared with ==, so the primary one must match exactly. Each match
                // starts a Glide load into the same view.
                if (video.getId() == user.getPrimaryVideoId()) {
                    String videoUrl = UserVideo.getThumbnailUrl(video);
                    GlideProvider.with(this).load(videoUrl)
                            .placeholder(R.drawable.tw_small_image_holder)
                            .error(R.drawable.tw_small_image_holder)
                            .centerCrop()
                            .into(binding.ivPhoto);
                }
            }
        }

        // The photo loop runs after the video loop, so a matching primary photo's load is the
        // later request for ivPhoto and replaces the video thumbnail.
        List<UserPhoto> photos = user.getPhotos();
        if (photos != null) {
            for (UserPhoto photo : photos) {
                if (photo.getId() == user.getPrimaryPhotoId()) {
                    String largeThumbUrl = UserPhoto.getLargeThumbUrl(photo);
                    GlideProvider.with(this).load(largeThumbUrl)
                            .placeholder(R.drawable.tw_small_image_holder)
                            .error(R.drawable.tw_small_image_holder)
                            .centerCrop()
                            .into(binding.ivPhoto);
                }
            }
        }

        binding.tvName.setText(user.getName());
        // Locale.US keeps the digit format fixed; assumes settings and coin costs are
        // non-null.
        binding.tvMessage.setText(String.format(Locale.US, getString(R.string.tw_say_hi_confirm_dialog_message), user.getSettings().getCoinCosts().getSayHiCost()));

        binding.btnConfirm.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
    }

    /**
     * Stores the feed user as a Serializable argument.
     */
    public static SayHiConfirmDialogFragment newInstance(FeedUser feedUser) {
        SayHiConfirmDialogFragment fragment = new SayHiConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("feed_user", feedUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener call comes first; dismiss below runs for either button.
        if (v == binding.btnConfirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v == binding.btnCancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the base class's dialog. requestFeature works here because no content has been set
        // on the window yet.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens inside content creation, so the views exist before bindUserMedia touches
        // them.
        binding = SayHiConfirmDialogBinding.inflate(inflater, container, container != null);
        bindUserMedia();
        return binding.getRoot();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
