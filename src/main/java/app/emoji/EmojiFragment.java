/*
 * Shows one grid holding every emoji from seven arrays and forwards taps to a listener. The
 * listener comes either from the host context in onAttach or from setEmojiListener, and it is
 * cleared on detach. The grid is built in onViewCreated, after onCreateView has inflated the
 * binding.
 */
package app.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import gk.a_2;
import gk.b_2;
import gk.c_2;
import gk.d_2;
import gk.e_2;
import gk.f_2;
import gk.g_2;

import hani.momanii.supernova_emoji_library.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import r9.LayoutIds;

import ui.adapter.EmojiconClickHolder;

import ui.binding.BaseGridViewBinding;

public class EmojiFragment extends Fragment{

    private List<Emojicon> emojis;
    private EmojiconClickHolder.OnEmojiconClickedListener listener;
    private BaseGridViewBinding binding;

    private void initEmojiGrid(View view) {
        emojis = new ArrayList<>();
        // The arrays are appended in this fixed order, and that is the order of the list passed to
        // the adapter.
        emojis.addAll(Arrays.asList(e_2.a));
        emojis.addAll(Arrays.asList(a_2.a));
        emojis.addAll(Arrays.asList(b_2.a));
        emojis.addAll(Arrays.asList(c_2.a));
        emojis.addAll(Arrays.asList(d_2.a));
        emojis.addAll(Arrays.asList(f_2.a));
        emojis.addAll(Arrays.asList(g_2.a));

        EmojiconClickHolder adapter = new EmojiconClickHolder(view.getContext(), emojis);
        adapter.setOnEmojiconClickedListener(new EmojiconClickHolder.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // Reads the field at click time, so a listener set or cleared later still applies,
                // and taps after detach are dropped.
                if (listener != null)
                    listener.onEmojiconClicked(emojicon);
            }
        });

        binding.gridView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves any listener set earlier through
        // setEmojiListener in place.
        if(context != null && context instanceof EmojiconClickHolder.OnEmojiconClickedListener)
            listener = (EmojiconClickHolder.OnEmojiconClickedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.emojiGrid, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the binding from onCreateView. The list and adapter are rebuilt each time the view
        // is recreated.
        initEmojiGrid(view);
    }

    public void setEmojiListener(EmojiconClickHolder.OnEmojiconClickedListener listener) {
        this.listener = listener;
    }
}
