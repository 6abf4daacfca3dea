/*
 * Holds a simple binding's root as a list row, with no bind or click logic.
 */
package app.feed2;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewBinding;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public LoadingViewHolder(SimpleViewBinding binding) {
        super(binding.getRoot());
    }

}
