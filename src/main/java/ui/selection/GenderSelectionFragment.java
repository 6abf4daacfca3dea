/*
 * Shows the genders a user may look for, taking its labels and checked state from a source that
 * depends on the host activity. Under SignUpInfoActivity, the checked state is the activity's
 * seeking selection. Its labels come from FeedManager's onboarding data, or from a fixed resource
 * array when that data is absent. Under ItemsSelectionActivity, labels come from the session
 * user's channel and the passed-in code is matched ignoring case. Each code is turned into a
 * string resource by AppUtils.lookingForGenderToCode before display.
 */
package ui.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.onboarding.SignUpInfoActivity;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;

import app.util.FeedManager;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.session.UserSession;

public class GenderSelectionFragment extends SelectionFragment {

    public static GenderSelectionFragment newInstance(String selected) {
        GenderSelectionFragment fragment = new GenderSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_GENDER, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMultiple(true);
        setTitle(getString(R.string.tw_selection_looking_gender));
        if (getActivity() instanceof SignUpInfoActivity) {
            SignUpInfoActivity actvity = (SignUpInfoActivity) getActivity();
            // setCheckedItems copies the array, so later taps change this fragment's copy and not
            // the activity's.
            setCheckedItems(actvity.getSeekingSelected());
            if (getActivity() != null && FeedManager.getInstance().getOnBoarding() != null) {
                ArrayList<String> data = FeedManager.getInstance().getOnBoarding().getGenders();
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    list.add(getString(AppUtils.lookingForGenderToCode(data.get(i))));
                }
                setItems(list);
            } else {
                // The base class pairs checked and items by index, so the activity's seeking array
                // is read against whichever label list is set here.
                setItems(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tw_gender_array))));
            }
        } else if (getActivity() instanceof ItemsSelectionActivity) {
            String selected = getArguments() != null ? getArguments().getString(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_GENDER) : null;
            ArrayList<String> data = UserSession.getInstance().getUser2().getChannelSetting().getAvailableLookingFor();
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                list.add(getString(AppUtils.lookingForGenderToCode(data.get(i))));
            }
            setItems(list);
            // One slot per code in the order of data, so checked[i] belongs to label i.
            checked = new boolean[data.size()];
            Arrays.fill(checked, false);
            for (int i = 0; i < data.size(); i++) {
                // With a null selection, equalsIgnoreCase returns false for every code, so nothing
                // is checked.
                if (data.get(i).equalsIgnoreCase(selected)) {
                    checked[i] = true;
                    break;
                }
            }

        }
        return super.createContentView(inflater, container, savedInstanceState);
    }

}
