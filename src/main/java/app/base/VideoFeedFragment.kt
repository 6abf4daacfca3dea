/*
 * Shows a vertically paged feed of videos in a ViewPager2 and overlays the current video's owner
 * with like, say-hi, chat, profile and menu controls. VideoFeedViewModel LiveData, observed in
 * onViewCreated, feeds the adapter's items, spinners, tutorial sheet and ad layouts. Page changes
 * rebind the overlay to the selected item and ask for more videos near the end. Every user action
 * reads the item under viewpager.currentItem from the shared adapter, which is replaced on each
 * refresh. The camera launcher is registered in onCreate before any view exists, and setupViews
 * must run before the observers so the adapter and page callback are in place.
 */
package app.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.adapters.VideoPagerAdapter
import app.analytics.TrackingState
import app.ads2.ActivityCallback
import app.contract.IntentResultContract
import app.databinding.VideoFeedBinding
import app.dialog.OutOfCoinDialog
import app.dialog.SayHiConfirmDialogFragment
import app.fans.ReportBlockDialogFragment
import app.fans.VideoItemFragment
import app.profile.UploadBlockInfo
import app.session.AppPreferences2
import app.session.UserSession
import app.util.AppUtils
import app.util.DateUtils2
import app.util.DialogUtils
import app.util.FeedManager
import app.util.GlideProvider
import app.util.ImageLoader
import app.util.PendingNavigator
import app.util.ThrottledClickListener
import app.util.ViewPagerHelper
import app.util2.BlockChecker
import app.viewmodel.VideoFeedViewModel
import ads.NativeAdManager
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity as BaseTwineActivity
import com.mingle.twine.activities.MainActivity
import com.mingle.twine.activities.coin.GetCoinsActivity
import com.mingle.twine.activities.feedusers.FeedProfileActivity
import com.mingle.twine.activities.inbox.InboxConversationActivity
import com.mingle.twine.fragments.dialog.report.ReportDialog
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FeedVideo
import com.mingle.twine.models.VideoUser
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Fragment to represent vertical videos feed screen
 */
class VideoFeedFragment : BaseFragment(), View.OnClickListener, ReportBlockDialogFragment.ReportActionListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in createContentView; as a lateinit, reading it before then throws.
     */
    private lateinit var binding: VideoFeedBinding
    private lateinit var viewModel: VideoFeedViewModel
    /**
     * Replaced by a new instance whenever a refresh state arrives, so callers re-read it instead
     * of keeping a reference; null until setupViews runs.
     */
    private var adapter: VideoPagerAdapter? = null
    /**
     * Loaded in setupViews and started by showLikeAnimation on the highlight layout.
     */
    private var slideAnimation: Animation? = null
    /**
     * Registered in onCreate; launchIntent depends on it, so it must not be called before
     * onCreate.
     */
    private lateinit var cameraResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Sent as the "screen" value in buildTrackingParams.
     */
    private val screenName: String = "feed_video"

    /**
     * A null value counts as false, so the ad layout shows and the no-ad layout hides; the two
     * layouts are always set to opposite states here.
     */
    private fun updateAdVisibility(isEmpty: Boolean?) {
        val safeIsEmpty = isEmpty == true
        binding.mNoAdLayout.setVisibility(if (safeIsEmpty) View.VISIBLE else View.GONE)
        binding.mAdLayout.setVisibility(if (safeIsEmpty) View.GONE else View.VISIBLE)
    }

    /**
     * The tutorial shows at most once per FeedManager session: the first visible=true with an
     * unset flag shows it and sets the flag, and a later true finds the flag and hides it. With no
     * session the flag can't be stored, so every true shows it. False or null always hides it.
     */
    fun setSheetVisible(visible: Boolean?) {
        withActivity { activity ->
            val safeVisible = visible
            var showTutorial = safeVisible == true
            if (showTutorial) {
                // check if we already showed the tutorial
                val session = FeedManager.getInstance().session
                showTutorial = (session == null || !session.hasShowVideoTutorial)
            }
            if (showTutorial) {
                val session = FeedManager.getInstance().session
                session?.hasShowVideoTutorial = true
            }

            binding.mTutorialViewLayout.setVisibility(if (showTutorial) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Age is the current year minus the birth year, so someone born 30 years before the current
     * year shows as 30 even if their birthday has not come yet.
     */
    private fun bindUserInfo(videoUser: VideoUser) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val userAge = currentYear - videoUser.yearOfBirth
        binding.mIvVerified.setVisibility(if (videoUser.isVerified) View.VISIBLE else View.GONE)
        // Locale.US keeps the age digits in ASCII whatever the device locale is.
        binding.mTvUserNameAge.setText(String.format(Locale.US, "%s, %d", videoUser.name, userAge))

        GlideProvider.with(this)
            .load(videoUser.profilePhotoUrl)
            .placeholder(R.drawable.profile_place_holder)
            .into(binding.mUserThumbView)
    }

    /**
     * An upload ban blocks the camera only when preventUploadingMediaUntil parses to a time still
     * in the future. An empty, unparseable or past value lets the flow go on, which hides the
     * tutorial and starts the camera only when the host is a BaseTwineActivity.
     */
    private fun openUploadChooser() {
        withActivity { activity ->
            val user = UserSession.getInstance().user
            if (user != null && !TextUtils.isEmpty(user.preventUploadingMediaUntil)) {
                val date = DateUtils2.parseUtcDate(user.preventUploadingMediaUntil)
                if (date != null) {
                    val now = Date()
                    // A positive difference means the ban ends after now.
                    if (date.time - now.time > 0) {
                        // user is banned from uploading media
                        val pair = UploadBlockInfo.newInstance(user.preventUploadingMediaUntil!!)
                        PendingNavigator.getInstance().show(pair)
                        return@withActivity
                    }
                }
            }
            setSheetVisible(false)
            if (activity !is BaseTwineActivity) {
                return@withActivity
            }
            activity.startCamera(this, false)
            return@withActivity
        }
    }

    /**
     * The animation is started only while the layout is GONE, so repeated calls do not restart it
     * on a layout that is already showing.
     */
    private fun showLikeAnimation() {
        if (binding.mHighlightLayout.getVisibility() == View.GONE) {
            binding.mHighlightLayout.setVisibility(View.VISIBLE)
            binding.mHighlightLayout.startAnimation(slideAnimation)
        }
    }

    /**
     * True shows the blocking progress view, turns pull-to-refresh off and refreshes the current
     * page; false hides the progress view and turns pull-to-refresh back on. updateRefreshEnabled
     * can still change the refresh state later on page changes.
     */
    private fun setUploadState(enabled: Boolean) {
        if (!enabled) {
            binding.mUploadLayout.mProgressView.setVisibility(View.GONE)
            binding.mSwipeRefreshLayout.setEnabled(true)
        } else {
            binding.mUploadLayout.mProgressView.setVisibility(View.VISIBLE)
            binding.mSwipeRefreshLayout.setEnabled(false)
            // just refresh the current page
            refreshCurrentPage()
        }
    }

    /**
     * A null video hides every overlay control with INVISIBLE, which keeps their layout space so
     * nothing jumps when the next video binds. For a video with a user, the heart is filled if
     * there was an interaction, a highlight or a match. Heart and highlight are left unchanged
     * when no session user exists, but name, age and photo are still bound.
     */
    private fun bindVideo(video: FeedVideo?) {
        val visibility = if (video != null) View.VISIBLE else View.INVISIBLE
        binding.mUploadView.setVisibility(visibility)
        binding.mHighlightLayout.setVisibility(visibility)
        binding.mFabMessage.setVisibility(visibility)
        binding.mFabHi.setVisibility(visibility)
        binding.mFabLike.setVisibility(visibility)
        binding.mFabUserMenu.setVisibility(visibility)
        binding.mUserThumbView.setVisibility(visibility)
        binding.mIvVerified.setVisibility(visibility)
        binding.mTvUserNameAge.setVisibility(visibility)
        if (video == null) {
            return
        }
        val feedUser = video.user
        if (feedUser != null) {
            val currentUser = UserSession.getInstance().getUser()
            if (currentUser != null) {
                if (feedUser.hasInteraction() || feedUser.isHighlighted || currentUser.hasMatch(feedUser.getId())) {
                    binding.mFabLike.setImageResource(R.drawable.ic_heart_filled)
                } else {
                    binding.mFabLike.setImageResource(R.drawable.ic_heart_no_fill)
                }
                if (feedUser.isHighlighted) {
                    binding.mHighlightLayout.setVisibility(View.VISIBLE)
                } else {
                    binding.mHighlightLayout.setVisibility(View.GONE)
                }
            }
            bindUserInfo(feedUser)
        }
    }

    /**
     * LinkedHashMap keeps insertion order; the !! on video.id throws if the video has no id.
     */
    private fun buildTrackingParams(video: FeedVideo): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params.put("video_id", video.id!!)
        params.put("screen", screenName)
        return params
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        val context = context
        ImageLoader.loadBackground(context, binding.mTutorialContainer, R.drawable.feed_grid_cell_overlay_bg)
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.sayhi_fullscreen_anim)
        binding.mSwipeRefreshLayout.setOnRefreshListener(this)
        binding.mMenuView.setOnClickListener(this)
        binding.mUploadView.setOnClickListener(this)
        binding.mTutorialViewLayout.setOnClickListener(this)
        // Returning true consumes every touch on the progress overlay, so the pager and buttons
        // below it get no input while it shows.
        binding.mUploadLayout.mProgressView.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent -> true })
        binding.mUploadLayout.mIvCancelUpload.setOnClickListener(this)
        val tutorialMessage = getString(R.string.tw_video_upload_tutorial)
        val hilightedText: String = "Stand Out!"
        // Bolds the "Stand Out!" text inside the tutorial message; if highlightText returns null,
        // the view keeps its layout text.
        val ssb = AppUtils.highlightText(tutorialMessage, Typeface.DEFAULT_BOLD, hilightedText)
        if (ssb != null) {
            binding.mTutorialViewLayout.setText(ssb, TextView.BufferType.SPANNABLE)
        }
        val recyclerView = binding.viewpager
        ViewPagerHelper.fixRecyclerViewId(recyclerView)
        // Registered here and unregistered in onDestroyView, so each view instance adds exactly
        // one callback.
        binding.viewpager.registerOnPageChangeCallback(pageChangeListener)
        // The native ad count is read again on every refresh, when a new adapter is built with the
        // same call.
        val nativeCount = NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.VIDEOS)
        adapter = VideoPagerAdapter(childFragmentManager, lifecycle, nativeCount)
        binding.viewpager.adapter = adapter
        // All action views share one throttled listener, which dispatches on the view's resource
        // id.
        binding.mFabLike.setOnClickListener(actionClickListener)
        binding.mFabHi.setOnClickListener(actionClickListener)
        binding.mFabMessage.setOnClickListener(actionClickListener)
        binding.mFabUserMenu.setOnClickListener(actionClickListener)
        binding.mUserThumbView.setOnClickListener(actionClickListener)
        binding.mNoVideoMessage.setOnClickListener(actionClickListener)
    }

    /**
     * Pull-to-refresh is allowed only at index 0 or below, so a swipe down on any later page
     * scrolls the pager instead of reloading the feed.
     */
    private fun updateRefreshEnabled() {
        val selectedIndex = binding.viewpager.currentItem
        if (selectedIndex <= 0) {
            binding.mSwipeRefreshLayout.setEnabled(true)
        } else {
            binding.mSwipeRefreshLayout.setEnabled(false)
        }
    }

    fun refreshFeed() {
        withActivity { activity -> viewModel.refreshIfPending() }
    }

    /**
     * Swipe-to-refresh asks for a full reload by passing true; the result comes back through the
     * video state observer.
     */
    override fun onRefresh() {
        viewModel.loadVideos(true)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoFeedBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * Routes intents through the camera launcher so their results reach the callback registered in
     * onCreate.
     */
    override fun launchIntent(intent: Intent) {
        cameraResultLauncher.launch(intent)
    }

    /**
     * Dispatch compares view identity with binding fields, so only these four views are handled
     * and any other view is ignored.
     */
    override fun onClick(view: View?) {
        if (view == binding.mMenuView) {
            startActivity(GetCoinsActivity.createIntent(requireContext(), "sidebar"))
        } else if (view == binding.mUploadView) {
            openUserMenu()
        } else if (view == binding.mTutorialViewLayout) {
            setSheetVisible(false)
        } else if (view == binding.mUploadLayout.mIvCancelUpload) {
            showUserDialogById(UserSession.getInstance().user.getId(), false)
        }
    }

    /**
     * Activity Result launchers must be registered before the fragment is started, which is why
     * this happens in onCreate rather than when the camera opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraResultLauncher = registerForActivityResult(IntentResultContract()) { result: ActivityResult ->
            val data = result.data
            // Only accepts RESULT_OK with a non-empty video_path; the case-insensitive compare
            // against "" only tests for emptiness.
            if (result.resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("video_path") != null
                && !"".equals(data.getStringExtra("video_path"), true)) {
                val videoName = data.getStringExtra("file_name")
                val videoPath = data.getStringExtra("video_path")!!
                val videoFile = File(videoPath)
                // 26214400 is 25 × 1024 × 1024 bytes, matching the 25 in the message; a file of
                // exactly that size still uploads.
                if (videoFile.length() > 26214400L) {
                    Toast.makeText(context,
                        getString(R.string.global_maximum_file_size_is_mb, 25),
                        Toast.LENGTH_LONG).show()
                } else {
                    // Upload Start Here
                    FeedManager.getInstance().checkAndUploadVideo(requireActivity(), videoName, videoPath)
                }
            }
        }
    }

    /**
     * super runs first, yet binding stays usable here because it is a plain lateinit field.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewpager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to the fragment, so its state outlives
        // view recreation.
        viewModel = ViewModelProvider(this).get(VideoFeedViewModel::class.java)
        binding.setLifecycleOwner(getViewLifecycleOwner())
        binding.setViewModel(viewModel)
        // Must come before the observers, since they use the adapter and the pager created here.
        setupViews()
        viewModel.getInitialLoading().observe(getViewLifecycleOwner(), Observer<Boolean?> { visible: Boolean? -> setSheetVisible(visible) })
        viewModel.getEmpty().observe(getViewLifecycleOwner(), Observer<Boolean?> { empty: Boolean? -> updateAdVisibility(empty) })
        // The overlay is rebound only if the current page's user id equals the emitted id, so
        // updates for other users do not repaint it.
        viewModel.getSelectedUserId().observe(getViewLifecycleOwner(), Observer<Int?> { selectedInt: Int? ->
            val selectedIndex = binding.viewpager.currentItem
            updateRefreshEnabled()
            if (selectedIndex < 0) {    // not items so do nothing
                return@Observer
            }
            val video = adapter?.getItemAt(selectedIndex)?.getItemContent()
            if (video != null) {
                // update FAB menus
                if (video.user?.getId() == selectedInt) {
                    bindVideo(video)
                }
            }
        })
        // A refresh state builds a new adapter and detaches the pager before attaching it,
        // dropping the old pages; other states replace items on the current adapter. The index
        // read before the swap is restored afterwards, so the user stays on the same position.
        viewModel.getVideoState().observe(getViewLifecycleOwner(), Observer<VideoFeedViewModel.VideoListState?> { state: VideoFeedViewModel.VideoListState? ->
            withActivity { activity ->
                val index = binding.viewpager.currentItem
                if (state?.isRefresh ?: false) {
                    val nativeCount = NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.VIDEOS)
                    adapter = VideoPagerAdapter(childFragmentManager, lifecycle, nativeCount)
                    binding.viewpager.setAdapter(null)
                    binding.viewpager.setAdapter(adapter)
                    adapter?.setItems(state?.videos)
                } else {
                    adapter?.setItems(state?.videos)
                }
                binding.viewpager.setCurrentItem(index)
                updateRefreshEnabled()
                if (index < 0) {    // not items so do nothing
                    return@withActivity
                }
                val video = adapter?.getItemAt(index)?.getItemContent()
                if (video != null) {
                    // update FAB menus
                    bindVideo(video)
                }
            }
        })
        // Resetting the adapter and calling notifyDataSetChanged rebinds every page, which is why
        // the lint warning is suppressed.
        viewModel.getRetrySignal().observe(getViewLifecycleOwner(), Observer<Void?> { `object`: Void? ->
            // retry
            adapter?.reset()
            adapter?.notifyDataSetChanged()
        })
        // While refreshing, both ad layouts hide; when refreshing ends both are set visible until
        // the empty observer emits again and picks one.
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), Observer<Boolean?> { aBoolean: Boolean? ->
            binding.mLoadingProgressBar.setVisibility(if (aBoolean == true) View.VISIBLE else View.GONE)
            binding.mNoAdLayout.setVisibility(if (aBoolean == true) View.GONE else View.VISIBLE)
            binding.mAdLayout.setVisibility(if (aBoolean == true) View.GONE else View.VISIBLE)
        })
        // A null loading value stops the swipe spinner.
        viewModel.getLoading().observe(getViewLifecycleOwner(), Observer<Boolean?> { loading: Boolean? -> binding.mSwipeRefreshLayout.setRefreshing(loading ?: false) })
        // A true value from getFeedEnabled shows the upload progress overlay through
        // setUploadState; null counts as false.
        viewModel.getFeedEnabled().observe(getViewLifecycleOwner(), Observer<Boolean?> { enabled: Boolean? -> setUploadState(enabled ?: false) })
        // Called last, after every observer is attached, so the first emissions it causes are all
        // seen.
        viewModel.onUserLoaded()
    }

    /**
     * charm_option is added to the caller's map only when the host is a BaseTwineActivity. The hi
     * and highlight animations and the filled heart run only when shouldDownloadMoreStories
     * returns true for this user.
     */
    fun sendHi(feedUser: FeedUser, sendHiBy: String, trackingParams: MutableMap<String, Any>) {
        TrackingState.trackScreen("videos")
        val activity = getActivity()
        if (activity is BaseTwineActivity) {
            trackingParams.put("charm_option", sendHiBy)
            activity.sendSayHi(feedUser, sendHiBy, "ALL_SCREEN")
        }
        if (UserSession.getInstance().shouldDownloadMoreStories(feedUser.getId())) {
            binding.mHiAnimationView.playAnimation()
            showLikeAnimation()
            binding.mFabLike.setImageResource(R.drawable.ic_heart_filled)
        }
    }

    /**
     * A cancelled upload or an empty message shows nothing; otherwise the message is shown in a
     * dialog.
     */
    fun onUploadFailure(wasCancelled: Boolean, message: String) {
        if (wasCancelled) {
            return
        }
        if (message.length > 0) {
            DialogUtils.showMessageDialog(getContext(), message, null)
        }
    }

    fun onLoadError(wasCancelled: Boolean, message: String) {}

    /**
     * setCurrentItem on the same index without smooth scroll keeps the position, then the page
     * fragment found under the tag "f" plus the index is refreshed. When no VideoItemFragment has
     * that tag, only the pager call happens.
     */
    fun refreshCurrentPage() {
        if (adapter != null) {
            val selectedIndex = binding.viewpager.currentItem
            binding.viewpager.setCurrentItem(selectedIndex, false)
            val fragment = childFragmentManager.findFragmentByTag("f" + selectedIndex)
            if (fragment is VideoItemFragment) {
                fragment.refresh()
            }
        }
    }

    /**
     * Acts only when the feed-enabled value is exactly false; true or null skips the reload.
     */
    fun reloadCurrentVideo() {
        if (adapter != null) {
            if (viewModel.getFeedEnabled().getValue() == false) {
                val index = binding.viewpager.currentItem
                if (index >= 0) {
                    val fragment = childFragmentManager.findFragmentByTag("f" + index)
                    if (fragment is VideoItemFragment) {
                        fragment.reloadVideo()
                    }
                    // refresh pager
                    binding.viewpager.setCurrentItem(index, false)
                }
            }
        }
    }

    fun onRequestError(wasCancelled: Boolean, message: String) {}

    /**
     * A cancelled request or an empty message is silent; any other message opens a dialog.
     */
    fun onFailure(wasCancelled: Boolean, message: String) {
        if (wasCancelled) {
            return
        }
        if (message.length > 0) {
            DialogUtils.showMessageDialog(getContext(), message, null)
        }
    }

    /**
     * Confirming the dialog unblocks the user by both their user id and inbox id.
     */
    private fun showUnblockDialog(activity: BaseTwineActivity, feedUser: FeedUser) {
        DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required), { _ -> activity.unblockUser(feedUser.getId(), feedUser.getInboxUserId()) }, null)
    }

    /**
     * The current item is read when the interstitial callback fires, not when the profile is
     * tapped, so the profile opened belongs to whichever page is selected at that moment.
     */
    private fun openProfileScreen() {
        withActivity { activity ->
            val safeActivity = activity
            if (safeActivity !is BaseTwineActivity) {
                return@withActivity
            }
            safeActivity.postInterstitialCallback(object : ActivityCallback() {
                override fun onClosedAction() {
                    val video = adapter?.getItemAt(binding.viewpager.currentItem)?.getItemContent()
                    if (video != null) {
                        val feedUser = video.user
                        if (feedUser != null) {
                            FeedProfileActivity.start(safeActivity, feedUser.getId(), "videos_profile")
                        }
                    }
                }
            })
        }
    }

    /**
     * Nothing is shown when the selected page has no video or no user.
     */
    override fun onReportSelected() {
        withActivity { activity ->
            val selectedIndex = binding.viewpager.currentItem
            val feedUser = adapter?.getItemAt(selectedIndex)?.getItemContent()?.user
            if (feedUser == null) {
                return@withActivity
            }
            ReportDialog.show(activity, feedUser.getId(), feedUser.getInboxUserId(), feedUser.name)
        }
    }

    /**
     * Builds a temporary FeedUser from the selected video, with 0 for any missing id. If either
     * side has blocked the other, the dialog offers an unblock. Otherwise the confirm action opens
     * a conversation through MainActivity, choosing openConversationWithUser when the inbox
     * service already has one for the inbox id.
     */
    override fun onBlockSelected() {
        withActivity { activity ->
            val selectedIndex = binding.viewpager.currentItem
            val video = adapter?.getItemAt(selectedIndex)?.getItemContent()
            if (video == null) {
                return@withActivity
            }

            val user = UserSession.getInstance().getUser()
            val feedUser = FeedUser()
            feedUser.id = video.user?.getId() ?: 0
            feedUser.inboxUserId = video.user?.getInboxUserId() ?: 0
            feedUser.setTempObject(true)

            if (BlockChecker.isBlockedBetween(user?.getId(), feedUser.getId())) {
                DialogUtils.showChoiceDialog(activity, "", getString(R.string.tw_confirm_unblock_user), { _ -> (activity as BaseTwineActivity).unblockUser(feedUser.getId(), feedUser.getInboxUserId()) }, null)
            } else {
                DialogUtils.showChoiceDialog(activity, "", getString(R.string.tw_confirm_block_user), { _ ->
                    val mAppController = activity.application as TwineApplication
                    val conversation = mAppController.inboxService?.getConversationById(feedUser.getInboxUserId())
                    if (conversation != null) {
                        (activity as MainActivity).openConversationWithUser(feedUser.getId(), feedUser.getInboxUserId())
                    } else {
                        (activity as MainActivity).openConversationByUser(feedUser.getId(), feedUser.getInboxUserId())
                    }
                }, null)
            }
        }
    }

    /**
     * Returns quietly when there is no adapter, video, user or session user, or when an
     * interaction with this user already exists. Users without primary media are sent to profile
     * setup. A block in either direction shows the unblock dialog instead of liking.
     */
    fun likeCurrent() {
        withActivity { activity ->
            if (adapter == null) {
                return@withActivity
            }
            val selectedIndex = binding.viewpager.currentItem
            val video = adapter?.getItemAt(selectedIndex)?.getItemContent() ?: return@withActivity

            val feedUser = video.user ?: return@withActivity
            feedUser.setTempObject(true)
            if (feedUser.hasInteraction()) {
                return@withActivity
            }
            val currentUser = UserSession.getInstance().getUser() ?: return@withActivity

            // since now we require user to upload
            if (currentUser.hasPrimaryMedia()) {
                if (BlockChecker.isBlockedBetween(currentUser.getId(), feedUser.getId())) {
                    showUnblockDialog(activity as BaseTwineActivity, feedUser)
                } else {
                    TrackingState.trackScreen("videos")
                    val params = buildTrackingParams(video)
                    // push a like interaction
                    (activity as BaseTwineActivity).likeUser(video.user, true, "ALL_SCREEN")
                    binding.mFabLike.setImageResource(R.drawable.ic_heart_filled)
                }
            } else {
                (activity as BaseTwineActivity).showProfileSetup()
            }
        }
    }

    /**
     * The coin check is inclusive: 10 credits against a cost of 10 passes. Users without primary
     * media go to profile setup, and a block in either direction shows the unblock dialog.
     */
    fun sayHiCurrent() {
        withActivity { activity ->
            if (adapter == null) {
                return@withActivity
            }
            val selectedIndex = binding.viewpager.currentItem
            val video = adapter?.getItemAt(selectedIndex)?.getItemContent() ?: return@withActivity

            val feedUser = video.user ?: return@withActivity
            feedUser.setTempObject(true)
            val currentUser = UserSession.getInstance().getUser() ?: return@withActivity

            // since now we require user to upload
            if (currentUser.hasPrimaryMedia()) {
                val params = buildTrackingParams(video)
                if (currentUser.credits >= currentUser.getChannelSetting().getCoinCosts().getSayHiCost()) {
                    if (BlockChecker.isBlockedBetween(currentUser.getId(), feedUser.getId())) {
                        DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required), { _ -> (activity as BaseTwineActivity).unblockUser(feedUser.getId(), feedUser.getInboxUserId()) }, null)
                    } else {
                        // The stored count is increased before the confirm dialog appears, so a
                        // cancel still counts and only the first attempt ever asks; later attempts
                        // send right away.
                        if (AppPreferences2.getInstance().getDisplaySayHiConfirmDialogTime(activity) < 1) {
                            //show confirm dialog
                            AppPreferences2.getInstance().setDisplaySayHiConfirmDialogTime(activity, AppPreferences2.getInstance().getDisplaySayHiConfirmDialogTime(activity) + 1)
                            DialogUtils.showSayHiConfirmDialog(activity, feedUser, object : SayHiConfirmDialogFragment.ConfirmListener {
                                override fun onCancel() {}
                                override fun onConfirm() {
                                    sendHi(feedUser, "coin", params)
                                }
                            })
                        } else {
                            sendHi(feedUser, "coin", params)
                        }
                    }
                } else {
                    // With too few coins, closing the out-of-coin dialog sends the hi tagged "ads"
                    // instead of "coin".
                    DialogUtils.showOutOfCoinDialog(activity, "say_hi", object : OutOfCoinDialog.AdRewardListener {
                        override fun onClose() {
                            sendHi(feedUser, "ads", params)
                        }
                    })
                }
            } else {
                (activity as BaseTwineActivity).showProfileSetup()
            }
        }
    }

    /**
     * The temporary FeedUser carries only the id, with 0 if the video has no user. This fragment
     * is passed as the listener, so the report and block choices come back to onReportSelected and
     * onBlockSelected.
     */
    private fun openUserMenu() {
        withActivity { activity ->
            val selectedIndex = binding.viewpager.currentItem
            val video = adapter?.getItemAt(selectedIndex)?.getItemContent() ?: return@withActivity
            val feedUser = FeedUser()
            feedUser.id = video.user?.getId() ?: 0
            feedUser.setTempObject(true)
            DialogUtils.showUserOptions(activity, feedUser, this)
        }
    }

    /**
     * When the selected page has no video or user, the conversation still starts, using the
     * default values of a blank FeedUser.
     */
    private fun openChat() {
        withActivity { activity ->
            val feedUser = FeedUser()
            val video = adapter?.getItemAt(binding.viewpager.currentItem)?.getItemContent()
            if (video != null && video.user != null) {
                feedUser.id = video.user!!.getId()
                feedUser.setTempObject(true)
                feedUser.inboxUserId = video.user!!.getInboxUserId()
                feedUser.name = video.user!!.name
            }
            InboxConversationActivity.startConversationForUser(activity as BaseTwineActivity, feedUser.getId(), feedUser.getInboxUserId(), feedUser.name, feedUser.getPrimaryMediaUrl(), feedUser.gender, feedUser.isVerified, true, "videos")
        }
    }

    /**
     * Clicks arriving before the adapter exists are dropped; ids that match none of the branches
     * do nothing.
     */
    private var actionClickListener: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View) {
            if (adapter == null) {
                // pager not ready, ignore the click
                return
            }
            when (view.getId()) {
                // send Hi option
                R.id.fabHi -> sayHiCurrent()
                R.id.fabLike -> likeCurrent()
                R.id.fabMessage -> openChat()
                R.id.imageViewProfile -> openProfileScreen()
                R.id.fabUpload, R.id.btnUpload -> openUploadChooser()
            }
        }
    }
    /**
     * Each selection rebinds the overlay, reloads that page's video fragment and prefetches near
     * the end. With 10 items, selecting position 8 meets 8 >= 10 - 2 and calls loadVideos, while
     * position 7 does not.
     */
    private val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateRefreshEnabled()
            val currentAdapter = adapter ?: return
            val video = currentAdapter.getItemAt(position)?.getItemContent()
            bindVideo(video)
            val fragment = childFragmentManager.findFragmentByTag("f" + position)
            if (fragment is VideoItemFragment) {
                fragment.reloadVideo()
            }

            // do the loading here
            if (position >= currentAdapter.getItemCount() - 2) {
                viewModel.loadVideos()
            }
        }

        // The tutorial sheet hides as soon as the user starts dragging between pages.
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                setSheetVisible(false)
            }
        }
    }
}
