/*
 * Holds the video feed screen's views: a pager, a refresh layout, a loading bar, ad areas, the
 * highlighted user's row, floating buttons, an animation and a tutorial overlay, plus the included
 * upload layout as its own binding. The public constructor has mapBindings walk the inflated tree
 * once into a 21-slot array, using the id table and the include table. The private constructor
 * casts each slot into its field and registers the nested binding. The view model is only held for
 * setViewModel and getViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.innovate.RussianSocial.R;

import app.viewmodel.VideoFeedViewModel;
import de.hdodenhof.circleimageview.CircleImageView;

public class VideoFeedBinding extends StaticBinding {
    /**
     * Sized for all 21 slots. Entry 0 says that inside the root (slot 0) the layout_video_upload
     * include becomes slot 13, which is why no id below maps to 13.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(21);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"layout_video_upload"}, new int[]{13}, new int[]{R.layout.layout_video_upload});
        // Each id gets a fixed slot from 1 to 20, with slot 0 being the root. The private
        // constructor reads the array by these same numbers, so a change here must be matched
        // there.
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.mSwipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.mLoadingProgressBar, 3);
        sViewsWithIds.put(R.id.mAdLayout, 4);
        sViewsWithIds.put(R.id.mNoAdLayout, 5);
        sViewsWithIds.put(R.id.btnUpload, 6);
        sViewsWithIds.put(R.id.mHighlightLayout, 7);
        sViewsWithIds.put(R.id.imageViewProfile, 8);
        sViewsWithIds.put(R.id.mTvUserNameAge, 9);
        sViewsWithIds.put(R.id.mIvVerified, 10);
        sViewsWithIds.put(R.id.mMenuView, 11);
        sViewsWithIds.put(R.id.mUploadView, 12);
        sViewsWithIds.put(R.id.fabMessage, 14);
        sViewsWithIds.put(R.id.fabHi, 15);
        sViewsWithIds.put(R.id.fabLike, 16);
        sViewsWithIds.put(R.id.fabUpload, 17);
        sViewsWithIds.put(R.id.mHiAnimationView, 18);
        sViewsWithIds.put(R.id.mTutorialContainer, 19);
        sViewsWithIds.put(R.id.mTutorialViewLayout, 20);
    }

    /**
     * Only stored by setViewModel and returned by getViewModel; no view in this class reads it.
     */
    @Nullable
    protected VideoFeedViewModel mViewModel;

    @NonNull
    public final ViewPager2 viewpager;

    @NonNull
    public final SwipeRefreshLayout mSwipeRefreshLayout;

    @NonNull
    public final ProgressBar mLoadingProgressBar;

    @NonNull
    public final FrameLayout mAdLayout;

    @NonNull
    public final LinearLayout mNoAdLayout;

    @NonNull
    public final TextView mNoVideoMessage;

    @NonNull
    public final LinearLayout mHighlightLayout;

    @NonNull
    public final CircleImageView mUserThumbView;

    @NonNull
    public final TextView mTvUserNameAge;

    @NonNull
    public final ImageView mIvVerified;

    @NonNull
    public final ImageView mMenuView;

    @NonNull
    public final ImageView mUploadView;

    @NonNull
    public final LayoutVideoUploadBinding mUploadLayout;

    @NonNull
    public final FloatingActionButton mFabMessage;

    @NonNull
    public final FloatingActionButton mFabHi;

    @NonNull
    public final FloatingActionButton mFabLike;

    @NonNull
    public final FloatingActionButton mFabUserMenu;

    @NonNull
    public final LottieAnimationView mHiAnimationView;

    @NonNull
    public final FrameLayout mTutorialContainer;

    @NonNull
    public final TextView mTutorialViewLayout;

    public VideoFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count: the root, ids 1 to 12 and 14 to 20, and slot 13 filled by the
        // include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private VideoFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.viewpager = (ViewPager2) bindings[1];
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) bindings[2];
        this.mLoadingProgressBar = (ProgressBar) bindings[3];
        this.mAdLayout = (FrameLayout) bindings[4];
        this.mNoAdLayout = (LinearLayout) bindings[5];
        // bindings[6] is the view with id btnUpload, so this field holds that view cast to
        // TextView.
        this.mNoVideoMessage = (TextView) bindings[6];
        this.mHighlightLayout = (LinearLayout) bindings[7];
        // bindings[8] is the view with id imageViewProfile.
        this.mUserThumbView = (CircleImageView) bindings[8];
        this.mTvUserNameAge = (TextView) bindings[9];
        this.mIvVerified = (ImageView) bindings[10];
        this.mMenuView = (ImageView) bindings[11];
        this.mUploadView = (ImageView) bindings[12];
        // Slot 13 holds the nested LayoutVideoUploadBinding that mapBindings built for the
        // include, not a plain view.
        this.mUploadLayout = (LayoutVideoUploadBinding) bindings[13];
        this.mFabMessage = (FloatingActionButton) bindings[14];
        this.mFabHi = (FloatingActionButton) bindings[15];
        this.mFabLike = (FloatingActionButton) bindings[16];
        // bindings[17] is the view with id fabUpload.
        this.mFabUserMenu = (FloatingActionButton) bindings[17];
        this.mHiAnimationView = (LottieAnimationView) bindings[18];
        this.mTutorialContainer = (FrameLayout) bindings[19];
        this.mTutorialViewLayout = (TextView) bindings[20];
        // Marks the upload binding as contained in this one, as ViewDataBinding does for included
        // layouts.
        setContainedBinding(this.mUploadLayout);
        // Stores this binding as the root view's tag, which is where DataBindingUtil.getBinding
        // looks for it later.
        setRootTag(root);
    }

    public void setViewModel(@Nullable VideoFeedViewModel viewModel) {
        // Only keeps the reference; no view is updated here.
        this.mViewModel = viewModel;
    }

    @Nullable
    public VideoFeedViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.video_feed, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
