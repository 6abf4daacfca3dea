/*
 * Abstract binding that exposes a layout's two images, title, two LinearLayout rows, action
 * button, TextViewWithImages message and footer text as public final fields. A subclass passes the
 * views to the protected constructor, which assigns them in parameter order, while ViewDataBinding
 * keeps the root and field count.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mingle.twine.views.customviews.TextViewWithImages;

@SuppressWarnings("unchecked")
public abstract class ImageTextBaseBinding extends ViewDataBinding {


    public final Button actionButton;

    public final ImageView leftImage;

    public final TextViewWithImages messageText;

    public final TextView footerText;

    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    public final ImageView rightImage;

    public final TextView titleText;

    /**
     * leftImage and rightImage share a type, as do firstRow and secondRow, so passing either pair
     * the wrong way round compiles but binds the wrong view.
     */
    protected ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftImage, ImageView rightImage, TextView titleText, LinearLayout firstRow, LinearLayout secondRow, Button actionButton, TextViewWithImages messageText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.actionButton = actionButton;
        this.messageText = messageText;
        this.footerText = footerText;
    }
}
