/*
 * Lists countries, each with a name, an optional "+code" label and a check icon, and supports two
 * selection modes. In single-select mode, the selection lives in each Country's selected flag: a
 * click clears the other rows, reports the country through onCountryChecked, marks it and then
 * calls finish. In the other mode, the selection is kept as a name and numeric code in this
 * adapter and reported through onCountrySelected. Binding reads the same state to decide whether
 * the check icon shows.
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
import com.mingle.twine.models.Country;

import java.util.Locale;

import app.databinding.CountryItemBinding;

public class CountryAdapter extends ListAdapter<Country, CountryAdapter.CountryViewHolder> {
    private final CountrySelectionListener listener;
    /**
     * selectedName and selectedCode are used only when singleSelect is false. Binding compares
     * them with each row case-insensitively.
     */
    private String selectedName;
    private String selectedCode;
    /**
     * When true, binding shows the dial code, and a row counts as selected only if both the name
     * and the code match.
     */
    private final boolean showCode;
    private final boolean singleSelect;

    public interface CountrySelectionListener {
        void onCountrySelected(View view, String name, String numericCode, String code);

        void finish();

        void onCountryChecked(Country country);
    }

    public CountryAdapter(String name, String code, boolean singleSelect, boolean showCode, CountrySelectionListener listener) {
        super(new CountryDiffCallback());
        this.selectedCode = code;
        this.selectedName = name;
        this.listener = listener;
        this.singleSelect = singleSelect;
        this.showCode = showCode;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tw_checkable_country_item, viewGroup, false);
        CountryViewHolder holder = new CountryViewHolder(view);
        // One listener is attached per holder at creation. The position is resolved from the
        // holder at click time, not captured here.
        holder.itemView.setOnClickListener(view1 -> onItemClicked(holder, view1));
        return holder;
    }

    private void onItemClicked(CountryViewHolder holder, View view) {
        int adapterPosition = holder.getAdapterPosition();
        // Drops clicks from holders that have left the adapter (negative position) or whose
        // position is past the current list.
        if (adapterPosition < 0 || adapterPosition >= getItemCount()) {
            return;
        }

        Country country = getItem(adapterPosition);
        if (singleSelect) {
            // Clicking a country that is already selected changes nothing, but finish is still
            // called. The listener sees the country before its flag is set, after the other rows
            // have been cleared.
            if (!country.isSelected()) {
                clearSelectionExcept(adapterPosition);
                if (listener != null) {
                    listener.onCountryChecked(country);
                }
                // This branch runs only for an unselected country, so the toggle always turns it
                // to selected.
                country.setSelected(!country.isSelected());
                notifyItemChanged(adapterPosition);
            }
            if (listener != null) {
                listener.finish();
            }
        } else if (listener != null) {
            // The fields change only when a listener is present, and no row is refreshed here. The
            // new check state shows on the next bind.
            selectedName = country.getCountryName();
            selectedCode = country.getNumericCode();
            listener.onCountrySelected(view, selectedName, selectedCode, country.getCountryCode());
        }
    }

    /**
     * Walks the whole list and refreshes only the rows whose flag it clears, so at most the
     * previous selection gets redrawn.
     */
    private void clearSelectionExcept(int adapterPosition) {
        int itemCount = getItemCount();
        for(int i = 0; i < itemCount; i++) {
            Country country = getItem(i);
            if (i != adapterPosition && country != null && country.isSelected()) {
                country.setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder viewHolder, int position) {
        Country country = getItem(position);
        String name = country.getCountryName();
        String numericCode = country.getNumericCode();

        viewHolder.binding.nameText.setText(name);
        if (showCode) {
            viewHolder.binding.codeText.setVisibility(View.VISIBLE);
            // For example, a numeric code of "7" is shown as "+7". Locale.US keeps the formatting
            // independent of the device locale.
            viewHolder.binding.codeText.setText(String.format(Locale.US,"+%s", numericCode));
        } else {
            viewHolder.binding.codeText.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a row
        // is checked.
        if (singleSelect) {
            if (country.isSelected()) {
                viewHolder.binding.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.checkIcon.setVisibility(View.INVISIBLE);
            }
        } else if(name.equalsIgnoreCase(selectedName) && (!showCode || (numericCode.equalsIgnoreCase(selectedCode)))) {
            viewHolder.binding.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        final CountryItemBinding binding;
        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = CountryItemBinding.bind(itemView);
        }
    }

    /**
     * Rows are identified by country code. They are redrawn when the name or the selected flag
     * differs between the old and new item.
     */
    public static class CountryDiffCallback extends DiffUtil.ItemCallback<Country> {
        @Override
        public boolean areContentsTheSame(@NonNull Country oldItem, @NonNull Country newItem) {
            return oldItem.getCountryName().equals(newItem.getCountryName())
                    && oldItem.isSelected() == newItem.isSelected();
        }

        @Override
        public boolean areItemsTheSame(@NonNull Country oldItem, @NonNull Country newItem) {
            return oldItem.getCountryCode().equals(newItem.getCountryCode());
        }
    }
}
