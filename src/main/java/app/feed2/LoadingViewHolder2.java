/*
 * Holds a loading row and starts its Lottie animation as soon as the holder is created.
 */
package app.feed2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.innovate.RussianSocial.R;

public class LoadingViewHolder2 extends RecyclerView.ViewHolder {
    LottieAnimationView loadingAnimation;

    public LoadingViewHolder2(View itemView) {
        super(itemView);
        // The layout must contain loadingAnimDot, or the next call fails on null.
        loadingAnimation = itemView.findViewById(R.id.loadingAnimDot);
        loadingAnimation.playAnimation();
    }
}
