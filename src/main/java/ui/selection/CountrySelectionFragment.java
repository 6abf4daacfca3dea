/*
 * Builds a country picker from the country codes available on the session user's channel. Each
 * code is shown as a localized display name, and codes matching the passed-in selection (ignoring
 * case) are pre-checked. newInstance stores the selection in the arguments bundle, and
 * createContentView reads it back, fills the inherited items and checked state, then lets the base
 * class build the list. With multiple off and exclusive on, each tap toggles only its own row.
 */
package ui.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;
import com.mingle.twine.models.User;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.session.UserSession;

public class CountrySelectionFragment extends SelectionFragment {

    public static CountrySelectionFragment newInstance(ArrayList<String> selected) {
        CountrySelectionFragment fragment = new CountrySelectionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_COUNTRIES, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the fragment has no arguments, in which case nothing is pre-checked.
        ArrayList<String> selectedCountries = getArguments() != null ? getArguments().getStringArrayList(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_COUNTRIES) : null;
        User user = UserSession.getInstance().getUser2();
        ArrayList<String> countries = new ArrayList<>();
        for (int i = 0; i < user.getChannelSetting().getAvailableCountries().size(); i++) {
            // A Locale with an empty language and the code as its country yields the country name
            // in the device's default locale, e.g. "DE" gives "Germany" in English.
            countries.add(new Locale("", user.getChannelSetting().getAvailableCountries().get(i)).getDisplayCountry());
        }
        // Indices in checked line up with countries because both follow the order of the available
        // codes.
        checked = new boolean[countries.size()];
        Arrays.fill(checked, false);
        if (!AppUtils.isNullOrEmpty(selectedCountries)) {
            for (int i = 0; i < user.getChannelSetting().getAvailableCountries().size(); i++) {
                for (int j = 0; j < selectedCountries.size(); j++) {
                    if (user.getChannelSetting().getAvailableCountries().get(i).equalsIgnoreCase(selectedCountries.get(j))) {
                        checked[i] = true;
                        break;
                    }
                }
            }
        }
        setMultiple(false);
        setExclusive(true);
        setTitle(getString(R.string.tw_meet_filter_select_country));
        setItems(countries);
        setCheckedItems(checked);
        return super.createContentView(inflater, container, savedInstanceState);
    }

}
