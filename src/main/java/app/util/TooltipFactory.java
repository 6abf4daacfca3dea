/*
 * Builds three onboarding tooltips as SwipeMenuController instances: each inflates the same
 * description layout, sets its text, wires its OK button and configures the hole, connecting line
 * and placement around a target view. Every builder needs an Activity for its layout inflater and
 * returns null for any other context. OK clicks and tooltip actions route through the private
 * helpers, which dismiss the controller and, for the who-online tooltip, forward to the caller's
 * click listener, called either with the button view or with null.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.swipelayout.view.SwipeLayout;

import app.tooltip.SwipeMenuController;
import app.tooltip.TooltipActionListener;

public class TooltipFactory {

    /**
     * Only dismisses the controller; the clicked view passed in is not consulted.
     */
    private static void dismissAutoDeleteTooltip(SwipeMenuController swipeMenuController, View view) {
        swipeMenuController.dismiss();
    }

    /** The tip over the row whose menu the inbox opened to show it: OK closes the tip and the menu. */
    private static void dismissBlockDeleteTooltip(SwipeMenuController swipeMenuController, View row) {
        // Dismisses the tip first, then closes the row's swipe menu. The row must contain a
        // SwipeLayout under R.id.swipe_layout, since the lookup result is cast and used directly.
        swipeMenuController.dismiss();
        ((SwipeLayout) row.findViewById(R.id.swipe_layout)).smoothCloseMenu();
    }

    /**
     * Circle hole with no padding and a 1dp border, description above the target joined by a 40dp
     * line. Clicks on the target are blocked, and a touch outside cancels the tip.
     */
    public static SwipeMenuController createAutoDeleteTooltip(Context context, View targetView, TooltipActionListener tooltipActionListener) {
        if (context instanceof Activity) {
            SwipeMenuController swipeMenuController = new SwipeMenuController(context);
            // Inflated with no parent, so the root's layout params from the XML are not applied;
            // the controller takes the view as its description.
            View introduceView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_introduce_description, null);
            TextView tvIntroduce = introduceView.findViewById(R.id.tv_introduction);
            LinearLayout btnOk = introduceView.findViewById(R.id.btn_ok);
            tvIntroduce.setText(context.getString(R.string.tw_auto_delete_tooltip));
            // OK passes the button view, which dismissAutoDeleteTooltip ignores.
            btnOk.setOnClickListener(v -> dismissAutoDeleteTooltip(swipeMenuController, v));
            swipeMenuController.setTargetView(targetView);
            swipeMenuController.setDescriptionView(introduceView);
            swipeMenuController.setDescriptionMargin(DimenUtils.dpToPx(context, 12));
            swipeMenuController.setHoleStyle(SwipeMenuController.HoleStyle.Circle);
            swipeMenuController.setHolePadding(0);
            swipeMenuController.setHoleBorderWidth(DimenUtils.dpToPx(context, 1));
            swipeMenuController.setDescriptionGravity(Gravity.TOP);
            swipeMenuController.setConnectedLineVisibility(View.VISIBLE);
            swipeMenuController.setConnectedLineLength(DimenUtils.dpToPx(context, 40));
            swipeMenuController.setIsAllowClickOnTargetView(false);
            swipeMenuController.setTooltipActionListener(tooltipActionListener);
            swipeMenuController.setCanceledOnTouchOutside(true);
            return swipeMenuController;
        }
        return null;
    }

    /**
     * Rectangle hole with the description below the target, 5dp away, and a centered swipe-right
     * pointer icon. As with the auto-delete tip, target clicks are blocked and a touch outside
     * cancels.
     */
    public static SwipeMenuController createBlockDeleteTooltip(Context context, View targetView, TooltipActionListener tooltipActionListener) {
        if (context instanceof Activity) {
            SwipeMenuController swipeMenuController = new SwipeMenuController(context);
            View introduceView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_introduce_description, null);
            TextView tvIntroduce = introduceView.findViewById(R.id.tv_introduction);
            LinearLayout btnOk = introduceView.findViewById(R.id.btn_ok);
            tvIntroduce.setText(context.getString(R.string.tw_introduction_block_delete));
            // OK passes targetView rather than the button, so the helper can find and close the
            // swipe menu of that row.
            btnOk.setOnClickListener(v -> dismissBlockDeleteTooltip(swipeMenuController, targetView));
            swipeMenuController.setTargetView(targetView);
            swipeMenuController.setDescriptionView(introduceView);
            swipeMenuController.setDescriptionMargin(DimenUtils.dpToPx(context, 5));
            swipeMenuController.setHoleStyle(SwipeMenuController.HoleStyle.Rectangle);
            swipeMenuController.setDescriptionGravity(Gravity.BOTTOM);
            swipeMenuController.setConnectedLineLength(DimenUtils.dpToPx(context, 40));
            swipeMenuController.setPointerResourceId(R.drawable.tw_icon_swipe_right);
            swipeMenuController.setPointerGravity(Gravity.CENTER);
            swipeMenuController.setIsAllowClickOnTargetView(false);
            swipeMenuController.setTooltipActionListener(tooltipActionListener);
            swipeMenuController.setCanceledOnTouchOutside(true);
            return swipeMenuController;
        }
        return null;
    }

    /**
     * Circle hole with 2dp padding and a 1dp border, description above the target on a 30dp line.
     * The listener may be null; when present it runs both on OK and on the controller's tooltip
     * action.
     */
    public static SwipeMenuController createWhoOnlineTooltip(Context context, View view, View.OnClickListener listener) {
        if (context instanceof Activity) {
            SwipeMenuController swipeMenuController = new SwipeMenuController(context);
            View introduceView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_introduce_description, null);
            TextView tvIntroduce = introduceView.findViewById(R.id.tv_introduction);
            View btnOk = introduceView.findViewById(R.id.btn_ok);
            tvIntroduce.setText(context.getString(R.string.tw_checkout_who_online_message));
            // OK runs the caller's listener with the button view, then dismisses.
            btnOk.setOnClickListener(v -> handleWhoOnlineClick(listener, swipeMenuController, v));
            swipeMenuController.setTargetView(view);
            swipeMenuController.setDescriptionView(introduceView);
            swipeMenuController.setDescriptionMargin(DimenUtils.dpToPx(context, 4));
            swipeMenuController.setHoleStyle(SwipeMenuController.HoleStyle.Circle);
            swipeMenuController.setHolePadding(DimenUtils.dpToPx(context, 2));
            swipeMenuController.setHoleBorderWidth(DimenUtils.dpToPx(context, 1));
            swipeMenuController.setDescriptionGravity(Gravity.TOP);
            swipeMenuController.setConnectedLineVisibility(View.VISIBLE);
            swipeMenuController.setConnectedLineLength(DimenUtils.dpToPx(context, 30));
            swipeMenuController.setIsAllowClickOnTargetView(false);
            // Adapts the tooltip action to the click listener; here the listener receives a null
            // view, so it must not rely on its argument.
            swipeMenuController.setTooltipActionListener(() -> notifyWhoOnlineListener(listener));
            swipeMenuController.setCanceledOnTouchOutside(true);
            return swipeMenuController;
        }
        return null;
    }

    /**
     * The listener runs before the dismiss, while the tooltip is still on screen.
     */
    private static void handleWhoOnlineClick(View.OnClickListener clickListener,
                                             SwipeMenuController controller, View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        controller.dismiss();
    }

    /**
     * Forwards with a null view, since the tooltip action carries no view.
     */
    private static void notifyWhoOnlineListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }
}
