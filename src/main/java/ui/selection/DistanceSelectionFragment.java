/*
 * Offers the user's channel distance steps for their own country as "<n> <unit>" labels. The step
 * equal to the passed value is checked, or the last step when none matches. The value travels from
 * newInstance to createContentView through the arguments bundle. With multiple on, the base class
 * keeps one checked step at a time.
 */
package ui.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.session.UserSession;

public class DistanceSelectionFragment extends SelectionFragment {

    public static DistanceSelectionFragment newInstance(Integer distanceKm) {
        DistanceSelectionFragment fragment = new DistanceSelectionFragment();
        Bundle args = new Bundle();
        // distanceKm is auto-unboxed here, so the caller must pass a non-null value.
        args.putInt(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_DISTANCE, distanceKm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so this is null only when there is no arguments
        // bundle at all.
        Integer selectedDistance = getArguments() != null ? getArguments().getInt(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_DISTANCE) : null;
        User user = UserSession.getInstance().getUser2();
        ArrayList<String> distances = new ArrayList<>();
        String unit = getString(R.string.tw_meet_filter_distance_km);
        boolean selectAll = false;
        for (int i = 0; i < user.getChannelSetting().getFeedFilterDistancesMyCountry().size(); i++) {
            // Locale.US keeps the digits ASCII whatever the device locale; e.g. 50 becomes "50 km"
            // when the unit string is "km".
            distances.add(String.format(Locale.US, "%d %s", user.getChannelSetting().getFeedFilterDistancesMyCountry().get(i), unit));
        }
        checked = new boolean[distances.size()];
        Arrays.fill(checked, false);
        for (int i = 0; i < user.getChannelSetting().getFeedFilterDistancesMyCountry().size(); i++) {
            if (selectedDistance != null && user.getChannelSetting().getFeedFilterDistancesMyCountry().get(i).compareTo(selectedDistance) == 0) {
                checked[i] = true;
                selectAll = true;
                break;
            }
        }
        // No step matched (e.g. 0 against steps 10, 50, 100), so the last step, index 2, is
        // checked instead; this relies on the list having at least one step.
        if (!selectAll) {
            checked[checked.length - 1] = true;
        }
        setMultiple(true);
        setTitle(getString(R.string.tw_meet_filter_select_distance));
        setItems(distances);
        setCheckedItems(checked);
        return super.createContentView(inflater, container, savedInstanceState);
    }

}
