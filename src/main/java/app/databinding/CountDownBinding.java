/*
 * Holds final references to a countdown screen: top and bottom rows, a content layout, a timer
 * view, and text views for a label, a title, hours, minutes, seconds and a footer. The constructor
 * copies each argument into its field once and never changes it. The five trailing parameters are
 * all TextView, so a subclass that passes them out of order still compiles and shows values in the
 * wrong place.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mingle.twine.views.customviews.CountDownTimerView;

public abstract class CountDownBinding extends ViewDataBinding {

  public final LinearLayout topLayout;

  public final TextView labelText;

  public final ConstraintLayout contentLayout;

  public final LinearLayout bottomLayout;

  public final CountDownTimerView timerView;

  public final TextView titleText;

  public final TextView hoursText;

  public final TextView minutesText;

  public final TextView secondsText;

  public final TextView footerText;

  protected CountDownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topLayout, TextView labelText, ConstraintLayout contentLayout,
      LinearLayout bottomLayout, CountDownTimerView timerView, TextView titleText,
      TextView hoursText, TextView minutesText, TextView secondsText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.labelText = labelText;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.timerView = timerView;
    this.titleText = titleText;
    this.hoursText = hoursText;
    this.minutesText = minutesText;
    this.secondsText = secondsText;
    this.footerText = footerText;
  }
}
