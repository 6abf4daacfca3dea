/*
 * Holds a panel made of a close icon, three buttons, a right icon, a spacer, and title and message
 * text, each kept as a final field that the constructor fills once from what a subclass passes.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBinding extends ViewDataBinding {

  public final ImageView closeButton;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final Button okButton;

  public final ImageView rightIcon;

  public final Space spacer;

  public final TextView titleText;

  public final TextView messageText;

  /**
   * Argument order must match the subclass call exactly; primaryButton, secondaryButton and
   * okButton share one type, so a swap still compiles.
   */
  protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, Button primaryButton, Button secondaryButton, Button okButton,
      ImageView rightIcon, Space spacer, TextView titleText, TextView messageText) {
    // _localFieldCount tells the parent how many observable objects it must watch for changes; it
    // is recorded before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.okButton = okButton;
    this.rightIcon = rightIcon;
    this.spacer = spacer;
    this.titleText = titleText;
    this.messageText = messageText;
  }
}
