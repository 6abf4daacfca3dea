/*
 * Fills a native ad list row from an Appodeal ad, in the same order as the ad card. The row uses
 * the ad title as its text and a fixed sponsored label from resources, and it does not resize its
 * button. After registering the ad, the native ad view itself is disabled. A null ad leaves the
 * holder unchanged.
 */
package app.feed2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.innovate.RussianSocial.R;

import app.databinding.NativeAdBinding;

public class NativeAdListViewHolder extends RecyclerView.ViewHolder {
    public NativeAdBinding binding;
    private final String adPlacement;

    public NativeAdListViewHolder(NativeAdBinding binding, String adPlacement) {
        super(binding.getRoot());
        this.binding = binding;
        this.adPlacement = adPlacement;
    }

    public void bindNativeAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            Context context = itemView.getContext();
            binding.nativeAdView.setVisibility(View.VISIBLE);
            binding.descriptionText.setText(nativeAd.getTitle());
            binding.nativeAdView.setTitleView(binding.descriptionText);
            binding.titleText.setText(context.getString(R.string.native_ads_sponsored));
            binding.ratingBar.setVisibility(View.VISIBLE);

            // Set star rating
            if (nativeAd.getRating() == 0f) {
                // A rating of 0 is shown as 4.5 stars; any other value is shown as given.
                binding.ratingBar.setRating(4.5f);
            } else {
                binding.ratingBar.setRating(nativeAd.getRating());
            }
            binding.ratingBar.setStepSize(0.1f);
            binding.nativeAdView.setRatingView(binding.ratingBar);
            binding.actionButton.setText(nativeAd.getCallToAction());
            binding.nativeAdView.setCallToActionView(binding.actionButton);
            binding.nativeAdView.setNativeIconView(binding.iconView);
            //attach view to AppodealNativeAdView
            View providerView = nativeAd.getProviderView(context);
            if (providerView != null) {
                // The provider view is detached from any earlier parent, because addView throws
                // when a view already has one.
                if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) providerView.getParent();
                    viewGroup.removeView(providerView);
                }
                binding.mediaLayout.setVisibility(View.VISIBLE);
                // Clears the container before adding, so earlier children from a recycled holder
                // are dropped.
                binding.mediaLayout.removeAllViews();
                binding.mediaLayout.addView(providerView);
            } else {
                // If there is no provider view, the media layout is hidden, yet it is still
                // assigned as the provider view.
                binding.mediaLayout.setVisibility(View.GONE);
            }
            ViewGroup mediaLayout = binding.mediaLayout;
            binding.nativeAdView.setProviderView(mediaLayout);
            binding.nativeAdView.registerView(nativeAd);
            // This runs after registerView and disables only the native ad view itself.
            binding.nativeAdView.setEnabled(false);
        }
    }
}
