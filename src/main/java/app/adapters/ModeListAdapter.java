/*
 * Shows a list of strings, each as a button in its own row, and reports taps with the tapped
 * button and the row's adapter position. The strings are copied once in the constructor, and
 * nothing in this class changes them afterwards.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.databinding.ModeItemBinding;

public class ModeListAdapter extends RecyclerView.Adapter<ModeListAdapter.ModeViewHolder> {

    public interface OnModeClickListener {
        void onItemClick(View buttonView, int position);
    }

    class ModeViewHolder extends RecyclerView.ViewHolder {
        private final ModeItemBinding binding;

        public ModeViewHolder(View itemView) {
            super(itemView);
            // bind returns null when the view has no data binding; in that case the holder gets no
            // click listener.
            binding = (ModeItemBinding) DataBindingUtil.bind(itemView);
            if (binding == null) return;

            binding.modeButton.setOnClickListener(buttonView -> {
                // The listener is checked at tap time; the position passed on can be -1
                // (RecyclerView.NO_POSITION) when the row has none.
                if (listener != null) listener.onItemClick(buttonView, getAdapterPosition());
            });
        }

        private void bindText(String text) {
            binding.modeButton.setText(text);
        }
    }

    private final ModeListAdapter.OnModeClickListener listener;
    private final List<String> items = new ArrayList<>();

    public ModeListAdapter(List<String> items, ModeListAdapter.OnModeClickListener listener) {
        // Copies the strings, so later changes to the caller's list do not reach the adapter; null
        // gives an empty list.
        this.items.addAll(items == null ? Collections.emptyList() : items);
        this.listener = listener;
    }

    public String getItem(int index) {
        // Indexes out of range, including negative ones, return null instead of throwing.
        if (index < 0 || index >= items.size()) return null;
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        holder.bindText(items.get(position));
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_mode_item, parent, false);
        return new ModeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
