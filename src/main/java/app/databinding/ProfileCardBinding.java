/*
 * View binding, without data binding, for a profile card whose root is a CardView holding action
 * buttons, info and verified icons, a name-and-age row and an image. bind looks up each required
 * child by id in a fixed order and builds the binding only if all eleven are found; otherwise it
 * throws, naming the first missing id. The constructor is private, so bind is the only way to get
 * an instance.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.innovate.RussianSocial.R;

import androidx.viewbinding.ViewBindings;

public final class ProfileCardBinding {

  public final ImageView btnHi;

  public final ImageView btnLike;

  public final ImageView btnMessage;

  public final ImageView btnRewind;

  public final ImageView btnSkip;

  public final ImageView ivInfo;

  public final ImageView ivVerified;

  public final LinearLayout layoutControls;

  public final LinearLayout layoutNameAndAge;

  public final TextView textNameAndAge;

  public final ImageView viewPager;

  private final CardView rootCard;

  private ProfileCardBinding(
      CardView rootCard,
      ImageView btnHi,
      ImageView btnLike,
      ImageView btnMessage,
      ImageView btnRewind,
      ImageView btnSkip,
      ImageView ivInfo,
      ImageView ivVerified,
      LinearLayout layoutControls,
      LinearLayout layoutNameAndAge,
      TextView textNameAndAge,
      ImageView viewPager) {
    this.rootCard = rootCard;
    this.btnHi = btnHi;
    this.btnLike = btnLike;
    this.btnMessage = btnMessage;
    this.btnRewind = btnRewind;
    this.btnSkip = btnSkip;
    this.ivInfo = ivInfo;
    this.ivVerified = ivVerified;
    this.layoutControls = layoutControls;
    this.layoutNameAndAge = layoutNameAndAge;
    this.textNameAndAge = textNameAndAge;
    this.viewPager = viewPager;
  }

  public static ProfileCardBinding bind(View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Labeled block: any missing view breaks out of it to the throw below, which skips the
    // constructor call.
    missingId:
    {
      id = R.id.btnHi;
      // findChildViewById searches below rootView, not rootView itself. A null result means no
      // child with this id exists there.
      ImageView btnHi = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnHi == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageView btnLike = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      ImageView btnMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      ImageView btnRewind = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      ImageView btnSkip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivVerified;
      ImageView ivVerified = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.layout_controls;
      LinearLayout layoutControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      id = R.id.layoutNameAndAge;
      LinearLayout layoutNameAndAge = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNameAndAge == null) {
        break missingId;
      }

      id = R.id.textNameAndAge;
      TextView textNameAndAge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNameAndAge == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ImageView viewPager = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if
      // rootView is not a CardView.
      return new ProfileCardBinding((CardView) rootView, btnHi, btnLike, btnMessage, btnRewind,
          btnSkip, ivInfo, ivVerified, layoutControls, layoutNameAndAge, textNameAndAge, viewPager
          );
    }
    // getResourceName turns the saved id into its full resource name. For example, if btnHi
    // through btnMessage were found but btnRewind was not, the message ends in id/btnRewind.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

}
