/*
 * Shows a list of strings in a RecyclerView, either in full or cut to a fixed number of rows
 * followed by one underlined expander row. In COLLAPSE mode the row count and view types depend on
 * the limit, and tapping the expander switches to EXPAND and redraws everything. List updates go
 * through ListAdapter's diffing, but while collapsed they are followed by a full refresh, because
 * the diff is computed for the full list.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

import app.databinding.PowerFeatureTextBinding;

public class CollapsibleTextAdapter extends ListAdapter<String, CollapsibleTextAdapter.TextViewHolder> {

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        final PowerFeatureTextBinding binding;
        public TextViewHolder(View itemView) {
            super(itemView);
            binding = PowerFeatureTextBinding.bind(itemView);
        }
    }

    /**
     * Items are matched and compared by string equality alone, so equal strings in one list count
     * as the same item for diffing.
     */
    public static class TextDiffCallback extends DiffUtil.ItemCallback<String> {
        @Override
        public boolean areItemsTheSame(String oldItem, String newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(String oldText, String newText) {
            return oldText.equals(newText);
        }
    }

    public enum ExpandState {COLLAPSE, EXPAND}

    /**
     * Only ever moves from COLLAPSE to EXPAND: it is set in the constructor and by the expander
     * tap, and nothing here switches it back.
     */
    private ExpandState mode;
    private final int collapsedLimit;

    public CollapsibleTextAdapter(ExpandState mode, int collapsedLimit) {
        super(new TextDiffCallback());
        this.mode = mode;
        this.collapsedLimit = collapsedLimit;
    }

    /**
     * A full refresh is needed because the row count and the view type of the row at the limit
     * change together.
     */
    private void onExpandClicked(View view) {
        mode = ExpandState.EXPAND;
        notifyDataSetChanged();
    }

    /**
     * In COLLAPSE mode the shown rows do not match the full list, so the range updates sent for
     * the full list are replaced by a whole refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCurrentListChanged(List<String> previousList, List<String> currentList) {
        super.onCurrentListChanged(previousList, currentList);
        if (ExpandState.COLLAPSE == mode) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example: limit 3 and five strings give four rows, positions 0 to 2 for text and 3 for
        // the expander; with three or fewer strings all of them show and no expander appears.
        if (ExpandState.COLLAPSE == mode && collapsedLimit < super.getItemCount()) {
            return collapsedLimit + 1;
        } else {
            return super.getItemCount();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(CollapsibleTextAdapter.TextViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            Context context = holder.binding.featureText.getContext();
            holder.binding.featureText.setText(context.getString(R.string.and_more));
            // OR keeps the view's existing paint flags and adds the underline.
            holder.binding.featureText.setPaintFlags(holder.binding.featureText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.binding.getRoot().setOnClickListener(this::onExpandClicked);
        } else {
            String text = getItem(position);
            holder.binding.featureText.setText(text);
            // Assigning the flags outright drops any underline on the view and leaves only
            // anti-aliasing.
            holder.binding.featureText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    public CollapsibleTextAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_power_account_feature_text_item, parent, false);
        return new TextViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The row at the collapse limit becomes the "and more" expander
        return (ExpandState.COLLAPSE == mode && position == collapsedLimit) ? 1 : 0;
    }
}
