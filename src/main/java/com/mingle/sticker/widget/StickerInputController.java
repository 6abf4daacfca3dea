/*
 * Coordinates an input row with three mutually exclusive bottom areas: an emoji panel, a sticker
 * panel and a spacer opened by the keyboard button. A Builder collects the views and wires click
 * handlers onto the buttons, while the controller keeps only weak references, so each action
 * re-checks that its views still exist. Each button click closes the other areas, then hands its
 * show step to hideKeyboard, which runs it at once or parks it until a keyboard-hidden event
 * arrives through keyboardListener. Keyboard events also record the keyboard height that sizes
 * every area, and a keyboard-shown event closes all three areas.
 */
package com.mingle.sticker.widget;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.util2.TintUtils;

import hani.momanii.supernova_emoji_library.emoji.Emojicon;

import java.lang.ref.WeakReference;

import app.util.DimenUtils;
import util.PreferenceUtils;
import ui.UiUtils;
import app.res.IconRes;
import ui.adapter.EmojiconClickHolder;

/**
 * StickerInputController 控制器，输入框相关功能封装控制类
 */
public class StickerInputController {
  /**
   * 输入Text
   */
  private WeakReference<EditText> inputText;
  /**
   * Keyboard button; its click closes the emoji and sticker panels and opens the bottom spacer
   * once the keyboard is down.
   */
  private WeakReference<ImageView> keyboardButton;
  /**
   * 底部表情panel
   */
  private WeakReference<View> emojiPanel;
  /**
   * 底部贴纸panel
   */
  private WeakReference<View> stickerPanel;
  /**
   * Spacer below the input row, sized to the resolved keyboard height each time
   * setBottomPanelVisible shows it.
   */
  private WeakReference<View> bottomSpacer;
  /**
   * 底部表情button
   */
  private WeakReference<ImageView> emojiButton;
  /**
   * Sticker button; its click opens the sticker panel after the keyboard is hidden.
   */
  private WeakReference<ImageView> stickerButton;
  /**
   * 输入工具封装类
   */
  private WeakReference<StickerInputBar> inputBar;
  /**
   * 选中时ICON颜色
   */
  private int shownIconRes;
  /**
   * 未选中时ICON颜色
   */
  private int hiddenIconRes;
  /**
   * 定位锚点
   */
  private WeakReference<View> anchorView;
  private final Handler handler;
  private final String tag;
  /**
   * Last visibility reported through keyboardListener; hideKeyboard uses it to choose between
   * waiting for a hide event and running its callback at once.
   */
  private boolean keyboardShown;
  /**
   * True while the emoji panel is visible; set only in setEmojiPanelVisible, and read by the back
   * press handler and the emoji button toggle.
   */
  private boolean panelShown;
  private boolean stickerPanelShown;
  private final int emojiIconRes;
  private final int keyboardIconRes;
  private final int stickerIconRes;

  /**
   * 键盘面板状态回调接口
   */
  public KeyboardStateListener keyboardListener;

  private final String emptyText;
  private KeyboardStateListener stateListener;
  private OnPanelToggleListener clickListener;
  /**
   * Last height reported while the keyboard was showing; stays 0 until the first such event and is
   * passed through UiUtils.resolveKeyboardHeight to size the bottom areas.
   */
  private int keyboardHeight;
  private final int actionBarHeight;
  private final Context context;
  /**
   * Callback parked by hideKeyboard while the keyboard is up; the next hide event runs and clears
   * it, and a later hideKeyboard call replaces any callback still waiting.
   */
  private KeyboardHideCallback pendingHideCallback;

  /**
   * Private, so instances come from Builder.build. Reads the theme's action bar height and falls
   * back to 48 dp when the attribute does not resolve.
   */
  private StickerInputController(Context context) {
    this.tag = StickerInputController.class.getSimpleName();
    this.emptyText = "";
    this.handler = new Handler();
    this.emojiIconRes = IconRes.emoji;
    this.stickerIconRes = IconRes.sticker;
    this.keyboardIconRes = IconRes.keyboard;
    // Entry point for keyboard events; nothing in this class calls it, so events must be delivered
    // to it from outside. Only positive heights are saved to preferences, and the in-memory height
    // changes only on showing events, so a hide event reporting 0 keeps the last real height for
    // sizing. Panel events are only forwarded to stateListener.
    this.keyboardListener = new KeyboardStateListener() {
      @Override
      public void onKeyboardStateChanged(boolean isShowing, int keyboardHeight) {
        if (keyboardHeight > 0) {
          PreferenceUtils.putInt(StickerInputController.this.context, "prefs_key_keyboard_height", keyboardHeight);
        }
        if (isShowing) {
          StickerInputController.this.keyboardHeight = keyboardHeight;
        }
        StickerInputController.this.keyboardShown = isShowing;
        StickerInputController.this.handleKeyboardVisibility(isShowing);
      }

      @Override
      public void onPanelStateChanged(boolean isShowing) {
        if (StickerInputController.this.stateListener != null) {
          StickerInputController.this.stateListener.onPanelStateChanged(isShowing);
        }
      }
    };
    this.context = context;

    TypedValue typedValue = new TypedValue();
    if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
    } else {
      actionBarHeight = DimenUtils.dpToPx(context, 48);
    }
  }

  /**
   * Tints the image in place through TintUtils; callers pass shownIconRes or hiddenIconRes as the
   * color argument.
   */
  public void animateIcon(ImageView imageView, int drawableId, int tintColor) {
    TintUtils.tintSrcColor(imageView, drawableId, tintColor, true);
  }

  /**
   * Order matters: the listener is told first, the emoji panel height is synced next, and the
   * parked callback runs last so it acts on the settled panel state. When the keyboard appears the
   * sticker icon is tinted as hidden and all three bottom areas are closed, so the keyboard and a
   * panel never stay open together.
   */
  private void handleKeyboardVisibility(boolean isShowing) {
    if (stateListener != null) {
      stateListener.onKeyboardStateChanged(isShowing, keyboardHeight);
    }
    if (context != null) {
      syncEmojiPanelHeight();
      if (isShowing) {
        animateIcon(stickerButton.get(), getStickerIconRes(), hiddenIconRes);
        setEmojiPanelVisible(false);
        setStickerPanelVisible(false);
        setBottomPanelVisible(false);
      } else if (emojiButton != null && emojiButton.get() != null) {
        emojiButton.get().setImageResource(emojiIconRes);
      }
    }
    // Clearing the callback after running it stops a second hide event from reopening the same
    // area.
    if (!isShowing && pendingHideCallback != null) {
      pendingHideCallback.onKeyboardHidden();
      pendingHideCallback = null;
    }
  }

  public int getStickerIconRes() {
    return stickerIconRes;
  }

  public int getEmojiIconRes() {
    return emojiIconRes;
  }

  public void setShownIconRes(int shownIconRes) {
    this.shownIconRes = shownIconRes;
  }

  public void setHiddenIconRes(int hiddenIconRes) {
    this.hiddenIconRes = hiddenIconRes;
  }
/**
   * 返回
   */
  public boolean handleBackPress() {
    // Only the emoji panel is closed here; returns true so the caller can treat the press as
    // consumed, and false when the emoji panel is hidden, even if the sticker panel or spacer is
    // open.
    if (panelShown) {
      setEmojiPanelVisible(false);
      return true;
    }
    return false;
  }

  private void focusInputText() {
    // Requests the soft keyboard on the input; the resulting keyboard-shown event closes open
    // panels through handleKeyboardVisibility.
    if (context != null && inputText != null && inputText.get() != null) {
      UiUtils.showSoftInput(context, inputText.get());
    }
  }

  // Runs the callback once the keyboard has been hidden, or at once if it is not shown.
  private void hideKeyboard(Context context, KeyboardHideCallback callback) {
    // Without an anchor the callback is dropped and never runs.
    if (anchorView == null) {
      return;
    }
    if (keyboardShown) {
      // Parked before the hide request so the hide event, which may arrive later, finds it.
      pendingHideCallback = callback;
      InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // If the input method is not active nothing is hidden and the callback stays parked until
      // some later hide event.
      if (!inputMethodManager.isActive()) {
        return;
      }
      if (emojiPanel != null && emojiPanel.get() != null) {
        // The emoji panel's window token names the window to hide the keyboard from; without an
        // emoji panel the callback likewise just waits.
        inputMethodManager.hideSoftInputFromWindow(emojiPanel.get().getWindowToken(), 0);
      }
    } else {
      callback.onKeyboardHidden();
    }
  }

  private void setBottomPanelVisible(boolean visible) {
    // Needs both the keyboard button and the spacer; if either is gone nothing changes, including
    // the inputBar calls.
    if (keyboardButton == null || keyboardButton.get() == null) {
      return;
    }
    if (bottomSpacer == null || bottomSpacer.get() == null) {
      return;
    }
    bottomSpacer.get().setVisibility(visible ? View.VISIBLE : View.GONE);
    animateIcon(keyboardButton.get(), keyboardIconRes, visible ? shownIconRes : hiddenIconRes);
    if (visible) {
      // The spacer is resized on every show so it follows the latest keyboard height, and inputBar
      // is told only after sizing.
      resizeBottomSpacer();
      inputBar.get().onMediaButtonClick();
    } else {
      inputBar.get().dismissPopup();
    }
  }

  /**
   * Uses the same resolved height as the sticker and emoji panels, so all three bottom areas
   * match.
   */
  private void resizeBottomSpacer() {
    ViewGroup.LayoutParams layoutParams = bottomSpacer.get().getLayoutParams();
    layoutParams.height = UiUtils.resolveKeyboardHeight(context, keyboardHeight);
    bottomSpacer.get().setLayoutParams(layoutParams);
  }

  private void setEmojiPanelHeight(int height) {
    if (emojiPanel != null && emojiPanel.get() != null) {
      ViewGroup.LayoutParams layoutParams = emojiPanel.get().getLayoutParams();
      // Compares against the layout params rather than the measured size, and skips
      // setLayoutParams when unchanged to avoid an extra layout request.
      if (layoutParams.height != height) {
        layoutParams.height = height;
        emojiPanel.get().setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * The icon is first reset to the emoji drawable and then tinted with shownIconRes or
   * hiddenIconRes; the parent is asked to relayout so neighbouring views move as the panel appears
   * or goes.
   */
  private void setEmojiPanelVisible(boolean visible) {
    if (emojiButton == null || emojiButton.get() == null) {
      return;
    }
    if (emojiPanel == null || emojiPanel.get() == null) {
      return;
    }
    emojiButton.get().setImageResource(emojiIconRes);
    emojiPanel.get().setVisibility(visible ? View.VISIBLE : View.GONE);
    // Updated before listeners are notified, so they see the new state.
    panelShown = visible;
    syncEmojiPanelHeight();
    emojiPanel.get().getParent().requestLayout();
    animateIcon(emojiButton.get(), getEmojiIconRes(), visible ? shownIconRes : hiddenIconRes);
    if (stateListener != null) {
      stateListener.onPanelStateChanged(visible);
    }
  }

  private void setStickerPanelVisible(boolean visible) {
    if (stickerButton == null || stickerButton.get() == null) {
      return;
    }
    if (stickerPanel == null || stickerPanel.get() == null) {
      return;
    }
    stickerPanel.get().setVisibility(visible ? View.VISIBLE : View.GONE);
    animateIcon(stickerButton.get(), getStickerIconRes(), visible ? shownIconRes : hiddenIconRes);
    if (visible) {
      resizeStickerPanel();
      // This flag is set only on the show path.
      stickerPanelShown = true;
      inputBar.get().stopStickerFrame();
    } else {
      inputBar.get().hideStickerContainer();
    }
    if (stateListener != null) {
      stateListener.onPanelStateChanged(visible);
    }
  }

  private void resizeStickerPanel() {
    ViewGroup.LayoutParams layoutParams = stickerPanel.get().getLayoutParams();
    layoutParams.height = UiUtils.resolveKeyboardHeight(context, keyboardHeight);
    stickerPanel.get().setLayoutParams(layoutParams);
  }

  private void showBottomPanel() {
    setBottomPanelVisible(true);
  }

  private void showStickerPanel() {
    setStickerPanelVisible(true);
  }

  /**
   * Closes the other two areas first, then shows the spacer only after the keyboard is down. With
   * the keyboard up, the callback is parked, and the next hide event reaches
   * handleKeyboardVisibility, which runs showBottomPanel. With no anchor nothing opens.
   */
  private void onKeyboardButtonClick(View view) {
    setEmojiPanelVisible(false);
    setStickerPanelVisible(false);
    if (anchorView == null || anchorView.get() == null || context == null) {
      return;
    }
    hideKeyboard(context, () -> showBottomPanel());
  }

  /**
   * Same flow as the keyboard button, but the parked step opens the sticker panel instead of the
   * spacer.
   */
  private void onStickerButtonClick(View view) {
    setEmojiPanelVisible(false);
    setBottomPanelVisible(false);
    if (anchorView == null || anchorView.get() == null || context == null) {
      return;
    }
    hideKeyboard(context, () -> showStickerPanel());
  }

  /**
   * getHeight is the laid-out height, which is 0 before layout or while the view is gone, so this
   * often falls through to setEmojiPanelHeight, whose own check against the layout params prevents
   * redundant updates.
   */
  private void syncEmojiPanelHeight() {
    if (emojiPanel == null || emojiPanel.get() == null || context == null) {
      return;
    }
    if (emojiPanel.get().getHeight() != UiUtils.resolveKeyboardHeight(context, keyboardHeight)) {
      setEmojiPanelHeight(UiUtils.resolveKeyboardHeight(context, keyboardHeight));
    }
  }

  /**
   * Click wiring needs a context; without one the button is stored but does nothing when pressed.
   */
  private void setKeyboardButton(ImageView keyboardButton) {
    this.keyboardButton = new WeakReference<>(keyboardButton);
    if (context != null) {
      keyboardButton.setOnClickListener(v -> onKeyboardButtonClick(v));
    }
  }

  private void setEmojiButton(ImageView emojiButton) {
    this.emojiButton = new WeakReference<>(emojiButton);
    if (context == null) {
      return;
    }
    // Acts as a toggle. If the panel is open, the keyboard is requested instead, and its shown
    // event closes the panel. If the panel is closed, the icon is tinted as shown at once and the
    // panel opens after the keyboard hides, or immediately if the keyboard is down; with no anchor
    // the tint changes but no panel opens.
    emojiButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        StickerInputController.this.setStickerPanelVisible(false);
        StickerInputController.this.setBottomPanelVisible(false);
        // Notified on every press before the toggle runs; skipped while unset.
        if (StickerInputController.this.clickListener != null) {
          StickerInputController.this.clickListener.onPanelToggle();
        }
        if (StickerInputController.this.panelShown) {
          StickerInputController.this.focusInputText();
          StickerInputController.this.animateIcon(emojiButton, StickerInputController.this.getEmojiIconRes(), StickerInputController.this.hiddenIconRes);
        } else {
          StickerInputController.this.animateIcon(emojiButton, StickerInputController.this.getEmojiIconRes(), StickerInputController.this.shownIconRes);
          if (StickerInputController.this.anchorView != null && StickerInputController.this.anchorView.get() != null) {
            if (StickerInputController.this.keyboardShown) {
              if (StickerInputController.this.context != null) {
                StickerInputController.this.hideKeyboard(StickerInputController.this.context, new KeyboardHideCallback() {
                  @Override
                  public void onKeyboardHidden() {
                    StickerInputController.this.setEmojiPanelVisible(true);
                  }
                });
              }
            } else {
              StickerInputController.this.setEmojiPanelVisible(true);
            }
          }
        }
      }
    });
  }

  private void setStickerButton(ImageView stickerButton) {
    this.stickerButton = new WeakReference<>(stickerButton);
    if (context != null) {
      stickerButton.setOnClickListener(v -> onStickerButtonClick(v));
    }
  }

  private void setEmojiPanel(View emojiPanel) {
    this.emojiPanel = new WeakReference<>(emojiPanel);
    // Emoji taps are wired only when the panel is a StickerFrame; any other view is held for
    // sizing and visibility alone.
    if (this.emojiPanel.get() instanceof StickerFrame) {
      ((StickerFrame) StickerInputController.this.emojiPanel.get()).setOnEmojiconClickedListener(new EmojiconClickHolder.OnEmojiconClickedListener() {
        @Override
        public void onEmojiconClicked(Emojicon emojicon) {
          if (StickerInputController.this.inputText != null && emojicon != null) {
            if (StickerInputController.this.inputText.get() == null) {
              return;
            }
            EditText editText = StickerInputController.this.inputText.get();
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A negative selection start means the field has no cursor, so the emoji goes at the
            // end. Otherwise the selection is replaced, with min and max ordering it because it
            // can run backward: for text "abcd" with selection 3 to 1, "bc" is replaced, giving
            // "a", the emoji, then "d".
            if (selectionStart < 0) {
              editText.append(emojicon.getEmoji());
            } else {
              editText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd),
                  emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
          }
        }
      });
    }
  }

  private void setStickerPanel(View stickerPanel) {
    this.stickerPanel = new WeakReference<>(stickerPanel);
  }

  private void setInputText(EditText inputText) {
    this.inputText = new WeakReference<>(inputText);
  }

  private void setInputBar(StickerInputBar inputBar) {
    this.inputBar = new WeakReference<>(inputBar);
  }

  private void setAnchorView(View anchorView) {
    this.anchorView = new WeakReference<>(anchorView);
  }

  private void setBottomSpacer(View bottomSpacer) {
    this.bottomSpacer = new WeakReference<>(bottomSpacer);
  }

  /**
   * Holds strong references to the views until build, while the controller keeps only weak ones,
   * so the views must stay reachable elsewhere. Views left unset stay null in the controller,
   * which is why its handlers check each reference.
   */
  public static final class Builder {
    private final Context context;
    private ImageView keyboardButton;
    private EditText inputText;
    private View anchorView;
    private StickerInputBar inputBar;
    private View emojiPanel;
    private ImageView emojiButton;
    private View stickerPanel;
    private ImageView stickerButton;
    private View bottomSpacer;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * Button handlers look up the other views only at click time, so the setter order here does
     * not change which views a click sees.
     */
    public StickerInputController build() {
      StickerInputController controller = new StickerInputController(this.context);
      if (this.inputBar != null) {
        controller.setInputBar(this.inputBar);
      }
      if (this.anchorView != null) {
        controller.setAnchorView(this.anchorView);
      }
      if (this.emojiPanel != null) {
        controller.setEmojiPanel(this.emojiPanel);
      }
      if (this.stickerPanel != null) {
        controller.setStickerPanel(this.stickerPanel);
      }
      if (this.bottomSpacer != null) {
        controller.setBottomSpacer(this.bottomSpacer);
      }
      if (this.inputText != null) {
        controller.setInputText(this.inputText);
      }
      if (this.emojiButton != null) {
        controller.setEmojiButton(this.emojiButton);
      }
      if (this.stickerButton != null) {
        controller.setStickerButton(this.stickerButton);
      }
      if (this.keyboardButton != null) {
        controller.setKeyboardButton(this.keyboardButton);
      }
      return controller;
    }

    public Builder setKeyboardButton(ImageView keyboardButton) {
      this.keyboardButton = keyboardButton;
      return this;
    }

    public Builder setInputText(EditText inputText) {
      this.inputText = inputText;
      return this;
    }

    public Builder setAnchorView(View anchorView) {
      this.anchorView = anchorView;
      return this;
    }

    public Builder setInputBar(StickerInputBar inputBar) {
      this.inputBar = inputBar;
      return this;
    }

    public Builder setEmojiPanel(View emojiPanel) {
      this.emojiPanel = emojiPanel;
      return this;
    }

    public Builder setEmojiButton(ImageView emojiButton) {
      this.emojiButton = emojiButton;
      return this;
    }

    public Builder setStickerPanel(View stickerPanel) {
      this.stickerPanel = stickerPanel;
      return this;
    }

    public Builder setStickerButton(ImageView stickerButton) {
      this.stickerButton = stickerButton;
      return this;
    }

    public Builder setBottomSpacer(View bottomSpacer) {
      this.bottomSpacer = bottomSpacer;
      return this;
    }
  }

  public interface OnPanelToggleListener {
    void onPanelToggle();
  }

  /**
   * Serves both as the inbound keyboardListener and as the outbound stateListener; panel events
   * also come from the panel setters.
   */
  public interface KeyboardStateListener {
    void onKeyboardStateChanged(boolean isShowing, int keyboardHeight);

    void onPanelStateChanged(boolean isShowing);
  }

  /**
   * Invoked at most once per hideKeyboard call: at once, or on the next hide event unless another
   * call replaces it first.
   */
  public interface KeyboardHideCallback {
    void onKeyboardHidden();
  }
}
