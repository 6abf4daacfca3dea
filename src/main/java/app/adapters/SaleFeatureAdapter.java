/*
 * Shows a list of feature descriptions, one text row per string, through ListAdapter. Rows are
 * diffed by string equality.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

import app.databinding.FeatureItemBinding;

/**
 * Each string serves as both the identity and the content of its row. Two rows with equal text are
 * therefore the same item, so changing a row's text is diffed as a removal plus an insertion
 * rather than a rebind.
 */
public class SaleFeatureAdapter extends ListAdapter<String, SaleFeatureAdapter.FeatureViewHolder> {
    public SaleFeatureAdapter() {
        super(new FeatureDiffCallback());
    }

    @NonNull
    @Override
    public SaleFeatureAdapter.FeatureViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sale_event_campaign_feature_item, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleFeatureAdapter.FeatureViewHolder holder, int position) {
        // The row text comes straight from the list entry at this position.
        holder.binding.featureText.setText(getItem(position));
    }

    public static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final FeatureItemBinding binding;
        public FeatureViewHolder(@NonNull View v) {
            super(v);
            binding = FeatureItemBinding.bind(v);
        }
    }

    public static class FeatureDiffCallback extends DiffUtil.ItemCallback<String> {
        @Override
        public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }
    }
}
