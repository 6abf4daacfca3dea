/*
 * Binds one feed entry into a card through a BaseViewHolder binding, in either a blurred look or a
 * normal look with like, hi, message and remind actions. bind stores the user and the blurred
 * flag. A single click listener made in the constructor reads them later to route each tap to the
 * FeedActionListener. Subclasses fill the rest of the card in onBindContent, which bind calls
 * last. onDisplayed, animateSayHi, pauseAnimation and addAnimationListener drive the hi and
 * matched animations afterwards and read the stored user, so bind must run before them. A static
 * Glide listener reports failed image loads to analytics.
 */
package app.feed2;

import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FeedAdapter;
import app.analytics.AnalyticsLogger;
import app.session.UserSession;
import app.util.FeedManager;
import app.util.ThrottledClickListener;
import app.util2.BlockChecker;
import app.util2.TintUtils;
import app.viewholder.BaseViewHolder;

import com.bumptech.glide.load.engine.GlideException;
import com.innovate.RussianSocial.R;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

public abstract class FeedViewHolder extends RecyclerView.ViewHolder {

    private final BaseViewHolder binding;
    /**
     * Loaded once per holder and reused by both animateHidden and animateSayHi.
     */
    private final Animation sayHiAnimation;
    private final FeedAdapter.FeedActionListener listener;
    /**
     * Set by bind and read by the click listener, onDisplayed and getUserId; it is null until the
     * first bind.
     */
    protected FeedUser user;
    /**
     * Decides both the look chosen in bind and how the shared click listener routes a tap.
     */
    protected boolean blurred;

    @SuppressLint("ClickableViewAccessibility")
    FeedViewHolder(final BaseViewHolder binding, final FeedAdapter.FeedActionListener listener) {
        super(binding.root);
        this.binding = binding;
        this.listener = listener;

        sayHiAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.sayhi_anim);
        // One throttled listener serves the card root and the four action views, and branches on
        // the id of the clicked view.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                // In blurred mode every tap, whatever view it hits, goes to onVideoClicked.
                if (blurred) {
                    if (listener != null) {
                        listener.onVideoClicked(user);
                    }
                } else {
                    final int id = v.getId();
                    if (id == R.id.imgLike) {
                        listener.onSuperLikeClicked(user, FeedViewHolder.this);
                    } else if (id == R.id.imgSayHi) {
                        listener.onMatchClicked(user, FeedViewHolder.this);
                    } else if (id == R.id.card_view) {
                        // Opens the profile only while the holder still has an adapter position;
                        // NO_POSITION means it was removed or is not laid out yet.
                        if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onProfileClicked(user, FeedViewHolder.this);
                        }
                    } else if (id == R.id.imgMessage) {
                        listener.onPhotoClicked(user);
                    } else if (id == R.id.layoutActionRemind) {
                        listener.onLikeClicked(user, FeedViewHolder.this);
                    }
                }
            }
        };
        // The root reaches the same listener with its own id, so it is handled only if that id
        // matches one of the branches above.
        itemView.setOnClickListener(clickListener);
        binding.imgLike.setOnClickListener(clickListener);
        binding.imgSayHi.setOnClickListener(clickListener);
        binding.imgMessage.setOnClickListener(clickListener);
        binding.layoutActionRemind.setOnClickListener(clickListener);
    }

    /**
     * Plays the hi animation only when not blurred and the view is still GONE. Making it VISIBLE
     * right after means later calls do nothing until bind hides it again.
     */
    private void animateHidden() {
        if (!blurred) {
            if (this.binding.hiAnimationParent != null && binding.hiAnimationParent.getVisibility() == View.GONE) {
                binding.hiAnimationParent.startAnimation(sayHiAnimation);
                binding.hiAnimationParent.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Order matters: state first, then the look for the chosen mode, then name, location and
     * verified badge, and last the subclass content.
     */
    public void bind(final FeedUser feedUser, boolean blurred, boolean isNear, boolean showRemind) {
        user = feedUser;
        this.blurred = blurred;

        // Shown only when test-mode info exists. For example, a score of 0.123456 formats as
        // "Score : 0.12346", with five decimals.
        if (this.binding.tvMeetScore != null && feedUser != null && feedUser.getTestModeInfo() != null) {
            this.binding.tvMeetScore.setVisibility(View.VISIBLE);
            this.binding.tvMeetScore.bringToFront();
            this.binding.tvMeetScore.setText(String.format(Locale.US, "Score : %2.5f", feedUser.getTestModeInfo().getScore()));
        }

        // Blurred look: clears backgrounds and elevation, swaps in blur icons, and hides the
        // online dot and hi view.
        if (this.blurred) {
            //blurry photo
            this.binding.imgMessage.setBackgroundResource(0);
            this.binding.imgLike.setBackgroundResource(0);
            this.binding.imgSayHi.setBackgroundResource(0);

            this.binding.imgSayHi.setImageResource(R.drawable.ic_hi_blur);
            this.binding.imgLike.setImageResource(R.drawable.ic_heart_blur);
            this.binding.imgMessage.setImageResource(R.drawable.ic_message_blur);

            this.binding.imgSayHi.setElevation(0);
            this.binding.imgLike.setElevation(0);
            this.binding.imgMessage.setElevation(0);

            this.binding.onlineView.setVisibility(View.GONE);
            this.binding.hiAnimationParent.setVisibility(View.GONE);
            this.binding.imgVerified.setImageResource(R.drawable.verify_photo_check_verified_blur);

            // BlurMaskFilter is not drawn under hardware acceleration, so both text views switch
            // to a software layer before the filter is set.
            this.binding.tvName.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.binding.tvLocation.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // A blur radius of 14 px, shared by the name and location paints.
            BlurMaskFilter filter = new BlurMaskFilter(14, BlurMaskFilter.Blur.NORMAL);
            this.binding.tvName.getPaint().setMaskFilter(filter);
            this.binding.tvLocation.getPaint().setMaskFilter(filter);

            // Below API 23 (M), setTextAppearance needs a Context. The one-argument form exists
            // only from M on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.binding.tvLocation.setTextAppearance(this.binding.tvLocation.getContext(), R.style.Twine_Text_Feed_Location_Blurry);
                this.binding.tvName.setTextAppearance(this.binding.tvLocation.getContext(), R.style.Twine_Text_Feed_Name_Blurry);
            } else {
                this.binding.tvLocation.setTextAppearance(R.style.Twine_Text_Feed_Location_Blurry);
                this.binding.tvName.setTextAppearance(R.style.Twine_Text_Feed_Name_Blurry);
            }
        } else {
            // Normal photo
            final User user2 = UserSession.getInstance().getUser2();
            // Returns before the name, location, verified badge and onBindContent are updated, so
            // the card keeps what it showed before.
            if (user2 == null || user == null) {
                return;
            }
            // Normal photo
            this.binding.imgSayHi.setBackgroundResource(R.drawable.tw_circle_green);
            this.binding.imgLike.setBackgroundResource(R.drawable.tw_circle_white);
            this.binding.imgMessage.setBackgroundResource(R.drawable.tw_circle_white);
            this.binding.imgSayHi.setImageResource(R.drawable.ic_hi_active);
            this.binding.imgMessage.setImageResource(R.drawable.ic_message_active);
            this.binding.imgSayHi.setElevation(1);
            this.binding.imgLike.setElevation(1);
            this.binding.imgMessage.setElevation(1);
           this.binding.imgVerified.setImageResource(R.drawable.verify_photo_check_verified);

            // Remind mode replaces the row of action buttons with the single remind button.
            if (showRemind) {
                // Remind action type
                binding.layoutActionButtons.setVisibility(View.GONE);
                binding.layoutActionRemind.setVisibility(View.VISIBLE);

                // A matched user shows the matched view. INVISIBLE keeps the remind button's
                // layout space while hiding it.
                if (user.isMatched()) {
                    binding.matchedAnimationParent.setVisibility(View.VISIBLE);
                    binding.layoutActionRemind.setVisibility(View.INVISIBLE);
                } else if (user2.getRemindedUserIds() != null &&
                        BlockChecker.contains(user2.getRemindedUserIds(), user.getId())) {
                    // The user's id is already in the session user's reminded list, so the button
                    // gets the gray disabled style.
                    binding.matchedAnimationParent.setVisibility(View.GONE);
                    applyDisabledRemindStyle();
                } else {
                    // Not reminded yet: white card with the primary colour used for the text and
                    // the icon tint.
                    int accentColor = ContextCompat.getColor(itemView.getContext(), R.color.tw_primaryColor);
                    binding.matchedAnimationParent.setVisibility(View.GONE);
                    binding.layoutActionRemind.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.tw_white_color));
                    binding.tvStatus.setText(itemView.getContext().getString(R.string.tw_me_people_i_like_remind));
                    binding.tvStatus.setTextColor(accentColor);
                    TintUtils.setTintColor(binding.imgRemind, accentColor);
                }
            } else {
                // Action send Like
                boolean hasInteraction = user.hasInteraction() || user.isLiked();
                // isLiked already counts as an interaction here, so a liked user always gets the
                // filled heart.
                if (hasInteraction) {
                    binding.imgLike.setImageResource(R.drawable.ic_heart_active);
                } else {
                    binding.imgLike.setImageResource(R.drawable.ic_heart_inactive);
                }
                if (user.isLiked()) {
                    binding.imgLike.setImageResource(R.drawable.ic_heart_active);
                }
            }
            // blurred is false in this branch, so only isLiked decides whether the hi view shows.
            this.binding.hiAnimationParent.setVisibility(user.isLiked() && !this.blurred ? View.VISIBLE : View.GONE);
            // isNear alone decides whether the online dot shows.
            this.binding.onlineView.setVisibility(isNear ? View.VISIBLE : View.GONE);

            // Clears the blur a recycled holder may still carry from an earlier blurred bind.
            this.binding.tvName.getPaint().setMaskFilter(null);
            this.binding.tvLocation.getPaint().setMaskFilter(null);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.binding.tvLocation.setTextAppearance(this.binding.tvLocation.getContext(), R.style.Twine_Text_Feed_Location);
                this.binding.tvName.setTextAppearance(this.binding.tvName.getContext(), R.style.Twine_Text_Feed_Name);
            } else {
                this.binding.tvLocation.setTextAppearance(R.style.Twine_Text_Feed_Location);
                this.binding.tvName.setTextAppearance(R.style.Twine_Text_Feed_Name);
            }
        }

        // Name
        if (feedUser != null && feedUser.getUserSetting() != null && feedUser.getUserSetting().isShowAge()) {
            // Adds the age only when the user's settings allow it, giving the name, a comma, a
            // space and then the age.
            this.binding.tvName.setText(String.format(Locale.US, "%s, %d", user.getNameOrEmpty(), user.getAge()));
        } else {
            this.binding.tvName.setText(user.getNameOrEmpty());
        }
        // Hidden on every bind; onDisplayed shows and plays it again.
        this.binding.lottieHiAnimation.setVisibility(View.GONE);
        // Location
        this.binding.tvLocation.setText(user.getLocationOrDefault(this.binding.tvLocation.getContext().getString(R.string.tw_setting_unknown_location)));

        // Verified user
        this.binding.imgVerified.setVisibility(!feedUser.isVerified() ? View.GONE : View.VISIBLE);
        // Bind content
        onBindContent();
    }

    /**
     * Subclass hook for the rest of the card, called last in bind unless bind returned early.
     */
    protected abstract void onBindContent();

    /**
     * Meant to follow bind once the card is on screen. A user with no interaction yet gets the
     * active heart icon, the Lottie hi animation starts, and then the hidden hi view animates in.
     */
    public void onDisplayed() {
        boolean hasInteraction = user.hasInteraction() || user.isLiked();
        if (!hasInteraction) {
            setHeartActive();
        }

        // The Lottie view is null-checked here and in the two methods below before use.
        if (binding.lottieHiAnimation != null) {
            binding.lottieHiAnimation.setVisibility(View.VISIBLE);
            binding.lottieHiAnimation.playAnimation();
        }

        // Hi animation
        animateHidden();
    }

    /**
     * Acts only in remind mode, where the action buttons are GONE, and only while the matched view
     * is hidden. It plays the shared animation and then reveals that view.
     */
    public void animateSayHi() {
        if (binding.layoutActionButtons != null && binding.layoutActionButtons.getVisibility() == View.GONE) {
            if (this.binding.matchedAnimationParent != null && binding.matchedAnimationParent.getVisibility() == View.GONE) {
                binding.matchedAnimationParent.startAnimation(sayHiAnimation);
                binding.matchedAnimationParent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the Lottie view is absent.
     */
    public void pauseAnimation() {
        if (binding.lottieHiAnimation != null) {
            binding.lottieHiAnimation.pauseAnimation();
        }
    }

    /**
     * The listener is added to the Lottie animator. Nothing is added when the view is absent.
     */
    public void addAnimationListener(AnimatorListenerAdapter adapter) {
        if (binding.lottieHiAnimation != null) {
            binding.lottieHiAnimation.addAnimatorListener(adapter);
        }
    }

    /**
     * Gray card and accent mark a user who was already reminded. The label text stays the same as
     * in the enabled style.
     */
    public void applyDisabledRemindStyle() {

        int accentColor = Color.parseColor("#6B6B6B");
        int colorDisableRemind = Color.parseColor("#929292");

        binding.layoutActionRemind.setCardBackgroundColor(colorDisableRemind);
        binding.tvStatus.setText(itemView.getContext().getString(R.string.tw_me_people_i_like_remind));
        binding.tvStatus.setTextColor(accentColor);
        TintUtils.setTintColor(binding.imgRemind, accentColor);
    }

    /**
     * Also used by onDisplayed for users with no interaction yet.
     */
    public void setHeartActive() {
        if (binding.imgLike != null) {
            binding.imgLike.setImageResource(R.drawable.ic_heart_active);
        }
    }

    @Override
    public String toString() {
        // Adds the name and location text to the default description. It returns an empty string
        // when either view is missing.
        if (this.binding.tvName != null && this.binding.tvLocation != null) {
            return super.toString() +
                    " '" + this.binding.tvName.getText() +
                    "'" + this.binding.tvLocation.getText() + "'";
        }
        return "";
    }

    /**
     * Glide request listener; it only logs failures.
     */
    public static class ImageLoadListener implements RequestListener<Drawable> {

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide go on with its default handling and set the drawable on
            // the target.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Logs the failure with the country code from FeedManager, then returns false so Glide
            // still applies its own error handling.
            AnalyticsLogger.logLoadMediaFailed(FeedManager.getInstance().getCountryCode(), e);
            return false;
        }
    }

    /**
     * Needs a prior bind, since it reads the stored user.
     */
    public int getUserId() {
        return user.getId();
    }
}
