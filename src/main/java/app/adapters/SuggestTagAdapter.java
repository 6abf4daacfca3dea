/*
 * Shows suggested tags as clickable text rows. The adapter keeps its own label list, which
 * setLabels replaces wholesale with a full refresh. A click goes to the special listener when the
 * row is the add-new-tag label and that listener is set, and to the default listener otherwise.
 * Each row's view carries its Label as a tag, so a listener can read the clicked label from the
 * view it receives.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.Label;

import java.util.ArrayList;
import java.util.List;

import app.databinding.TagItemBinding;

public class SuggestTagAdapter extends RecyclerView.Adapter<SuggestTagAdapter.TagViewHolder> {
    /**
     * Owned copy of the labels, so later changes to the caller's list do not reach the adapter.
     */
    private final List<Label> labels = new ArrayList<>();
    private View.OnClickListener specialClickListener;
    private View.OnClickListener defaultClickListener;

    @SuppressLint("NotifyDataSetChanged")
    public void setLabels(List<Label> labels) {
        this.labels.clear();
        // addAll throws NullPointerException on a null list. The whole list is redrawn because no
        // per-item change is computed.
        this.labels.addAll(labels);
        notifyDataSetChanged();
    }

    public SuggestTagAdapter() {
        super();
    }

    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_suggest_tag_layout_item, parent, false);
        TagViewHolder viewHolder = new TagViewHolder(view);
        // The position is resolved when the click happens, so reordered or removed rows are
        // handled.
        viewHolder.itemView.setOnClickListener(v -> onTagClicked(viewHolder, v));
        return viewHolder;
    }

    private void onTagClicked(TagViewHolder viewHolder, View v) {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition < 0 || adapterPosition >= getItemCount()) {
            return;
        }
        Label label = labels.get(adapterPosition);
        // Without a special listener, the add-new-tag label falls through to the default listener.
        // The default listener must be set before any click, because it is called without a null
        // check.
        if (label.getId() == Label.ADD_NEW_TAG_LABEL_ID && specialClickListener != null) {
            specialClickListener.onClick(v);
        } else {
            defaultClickListener.onClick(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder viewHolder, int position) {
        viewHolder.bind(labels.get(position));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TagItemBinding binding;
        TagViewHolder(View itemView) {
            super(itemView);
            binding = TagItemBinding.bind(itemView);
        }

        void bind(Label label) {
            // Stores the label on the row view, since listeners receive only the view and read the
            // label back from its tag.
            itemView.setTag(label);
            binding.tagText.setText(label.getName());
        }

    }

    /**
     * Called for the add-new-tag label when set.
     */
    public void setSpecialClickListener(View.OnClickListener onClickListener) {
        specialClickListener = onClickListener;
    }

    /**
     * Called for every other click.
     */
    public void setDefaultClickListener(View.OnClickListener onClickListener) {
        defaultClickListener = onClickListener;
    }
}
