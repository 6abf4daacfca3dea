/*
 * Holds direct, final references to three views of a data-bound layout: an image, the constraint
 * container and a notice text. It finds no views itself; a concrete subclass locates them and
 * passes them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRemindedBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivReminded;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView noticeText;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding as the number of observable fields to
     * track; the views are stored as given, with no null check.
     */
    protected AbstractRemindedBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivReminded, ConstraintLayout rootLayout, TextView noticeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivReminded = ivReminded;
        this.rootLayout = rootLayout;
        this.noticeText = noticeText;
    }
}
