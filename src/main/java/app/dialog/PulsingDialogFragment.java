/*
 * Overlay dialog with a transparent window background in which three images pulse in scale until
 * the user taps anywhere to dismiss it. A DismissListener, when one is set, is told after the base
 * dismissal handling has run.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.innovate.RussianSocial.R;

import app.databinding.MeetCardTutorialBinding;

public class PulsingDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private MeetCardTutorialBinding binding;
    private DismissListener listener;

    /**
     * Two animators run in parallel on scaleX and scaleY. Each goes from the initial to the focus
     * scale over intervalTime ms, then back, with no end.
     */
    private void pulse(View image, float initialScaleX, float initialScaleY, float focusScaleX, float focusScaleY, int intervalTime) {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(image, "scaleX", initialScaleX, focusScaleX);
        scaleDownX.setDuration(intervalTime);
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        // REVERSE with INFINITE repeats makes the animation swing back instead of jumping to the
        // start value.
        scaleDownX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(image, "scaleY", initialScaleY, focusScaleY);
        scaleDownY.setDuration(intervalTime);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDownX.start();
        scaleDownY.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // super runs first, so PendingNavigator is informed before the listener.
        super.onDismiss(dialog);
        if(listener!=null){
            listener.onDismiss();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: 0.8 to 1.0 in 400 ms and back in 400 ms gives an 800 ms pulse. The three images
        // share the same timing, so they pulse together.
        pulse(binding.ivImage4, 0.8f, 0.8f, 1.0f, 1.0f, 400);
        pulse(binding.ivImage3, 0.8f, 0.8f, 1.0f, 1.0f, 400);
        pulse(binding.ivImage5, 0.8f, 0.8f, 1.0f, 1.0f, 400);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MeetCardTutorialBinding.inflate(inflater, container, false);
        binding.getRoot().setOnClickListener(view -> onDismissClicked(view));
        // The background is changed only when the dialog and its window both exist at this point.
        if(getDialog()!=null && getDialog().getWindow()!=null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return binding.getRoot();
    }

    private void onDismissClicked(View view) {
        dismissAllowingStateLoss();
    }

    public interface DismissListener{
        void onDismiss();
    }
}
