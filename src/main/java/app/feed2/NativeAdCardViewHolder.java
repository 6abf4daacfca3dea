/*
 * Fills a native ad card from an Appodeal ad. Each child view is filled and then assigned to the
 * native ad view as its title, rating, call-to-action or icon view. The ad's provider media view
 * is then moved into the media container, and the ad is registered last. The ad title goes into
 * descriptionText and the ad description into titleText. The call-to-action height comes from the
 * constructor. A null ad leaves the holder unchanged.
 */
package app.feed2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;

import app.databinding.AdItemBinding;

public class NativeAdCardViewHolder extends RecyclerView.ViewHolder {
    public AdItemBinding binding;
    private final int buttonHeight;
    private final String placement;

    public NativeAdCardViewHolder(AdItemBinding binding, String placement, final int buttonHeight) {
        super(binding.getRoot());
        this.binding = binding;
        this.placement = placement;
        this.buttonHeight = buttonHeight;
    }

    public void bindNativeAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            Context context = itemView.getContext();
            binding.nativeAdView.setVisibility(View.VISIBLE);
            binding.descriptionText.setText(nativeAd.getTitle());
            binding.nativeAdView.setTitleView(binding.descriptionText);
            binding.titleText.setText(nativeAd.getDescription());
            // A rating of 0 shows 4.5 stars instead; a step size of 0.1 lets values such as 3.7
            // display as partial stars.
            if (nativeAd.getRating() == 0f) {
                binding.ratingBar.setVisibility(View.VISIBLE);
                binding.ratingBar.setRating(4.5f);
                binding.ratingBar.setStepSize(0.1f);
            } else {
                binding.ratingBar.setVisibility(View.VISIBLE);
                binding.ratingBar.setRating(nativeAd.getRating());
                binding.ratingBar.setStepSize(0.1f);
            }
            binding.nativeAdView.setRatingView(binding.ratingBar);
            // The height is set again on every bind to the value passed to the constructor, in
            // pixels.
            ViewGroup.LayoutParams layoutParams = binding.ctaButton.getLayoutParams();
            layoutParams.height = buttonHeight;
            binding.ctaButton.setLayoutParams(layoutParams);
            binding.ctaButton.setText(nativeAd.getCallToAction());
            binding.nativeAdView.setCallToActionView(binding.ctaButton);
            binding.nativeAdView.setNativeIconView(binding.adIconView);
            //attach view to AppodealNativeAdView
            View providerView = nativeAd.getProviderView(context);
            if (providerView != null) {
                // A view can have only one parent, and addView throws if it still has one, so the
                // provider view is detached from its earlier container first.
                if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) providerView.getParent();
                    viewGroup.removeView(providerView);
                }
                binding.mediaContainer.setVisibility(View.VISIBLE);
                // Clears earlier children from a recycled holder before adding the new view.
                binding.mediaContainer.removeAllViews();
                binding.mediaContainer.addView(providerView);
            } else {
                // With no provider view, the container is hidden but is still assigned as the
                // provider view below.
                binding.mediaContainer.setVisibility(View.GONE);
            }

            FrameLayout mediaContainer = binding.mediaContainer;
            binding.nativeAdView.setProviderView(mediaContainer);
            // Registration comes after every child view and the media container have been assigned
            // to the native ad view.
            binding.nativeAdView.registerView(nativeAd);
        }
    }
}
