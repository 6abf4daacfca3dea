/*
 * Shows a fixed "more people" image in an expandable-text layout, set once in the constructor; the
 * holder has no bind step.
 */
package app.feed2;

import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

import app.databinding.ExpandableTextBaseBinding;

public class MorePeopleViewHolder extends RecyclerView.ViewHolder {

    public MorePeopleViewHolder(final ExpandableTextBaseBinding binding) {
        super(binding.getRoot());
        binding.imageView.setImageResource(R.drawable.tw_more_people);
    }
}
