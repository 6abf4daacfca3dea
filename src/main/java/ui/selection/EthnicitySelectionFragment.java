/*
 * Lists the ethnicity names available on the user's channel and pre-checks the first item whose
 * value matches the passed-in string, ignoring case. Labels come from each item's name while
 * matching uses its value, so the two can differ. The selection reaches createContentView through
 * the arguments bundle written by newInstance.
 */
package ui.selection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;
import com.mingle.twine.models.AvailableItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.session.UserSession;

public class EthnicitySelectionFragment extends SelectionFragment {

    public static EthnicitySelectionFragment newInstance(String selected) {
        EthnicitySelectionFragment fragment = new EthnicitySelectionFragment();
        Bundle args = new Bundle();
        args.putString(ItemsSelectionActivity.KEY_CURRENT_ETHNICITY, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<AvailableItem> availableItems = UserSession.getInstance().getUser2().getChannelSetting().getAvailableEthnicities();
        ArrayList<String> ethnicities = new ArrayList<>();
        for (AvailableItem gender : availableItems) {
            ethnicities.add(gender.getName());
        }
        setMultiple(true);
        setTitle(getString(R.string.tw_ethnicity));
        setItems(ethnicities);
        String selected = getArguments() != null ? getArguments().getString(ItemsSelectionActivity.KEY_CURRENT_ETHNICITY) : null;
        // Assigned directly rather than through setCheckedItems, so this array itself becomes the
        // base class state; it has one slot per available item, in the same order as the names.
        checked = new boolean[availableItems.size()];
        Arrays.fill(checked, false);
        // A null or empty selection leaves every row unchecked, and the break means at most one
        // row is checked.
        if (!TextUtils.isEmpty(selected)) {
            for (int i = 0; i < availableItems.size(); i++) {
                if (availableItems.get(i).getValue().equalsIgnoreCase(selected)) {
                    checked[i] = true;
                    break;
                }
            }
        }
        return super.createContentView(inflater, container, savedInstanceState);
    }
}
