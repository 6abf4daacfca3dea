/*
 * Shows one native ad, picking at view creation between a Google Mobile Ads native ad and an
 * Appodeal native ad. createContentView inflates the binding, then onViewCreated calls loadAd.
 * loadAd asks FeedManager whether the feature is enabled and, if so, asks NativeAdManager for a
 * Google ad. A non-null Google ad goes to bindGoogleAd; every other case goes to bindAppodealAd
 * with the ad passed in through newInstance or setAppodealAd. Each bind method shows its own
 * container and hides the other, and the Google ad is kept so onDestroyView can hand it back to
 * NativeAdManager.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appodeal.ads.NativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.FeedManager;

import ads.NativeAdManager;

import app.databinding.LayoutNativeAdProfileFullBinding;

import app.base.BaseFragment;

public class NativeAdFragment extends
        BaseFragment {
    /**
     * Inflated in createContentView and read by every bind step; it holds both ad containers, the
     * Google NativeAdView and the legacy Appodeal view, plus all their asset views.
     */
    private LayoutNativeAdProfileFullBinding
            binding;
    /**
     * Supplied from outside before the view is built; when it is null, bindAppodealAd still shows
     * the legacy container but fills nothing in it.
     */
    private NativeAd appodealAd;

    /**
     * Stays null unless loadAd ran with the feature enabled and NativeAdManager returned an ad; a
     * non-null value is passed to destroyAdmobAd when the view is destroyed.
     */
    private com.google.android.gms.ads.
            nativead.NativeAd
            googleAd;

    /**
     * Picks the ad source. With the feature off it goes straight to Appodeal. With the feature on
     * and a Google ad available it binds the Google ad. With the feature on and no Google ad it
     * falls back to Appodeal, so the Appodeal ad doubles as the fallback.
     */
    private void loadAd(

    ) {

        if (

                FeedManager.
                        getInstance(

                        ).
                        isFeatureEnabled(

                        )
        ) {

            googleAd =

                    NativeAdManager.
                            getAdmobNativeAd(

                            );

            if (

                    googleAd !=
                            null
            ) {

                // The view passed here is the same binding.nativeAdView that bindGoogleAd also
                // reaches through the binding, so both names refer to one container.
                bindGoogleAd(

                        googleAd,

                        binding.nativeAdView
                );

            } else {

                bindAppodealAd();
            }
        } else {

            bindAppodealAd();
        }
    }

    @Override

    public void onDestroyView(

    ) {

        super.onDestroyView();

        // Releases the Google ad fetched in loadAd; the null check skips runs where the Appodeal
        // path was taken without a Google ad being fetched.
        if (

                googleAd !=
                        null
        ) {

            NativeAdManager.
                    destroyAdmobAd(

                            googleAd
                    );
        }
    }

    /**
     * The ad is kept in a field through setAppodealAd, not in the arguments bundle. It has to be
     * set before the view is created because loadAd reads it once, from onViewCreated.
     */
    public static NativeAdFragment newInstance(
            NativeAd ad
    ) {

        NativeAdFragment frag =
                new NativeAdFragment();

        frag.setAppodealAd(ad);

        return frag;
    }

    @Override

    public View createContentView(
            LayoutInflater inflater,
            ViewGroup container,

            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment machinery attaches the returned root to the
        // container itself; passing the container still lets the layout params of the XML root
        // apply.
        binding =

                LayoutNativeAdProfileFullBinding.inflate(

                        inflater,

                        container,

                        false
                );

        return binding.getRoot();
    }

    @Override

    public void onViewCreated(
            View view,

            Bundle savedInstanceState
    ) {

        super.onViewCreated(

                view,

                savedInstanceState
        );

        // loadAd runs here and not earlier because every bind step dereferences binding, which
        // exists only after createContentView has returned the inflated root.
        loadAd();
    }

    /**
     * Follows the Google native ad pattern: first register each asset view on the NativeAdView,
     * then fill each one from the ad, and only then call setNativeAd so the SDK binds the ad to
     * views that already carry their content. Missing optional assets are hidden, mostly with
     * INVISIBLE so the layout keeps its shape.
     */
    private void bindGoogleAd(

            com.google.android.gms.ads.
                    nativead.NativeAd admobNativeAd,

            NativeAdView
                    googleAdView
    ) {

        // The legacy Appodeal container and the loading indicator are hidden so only the Google
        // layout remains.
        binding.legacyNativeAdView.setVisibility(

                View.GONE
        );

        binding.progressDownload.setVisibility(

                View.GONE
        );

        binding.nativeAdView.setVisibility(

                View.VISIBLE
        );

        // These registrations tell the NativeAdView which child shows which asset. The SDK uses
        // them to attribute clicks and impressions, so a view not registered here is not treated
        // as that asset.
        googleAdView.setMediaView(

                binding.adMedia
        );

        googleAdView.setHeadlineView(

                binding.tvHeadline
        );

        googleAdView.setBodyView(

                binding.tvBody
        );

        googleAdView.setCallToActionView(

                binding.btnCallToAction
        );

        googleAdView.setIconView(

                binding.imgIcon
        );

        googleAdView.setPriceView(

                binding.tvPrice
        );

        googleAdView.setStarRatingView(

                binding.ratingBar
        );

        googleAdView.setStoreView(

                binding.tvStore
        );

        googleAdView.setAdvertiserView(

                binding.tvAdvertiser
        );

        binding.tvHeadline.setText(

                admobNativeAd.getHeadline(

                )
        );

        // Media content can be null for an ad without image or video; in that case the media view
        // is left unset.
        if (

                admobNativeAd.getMediaContent(

                ) !=
                        null
        ) {

            binding.adMedia.setMediaContent(

                    admobNativeAd.getMediaContent(

                    )
            );
        }

        // A missing body hides the text with INVISIBLE, which keeps its space so the rows below do
        // not shift. The call-to-action button, price, store, rating and advertiser follow the
        // same rule.
        if (

                admobNativeAd.getBody(

                ) ==
                        null
        ) {

            binding.tvBody.setVisibility(

                    View.INVISIBLE
            );

        } else {

            binding.tvBody.setVisibility(

                    View.VISIBLE
            );

            binding.tvBody.setText(

                    admobNativeAd.getBody(

                    )
            );
        }

        if (

                admobNativeAd.getCallToAction(

                ) ==
                        null
        ) {

            binding.btnCallToAction.setVisibility(
                    View.INVISIBLE
            );

        } else {

            binding.btnCallToAction.setVisibility(
                    View.VISIBLE
            );

            binding.btnCallToAction.setText(

                    admobNativeAd.getCallToAction(

                    )
            );
        }

        // The icon is the only asset hidden with GONE, so a missing icon gives up its space in the
        // layout.
        if (

                admobNativeAd.getIcon(

                ) ==
                        null
        ) {

            binding.imgIcon.setVisibility(

                    View.GONE
            );

        } else {

            binding.imgIcon.setImageDrawable(

                    admobNativeAd.getIcon(

                    ).getDrawable(

                    )
            );

            binding.imgIcon.setVisibility(
                    View.VISIBLE
            );
        }

        if (

                admobNativeAd.getPrice(

                ) ==
                        null
        ) {

            binding.tvPrice.setVisibility(

                    View.INVISIBLE
            );

        } else {

            binding.tvPrice.setVisibility(
                    View.VISIBLE
            );

            binding.tvPrice.setText(

                    admobNativeAd.getPrice(

                    )
            );
        }

        if (

                admobNativeAd.getStore(

                ) ==
                        null
        ) {

            binding.tvStore.setVisibility(

                    View.INVISIBLE
            );

        } else {

            binding.tvStore.setVisibility(
                    View.VISIBLE
            );

            binding.tvStore.setText(

                    admobNativeAd.getStore(

                    )
            );
        }

        if (

                admobNativeAd.getStarRating(

                ) ==
                        null
        ) {

            binding.ratingBar.setVisibility(
                    View.INVISIBLE
            );

        } else {

            // The SDK reports the rating as a Double, so it is narrowed to float for RatingBar; a
            // rating of 4.5 becomes 4.5f.
            binding.ratingBar.setRating(

                    admobNativeAd.getStarRating(

                    ).floatValue(

                    )
            );

            binding.ratingBar.setVisibility(
                    View.VISIBLE
            );
        }

        if (

                admobNativeAd.getAdvertiser(

                ) ==
                        null
        ) {

            binding.tvAdvertiser.setVisibility(
                    View.INVISIBLE
            );

        } else {

            binding.tvAdvertiser.setText(

                    admobNativeAd.getAdvertiser(

                    )
            );

            binding.tvAdvertiser.setVisibility(
                    View.VISIBLE
            );
        }

        googleAdView.setNativeAd(

                admobNativeAd
        );

        // Video callbacks are attached only when the media actually has video; getMediaContent is
        // checked for null first because hasVideoContent is called on its result.
        if (

                admobNativeAd.
                        getMediaContent(

                        ) !=
                        null &&

                        admobNativeAd.
                                getMediaContent(

                                ).hasVideoContent(

                                )
        ) {

            VideoController videoController =

                    admobNativeAd.getMediaContent(

                    ).getVideoController(

                    );

            videoController.setVideoLifecycleCallbacks(
                    new VideoController.
                            VideoLifecycleCallbacks(

                    ) {

                        // onVideoEnd only delegates to super, so the end of a video triggers no
                        // extra action in this fragment.
                        @Override

                        public void onVideoEnd(

                        ) {

                            super.onVideoEnd(

                            );
                        }
                    }
            );
        }
    }

    /**
     * Swaps the two containers the opposite way from bindGoogleAd. For a non-null ad it then fills
     * each legacy asset view and registers it on legacyNativeAdView before calling registerView.
     */
    private void bindAppodealAd(

    ) {

        binding.nativeAdView.setVisibility(

                View.GONE
        );

        binding.legacyNativeAdView.setVisibility(

                View.VISIBLE
        );

        // With a null ad the legacy container stays visible but empty.
        if (

                appodealAd !=
                        null
        ) {

            Context context =

                    binding.legacyNativeAdView.getContext(

                    );

            binding.legacyNativeAdView.setVisibility(

                    View.VISIBLE
            );

            TextView

                    title =

                    binding.tvDescription,

                    description =

                            binding.tvReviewCount;

            RatingBar ratingBar =

                    binding.ratingBarSecondary;

            Button

                    callToAction =

                    binding.btnInstall;

            FrameLayout

                    media =

                    binding.frameMedia;

            title.setText(

                    appodealAd.getTitle(

                    )
            );

            binding.legacyNativeAdView.setTitleView(

                    title
            );

            // Rating

            if (

                    appodealAd.
                            getRating(

                            ) ==
                            0.0f
            ) {

                // A rating of exactly 0.0f is displayed as a fixed 4.5; any other value is shown
                // as given, so 3.7 shows 3.7. The 0.1 step size lets such fractional values
                // display.
                ratingBar.setVisibility(

                        View.VISIBLE
                );

                ratingBar.setRating(

                        4.5f
                );

                ratingBar.setStepSize(

                        0.1f
                );

            } else {

                ratingBar.setVisibility(

                        View.VISIBLE
                );

                ratingBar.setRating(

                        appodealAd.
                                getRating(

                                )
                );

                ratingBar.setStepSize(

                        0.1f
                );
            }

            // Each legacy asset below follows the same order: set the content first, then make the
            // set call that marks the view as that asset.
            binding.legacyNativeAdView.setRatingView(

                    ratingBar
            );

            // CTA

            callToAction.setText(

                    appodealAd.
                            getCallToAction(

                            )
            );

            binding.legacyNativeAdView.setCallToActionView(

                    callToAction
            );

            // Icon

            binding.
                    legacyNativeAdView.
                    setNativeIconView(

                            binding.nativeIcon
                    );

            // Media

            binding.
                    legacyNativeAdView.
                    setNativeMediaView(

                            binding.nativeMedia
                    );

            // Description

            description.setText(

                    appodealAd.
                            getDescription(

                            )
            );

            binding.
                    legacyNativeAdView.
                    setDescriptionView(

                            description
                    );

            // Provider View

            View providerView =

                    appodealAd.
                            getProviderView(

                                    context
                            );

            // When getProviderView returns null, the media frame is collapsed with GONE but is
            // still registered as the provider view below.
            if (

                    providerView !=
                            null
            ) {

                // A View can have only one parent, so a provider view still attached elsewhere is
                // detached first; addView would otherwise throw IllegalStateException.
                if (

                        providerView.
                                getParent(

                                ) !=
                                null &&

                                providerView.
                                        getParent(

                                        ) instanceof ViewGroup
                ) {

                    ((ViewGroup)

                            providerView.getParent()).removeView(

                            providerView
                    );
                }

                media.setVisibility(

                        View.VISIBLE
                );

                media.addView(

                        providerView
                );

            } else {

                media.setVisibility(

                        View.GONE
                );
            }

            // The frame is registered whether or not it holds a provider view. registerView comes
            // last so the Appodeal ad is bound only after every asset view has been assigned to
            // the container.
            binding.
                    legacyNativeAdView.
                    setProviderView(

                            media
                    );

            // Bind

            binding.
                    legacyNativeAdView.registerView(

                            appodealAd
                    );
        }
    }

    /**
     * Takes effect only if called before onViewCreated, since the ad is read only when
     * bindAppodealAd runs from loadAd.
     */
    public void setAppodealAd(
            NativeAd ad
    ) {

        this.appodealAd = ad;
    }
}
