/*
 * Defines the callbacks a chat input bar uses to hand user actions to the screen that hosts it.
 * The bar only reports what happened, and the implementing screen decides the outcome: for
 * example, onBackPressed returns whether the screen used the key.
 */
package x9;

import android.view.View;

import com.mingle.sticker.models.GiphyData;
import com.mingle.sticker.models.InputBarData;

/**
 * What the chat's input bar asks of its screen: open the photo picker or camera, send what was
 * entered, show a mistake, pass on a GIF, the back key and keyboard changes.
 */
public interface InputBarActionHandler {
    void onPhotoClick();

    void onCameraClick();

    /** True when the screen took the back key (a panel was open). */
    boolean onBackPressed();

    void onGiphySelected(GiphyData gif);

    void onKeyboardVisibilityChanged(boolean isVisible);

    void onInputCleared();

    void onError(String error);

    void onSend(InputBarData inputBarData);

    void onFlashChatClick(View target);
}
