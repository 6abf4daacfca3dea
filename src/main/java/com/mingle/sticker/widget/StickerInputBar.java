/*
 * Chat input bar that turns text, media picks, audio recordings and GIF picks into InputBarData
 * objects and hands them to an InputBarActionHandler. The constructor only inflates the binding
 * and reads XML flags. onFinishInflate then binds the view fields, builds the popup controller,
 * sets up GIF search, attaches listeners and sets the first visibility state, and most public
 * methods rely on that having run. The view is its own LifecycleOwner: attaching moves it to
 * RESUMED and detaching to DESTROYED, which starts and stops the LiveData observers behind GIF
 * search. Toolbar visibility is recomputed from the enable flags and the current text by
 * updateViewStateAll, while typing collapses the toolbar to a single sticker button.
 */
package com.mingle.sticker.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatEditText;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mingle.sticker.models.GiphyData;
import com.mingle.sticker.models.InputBarData;

import app.audio.AudioInputBarFragment;
import app.network.BaseActivity;
import app.network.LoadState;
import network.LoadStatus;
import app.sticker.ui.GiphyAdapter;
import app.util2.ExifUtils;
import app.util2.FileHelper;
import app.util2.TintUtils;
import io.reactivex.BackpressureStrategy;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import sticker.search.SearchManager;
import app.res.AttrRes;
import app.res.ColorRes;
import app.res.IconRes;
import app.res.Styleable;
import app.res.StringRes;
import app.res.ViewIds;
import ui.binding.BaseStickerPanelBinding;
import ui.ScreenUtils;
import ui.UiUtils;
import schedulers.MainScheduler;
import reactive.TextChangeObservables;
import x9.InputBarActionHandler;

import java.util.concurrent.TimeUnit;

public class StickerInputBar extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, LifecycleOwner {
    /**
     * Inflated and attached to this view in initAttributes, so it is non-null from the constructor
     * on, unlike the view fields below.
     */
    private BaseStickerPanelBinding binding;
    private StickerFrame stickerFrame;
    private EmojiAppCompatEditText editText;

    /**
     * Root layout whose background is painted by the flash-to-background colour animation.
     */
    private ViewGroup container;

    private ImageView mediaButton;
    private ImageView sendButton;
    private ImageView attachButton;
    private ImageView audioButton;

    private FrameLayout stickerContainer;

    private FragmentManager fragmentManager;
    private AudioInputBarFragment recordDialog;

    private int iconColor;
    private int backgroundColor;
    private int activeColor;
    private int flashColor;

    /**
     * Set only when media or audio arrives; onMediaButtonClick refuses a new pick while photoPath
     * or videoPath is non-empty, and clearInput resets them all to "".
     */
    private String photoName;
    private String photoPath;
    private String videoName;
    private String videoPath;
    private String audioPath;
    private String audioFileName;
    private int audioDuration;

    /**
     * Defaults are false; initAttributes reads five of these from XML, while enterKeyToSend is
     * only set through setEnterKeyToSend, and updateViewStateAll reads them.
     */
    private boolean enableText = false;
    private boolean enableAudio = false;
    private boolean enablePhotoAndVideo = false;
    private boolean enterKeyToSend = false;
    private boolean enableGiphy = false;
    private boolean enableAutoDelete = false;

    /**
     * Copied into outgoing text messages; animateBackgroundColor resets it to 0, and setIconColor
     * and setBackgroundColor apply their colour at once only while it is 0.
     */
    private int flashChatDuration = 0;

    private InputBarActionHandler actionHandler;

    /**
     * Built in initPopup; applyIconColor, isPanelBusy and getTextKeyboardVisibleListener
     * dereference it, so they must not run before onFinishInflate.
     */
    private StickerInputController stickerPopup;
    private GiphyAdapter gifAdapter;
    private Lifecycle lifecycleRegistry;

    /**
     * View fields are still null here; they are bound in onFinishInflate once the inflated
     * children exist.
     */
    public StickerInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, context);
    }

    /**
     * The sticker button's visibility tells which state is current, so calls made on every
     * keystroke do nothing after the first. For example, the first typed character finds it GONE
     * and collapses the toolbar, and the second finds it VISIBLE and skips both branches.
     */
    private void setPanelVisible(boolean visible) {
        if (visible && binding.stickerButton.getVisibility() == View.GONE) {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(300);
            // The transition must begin before the visibility changes so ChangeBounds animates the
            // resulting layout over 300 ms.
            TransitionManager.beginDelayedTransition(binding.inputRow, changeBounds);
            for (int i = 0, count = binding.toolbar.getChildCount(); i < count; i++) {
                View child = binding.toolbar.getChildAt(i);
                if (child != null) {
                    child.setVisibility(GONE);
                }
            }
            binding.stickerButton.setVisibility(View.VISIBLE);
        } else if (!visible & binding.stickerButton.getVisibility() == View.VISIBLE) {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(300);
            TransitionManager.beginDelayedTransition(binding.inputRow, changeBounds);
            // Restores every control from the enable flags and sets the sticker button back to
            // GONE, which is the expanded state.
            updateViewStateAll();
            if (enableAudio) {
                audioButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * When Giphy is not supported, gifAdapter stays null and no search observers are registered.
     */
    private void initGiphy() {
        if (ScreenUtils.isGiphySupported(getContext())) {
            ViewPreloadSizeProvider preloadSizeProvider = new ViewPreloadSizeProvider<>();
            RequestBuilder requestBuilder = Glide.with(this).asDrawable();
            gifAdapter = new GiphyAdapter(preloadSizeProvider, requestBuilder, this::onGifSelected);
            binding.stickerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            binding.stickerList.setAdapter(gifAdapter);
            // The search service gets its key before observeGifSearch, because each debounced
            // query goes through SearchManager.search.
            SearchManager.getInstance().initService(config.AppConfig.GIPHY_API_KEY);
            observeGifSearch();
        }
    }

    /**
     * Created on first need by showRecordDialog or setEnableAudio; the dialog reports back through
     * audioListener.
     */
    private void initRecordDialog() {
        recordDialog = AudioInputBarFragment.newInstance(90);
        recordDialog.setCancelable(true);
        recordDialog.setListener(audioListener);
        recordDialog.setMode(activeColor);
    }

    private void initPopup() {
        // Hands the bound views to the controller, so bindViews must have run first or these
        // references would be null.
        stickerPopup = new StickerInputController.Builder(getContext().getApplicationContext())
                .setStickerPanel(stickerFrame)
                .setAnchorView(getRootView())
                .setEmojiButton(attachButton)
                .setInputText(editText)
                .setBottomSpacer(stickerContainer)
                .setEmojiPanel(binding.popupContainer)
                .setStickerButton(audioButton)
                .setKeyboardButton(mediaButton)
                .setInputBar(this)
                .build();

        // Makes the bar focusable in touch mode and asks for focus once the controller is wired.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void initAttributes(AttributeSet attrs, Context context) {
        binding = BaseStickerPanelBinding.inflate(LayoutInflater.from(context), this, true);
        iconColor = TintUtils.resolveThemeColor(context, AttrRes.iconColor);
        // Flags not set in XML fall back to false; the colours come from resources and can later
        // be replaced by the setters.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.StickerInputBar, 0, 0);
        enableText = a.getBoolean(Styleable.StickerInputBar_enableText, false);
        enablePhotoAndVideo = a.getBoolean(Styleable.StickerInputBar_enablePhotoAndVideo, false);
        enableAudio = a.getBoolean(Styleable.StickerInputBar_enableAudio, false);
        enableAutoDelete = a.getBoolean(Styleable.StickerInputBar_enableAutoDelete, false);
        enableGiphy = a.getBoolean(Styleable.StickerInputBar_enableGiphy, false);
        backgroundColor = ContextCompat.getColor(getContext(), ColorRes.background);
        flashColor = ContextCompat.getColor(getContext(), ColorRes.flash);
        activeColor = ContextCompat.getColor(getContext(), ColorRes.active);
        // Recycled only after every attribute has been read from the TypedArray.
        a.recycle();
    }

    /**
     * Text disabled uses INVISIBLE so the edit field keeps its space, while audio and media use
     * GONE. The sticker button is always hidden, so this also returns the bar to the expanded
     * state.
     */
    protected void updateViewStateAll() {
        if (enableText) {
            editText.setVisibility(VISIBLE);
            attachButton.setVisibility(VISIBLE);
        } else {
            editText.setVisibility(INVISIBLE);
            attachButton.setVisibility(INVISIBLE);
        }

        updateSendButton();

        audioButton.setVisibility(enableAudio ? VISIBLE : GONE);

        if (enablePhotoAndVideo) {
            mediaButton.setVisibility(VISIBLE);
        } else {
            mediaButton.setVisibility(GONE);
        }
        binding.closeButton.setVisibility(enableGiphy ? VISIBLE : GONE);
        binding.stickerButton.setVisibility(GONE);
    }

    private void updateProgress(LoadState it) {
        // The spinner shows only while the sticker list is on screen and the search is RUNNING;
        // any other status hides it.
        binding.progressBar.setVisibility(binding.stickerList.getVisibility() == View.VISIBLE && it.getStatus() == LoadStatus.RUNNING ? View.VISIBLE : View.GONE);
    }

    /**
     * Interpolates each HSV channel linearly. For example, origin hue 0, target hue 200 and
     * fraction 0.25 give 0 + 200 * 0.25 = 50. Icon and text colours are reapplied on every frame.
     */
    private void applyColorAnimation(float[] targetHSV, float[] originHSV, float[] currentHSV, ValueAnimator it) {
        targetHSV[0] = originHSV[0] + (currentHSV[0] - originHSV[0]) * it.getAnimatedFraction();
        targetHSV[1] = originHSV[1] + (currentHSV[1] - originHSV[1]) * it.getAnimatedFraction();
        targetHSV[2] = originHSV[2] + (currentHSV[2] - originHSV[2]) * it.getAnimatedFraction();
        container.setBackgroundColor(Color.HSVToColor(targetHSV));
        applyIconColor(iconColor);
        editText.setTextColor(ContextCompat.getColor(getContext(), ColorRes.text));
    }

    /**
     * Returns Integer so it can be passed to GiphyAdapter as a method reference; it leaves sticker
     * mode only when a handler is set.
     */
    private Integer onGifSelected(GiphyData gifResult) {
        if (actionHandler != null) {
            actionHandler.onGiphySelected(gifResult);
            setStickerMode(false);
        }
        return 0;
    }

    /**
     * true shows the caption search row and sticker list and hides the normal input row, moving
     * the keyboard to captionInput; false does the reverse and moves the keyboard to messageInput.
     */
    private void setStickerMode(boolean show) {
        binding.stickerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.stickerList.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.inputRow.setVisibility(!show ? View.VISIBLE : View.GONE);

        if (actionHandler != null) actionHandler.onKeyboardVisibilityChanged(show);

        if (show) {
            TintUtils.tintSrcColor(binding.closeButton, IconRes.close, activeColor, true);
            UiUtils.showKeyboard(getContext(), binding.captionInput);
            // Called for its side effects of closing open panels; its result is not used.
            isPanelBusy();
        } else {
            TintUtils.tintSrcColor(binding.closeButton, IconRes.close, iconColor, true);
            UiUtils.showKeyboard(getContext(), binding.messageInput);
        }
    }

    /**
     * Most clicks go to onClick, which tells sources apart by identity, and focus changes go to
     * onFocusChange.
     */
    private void bindListeners() {
        binding.stickerButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);
        editText.setOnFocusChangeListener(this);
        editText.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.attachButton.setOnClickListener(this);
    }

    private void updateSendButton() {
        // Blank or whitespace-only text hides the button, so "  " gives GONE; a null Editable
        // falls to the else branch and shows it.
        if (editText.getText() != null && editText.getText().toString().trim().isEmpty()) {
            sendButton.setVisibility(GONE);
        } else {
            sendButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Always hides the popup container; returns false when no handler is set, otherwise whatever
     * the handler's back handling reports.
     */
    public boolean dismissPopup() {
        binding.popupContainer.setVisibility(GONE);
        return actionHandler != null && actionHandler.onBackPressed();
    }

    public boolean hideStickerContainer() {
        // Returns whether the overlay was visible before hiding it, so a caller can tell if the
        // back press was used.
        boolean visible = stickerContainer.getVisibility() == VISIBLE;
        stickerContainer.setVisibility(GONE);
        return visible;
    }

    /**
     * The emoji icon uses the active colour while the sticker frame is visible. Send and attach
     * always use the active colour, and the other icons use the given colour.
     */
    private void applyIconColor(int iconColor) {
        stickerPopup.setHiddenIconRes(iconColor);
        stickerPopup.setShownIconRes(activeColor);
        if (stickerFrame.getVisibility() == VISIBLE) {
            stickerPopup.animateIcon(attachButton, stickerPopup.getEmojiIconRes(), activeColor);
        } else {
            stickerPopup.animateIcon(attachButton, stickerPopup.getEmojiIconRes(), iconColor);
        }
        TintUtils.tintSrcColor(sendButton, IconRes.send, activeColor, true);
        TintUtils.tintSrcColor(binding.attachButton, IconRes.attach, activeColor, true);
        TintUtils.tintSrcColor(mediaButton, IconRes.media, iconColor, true);
        TintUtils.tintSrcColor(audioButton, IconRes.audio, iconColor, true);
        TintUtils.tintSrcColor(binding.stickerButton, IconRes.sticker, iconColor, true);
        TintUtils.tintSrcColor(binding.closeButton, IconRes.close, iconColor, true);
        binding.progressBar.getIndeterminateDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only one photo or video may be pending, so the error messages pass a limit of 1; the pick
     * opens only when both paths are empty.
     */
    public void onMediaButtonClick() {
        if (!TextUtils.isEmpty(photoPath)) {
            if (actionHandler != null) {
                String message = getContext().getString(StringRes.photoLimit, 1);
                actionHandler.onError(message);
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            if (actionHandler != null) {
                String message = getContext().getString(StringRes.videoLimit, 1);
                actionHandler.onError(message);
            }
        } else {
            if (actionHandler != null) {
                actionHandler.onPhotoClick();
            }
        }
    }

    /**
     * Shown only if a FragmentManager was set and the dialog is not already visible. Pending
     * transactions are run at once so the dialog is added before scheduleStickerClick is called on
     * it.
     */
    public void showRecordDialog() {
        if (recordDialog == null) {
            initRecordDialog();
        }

        if (fragmentManager != null && !recordDialog.isVisible()) {
            recordDialog.show(fragmentManager, AudioInputBarFragment.class.getSimpleName());
            fragmentManager.executePendingTransactions();
        }
        if (recordDialog != null) {
            recordDialog.scheduleStickerClick();
        }
    }

    private void observeGifSearch() {
        // Caption text is debounced by 500 ms, then on the main thread the list is cleared and
        // each query string is mapped to a search result. Both switchMaps read the same result,
        // one feeding items to the adapter and one feeding the load state to the progress bar.
        // They observe with this view as owner, so they are active only between attach and detach.
        LiveData<BaseActivity<GiphyData>> searchResults = Transformations.map(
                LiveDataReactiveStreams.fromPublisher(TextChangeObservables.textChanges(binding.captionInput)
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .observeOn(MainScheduler.get())
                        .doOnNext(this::onTextDebounced)
                        .map(CharSequence::toString)
                        .toFlowable(BackpressureStrategy.MISSING)),
                StickerInputBar::searchGifs);

        Transformations.switchMap(searchResults, BaseActivity::toItems).observe(this, gifAdapter::submitList);
        Transformations.switchMap(searchResults, BaseActivity::toLoadState).observe(this, this::updateProgress);
    }

    private void onTextDebounced(CharSequence charSequence) throws Exception {
        // Drops the old results so they do not stay on screen while the new query loads.
        gifAdapter.submitList(null);
    }

    private static BaseActivity<GiphyData> searchGifs(String it) {
        return SearchManager.getInstance().search(it);
    }

    /**
     * Each change collapses the toolbar and refreshes the send button; clearInput detaches it
     * around its own setText.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setPanelVisible(true);
            updateSendButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Acts only with enter-to-send on and a DONE or SEND action. The action is consumed
            // (true) even when blank text means nothing is sent.
            if (enterKeyToSend && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND)) {
                if (actionHandler != null && editText.getText() != null && !editText.getText().toString().trim().isEmpty()) {
                    InputBarData data = new InputBarData(InputBarData.Type.TEXT);
                    data.setFlashChatDuration(flashChatDuration);
                    data.setText(editText.getText().toString().trim());
                    actionHandler.onSend(data);
                }
                return true;
            }
            return false;
        }
    };

    private final AudioInputBarFragment.AudioInputListener audioListener = new AudioInputBarFragment.AudioInputListener() {

        @Override
        public void onAudioRecorded(String audioPath, int audioDuration, boolean autoDelete) {
            StickerInputBar.this.audioPath = audioPath;
            audioFileName = FileHelper.newFileName() + ".m4a";
            StickerInputBar.this.audioDuration = audioDuration;

            if (actionHandler != null) {

                InputBarData data = new InputBarData(InputBarData.Type.AUDIO);
                data.setFlashChatDuration(autoDelete ? 20 : 0);
                if (editText.getText() != null)
                    data.setText(editText.getText().toString());
                data.setAudioPath(StickerInputBar.this.audioPath);
                data.setAudioFileName(audioFileName);
                data.setAudioDuration(StickerInputBar.this.audioDuration);
                actionHandler.onSend(data);
            }
        }

        @Override
        public void onStickerClicked(View view) {
            if (actionHandler != null) {
                actionHandler.onFlashChatClick(view);
            }
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        // Created on first call, so the attach and detach hooks and the LiveData observers all
        // share one registry.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    @Override
    protected void onAttachedToWindow() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. Send rejects untrimmed text longer than 500 characters,
        // so 501 characters gives an error, and otherwise sends the trimmed text if it is not
        // blank. The sticker button expands the toolbar, a tap on the edit field collapses it,
        // attach leaves sticker mode and close enters it.
        if (v == mediaButton) { // handle Media
            onMediaButtonClick();

        } else if (v == sendButton) { // handle Send
            if (editText.getText() != null && editText.getText().toString().length() > 500) {
                if (actionHandler != null) {
                    String message = getContext().getString(StringRes.messageTooLong, 500);
                    actionHandler.onError(message);
                }
            } else {
                if (actionHandler != null && editText.getText() != null && !editText.getText().toString().trim().isEmpty()) {
                    InputBarData data = new InputBarData(InputBarData.Type.TEXT);
                    data.setFlashChatDuration(flashChatDuration);
                    data.setText(editText.getText().toString().trim());
                    actionHandler.onSend(data);
                }
            }
        } else if (v == binding.stickerButton) {
            setPanelVisible(false);
        } else if (v == editText) {
            setPanelVisible(true);
        } else if (v == binding.attachButton) {
            binding.progressBar.setVisibility(View.GONE);
            setStickerMode(false);
        } else if (v == binding.closeButton) {
            setStickerMode(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        SearchManager.getInstance().clearDataSource();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: bindViews fills the fields the others use, and initPopup creates the
        // controller that applyIconColor, reached from animateBackgroundColor, needs. A duration
        // of 0 sets the background straight to backgroundColor and fires onInputCleared.
        if (binding != null) {
            bindViews();
            initPopup();
            initGiphy();
            bindListeners();
            updateViewStateAll();
            animateBackgroundColor(0);
        }
    }

    public void clearInput() {
        // The watcher is detached so clearing the text does not collapse the toolbar; resetting
        // the paths to "" lets onMediaButtonClick accept a new pick.
        editText.removeTextChangedListener(textWatcher);
        editText.setText("");
        editText.addTextChangedListener(textWatcher);
        photoPath = "";
        photoName = "";
        videoPath = "";
        videoName = "";
        audioPath = "";
        audioFileName = "";
        sendButton.setVisibility(GONE);
    }

    /**
     * Paints the inner container rather than this view, then replays the zero-length animation
     * only when no flash duration is active.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        container.setBackgroundColor(backgroundColor);
        if (flashChatDuration == 0)
            animateBackgroundColor(0);
    }

    /**
     * Needs setFragmentManager to have been called, since the record dialog is placed into the
     * audio container with a replace transaction.
     */
    public void setEnableAudio(boolean enable) {
        enableAudio = enable;
        updateViewStateAll();
        if (recordDialog == null) {
            initRecordDialog();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(ViewIds.audioContainer, recordDialog);
        ft.commit();
    }

    /**
     * Forwarded to the dialog only if it already exists; otherwise only the flag changes.
     */
    public void setEnableAutoDelete(boolean enableAutoDelete) {
        this.enableAutoDelete = enableAutoDelete;
        if (recordDialog != null) {
            recordDialog.setStickerVisible(enableAutoDelete);
        }
    }

    public void setEnablePhotoAndVideo(boolean enablePhotoAndVideo) {
        this.enablePhotoAndVideo = enablePhotoAndVideo;
        updateViewStateAll();
    }

    public void setEnableText(boolean enableText) {
        this.enableText = enableText;
        // Clearing the text fires the text watcher before the state refresh.
        if (!enableText) {
            editText.setText("");
        }
        updateViewStateAll();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The binding check skips the child updates while the view is still being constructed; a
        // disabled bar is drawn at 0.7 alpha.
        if (binding != null) {
            editText.setEnabled(enabled);
            attachButton.setEnabled(enabled);
            sendButton.setEnabled(enabled);
            audioButton.setEnabled(enabled);
            mediaButton.setEnabled(enabled);
            binding.closeButton.setEnabled(enabled);
            if (enabled)
                setAlpha(1f);
            else
                setAlpha(0.7f);
        }
    }

    /**
     * Before inflation editText is null, so only the flag is stored and the IME options and
     * single-line mode are not applied.
     */
    public void setEnterKeyToSend(boolean enterToSend) {
        enterKeyToSend = enterToSend;
        if (editText != null) {
            if (enterKeyToSend) {
                editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                editText.setSingleLine(true);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
                editText.setSingleLine(false);
            }
        }
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        // While a flash duration is active the colour is only stored, not applied.
        if (flashChatDuration == 0) {
            applyIconColor(iconColor);
        }
    }

    /**
     * Short-circuits at the first step that reports something was closed. For example, if the
     * controller handles the back press, the popup container and overlay are left as they are.
     */
    public boolean isPanelBusy() {
        return stickerPopup.handleBackPress() || dismissPopup() || hideStickerContainer();
    }

    /**
     * Collapses the toolbar, then disables it; unlockInput restores the default hint and enables
     * it, but does not expand it.
     */
    public void lockInput(String message) {
        editText.setHint(message);
        setPanelVisible(false);
        setEnabled(false);
    }

    public void unlockInput() {
        editText.setHint(getContext().getString(StringRes.inputHint));
        setEnabled(true);
    }

    /**
     * Animates the container from flashColor to backgroundColor over the given number of
     * milliseconds and tells the handler when done. With 0 the animator jumps straight to the end
     * value.
     */
    public void animateBackgroundColor(int flashChatDuration) {
        this.flashChatDuration = 0;
        final float[] targetHSV = new float[3];
        final float[] originHSV = new float[3];
        final float[] currentHSV = new float[3];
        // Start from the flash color
        Color.colorToHSV(flashColor, originHSV);
        // End at the background color
        Color.colorToHSV(backgroundColor, currentHSV);

        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0, 1);
        colorAnimation.setDuration(flashChatDuration);
        colorAnimation.setRepeatCount(0);
        colorAnimation.addUpdateListener(it -> applyColorAnimation(targetHSV, originHSV, currentHSV, it));
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (actionHandler != null) {
                    actionHandler.onInputCleared();
                }
            }
        });
        colorAnimation.start();
    }

    /**
     * Results other than RESULT_OK are ignored. A video path wins over a photo path. The photo is
     * rotated from its EXIF data before it is stored and named with .jpg, while the video name
     * gets no extension. The outgoing flash duration ends up 20 when the auto_delete extra is
     * true, else 0.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String videoPath = data.getStringExtra("video_path");
            String photoPath = data.getStringExtra("photo_path");

            boolean autoDelete = data.getBooleanExtra("auto_delete", false);
            if (!TextUtils.isEmpty(videoPath)) {
                this.videoPath = videoPath;
                videoName = FileHelper.newFileName();
                if (actionHandler != null) {

                    InputBarData data1 = new InputBarData(InputBarData.Type.VIDEO);
                    data1.setFlashChatDuration(flashChatDuration);
                    data1.setText(editText.getText().toString());
                    data1.setVideoPath(StickerInputBar.this.videoPath);
                    data1.setVideoName(videoName);
                    data1.setFlashChatDuration(autoDelete ? 20 : 0);
                    actionHandler.onSend(data1);
                }
            } else if (!TextUtils.isEmpty(photoPath)) {
                ExifUtils.rotateIfNeeded(getContext(), photoPath);
                StickerInputBar.this.photoPath = photoPath;
                photoName = FileHelper.newFileName() + ".jpg";

                if (actionHandler != null) {

                    InputBarData data1 = new InputBarData(InputBarData.Type.PHOTO);
                    data1.setFlashChatDuration(flashChatDuration);
                    data1.setText(editText.getText().toString());
                    data1.setPhotoPath(StickerInputBar.this.photoPath);
                    data1.setPhotoName(photoName);
                    data1.setFlashChatDuration(autoDelete ? 20 : 0);
                    actionHandler.onSend(data1);
                }
            }

            updateViewStateAll();
        }
    }

    public void stopStickerFrame() {
        stickerFrame.showEmojiFragment();
    }

    /* Getters */

    public boolean isStickerPanelShown() {
        // Sticker mode is judged by the sticker list, which setStickerMode shows and hides.
        return binding.stickerList.getVisibility() == View.VISIBLE;
    }

    public EmojiAppCompatEditText getEditTextMessage() {
        return editText;
    }

    public boolean getEnableAutoDelete() {
        return enableAutoDelete;
    }

    public int getFlashChatDuration() {
        return flashChatDuration;
    }

    public StickerInputController.KeyboardStateListener getTextKeyboardVisibleListener() {
        // Needs initPopup to have run, since the listener belongs to the controller.
        return stickerPopup.keyboardListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus collapses the toolbar and losing it expands it again.
        setPanelVisible(hasFocus);
    }

    /* Setters */

    public void setActiveColor(int mActiveColor) {
        activeColor = mActiveColor;
    }

    public void setFlashColor(int flashColor) {
        this.flashColor = flashColor;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setHint(String hintStr) {
        editText.setHint(hintStr);
    }

    public void setInputBarActionHandler(InputBarActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * attachButton is bound to the emoji button, while binding.attachButton is a separate view
     * used to leave sticker mode; stickerContainer is the overlay, not binding.stickerContainer.
     */
    private void bindViews() {
        container = binding.rootLayout;
        editText = binding.messageInput;
        mediaButton = binding.mediaButton;
        attachButton = binding.emojiButton;
        sendButton = binding.sendButton;
        audioButton = binding.audioButton;
        stickerFrame = binding.stickerFrame;
        stickerContainer = binding.overlayContainer;
    }
}
