/*
 * Shows the session user's photos and videos in a three-column grid and lets the user add media
 * from a gallery screen or the camera, pick the main media, and delete one or several items. Each
 * list handed to the adapter comes from loadMediaList, which rebuilds it from the session user's
 * videos and photos. So every change first edits that user object, then rebuilds the list and
 * passes it to the adapter. Select mode, entered by long clicks or toggleSelectMode, swaps the add
 * button for a delete button. When the main media is deleted, or a user reload finds none set, the
 * first approved item is sent to the server as the new main media and applied to the user once the
 * request completes.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.mymedia.GalleryActivity;
import com.mingle.twine.activities.myprofile.MediasGuidelinesActivity;
import com.mingle.twine.activities.myprofile.MyProfileMediasActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.ResetAfterAddMediaEvent;
import com.mingle.twine.models.eventbus.UserReloadedEvent;
import com.mingle.twine.models.requests.Base;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.adapters.MediaGridAdapter;
import app.api.ApiManager;
import app.base.BaseFragment;
import app.ads2.ActivityCallback;
import app.contract.IntentResultContract;
import app.databinding.FragmentProfileMediasBinding;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.FeedManager;
import app.util.PendingNavigator;
import app.util.PermissionUtils;

import io.reactivex.CompletableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MyProfileMediasFragment extends BaseFragment {
    /**
     * Host activity captured in onAttach; the menu, camera and detail calls made through it depend
     * on onAttach having run first.
     */
    private MyProfileMediasActivity activity;
    private FragmentProfileMediasBinding binding;
    private MediaGridAdapter adapter;

    /**
     * List the grid currently shows, so positions from adapter callbacks index into it. It is
     * replaced by loadMediaList after each change and given to the adapter with setMedia, and is
     * null when loadMediaList found no session user.
     */
    private List<UserMedia> mediaList;

    //*************************************************************************************************************
    // Add media to profile
    //*************************************************************************************************************
    private final ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new IntentResultContract(), this::onMediaPicked);

    /**
     * Callbacks of the add-media sheet. The primary action opens GalleryActivity through
     * galleryLauncher so its result reaches onMediaPicked. The secondary action hands camera
     * capture to the host activity with this fragment and false.
     */
    private final MediaActionSheet.ActionListener pickerListener = new MediaActionSheet.ActionListener() {
        @Override
        public void onPrimaryAction() {
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            galleryLauncher.launch(intent);
        }

        @Override
        public void onSecondaryAction() {
            activity.startCamera(MyProfileMediasFragment.this, false);
        }
    };

    /**
     * Attaches pickerListener before the sheet is added through the activity's fragment manager,
     * so its buttons are wired when it appears.
     */
    private void showAddMediaDialog() {
        MediaActionSheet actionSheet = new MediaActionSheet();
        actionSheet.setListener(pickerListener);
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(actionSheet, actionSheet.getTag())
                .commit();
    }

    /**
     * Called with the grant results for request code 1. If any permission was refused, it offers a
     * choice dialog whose confirm button opens the app's system settings and whose other button
     * does nothing. When all were granted, nothing happens.
     */
    private void onPermissionsChecked(final int[] grantResults, final FragmentActivity host) {
        if (!PermissionUtils.allGranted(grantResults)) {
            DialogUtils.showChoiceDialog(
                    host,
                    "",
                    getString(R.string.tw_recommend_user_allow_permissions),
                    this::openPermissionSettings,
                    MyProfileMediasFragment::noOpClick);
        }
    }

    private static void noOpClick(final View v) {}

    private void openPermissionSettings(final View v) {
        AppUtils.openAppSettings(getActivity());
    }

    /**
     * Handles galleryLauncher results; cancelled results or ones without data are ignored. A
     * non-empty video_path takes priority over photo_path. A video larger than 26214400 bytes (25
     * × 1024 × 1024, matching the 25 passed to the message) is rejected with a toast. Otherwise
     * FeedManager checks and uploads it under the file_name extra. Photos go to FeedManager with
     * no size check here.
     */
    private void onMediaPicked(final ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK ||
                data == null) {
            return;
        }

        if (data.getStringExtra("video_path") != null && !"".equalsIgnoreCase(data.getStringExtra("video_path"))) {
            String videoPath = data.getStringExtra("video_path");
            String clipName = data.getStringExtra("file_name");

            if (new File(Objects.requireNonNull(videoPath)).length() > 26214400) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getApplicationContext().getString(R.string.global_maximum_file_size_is_mb, 25),
                        Toast.LENGTH_LONG).show();
                return;
            }
            FeedManager.getInstance().checkAndUploadVideo(activity, clipName, videoPath);

        } else if (data.getStringExtra("photo_path") != null && !"".equalsIgnoreCase(data.getStringExtra("photo_path"))) {

            String imagePath = data.getStringExtra("photo_path");
            String clipName = data.getStringExtra("file_name");

            FeedManager.getInstance().checkAndUploadPhoto(
                    activity.getApplicationContext(), clipName, imagePath);
        }
    }

    /**
     * Intents launched through this override use the same launcher, so their results also arrive
     * in onMediaPicked.
     */
    @Override
    public void launchIntent(final Intent intent) {
        galleryLauncher.launch(intent);
    }

    /**
     * The list is loaded before the adapter because the adapter is constructed with it.
     * updateEmptyState works because onAttach has already set the activity before view creation.
     * The three buttons share one debounced listener that tells them apart by view identity.
     */
    @Override
    public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentProfileMediasBinding.inflate(inflater, container, false);

        mediaList = loadMediaList();
        updateEmptyState();

        adapter = new MediaGridAdapter(mediaList, mediaListener);
        final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.tw_profile_media_spacing);
        binding.rvMedia.addItemDecoration(new ItemSpacingDecoration(itemSpacing));
        // Three columns; the flat adapter position equals the index into mediaList.
        binding.rvMedia.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.rvMedia.setAdapter(adapter);

        binding.btnGuidelines.setOnClickListener(buttonClickListener);
        binding.btnAddMedia.setOnClickListener(buttonClickListener);
        binding.btnDeleteMedia.setOnClickListener(buttonClickListener);

        // Position 0 exists only when the list has items, so the first cell is redrawn only then.
        if (!AppUtils.isNullOrEmpty(mediaList)) {
            refreshItemAt(0);
        }
        return binding.getRoot();
    }

    /**
     * Shows the activity's select menu only when there is media to select; a null list counts as
     * empty.
     */
    private void updateEmptyState() {
        final boolean isMediaEmpty = isMediaEmpty();
        activity.setSelectMenuVisible(!isMediaEmpty);
    }

    /**
     * The cast means this fragment can only be hosted by a MyProfileMediasActivity; any other host
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(@NotNull final Context context) {
        super.onAttach(context);
        activity = (MyProfileMediasActivity) context;
    }

    /**
     * EventBus delivers this on the main thread, which the reload needs because it touches the
     * adapter and views.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ResetAfterAddMediaEvent event) {
        runWhenAttached(this::onResetAfterAdd);
    }

    private void onResetAfterAdd(final FragmentActivity host) {
        reloadMedias();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // Only request code 1 is handled here; other codes go to the superclass unchanged.
        switch (requestCode) {
            case 1:
                runWhenAttached(host -> onPermissionsChecked(grantResults, host));
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Also delivered on the main thread. A reloaded user can carry new media and primary ids, so
     * the list is rebuilt and a main media is chosen if none is set.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UserReloadedEvent event) {
        runWhenAttached(this::onUserReloaded);
    }

    /**
     * Rebuilds after media was added and redraws only the first item whose URL is neither null nor
     * empty. Example: URLs [null, "", "a"] redraw position 2 only.
     */
    private void reloadMedias() {
        mediaList = loadMediaList();
        adapter.setMedia(mediaList);
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getUrl() != null && !TextUtils.isEmpty(mediaList.get(i).getUrl())) {
                refreshItemAt(i);
                break;
            }
        }
        updateEmptyState();
    }

    /**
     * Unlike reloadMedias, this always redraws position 0, then runs checkDefaultMedia. That step
     * needs the freshly built list, because findApprovedMedia scans it.
     */
    private void reloadMediaList() {
        mediaList = loadMediaList();
        adapter.setMedia(mediaList);
        refreshItemAt(0);
        checkDefaultMedia();
        updateEmptyState();
    }

    private void onUserReloaded(final FragmentActivity host) {
        reloadMediaList();
    }

    //*************************************************************************************************************
    // Action mode
    //*************************************************************************************************************
    private final MediaGridAdapter.MediaGridListener mediaListener = new MediaGridAdapter.MediaGridListener() {
        // The mode is switched before the pressed cell is marked. So a long click in select mode
        // returns to NORMAL and still marks that cell.
        @Override
        public void onItemLongClick(final int position) {
            toggleSelectMode();
            adapter.setSelected(position, true);
        }

        // Redraws the tapped cell in every mode, and opens the detail screen for that media only
        // in NORMAL mode.
        @Override
        public void onItemClick(final int position) {
            adapter.notifyItemChanged(position);
            if (adapter.getMode() == MediaGridAdapter.MediaGridMode.NORMAL) {
                activity.showMediaDetail(mediaList.get(position));
            }
        }

        // The per-item options button goes straight to the single-item delete confirmation.
        @Override
        public void onOptionsClick(final int position) {
            confirmDeleteMedia(position);
        }

        @Override
        public void onAddClick(final int position) {
            onAddMediaClicked();
        }
    };

    /**
     * Defers the redraw through runWhenAttached, which supplies the host activity. refreshItem
     * then notifies only when the list has items.
     */
    private void refreshItemAt(final int position) {
        runWhenAttached(host -> refreshItem(position, host));
    }

    private void refreshItem(final int position, final FragmentActivity host) {
        if (!AppUtils.isNullOrEmpty(mediaList)) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * If the user has an upload-block time that parses and lies in the future, an UploadBlockInfo
     * is shown through PendingNavigator and the sheet stays closed. A past or unparseable time
     * falls through to the sheet. The else branch runs only when there is no user or no block
     * string. In that branch, if the application reports isInitialized(), the waiting-message
     * dialog is shown instead of the sheet.
     */
    private void onAddMediaClicked() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        final User user = UserSession.getInstance().getUser2();
        if (user != null && !TextUtils.isEmpty(user.getPreventUploadingMediaUntil())) {
            final Date releasAt = DateUtils2.parseUtcDate(user.getPreventUploadingMediaUntil());

            // A positive difference means the block ends after now; a block ending 60000 ms from
            // now gives 60000 > 0 and stops here.
            if (releasAt != null && releasAt.getTime() - System.currentTimeMillis() > 0) {
                final UploadBlockInfo blockInfo = UploadBlockInfo.newInstance(user.getPreventUploadingMediaUntil());
                PendingNavigator.getInstance().show(blockInfo);
                return;
            }
        } else if (((TwineApplication) getActivity().getApplication()).isInitialized()) {
            DialogUtils.showTextInputDialog(
                    getActivity(),
                    "",
                    getString(R.string.tw_setting_upload_waiting_message),
                    null);
            return;
        }
        showAddMediaDialog();
    }

    /**
     * From SELECT it switches to NORMAL; from any other mode it switches to SELECT.
     */
    public void toggleSelectMode() {
        setSelectMode(adapter.getMode() != MediaGridAdapter.MediaGridMode.SELECT);
    }

    /**
     * Applies the mode to the adapter, updates the activity's menu title, and swaps the add and
     * delete buttons. INVISIBLE keeps each button's layout space, so the swap does not move other
     * views.
     */
    private void setSelectMode(final boolean selectMode) {
        adapter.setMode(selectMode ? MediaGridAdapter.MediaGridMode.SELECT : MediaGridAdapter.MediaGridMode.NORMAL);
        activity.setSelectMenuTitle(selectMode);

        if (adapter.getMode() == MediaGridAdapter.MediaGridMode.SELECT) {
            binding.btnAddMedia.setVisibility(View.INVISIBLE);
            binding.btnDeleteMedia.setVisibility(View.VISIBLE);
        } else {
            binding.btnAddMedia.setVisibility(View.VISIBLE);
            binding.btnDeleteMedia.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One listener for all three buttons, matched by identity against the binding's views. The
     * guidelines path runs through runWhenAttached to get a host activity.
     */
    private final View.OnClickListener buttonClickListener = new DebouncedClickListener(300) {
        @Override
        public void onSafeClick(final View v) {
            if (v == binding.btnGuidelines) {
                runWhenAttached(this::showGuidelines);
            } else if (v == binding.btnAddMedia) {
                onAddMediaClicked();
            } else if (v == binding.btnDeleteMedia) {
                confirmDeleteSelected();
            }
        }

        // The guidelines activity is started from onClosedAction of the callback given to
        // postInterstitialCallback, not directly. Hosts that are not a TwineBaseActivity open
        // nothing.
        private void showGuidelines(final FragmentActivity host) {
            if (host instanceof TwineBaseActivity) {
                ((TwineBaseActivity) host).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        MyProfileMediasFragment.this.startActivity(new Intent(host, MediasGuidelinesActivity.class));
                    }
                });
            }
        }
    };

    //*************************************************************************************************************
    // Set Main media
    //*************************************************************************************************************
    public void setMainMediaAsync(final UserMedia image) {
        // findApprovedMedia returns null when no item is approved, and a null argument makes this
        // a no-op.
        if (image == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // buildMediaRequest runs when the chain is subscribed. AutoDispose ends the subscription
        // at ON_DESTROY, so neither callback runs after the fragment is destroyed. On completion
        // the choice is applied locally. On error only the progress is dismissed and the user
        // stays unchanged.
        io.reactivex.Single.fromCallable(() -> image)
                .flatMapCompletable(this::buildMediaRequest)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        () -> applyMainMedia(image),
                        this::onMainMediaError);
    }

    /**
     * Picks the photo or video endpoint by media type, with the same request base for both. For
     * media of any other type it returns null, which RxJava reports through onMainMediaError.
     */
    private CompletableSource buildMediaRequest(final UserMedia image) throws Exception {
        final Base baseRequest = new Base(getContext());
        if (image instanceof UserPhoto) {
            return ApiManager.getInstance().makePhotoPrimary(image.getId(), baseRequest);
        } else if (image instanceof UserVideo) {
            return ApiManager.getInstance().makeVideoPrimary(image.getId(), baseRequest);
        }
        return null;
    }

    /**
     * Runs only after the server accepted the change. It sets one primary id and zeroes the other,
     * so a single main media remains and the rebuild puts it first. Example: choosing photo 7 sets
     * photo id 7 and video id 0, so loadMediaList inserts photo 7 at index 0. Without a session
     * user nothing changes.
     */
    private void applyMainMedia(final UserMedia image) throws Exception {
        final User user = UserSession.getInstance().getUser2();
        if (user != null) {
            if (image instanceof UserPhoto) {
                user.setPrimaryPhotoId(image.getId());
                user.setPrimaryVideoId(0);
            } else if (image instanceof UserVideo) {
                user.setPrimaryVideoId(image.getId());
                user.setPrimaryPhotoId(0);
            }
            mediaList = loadMediaList();
            adapter.setMedia(mediaList);
            refreshItemAt(0);
            updateEmptyState();
            FeedManager.getInstance().clearRefreshTrigger();
        }
    }

    /**
     * The error itself is not inspected. The callee only dismisses the progress on an active
     * MyProfileMediasActivity host; the list is not rebuilt.
     */
    private void onMainMediaError(final Throwable error) throws Exception {
        runWhenAttached(MyProfileMediasFragment::reloadMediasIfActive);
    }

    private static void reloadMediasIfActive(final FragmentActivity host) {
        if (!host.isFinishing()) {
            if (host instanceof MyProfileMediasActivity) {
                ((MyProfileMediasActivity) host).dismissProgress();
            }
        }
    }

    /**
     * Only when both primary ids are 0 does it request the first approved item as main. If none is
     * approved, the call does nothing.
     */
    private void checkDefaultMedia() {
        final User user = UserSession.getInstance().getUser2();
        if (user != null
                && user.getPrimaryPhotoId() == 0 && user.getPrimaryVideoId() == 0) {
            setMainMediaAsync(findApprovedMedia());
        }
    }

    /**
     * Returns the first item, in the grid order built by loadMediaList, whose status equals
     * "approved" in any letter case, or null if there is none. Items that are neither videos nor
     * photos are skipped.
     */
    private UserMedia findApprovedMedia() {
        UserMedia firstApprovedMedia = null;
        for (final UserMedia media : mediaList) {
            if (media instanceof UserVideo) {
                if ("approved".equalsIgnoreCase(((UserVideo) media).getStatus())) {
                    firstApprovedMedia = media;
                    break;
                }
            } else if (media instanceof UserPhoto) {
                if ("approved".equalsIgnoreCase(((UserPhoto) media).getStatus())) {
                    firstApprovedMedia = media;
                    break;
                }
            }
        }
        return firstApprovedMedia;
    }

    //*************************************************************************************************************
    // Delete media
    //*************************************************************************************************************
    private void confirmDeleteMedia(final int selectedMediaIndex) {
        // Negative positions are ignored. The dialog's cancel listener is null, and confirming
        // deletes that position once a host is supplied.
        if (selectedMediaIndex < 0) {
            return;
        }
        final View.OnClickListener okListener = v -> onDeleteConfirmed(selectedMediaIndex, v);
        DialogUtils.showChoiceDialog(getContext(), "", getString(R.string.tw_setting_delete_media_warning), okListener, null);
    }

    private void onDeleteConfirmed(final int selectedMediaIndex, final View v) {
        runWhenAttached(host -> deleteMedia(selectedMediaIndex, host));
    }

    /**
     * Does nothing without a selection; confirming deletes every selected position.
     */
    private void confirmDeleteSelected() {
        if (AppUtils.isNullOrEmpty(adapter.getSelectedPositions())) {
            return;
        }
        final View.OnClickListener okListener = this::onDeleteSelectedConfirmed;
        DialogUtils.showChoiceDialog(getContext(), "", getString(R.string.tw_setting_delete_media_warning), okListener, null);
    }

    private void onDeleteSelectedConfirmed(final View v) {
        runWhenAttached(this::deleteSelectedMedia);
    }

    /**
     * Checks the index against the current list, sends the remote delete, and removes the item
     * from the user's video or photo list. That last step keeps it out of the rebuilt list.
     * Whether the item was primary is tested by comparing its id with the primary id for its own
     * type.
     */
    private void deleteMedia(final int selectedMediaIndex, final FragmentActivity host) {
        if (host.isFinishing()) {
            return;
        }
        final User user = UserSession.getInstance().getUser2();
        if (user == null) {
            return;
        }
        if (selectedMediaIndex < mediaList.size()) {
            boolean isPrimary = false;
            final UserMedia selectedMIMO = mediaList.get(selectedMediaIndex);
            mediaList.remove(selectedMIMO);
            if (selectedMIMO instanceof UserVideo) {
                deleteMediaRemote(selectedMIMO);
                if (selectedMIMO.getId() == user.getPrimaryVideoId()) {
                    isPrimary = true;
                }
                user.getVideos().remove(selectedMIMO);
            } else if (selectedMIMO instanceof UserPhoto) {
                deleteMediaRemote(selectedMIMO);
                if (selectedMIMO.getId() == user.getPrimaryPhotoId()) {
                    isPrimary = true;
                }
                user.getPhotos().remove(selectedMIMO);
            }
            // The rebuild comes before a new primary is chosen, so findApprovedMedia cannot pick
            // the deleted item.
            mediaList = loadMediaList();
            adapter.setMedia(mediaList);
            FeedManager.getInstance().clearRefreshTrigger();
            updateEmptyState();
            // Both ids are cleared and the user is saved before the async request. If the request
            // fails, the session then holds no primary rather than the deleted one.
            if (isPrimary) {
                user.setPrimaryPhotoId(0);
                user.setPrimaryVideoId(0);
                UserSession.getInstance().saveUser(user);
                setMainMediaAsync(findApprovedMedia());
            }
        }
    }

    /**
     * Deletes all selected positions in one pass and skips out-of-range positions.
     */
    private void deleteSelectedMedia(final FragmentActivity host) {
        if (host.isFinishing()) {
            return;
        }
        final User user = UserSession.getInstance().getUser2();
        final ArrayList<Integer> selection = adapter.getSelectedPositions();
        if (user == null || AppUtils.isNullOrEmpty(selection)) {
            return;
        }

        boolean isPrimaryDeleted = false;

        // Positions are turned into media objects before anything is removed, because removing by
        // index shifts later positions. Example: selecting 1 and 3 in [a,b,c,d] collects b and d.
        // Removing index 1 first would leave [a,c,d], where 3 is out of range.
        final ArrayList<UserMedia> selectedMedia = new ArrayList<>();
        for (int i = 0; i < selection.size(); i++) {
            final int selectedMediaIndex = selection.get(i);
            if (selectedMediaIndex >= 0 && selectedMediaIndex < mediaList.size()) {
                final UserMedia selectedMIMO = mediaList.get(selectedMediaIndex);
                selectedMedia.add(selectedMIMO);
            }
        }

        for (final UserMedia selectedMIMO : selectedMedia) {
            mediaList.remove(selectedMIMO);
            if (selectedMIMO instanceof UserVideo) {
                deleteMediaRemote(selectedMIMO);
                if (selectedMIMO.getId() == user.getPrimaryVideoId()) {
                    isPrimaryDeleted = true;
                }
                user.getVideos().remove(selectedMIMO);
            } else if (selectedMIMO instanceof UserPhoto) {
                deleteMediaRemote(selectedMIMO);
                if (selectedMIMO.getId() == user.getPrimaryPhotoId()) {
                    isPrimaryDeleted = true;
                }
                user.getPhotos().remove(selectedMIMO);
            }
        }
        mediaList = loadMediaList();
        adapter.setMedia(mediaList);
        updateEmptyState();
        FeedManager.getInstance().clearRefreshTrigger();
        // Leaves select mode once nothing is left, which also brings the add button back.
        if (isMediaEmpty()) {
            setSelectMode(false);
        }
        // Same primary handling as deleteMedia, done once after all removals, however many deleted
        // items were primary.
        if (isPrimaryDeleted) {
            user.setPrimaryPhotoId(0);
            user.setPrimaryVideoId(0);
            UserSession.getInstance().saveUser(user);
            setMainMediaAsync(findApprovedMedia());
        }
    }

    /**
     * Sends the server delete for one item using the request base's map, ignoring any result. It
     * is skipped for null media or when the activity is gone, while callers still remove the item
     * locally.
     */
    private void deleteMediaRemote(final UserMedia selectedMIMO) {
        if (selectedMIMO == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Base baseRequest = new Base(getContext());
        if (selectedMIMO instanceof UserVideo) {
            ApiManager.getInstance().deleteVideo(selectedMIMO.getId(), baseRequest.toMap());
        } else if (selectedMIMO instanceof UserPhoto) {
            ApiManager.getInstance().deletePhoto(selectedMIMO.getId(), baseRequest.toMap());
        }
    }

    public boolean isMediaEmpty() {
        return AppUtils.isNullOrEmpty(mediaList);
    }

    /**
     * False before onCreateContentView has created the adapter.
     */
    public boolean isSelectMode() {
        return adapter != null && adapter.getMode() == MediaGridAdapter.MediaGridMode.SELECT;
    }

    /**
     * Removes a media item passed in from outside the grid. It matches the user's list by id
     * rather than by object, so a different instance with the same id still removes the entry.
     * Without an active activity or a session user, nothing is deleted and isPrimary stays false,
     * but the list is still rebuilt.
     */
    public void removeMedia(final UserMedia image) {
        final User user = UserSession.getInstance().getUser2();
        boolean isPrimary = false;
        if (getActivity() != null && !getActivity().isFinishing() && user != null) {
            deleteMediaRemote(image);
            if (image instanceof UserVideo) {
                isPrimary = image.getId() == user.getPrimaryVideoId();
                removeMediaById(user.getVideos(), image.getId());
            } else if (image instanceof UserPhoto) {
                isPrimary = image.getId() == user.getPrimaryPhotoId();
                removeMediaById(user.getPhotos(), image.getId());
            }
            FeedManager.getInstance().clearRefreshTrigger();
        }
        mediaList = loadMediaList();
        adapter.setMedia(mediaList);
        if (isMediaEmpty()) {
            setSelectMode(false);
        }
        if (isPrimary) {
            user.setPrimaryPhotoId(0);
            user.setPrimaryVideoId(0);
            UserSession.getInstance().saveUser(user);
            setMainMediaAsync(findApprovedMedia());
        }
        updateEmptyState();
    }

    /**
     * Removes only the first entry with that id; when no entry matches, the list is left
     * unchanged.
     */
    private void removeMediaById(final List<? extends UserMedia> list, final int id) {
        int indexToRemove = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                indexToRemove = i;
                break;
            }
        }
        if (indexToRemove != -1) {
            list.remove(indexToRemove);
        }
    }

    /**
     * Builds the grid order with videos first, then photos. The first item added always takes
     * index 0, and any later video or photo whose id equals its type's primary id is inserted at
     * index 0. Example: videos [v1, v2 primary] and photos [p1] give [v2, v1, p1]; video v1 with
     * primary photo p2 gives [p2, v1]. Returns an empty list when the activity is gone, and null
     * after AppUtils.resetApp() when there is no user.
     */
    private List<UserMedia> loadMediaList() {
        final List<UserMedia> mediaList = new ArrayList<>();
        if (getActivity() == null || getActivity().isFinishing()) {
            return mediaList;
        }
        final User user = UserSession.getInstance().getUser2();
        if (user == null) {
            AppUtils.resetApp();
            return null;
        }

        if (user.getVideos() != null) {
            for (final UserVideo video : user.getVideos()) {
                if (mediaList.size() == 0) {
                    mediaList.add(video);
                } else if (video.getId() == user.getPrimaryVideoId()) {
                    mediaList.add(0, video);
                } else {
                    mediaList.add(video);
                }
            }
        }

        if (user.getPhotos() != null) {
            for (final UserPhoto image : user.getPhotos()) {
                if (mediaList.size() == 0) {
                    mediaList.add(image);
                } else if (image.getId() == user.getPrimaryPhotoId()) {
                    mediaList.add(0, image);
                } else {
                    mediaList.add(image);
                }
            }
        }
        return mediaList;
    }

    /**
     * Gives each cell the same offset on all four sides. Neighbouring cells are therefore
     * separated by twice the width and the outer edges by the width alone; a width of 4 px gives 8
     * px between cells.
     */
    protected static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int width;

        ItemSpacingDecoration(final int width) {
            this.width = width;
        }

        @Override
        public void getItemOffsets(
                final Rect outRect, @NotNull final View view, @NotNull final RecyclerView parent, @NotNull final RecyclerView.State state) {
            outRect.top = width;
            outRect.left = width;
            outRect.right = width;
            outRect.bottom = width;
        }
    }
}
