/*
 * Abstract binding holding nine views of one layout as final fields, among them a RecyclerView, a
 * checkbox and a ConstraintLayout Group. It offers no inflate or bind factory, so a subclass
 * constructor supplies every view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button primaryButton;

  /**
   * closeButton is an AppCompatImageView rather than a Button, so it shares only View methods with
   * primaryButton and secondaryButton.
   */
  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final AppCompatCheckBox optionCheckBox;

  /**
   * optionGroup is a ConstraintLayout Group, which draws nothing itself; setting its visibility
   * applies to every view it references.
   */
  @NonNull
  public final Group optionGroup;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  protected RecyclerDialogBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull Button primaryButton,
      @NonNull AppCompatImageView closeButton, @NonNull Button secondaryButton,
      @NonNull AppCompatCheckBox optionCheckBox, @NonNull Group optionGroup,
      @NonNull LinearLayout layoutContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.closeButton = closeButton;
    this.secondaryButton = secondaryButton;
    this.optionCheckBox = optionCheckBox;
    this.optionGroup = optionGroup;
    this.layoutContainer = layoutContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
