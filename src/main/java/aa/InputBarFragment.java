/*
 * Hosts a sticker input bar whose layout id comes from the arguments. newInstance stores the
 * layout and a listener, onCreateView inflates that layout, and onViewCreated passes the inflated
 * root to the listener. When the listener field is empty, the parent fragment is used as the
 * listener if it implements InputBarListener.
 */
package aa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mingle.sticker.widget.StickerInputBar;

/**
 * Holds the chat's input bar (the layout its config names) and hands the bar to the screen that
 * hosts it once it is made.
 */
public class InputBarFragment extends Fragment {
    private static final String ARG_LAYOUT = "layout";

    /** The screen that hosts the input bar. */
    public interface InputBarListener {
        void onInputBarCreated(StickerInputBar stickerInputBar);
    }

    private InputBarListener listener;

    public static InputBarFragment newInstance(InputBarListener listener, int layout) {
        InputBarFragment fragment = new InputBarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layout);
        fragment.setArguments(args);
        // The listener lives only in this field, not in the arguments. A fragment the system
        // recreates with its no-argument constructor starts with it null and relies on the
        // parent-fragment fallback.
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without newInstance.
        return inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null && getParentFragment() instanceof InputBarListener) {
            listener = (InputBarListener) getParentFragment();
        }
        if (listener != null) {
            // The layout's root must be a StickerInputBar, or this cast throws.
            listener.onInputBarCreated((StickerInputBar) view);
        }
    }
}
